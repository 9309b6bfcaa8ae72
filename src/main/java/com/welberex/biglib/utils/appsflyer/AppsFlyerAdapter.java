/*
 * Static gate in front of AppsFlyerLib. Tracking is sent only while setEnabled(true) is in force
 * and a non-empty key is set. The setters can be called in either order, and until both hold, each
 * tracking call does nothing.
 */
package com.welberex.biglib.utils.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

/**
 * Passes tracking calls to AppsFlyer only while it is enabled and has a key.
 */
public class AppsFlyerAdapter
{
	private static boolean mEnabled = false;
	private static String mAppsFlyerKey = null;

	public static void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}

	public static void setAppsFlyerKey(String key)
	{
		mAppsFlyerKey = key;
	}

	public static void trackAppStarts(Context context)
	{
		if (isActive())
		{
			AppsFlyerLib.sendTracking(context, mAppsFlyerKey);
		}
	}

	public static void trackEvent(Context context, String eventName, String eventValue)
	{
		if (isActive())
		{
			AppsFlyerLib.sendTrackingWithEvent(context, mAppsFlyerKey, eventName, eventValue);
		}
	}

	private static boolean isActive()
	{
		return mEnabled && !TextUtils.isEmpty(mAppsFlyerKey);
	}
}
