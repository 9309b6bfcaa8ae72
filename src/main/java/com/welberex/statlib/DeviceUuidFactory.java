/*
 * Gives a stable random UUID for each app install: it is generated on first use and read back from
 * a private preferences file after that.
 */
package com.welberex.statlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id per install: made on the first call and kept in SharedPreferences.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "statlib_device";
	private static final String PREFS_DEVICE_ID = "device_uuid";

	private Context mContext;

	public DeviceUuidFactory(Context context) {
		mContext = context;
	}

	public UUID getDeviceUuid() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned; clearing
			// the app's data starts a new id.
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		return UUID.fromString(id);
	}
}
