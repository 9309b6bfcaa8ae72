/*
 * Keeps the downloaded catalogue in a local SQLite database so the screens can show games and news
 * without the network. One shared instance, bound to the application context, serves both the
 * service that writes and the screens that read. replaceContent wipes and refills both tables
 * inside one transaction, the two count methods feed the update badges, and getGames and getNews
 * turn rows back into GameInfo objects and display maps.
 */
package com.welberex.moregames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welberex.moregames.entities.GameInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of the last downloaded catalogue: the games and the news, replaced as a whole on each
 * download.
 */
public class DBManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "moregames.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_GAMES = "games";
	private static final String TABLE_NEWS = "news";
	/**
	 * A week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	 */
	private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

	private static DBManager mInstance;
	/**
	 * The application context from getInstance, which getGames uses to check which games are
	 * installed.
	 */
	private Context mContext;

	private DBManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	public static synchronized DBManager getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, so the static instance
			// does not hold on to an activity.
			mInstance = new DBManager(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// hot and is_new hold JSON booleans, which SQLite stores as 1 or 0; screenshots holds the
		// URLs joined by spaces.
		db.execSQL("CREATE TABLE games (name TEXT, package TEXT, description TEXT, icon TEXT, market_url TEXT, screenshots TEXT, hot INTEGER, is_new INTEGER)");
		db.execSQL("CREATE TABLE news (title TEXT, text TEXT, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces both tables with the "games" and "news" of a downloaded catalogue; a catalogue that
	 * does not parse leaves the old one in place.
	 */
	public void replaceContent(JSONObject content) throws JSONException {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// The deletes run inside the transaction, so readers never see half-filled tables: any
		// exception below skips setTransactionSuccessful, and endTransaction then rolls the
		// deletes back.
		try {
			db.delete(TABLE_GAMES, null, null);
			db.delete(TABLE_NEWS, null, null);
			JSONArray games = content.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				JSONObject game = games.getJSONObject(i);
				JSONArray screens = game.getJSONArray("screenshots");
				ArrayList<String> screenshots = new ArrayList<String>();
				for (int j = 0; j < screens.length(); j++) {
					screenshots.add(screens.getString(j));
				}
				ContentValues values = new ContentValues();
				values.put("name", game.getString("name"));
				values.put("package", game.getString("package"));
				values.put("description", game.getString("description"));
				values.put("icon", game.getString("icon"));
				values.put("market_url", game.getString("market_url"));
				// URLs hold no spaces
				values.put("screenshots", TextUtils.join(" ", screenshots));
				values.put("hot", game.getBoolean("hot"));
				// The JSON key is "new" but the column is is_new, the one getFreshGamesCount
				// counts.
				values.put("is_new", game.getBoolean("new"));
				db.insert(TABLE_GAMES, null, values);
			}
			JSONArray news = content.getJSONArray("news");
			for (int i = 0; i < news.length(); i++) {
				JSONObject item = news.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("title", item.getString("title"));
				values.put("text", item.getString("text"));
				values.put("date", item.getLong("date"));
				db.insert(TABLE_NEWS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public int getFreshGamesCount() {
		// Counts rows whose is_new was stored as 1, that is, the games the catalogue flags as new.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_GAMES, "is_new = ?", new String[] {"1"});
	}

	/**
	 * News dated in the week before now.
	 */
	public int getFreshNewsCount(long now) {
		// The window is (now − WEEK, now]: with now = 1,000,000,000, dates from 395,200,001 to
		// 1,000,000,000 count, and a future date does not.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NEWS, "date > ? AND date <= ?",
				new String[] {String.valueOf(now - WEEK), String.valueOf(now)});
	}

	/**
	 * All games in catalogue order, each marked installed or not as the device has it now.
	 */
	public ArrayList<GameInfo> getGames() {
		ArrayList<GameInfo> games = new ArrayList<GameInfo>();
		Cursor cursor = getReadableDatabase().query(TABLE_GAMES, new String[] {"name", "package", "description", "icon", "market_url", "screenshots", "hot"},
				null, null, null, null, null);
		while (cursor.moveToNext()) {
			// The indices follow the projection order above; column 5 is split on spaces to undo
			// the join in replaceContent.
			GameInfo game = new GameInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(5), " "))), cursor.getInt(6) == 1);
			// Installed state is not stored, so it is worked out again for each game on every
			// read.
			game.checkStatus(mContext);
			games.add(game);
		}
		cursor.close();
		return games;
	}

	/**
	 * News rows, newest first, with keys title, text and date (formatted).
	 */
	public ArrayList<HashMap<String, String>> getNews() {
		ArrayList<HashMap<String, String>> news = new ArrayList<HashMap<String, String>>();
		Cursor cursor = getReadableDatabase().query(TABLE_NEWS, new String[] {"title", "text", "date"}, null, null, null, null, "date DESC");
		while (cursor.moveToNext()) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", cursor.getString(0));
			item.put("text", cursor.getString(1));
			// Dates are stored as epoch milliseconds and formatted in the device's default locale.
			item.put("date", DateFormat.getDateInstance().format(new Date(cursor.getLong(2))));
			news.add(item);
		}
		cursor.close();
		return news;
	}
}
