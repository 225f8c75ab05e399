/*
 * onCreate either redirects to the guide or welcome screen, or shows the form. doLogin checks that
 * both fields are filled and posts them to the account server. On a true state it stores the name,
 * password and tokens in the UserManager user, saves the token time and moves on to MainActivity.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.findcam.findcam.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sylato.base.BaseActivity;
import com.sylato.bean.User;
import com.sylato.http.HttpClient;
import com.sylato.manager.UserManager;
import com.sylato.widget.MyProgressBar;

import org.json.JSONObject;

/**
 * The start and the sign-in screen: user name and password, checked by the account server.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEdtUserName;
	private EditText mEdtPassword;
	private MyProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until the welcome screen has noted GUIDE_IS_SHOWED, the app's start shows the guide, which
		// comes back here, and then the welcome screen.
		if (!"true".equals(getHelper().getConfig("GUIDE_IS_SHOWED"))) {
			// Only a launcher start carries ACTION_MAIN and gets the guide; any other opening goes
			// to the welcome screen.
			boolean start = Intent.ACTION_MAIN.equals(getIntent().getAction());
			startActivity(new Intent(this, start ? WelcomeGuideActivity.class : WelcomeActivity.class));
			// This screen finishes in both cases, so it stays out of the back stack.
			finish();
			return;
		}
		setContentView(R.layout.login);
		setTitle(R.string.login_button);
		// The sign-up screen shows its verification picture through the image loader.
		MainActivity.initImageLoader(getApplicationContext());

		mEdtUserName = (EditText) findViewById(R.id.login_user);
		mEdtPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		mProgressBar = new MyProgressBar(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			doLogin();
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegsiterActivity.class));
			break;
		}
	}

	private void doLogin() {
		// The name is trimmed but the password isn't, so spaces count as part of a password.
		final String userName = mEdtUserName.getText().toString().trim();
		final String password = mEdtPassword.getText().toString();
		// Empty fields are caught here, before any request is sent.
		if (userName.length() == 0) {
			getHelper().showMessage(R.string.account_null);
			return;
		}
		if (password.length() == 0) {
			getHelper().showMessage(R.string.pass_null);
			return;
		}
		new HttpClient().login(userName, password, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}

			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.network_error);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.network_error);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				mProgressBar.dismiss();
				// A reply without a true state is treated as wrong credentials, even though the
				// request itself succeeded.
				if (!response.optBoolean("state")) {
					getHelper().showMessage(R.string.pwd_error);
					return;
				}
				User user = UserManager.getInstance().getUser();
				user.setUserName(userName);
				user.setUserPassword(password);
				user.setUserToken(response.optString("Token"));
				user.setUserTokenSecret(response.optString("Token_secret"));
				// Saves the sign-in time as a string of milliseconds.
				getHelper().saveConfig("TOKEN_TIME", "" + System.currentTimeMillis());
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// Finishes so that back from the main screen doesn't return to the login.
				finish();
			}
		});
	}
}
