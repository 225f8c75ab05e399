/*
 * Sends form-encoded requests to the account server through one shared async client; the server's
 * base address comes from a string resource. Calls that need a signed-in user go through signed,
 * which adds the user name. Once setToken has given a token, it also adds the token and a Base64
 * HMAC-SHA1 of path plus user name, keyed with the token secret. Sign-in, the temporary-token
 * request and the verification fetch go unsigned. Results arrive only on the caller's handler;
 * nothing is returned or checked here.
 */
package com.sylato.http;

import android.util.Base64;

import com.findcam.findcam.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlaza.HmacUtil;
import com.sylato.UbiaApplication;

/**
 * The account server's client: sign-in, sign-up, tokens and shared devices. Requests made with a
 * token carry it and an HMAC-SHA1 signature of the path and user made with the token secret.
 */
public class HttpClient {
	/**
	 * Static, so every instance shares one client; each instance keeps only its own token pair.
	 */
	private static final AsyncHttpClient sClient = new AsyncHttpClient();
	private String mToken;
	private String mTokenSecret;

	public HttpClient() {
	}

	public HttpClient(String token, String tokenSecret) {
		setToken(token, tokenSecret);
	}

	public void setToken(String token, String tokenSecret) {
		mToken = token;
		mTokenSecret = tokenSecret;
	}

	/**
	 * The path is appended with no separator, and the paths below have no leading slash, so the
	 * resource value has to end with one.
	 */
	private static String url(String path) {
		return UbiaApplication.getInstance().getString(R.string.account_server) + path;
	}

	private RequestParams signed(String path, String userName) {
		RequestParams params = new RequestParams();
		params.put("user_name", userName);
		// Without a token the request carries only user_name, so calls made before setToken go
		// unsigned.
		if (mToken != null) {
			params.put("token", mToken);
			// Example: path "user/password" and user "u1" sign the string "user/passwordu1". A
			// null secret does not stop the signing.
			byte[] sign = HmacUtil.hmacSha1(path + userName, mTokenSecret == null ? "" : mTokenSecret);
			// NO_WRAP keeps the Base64 signature on one line, without the line breaks the default
			// flags add.
			params.put("signature", Base64.encodeToString(sign, Base64.NO_WRAP));
		}
		return params;
	}

	public void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		sClient.post(url(path), params, handler);
	}

	/**
	 * Unsigned even when a token is set; the password goes as a plain form field.
	 */
	public void login(String userName, String password, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("user_name", userName);
		params.put("password", password);
		post("user/login", params, handler);
	}

	public void getVerificationURL(AsyncHttpResponseHandler handler) {
		// A GET with no parameters; the handler receives the response as the server sends it.
		sClient.get(url("verification"), handler);
	}

	public void requestTemporaryToken(String userName, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("user_name", userName);
		post("token/temporary", params, handler);
	}

	public void regsiterUser(String userName, String password, String validCode, String authid, AsyncHttpResponseHandler handler) {
		// The same path string is signed and posted, and each method writes it twice, so both
		// copies must change together.
		RequestParams params = signed("user/register", userName);
		params.put("password", password);
		params.put("valid_code", validCode);
		params.put("authid", authid);
		post("user/register", params, handler);
	}

	public void updateLoginPwd(String userName, String password, AsyncHttpResponseHandler handler) {
		RequestParams params = signed("user/password", userName);
		params.put("password", password);
		post("user/password", params, handler);
	}

	public void renewToken(String userName, AsyncHttpResponseHandler handler) {
		// Needs a token already set; without one, the request carries only the user name.
		post("token/renew", signed("token/renew", userName), handler);
	}

	public void shareToDeviceToFriend(String userName, String password, String uid, String account, String msg, AsyncHttpResponseHandler handler) {
		RequestParams params = signed("device/share", userName);
		params.put("password", password);
		params.put("uid", uid);
		params.put("account", account);
		params.put("msg", msg);
		post("device/share", params, handler);
	}

	public void addPublicDevice(String userName, String password, String uid, AsyncHttpResponseHandler handler) {
		RequestParams params = signed("device/public/add", userName);
		params.put("password", password);
		params.put("uid", uid);
		post("device/public/add", params, handler);
	}

	public void removePublicDevice(String userName, String password, String uid, AsyncHttpResponseHandler handler) {
		RequestParams params = signed("device/public/remove", userName);
		params.put("password", password);
		params.put("uid", uid);
		post("device/public/remove", params, handler);
	}

	public void getShareUserFromDevice(String userName, String password, String uid, AsyncHttpResponseHandler handler) {
		RequestParams params = signed("device/share/users", userName);
		params.put("password", password);
		params.put("uid", uid);
		post("device/share/users", params, handler);
	}

	public void removeShareDeviceByOwner(String userName, String password, String shareUser, String uid, AsyncHttpResponseHandler handler) {
		RequestParams params = signed("device/share/remove", userName);
		params.put("password", password);
		params.put("share_user", shareUser);
		params.put("uid", uid);
		post("device/share/remove", params, handler);
	}
}
