package com.welberex.core.entity;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Serializable;

/**
 * A game of the catalogue: its name, its package, and whether the device has it.
 */
public class BaseGameInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static enum GameStatus {
		PAID, INSTALLED
	}

	private String mName;
	private String mPackageName;
	/**
	 * The status is PAID until checkStatus finds the package. It is serialized with the object, so
	 * a copy keeps the last checked value.
	 */
	private GameStatus mStatus = GameStatus.PAID;

	public BaseGameInfo(String name, String packageName) {
		mName = name;
		mPackageName = packageName;
	}

	public String getName() {
		return mName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public GameStatus getStatus() {
		return mStatus;
	}

	/**
	 * INSTALLED when the device has the package, PAID otherwise.
	 */
	public void checkStatus(Context context) {
		try {
			// Flags 0 are enough, since only existence matters; NameNotFoundException means not
			// installed.
			context.getPackageManager().getPackageInfo(mPackageName, 0);
			mStatus = GameStatus.INSTALLED;
		} catch (PackageManager.NameNotFoundException e) {
			mStatus = GameStatus.PAID;
		}
	}
}
