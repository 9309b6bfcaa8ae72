/*
 * Sends app lifecycle, session, user, revenue, event and error reports to AlaStatLib. App starts
 * and purchase revenue also go through AppsFlyerAdapter. It holds no state of its own, and the two
 * mode constants are the values setMode expects.
 */
package com.welberex.biglib.facades;

import android.app.Activity;
import android.content.Context;

import com.welberex.biglib.utils.appsflyer.AppsFlyerAdapter;
import com.welberex.statlib.AlaStatLib;

import java.math.BigDecimal;
import java.util.Map;

public class AnalyticsFacade
{
	/**
     * Logging environment setting: production.
     */
	public static final int MODE_PRODUCTION = 0;
	/**
     * Logging environment setting: testing.
     */
	public static final int MODE_TEST = 1;
	/**
	 * The value goes to AlaStatLib unchecked, so anything other than MODE_PRODUCTION or MODE_TEST
	 * is passed on as is.
	 */
	public static void setMode(int mode)
	{
		AlaStatLib.setMode(mode);
	}
	public static void setEventLoggingEnabled(Context context, boolean enabling)
	{
		AlaStatLib.setEventLoggingEnabled(context, enabling);
	}
	public static void onApplicationStarted(Context context) 
	{
		AppsFlyerAdapter.trackAppStarts(context);
	}
	public static void onStartSession(Activity activity)
	{
		AlaStatLib.onStartSession(activity);
	}
	public static void onEndSession(Activity activity)
	{
		AlaStatLib.onEndSession(activity);
	}
	public static void setAppVersion(Activity activity, String version)
	{
		AlaStatLib.setAppVersion(activity, version);
	}
	public static void setUserId(Activity activity, String userId)
	{
		AlaStatLib.setUserId(activity, userId);
	}
	/**
	 * Revenue goes to two sinks: AlaStatLib gets the raw cent count, and AppsFlyerAdapter gets an
	 * In-App-Purchase event whose value is a prefixed amount string. A negative count keeps its
	 * sign after the prefix, so -50 becomes USD-0.50.
	 */
	public static void trackRevenue(Context context, int cents)
	{
		AlaStatLib.revenueTracking(context, cents);
		// The dollars are built from the whole cents, so 199 cents becomes "USD1.99".
		AppsFlyerAdapter.trackEvent(context, "In-App-Purchase", "USD" + BigDecimal.valueOf(cents, 2).toPlainString());
	}
	public static void logEvent(Context context, String label)
	{
		AlaStatLib.logEvent(context, label);
	}
	public static void logEvent(Context context, String label, Map<String, String> data)
	{
		AlaStatLib.logEvent(context, label,data);
	}
	/**
	 * The two logError overloads differ only in whether the error class is given as a name string
	 * or as a Throwable; both go straight to AlaStatLib.logError.
	 */
	public static void logError(Activity activity, String locationID, String message, String errorClass)
	{
		AlaStatLib.logError(activity, locationID, message, errorClass);
	}
	public static void logError(Activity activity, String locationID, String message, Throwable throwable)
	{
		AlaStatLib.logError(activity, locationID, message, throwable);
	}
}
