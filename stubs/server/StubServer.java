// Stand-in for the game's servers (game server: balance, saves, push; the more-games catalogue;
// the newsletter): one in-process HTTP server on 127.0.0.1. It keeps what it is sent in memory
// and serves files from the folder it is given.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer implements HttpHandler {

	private static final String TAG = "StubServer";

	/** The parameters that PushWooshRequestData signs, sorted by name. */
	private static final String[] PUSH_SIGNED = {"action", "additional", "appid", "text", "time", "token", "uid"};

	private final HttpServer mServer;
	private final File mFolder;
	private final String mSecret;
	private final String mBase;
	private final Map<String, byte[]> mSaves = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> mSaveDates = new HashMap<String, String>();
	private final List<String> mPushes = new ArrayList<String>();
	private final List<String> mSubscriptions = new ArrayList<String>();

	/**
	 * @param port the port that res/raw/f2p_config.xml names
	 * @param folder holds GAME_ID/balance (the balance file) and GAME_ID/content.json (the catalogue)
	 * @param secret the push secret that requests are signed with
	 */
	public StubServer(int port, File folder, String secret) throws IOException {
		mFolder = folder;
		mSecret = secret;
		mBase = "http://127.0.0.1:" + port;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mServer.start();
		Log.i(TAG, "started on " + mBase + ", files from " + folder);
	}

	public void stop() {
		mServer.stop(0);
		Log.i(TAG, "stopped");
	}

	public synchronized List<String> getPushes() {
		return new ArrayList<String>(mPushes);
	}

	public synchronized List<String> getSubscriptions() {
		return new ArrayList<String>(mSubscriptions);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			Log.i(TAG, exchange.getRequestMethod() + " " + path + " " + query + (body.length > 0 ? " body " + body.length + " bytes" : ""));
			if (path.startsWith("/files/")) {
				File file = new File(mFolder, path.substring("/files/".length()));
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "not found".getBytes("UTF-8"));
				}
			} else if (path.startsWith("/saves/")) {
				byte[] save;
				synchronized (this) {
					save = mSaves.get(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/saves/".length()), "UTF-8"));
				}
				send(exchange, save != null ? 200 : 404, save != null ? save : "not found".getBytes("UTF-8"));
			} else {
				JSONObject answer = answer(query, body);
				if (answer == null) {
					send(exchange, 404, "not found".getBytes("UTF-8"));
				} else {
					send(exchange, 200, answer.toString().getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "request failed", e);
			send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private synchronized JSONObject answer(Map<String, String> query, byte[] body) throws Exception {
		String action = String.valueOf(query.get("action"));
		JSONObject response = new JSONObject();
		if (action.equals("get_balance")) {
			File balance = new File(new File(mFolder, query.get("game_id")), "balance");
			if (!balance.isFile()) {
				return null;
			}
			response.put("url", mBase + "/files/" + query.get("game_id") + "/balance");
			response.put("hash", md5(Files.readAllBytes(balance.toPath())));
		} else if (action.equals("save")) {
			String key = query.get("game_id") + "/" + query.get("uid") + "/" + query.get("save_id");
			mSaves.put(key, Base64.getMimeDecoder().decode(body));
			mSaveDates.put(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			response.put("status", 1);
		} else if (action.equals("get_saves")) {
			String prefix = query.get("game_id") + "/" + query.get("uid") + "/";
			JSONArray saves = new JSONArray();
			for (String key : mSaves.keySet()) {
				if (key.startsWith(prefix)) {
					JSONObject save = new JSONObject();
					save.put("save_id", key.substring(prefix.length()));
					save.put("date", mSaveDates.get(key));
					saves.put(save);
				}
			}
			response.put("saves", saves);
		} else if (action.equals("get_save")) {
			String key = query.get("game_id") + "/" + query.get("uid") + "/" + query.get("save_id");
			if (!mSaves.containsKey(key)) {
				return null;
			}
			response.put("url", mBase + "/saves/" + java.net.URLEncoder.encode(key, "UTF-8"));
		} else if (action.equals("send-push")) {
			StringBuilder signed = new StringBuilder();
			for (String name : PUSH_SIGNED) {
				signed.append(query.get(name));
			}
			signed.append(mSecret);
			JSONObject push = new JSONObject();
			if (md5(signed.toString().getBytes("UTF-8")).equals(query.get("hash"))) {
				mPushes.add(query.get("appid") + "/" + query.get("uid") + ": " + query.get("text"));
				push.put("message", "OK");
				push.put("status", 200);
			} else {
				push.put("message", "Wrong hash");
				push.put("status", 210);
			}
			return new JSONObject().put("Response", push);
		} else if (action.equals("get_content")) {
			File content = new File(new File(mFolder, String.valueOf(query.get("app_id"))), "content.json");
			if (!content.isFile()) {
				return null;
			}
			response = new JSONObject(new String(Files.readAllBytes(content.toPath()), "UTF-8"));
		} else if (action.equals("subscribe")) {
			mSubscriptions.add(query.get("name") + " <" + query.get("email") + "> " + query.get("app"));
			response.put("status", 1);
		} else {
			return null;
		}
		return new JSONObject().put("response", response);
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
		exchange.sendResponseHeaders(code, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
