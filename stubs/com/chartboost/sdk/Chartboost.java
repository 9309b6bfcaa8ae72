// Stand-in for the Chartboost ad SDK: it keeps the app's session and has no ad to show.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";

	private static Chartboost mInstance;

	private String mAppId;
	private Activity mActivity;
	private boolean mSessionStarted;

	public static synchronized Chartboost sharedChartboost() {
		if (mInstance == null) {
			mInstance = new Chartboost();
		}
		return mInstance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		mAppId = appId;
		Log.i(TAG, "onCreate " + activity + " appId " + appId + " signature " + appSignature);
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		Log.i(TAG, "onStart " + activity);
	}

	public void startSession() {
		mSessionStarted = true;
		Log.i(TAG, "startSession appId " + mAppId);
	}

	public void showInterstitial(String location) {
		// Nothing is ever shown; Chartboost displays a cached interstitial at this location.
		Log.i(TAG, "showInterstitial " + location + ": no ad to show");
	}

	// No ad is ever on screen, so there is none for the back key to close.
	public boolean onBackPressed() {
		Log.i(TAG, "onBackPressed: no ad on screen");
		return false;
	}

	public void onStop(Activity activity) {
		if (mSessionStarted && activity == mActivity) {
			mSessionStarted = false;
			Log.i(TAG, "onStop " + activity + ": session ended");
		} else {
			Log.i(TAG, "onStop " + activity);
		}
		mActivity = null;
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy " + activity);
	}
}
