/*
 * Stand-in for the app's account server (the setting R.string.account_server): a small HTTP server
 * on this machine, users kept in memory. It serves the paths HttpClient calls: the verification
 * picture, temporary tokens, sign-up, sign-in, password change, token renewal and device sharing. A
 * request made with a token must carry its signature: HMAC-SHA1 (com.renlaza.HmacUtil) of path +
 * user name, keyed with the token's secret, in Base64.
 */
package com.sylato.http;

import com.renlaza.HmacUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
	/** Segments a..g of each digit, as drawn on the verification picture. */
	private static final int[] DIGITS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
	/** Per segment: x, y, width, height in a 12 x 22 cell. */
	private static final int[][] SEGMENTS = { { 2, 0, 8, 2 }, { 10, 2, 2, 8 }, { 10, 12, 2, 8 }, { 2, 20, 8, 2 },
			{ 0, 12, 2, 8 }, { 0, 2, 2, 8 }, { 2, 10, 8, 2 } };

	private static HttpServer sServer;
	private static final Random sRandom = new Random();
	private static final Map<String, String> sUsers = new HashMap<String, String>();
	/** authid -> the code its picture shows */
	private static final Map<String, String> sCodes = new HashMap<String, String>();
	/** token -> { secret, user name } */
	private static final Map<String, String[]> sTokens = new HashMap<String, String[]>();
	/** device UID -> accounts it is shared with */
	private static final Map<String, Set<String>> sShares = new HashMap<String, Set<String>>();
	private static final Set<String> sPublic = new LinkedHashSet<String>();

	public static synchronized void start(int port) throws IOException {
		if (sServer != null) {
			return;
		}
		sUsers.clear();
		sCodes.clear();
		sTokens.clear();
		sShares.clear();
		sPublic.clear();
		sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		sServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body;
				String type = "application/json";
				int status = 200;
				try {
					String path = exchange.getRequestURI().getPath().substring(1);
					if (path.startsWith("verification/")) {
						body = picture(code(path.substring(13).replace(".png", "")));
						type = "image/png";
					} else {
						String reply = answer(path, form(exchange.getRequestBody()),
								"http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
						if (reply == null) {
							status = 403;
							reply = "{\"state\":false}";
						}
						body = reply.getBytes("UTF-8");
					}
				} catch (Exception e) {
					status = 404;
					body = new byte[0];
				}
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** The code the verification picture of authid shows (what the user reads from it). */
	public static synchronized String code(String authid) {
		return sCodes.get(authid);
	}

	private static synchronized String answer(String path, Map<String, String> p, String base) throws JSONException {
		String user = p.get("user_name");
		JSONObject reply = new JSONObject();
		if (path.equals("verification")) {
			String authid = random();
			sCodes.put(authid, String.valueOf(1000 + sRandom.nextInt(9000)));
			return reply.put("url", base + "verification/" + authid + ".png").put("authid", authid).toString();
		}
		if (path.equals("token/temporary")) {
			return token(reply, user).toString();
		}
		if (path.equals("user/login")) {
			boolean ok = p.get("password") != null && p.get("password").equals(sUsers.get(user));
			return (ok ? token(reply, user) : reply).put("state", ok).toString();
		}
		// The rest is signed with a token given to this user.
		String[] token = sTokens.get(p.get("token"));
		if (token == null || !token[1].equals(user) || !Base64.getEncoder().encodeToString(
				HmacUtil.hmacSha1(path + user, token[0])).equals(p.get("signature"))) {
			return null;
		}
		if (path.equals("user/register")) {
			String code = sCodes.remove(p.get("authid"));
			boolean ok = code != null && code.equals(p.get("valid_code")) && !sUsers.containsKey(user)
					&& p.get("password") != null;
			if (ok) {
				sUsers.put(user, p.get("password"));
				reply.put("reason", 112);
			}
			return reply.put("state", ok).toString();
		}
		if (path.equals("user/password")) {
			sUsers.put(user, p.get("password"));
			return reply.put("state", true).toString();
		}
		if (path.equals("token/renew")) {
			sTokens.remove(p.get("token"));
			return token(reply, user).toString();
		}
		// Device sharing: the owner signs in again with the password.
		if (!p.get("password").equals(sUsers.get(user))) {
			return "failed";
		}
		String uid = p.get("uid");
		if (!sShares.containsKey(uid)) {
			sShares.put(uid, new LinkedHashSet<String>());
		}
		Set<String> shares = sShares.get(uid);
		if (path.equals("device/share/users")) {
			JSONArray list = new JSONArray();
			for (String account : shares) {
				list.put(new JSONObject().put("webaccount", account));
			}
			return reply.put("shareCount", shares.size()).put("shareaccount_list", list).toString();
		}
		boolean done;
		if (path.equals("device/share")) {
			done = sUsers.containsKey(p.get("account")) && shares.add(p.get("account"));
		} else if (path.equals("device/share/remove")) {
			done = shares.remove(p.get("share_user"));
		} else if (path.equals("device/public/add")) {
			done = sPublic.add(uid);
		} else if (path.equals("device/public/remove")) {
			done = sPublic.remove(uid);
		} else {
			throw new IllegalArgumentException(path);
		}
		return done ? "successful" : "failed";
	}

	private static JSONObject token(JSONObject reply, String user) throws JSONException {
		String token = random();
		String secret = random();
		sTokens.put(token, new String[] { secret, user });
		return reply.put("Token", token).put("Token_secret", secret);
	}

	private static String random() {
		return Long.toHexString(sRandom.nextLong() & Long.MAX_VALUE);
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** The code drawn in seven-segment digits on a light ground. */
	private static byte[] picture(String code) throws IOException {
		BufferedImage image = new BufferedImage(16 * code.length() + 8, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xf0f0e0));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new Color(0x203060));
		for (int i = 0; i < code.length(); i++) {
			int bits = DIGITS[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((bits & (1 << s)) != 0) {
					g.fillRect(6 + 16 * i + SEGMENTS[s][0], 4 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
