/*
 * Holds in static fields the catalogue URL and the app id, which init reads once from the app's
 * config. The service calls init when it is created, before any download reads the getters.
 */
package com.welberex.moregames.utils;

import android.content.Context;
import android.util.Log;

import com.welberex.core.utils.ImageCache;
import com.welberex.f2p.common.ConfigParseUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The catalogue's URL and the app id, read from f2p_config.xml.
 */
public class ApplicationParams {

	private static final String TAG = "ApplicationParams";
	private static final String SERVICE_MOREGAMES = "moregames";

	private static String mServiceUrl;
	private static String mAppId;

	/**
	 * Reads the config and turns the image cache on.
	 */
	public static void init(Context context) {
		// If the config cannot be read or parsed, the error is only logged and both fields keep
		// their earlier values, which are null on the first call.
		try {
			mServiceUrl = ConfigParseUtils.getServiceUrl(context, SERVICE_MOREGAMES);
			mAppId = ConfigParseUtils.getAppId(context);
		} catch (XmlPullParserException e) {
			Log.e(TAG, "Config not parsed", e);
		} catch (IOException e) {
			Log.e(TAG, "Config not read", e);
		}
		// This runs even when reading fails, so each start of the service turns the image cache
		// back on.
		ImageCache.setCacheEnabled(true);
	}

	public static String getServiceUrl() {
		return mServiceUrl;
	}

	public static String getAppId() {
		return mAppId;
	}
}
