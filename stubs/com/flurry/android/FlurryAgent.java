// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent): prints each call it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each method only logs its arguments under the tag FlurryAgent, which the tests read back; the
 * real Flurry SDK reports them to its servers.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "setUserId " + userId);
	}

	public static void setLogEvents(boolean logEvents) {
		Log.i(TAG, "setLogEvents " + logEvents);
	}

	public static void setVersionName(String versionName) {
		Log.i(TAG, "setVersionName " + versionName);
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "onError " + errorId + " " + message + " " + errorClass);
	}

	public static void onError(String errorId, String message, Throwable exception) {
		Log.i(TAG, "onError " + errorId + " " + message + " " + exception);
	}
}
