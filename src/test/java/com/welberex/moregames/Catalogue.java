package com.welberex.moregames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.welberex.moregames.db.DBManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPackageManager;

import server.StubServer;

/** The test catalogue and what the tests share. */
public class Catalogue {

	/**
	 * Must name the port serve() listens on, 18380, since icons and screenshots point here.
	 */
	public static final String URL = "http://127.0.0.1:18380/files/";
	public static File folder;

	/** Games alpha, beta, gamma (hot: alpha, beta; new: beta, gamma); news 1, 2 and oldDays days old. */
	public static JSONObject make(int oldDays) throws Exception {
		JSONArray games = new JSONArray();
		JSONArray news = new JSONArray();
		String[] names = {"alpha", "beta", "gamma"};
		for (int i = 0; i < 3; i++) {
			games.put(new JSONObject().put("name", names[i]).put("package", "com.example." + names[i]).put("description", "d")
					.put("icon", URL + i).put("market_url", "market://details?id=" + i)
					.put("screenshots", new JSONArray().put(URL + "a").put(URL + "b")).put("hot", i < 2).put("new", i > 0));
			// For make(30) the news are 1, 2 and 30 days old; the long factor keeps 30 * 86400000,
			// which exceeds int range, from overflowing.
			news.put(new JSONObject().put("title", "t" + i).put("text", "x").put("date", System.currentTimeMillis() - (i < 2 ? i + 1 : oldDays) * 86400000L));
		}
		return new JSONObject().put("games", games).put("news", news);
	}

	/** Serves the catalogue of app demo_game from a fresh folder, on the port of f2p_config.xml. */
	public static StubServer serve(JSONObject content) throws Exception {
		// A new folder per call keeps one test's catalogue from leaking into the next.
		folder = Files.createTempDirectory("catalogue").toFile();
		write(content);
		return new StubServer(18380, folder, "secret");
	}

	/**
	 * May be called again while the server runs to change what the next download gets.
	 */
	public static void write(JSONObject content) throws Exception {
		new File(folder, "demo_game").mkdirs();
		Files.write(new File(folder, "demo_game/content.json").toPath(), content.toString().getBytes("UTF-8"));
	}

	/** DBManager keeps the context of the first test's application. */
	public static void resetDatabase() throws Exception {
		// Clearing the singleton makes the next getInstance bind the current application; call it
		// before any DBManager use in a test.
		Field instance = DBManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Installs a package with a launcher activity. */
	public static void install(Context context, String packageName) throws Exception {
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Runs the main looper until done, for at most 10 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms make the 10 s; sleeping first gives background threads time to post
		// before the looper is idled.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test when done is still false after the last round.
		assertTrue(done.call());
	}
}
