// Stand-in for the AppsFlyer install and event tracking SDK: prints what it is given.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

	private static final String TAG = "AppsFlyer";

	public static void sendTracking(Context context, String devKey) {
		// Only logs, where AppsFlyer sends it.
		Log.i(TAG, "sendTracking key=" + devKey + " app=" + context.getPackageName());
	}

	public static void sendTrackingWithEvent(Context context, String devKey, String eventName, String eventValue) {
		Log.i(TAG, "sendTrackingWithEvent key=" + devKey + " app=" + context.getPackageName() + " " + eventName + " " + eventValue);
	}
}
