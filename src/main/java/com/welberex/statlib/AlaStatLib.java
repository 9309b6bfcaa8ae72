package com.welberex.statlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welberex.biglib.R;
import com.flurry.android.FlurryAgent;
import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;

/** 
 * <Library for simple work with Kontagent and Flurry packages>
 */
public final class AlaStatLib {

	private static String TAG = "WelberexStatLib";

	public static final int AlaStatLibSDKMode_PRODUCTION = 0;
	public static final int AlaStatLibSDKMode_TEST = 1;

	// first 3 levels for standard classification of events for Kontagent groups
	public static final String KEY_ST1 = "st1";
	public static final String KEY_ST2 = "st2";
	public static final String KEY_ST3 = "st3";
	// level of complicacy of events for Kontagent groups
	public static final String KEY_L = "l";
	// level value for events for Kontagent groups
	public static final String KEY_V = "v";
	// data key for Kontagent events
	public static final String KEY_DATA = "data";

	private static final Object sLock = new Object();
	private static AlaStatLib sInstance = null;
	private int mMode = AlaStatLibSDKMode_TEST;
	private boolean mIsLoggingEnable = true;
	private String mId = null;
	private static String mFlurryApiKeyString;

	private AlaStatLib() {
	}

	/**
	 * @param flurryApiKey
	 *            - API key for Flurry library
	 */
	public static void setFlurryApiKey(String flurryApiKey) {
		mFlurryApiKeyString = flurryApiKey;
	}

	/**
	 * @param mode
	 *            pass AlaStatLibSDKMode_PRODUCTION or
	 *            AlaStatLibSDKMode_TEST for defining Kontagent mode
	 */
	public static void setMode(int mode) {
		getInstance().nonStaticSetMode(mode);
	}

	/**
	 * @param mode
	 *            pass AlaStatLibSDKMode_PRODUCTION or
	 *            AlaStatLibSDKMode_TEST for defining Kontagent mode
	 */
	public void nonStaticSetMode(int mode) {
		// Any unknown mode value falls back to test mode.
		switch (mode) {
		case AlaStatLibSDKMode_PRODUCTION:
			mMode = AlaStatLibSDKMode_PRODUCTION;
			break;
		case AlaStatLibSDKMode_TEST:
			mMode = AlaStatLibSDKMode_TEST;
			break;
		default:
			mMode = AlaStatLibSDKMode_TEST;
			break;
		}
	}

	/**
	 * @param context
	 * @param id
	 *            - indicate unique user id
	 */
	public static void setUserId(Context context, String id) {
		getInstance().nonStaticSetUserId(context, id);
	}

	/**
	 * @param context
	 * @param id
	 */
	public void nonStaticSetUserId(Context context, String id) {
		mId = id;
		// The id is stored even when neither key exists, so a later onStartSession can still use
		// it.
		if (isFlurryApiKeyExist(context)) {
			FlurryAgent.setUserId(mId);
		}
		if (isKontagentApiKeyExist(context)) {
			Kontagent.setSenderId(mId);
		}
	}

	/**
	 * {@code setEventLoggingEnabled()} enables or disables event logging
	 * 
	 * @param context
	 * @param enableLogging
	 */
	public static void setEventLoggingEnabled(Context context,
			boolean enableLogging) {
		getInstance().nonStaticSetEventLoggingEnabled(context, enableLogging);
	}

	/**
	 * @param context
	 * @param enableLogging
	 */
	public void nonStaticSetEventLoggingEnabled(Context context,
			boolean enableLogging) {
		mIsLoggingEnable = enableLogging;
		if (isFlurryApiKeyExist(context)) {
			// Only Flurry is told about this setting. Kontagent calls are gated by
			// mIsLoggingEnable inside the event methods.
			FlurryAgent.setLogEvents(mIsLoggingEnable);
		}
	}

	/**
	 * Double-checked creation under sLock, so concurrent first calls share one instance.
	 */
	private static AlaStatLib getInstance() {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new AlaStatLib();
				}
			}
		}
		return sInstance;
	}

	/**
	 * @param msg
	 */
	private static void printErrorLog(String msg) {
		// Errors reach logcat only in test mode.
		if (getInstance().mMode == AlaStatLibSDKMode_TEST) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * @param context
	 * @return true if there is flurry api key
	 */
	private static boolean isFlurryApiKeyExist(Context context) {
		// A null or empty key turns every Flurry call into a no-op, so setFlurryApiKey must run
		// before the session starts.
		return !TextUtils.isEmpty(getFlurryApiKey(context));
	}

	/**
	 * @param context
	 * @return true if there is kontagent api key
	 */
	private static boolean isKontagentApiKeyExist(Context context) {
		return !TextUtils.isEmpty(getKontagentApiKey(context));
	}

	/**
	 * @param context
	 * @return api key for flurry
	 */
	private static String getFlurryApiKey(Context context) {
		return mFlurryApiKeyString;
	}

	/**
	 * @param context
	 * @return api key for kontagent
	 */
	private static String getKontagentApiKey(Context context) {
		// The Kontagent key comes from a string resource, so an empty resource value disables all
		// Kontagent calls.
		return context.getResources().getString(R.string.kontagent_api_key);
	}

	/**
	 * @param context
	 */
	public void nonStaticOnStartSession(Activity context) {

		// Flurry and Kontagent are checked separately, so either one can run alone.
		if (isFlurryApiKeyExist(context)) {
			FlurryAgent.onStartSession(context, getFlurryApiKey(context));
		}

		if (isKontagentApiKeyExist(context)) {

			// Without an earlier setUserId the device UUID becomes the id, and it is kept for
			// later sessions.
			if (AlaStatLib.getInstance().mId == null) {
				AlaStatLib.getInstance().mId = (new DeviceUuidFactory(context))
						.getDeviceUuid().toString();
			}
			// Any mode other than test is sent to Kontagent as "production".
			String lMode = mMode == AlaStatLibSDKMode_TEST ? "test"
					: "production";
			Kontagent.startSession(getKontagentApiKey(context), context, lMode,
					AlaStatLib.getInstance().mId, false);
		}
	}

	/**
	 * {@code onStartSession()} for start each Activity
	 * 
	 * @param context
	 */
	public static void onStartSession(Activity context) {
		getInstance().nonStaticOnStartSession(context);
	}

	/**
	 * {@code onEndSession()} for end each Activity
	 * 
	 * @param context
	 */
	public static void onEndSession(Activity context) {

		// This needs no instance state; each service is stopped only if its key exists, matching
		// the checks in onStartSession.
		if (isFlurryApiKeyExist(context)) {
			FlurryAgent.onEndSession(context);
		}
		if (isKontagentApiKeyExist(context)) {
			Kontagent.stopSession();
		}
	}

	/**
	 * {@code logEvent()} log simple event with single category of groups in
	 * Flurry and Kontagent
	 * 
	 * @param context
	 * @param event
	 */
	public void nonStaticLogEvent(Context context, String event) {

		// When logging is disabled, events are dropped for both services.
		if (mIsLoggingEnable) {
			if (isFlurryApiKeyExist(context)) {
				FlurryAgent.logEvent(event);
			}
			if (isKontagentApiKeyExist(context)) {
				Kontagent.customEvent(event, null);
			}
		}
	}

	/**
	 * {@code logEvent()} for log simple event with single category of groups in
	 * Flurry and Kontagent
	 * 
	 * @param context
	 * @param event
	 */
	public static void logEvent(Context context, String event) {
		getInstance().nonStaticLogEvent(context, event);
	}

	/**
	 * {@code logEvent()} for log event with different categories of groups in
	 * the same time
	 * 
	 * @param context
	 * @param event
	 * @param arguments
	 */
	public void nonStaticLogEvent(Context context, String event,
			Map<String, String> arguments) {
		if (mIsLoggingEnable) {
			if (isFlurryApiKeyExist(context)) {
				initWithDictionaryFlurry(event, arguments);
			}
			if (isKontagentApiKeyExist(context)) {
				initWithDictionaryKontagent(event, arguments);
			}
		}
	}

	/**
	 * {@code logEvent()} for log event with different categories of groups in
	 * the same time
	 * 
	 * @param context
	 * @param event
	 * @param arguments
	 */
	public static void logEvent(Context context, String event,
			Map<String, String> arguments) {
		getInstance().nonStaticLogEvent(context, event, arguments);
	}

	/**
	 * {@code revenueTracking()} for tracking revenues by Kontagent and Flurry
	 * 
	 * @param context
	 * @param amountInCents
	 */
	public static void revenueTracking(Context context, int amountInCents) {
		getInstance().nonStaticRevenueTracking(context, amountInCents);
	}

	/**
	 * {@code nonStaticRevenueTracking()} for tracking revenues by Kontagent and
	 * Flurry
	 * 
	 * @param context
	 * @param amountInCents
	 */
	public void nonStaticRevenueTracking(Context context, int amountInCents) {
		if (isFlurryApiKeyExist(context)) {
			// Flurry gets the amount as a string in cents; 499 becomes "Amount" = "499".
			Map<String, String> logParams = new HashMap<String, String>();
			logParams.put("Amount", String.valueOf(amountInCents));
			FlurryAgent.logEvent("REVENUE", logParams);
		}

		if (isKontagentApiKeyExist(context)) {
			// Kontagent gets the raw integer in cents.
			Kontagent.revenueTracking(amountInCents, null);
		}
	}

	/**
	 * {@code initWithDictionaryKontagent()} creator of Kontagent arguments
	 * 
	 * @param event
	 * @param arguments
	 */
	public void initWithDictionaryKontagent(String event,
			Map<String, String> arguments) {

		Map<String, String> arguments_kontagent_tmp = new HashMap<String, String>();

		// With all five group keys present the map goes to Kontagent unchanged; otherwise the
		// whole map is packed as one JSON string under "data".
		if (arguments.containsKey(KEY_ST1) && arguments.containsKey(KEY_ST2)
				&& arguments.containsKey(KEY_ST3)
				&& arguments.containsKey(KEY_L) && arguments.containsKey(KEY_V)) {

			arguments_kontagent_tmp = arguments;
		} else {
			arguments_kontagent_tmp.put(KEY_DATA,
					JSONFactory.getJSON(arguments).toString());
		}

		Kontagent.customEvent(event, arguments_kontagent_tmp);
	}

	/**
	 * {@code initWithDictionaryFlurry()} creator of Flurry arguments
	 * 
	 * @param event
	 * @param arguments
	 */
	public void initWithDictionaryFlurry(String event,
			Map<String, String> arguments) {
		arguments = new HashMap<String, String>(arguments);
		String flurryEvent = event;

		// Shifts the group levels up by one and moves the event name to the deepest level given.
		// Example: event "buy", st1=shop, st2=gold, st3=pack is logged as event "shop" with
		// st1=gold, st2=pack, st3=buy. Without st1 the map and event name pass through unchanged.
		if (arguments.containsKey(KEY_ST1)) {
			flurryEvent = arguments.get(KEY_ST1);
			if (arguments.containsKey(KEY_ST2)) {
				String st2Value = arguments.get(KEY_ST2);
				arguments.remove(KEY_ST1);
				arguments.put(KEY_ST1, st2Value);
				if (arguments.containsKey(KEY_ST3)) {
					String st3Value = arguments.get(KEY_ST3);
					arguments.remove(KEY_ST2);
					arguments.put(KEY_ST2, st3Value);
					arguments.remove(KEY_ST3);
					arguments.put(KEY_ST3, event);
				} else {
					arguments.remove(KEY_ST2);
					arguments.put(KEY_ST2, event);
				}
			} else {
				arguments.remove(KEY_ST1);
				arguments.put(KEY_ST1, event);
			}
		}

		FlurryAgent.logEvent(flurryEvent, arguments);
	}

	/**
	 * {@code setAppVersion()} for Flurry
	 * 
	 * @param context
	 * @param version
	 */
	public void nonStaticSetAppVersion(Activity context, String version) {
		if (isFlurryApiKeyExist(context)) {
			FlurryAgent.setVersionName(version);
		}
	}

	/**
	 * {@code setAppVersion()} for Flurry
	 * 
	 * @param context
	 * @param version
	 */
	public static void setAppVersion(Activity context, String version) {
		getInstance().nonStaticSetAppVersion(context, version);
	}

	/**
	 * {@code logError()} for logging error description during the
	 * implementation context to Flurry
	 * 
	 * @param context
	 * @param errorId
	 * @param message
	 * @param errorClass
	 */
	public void nonStaticLogError(Activity context, String errorId,
			String message, String errorClass) {
		// Errors go to Flurry only, and only while logging is enabled.
		if (mIsLoggingEnable) {
			if (isFlurryApiKeyExist(context)) {
				FlurryAgent.onError(errorId, message, errorClass);
			}
		}
	}

	/**
	 * {@code logError()} for logging error description during the
	 * implementation context to Flurry
	 * 
	 * @param context
	 * @param errorId
	 * @param message
	 * @param errorClass
	 */
	public static void logError(Activity context, String errorId,
			String message, String errorClass) {
		getInstance().nonStaticLogError(context, errorId, message, errorClass);
	}

	/**
	 * {@code logError()} for logging error description during the
	 * implementation class Thrown to Flurry
	 * 
	 * @param context
	 * @param errorId
	 * @param message
	 * @param throwable
	 */
	public void nonStaticLogError(Activity context, String errorId,
			String message, Throwable throwable) {
		if (mIsLoggingEnable) {
			if (isFlurryApiKeyExist(context)) {
				FlurryAgent.onError(errorId, message, throwable);
			}
		}
	}

	/**
	 * {@code logError()} for logging error description during the
	 * implementation class Thrown to Flurry
	 * 
	 * @param context
	 * @param errorId
	 * @param message
	 * @param throwable
	 */
	public static void logError(Activity context, String errorId,
			String message, Throwable throwable) {
		getInstance().nonStaticLogError(context, errorId, message, throwable);
	}

}
