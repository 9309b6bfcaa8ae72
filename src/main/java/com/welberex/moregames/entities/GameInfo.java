/*
 * Holds one catalogue game as DBManager builds it from a database row. The name and package go to
 * the base class, and the other values are plain fields read by the details and screenshot
 * screens. The object is passed between those screens as a serializable intent extra.
 */
package com.welberex.moregames.entities;

import com.welberex.core.entity.BaseGameInfo;

import java.util.ArrayList;

/**
 * A catalogue game with what its screens show: description, icon, market page and screenshots.
 */
public class GameInfo extends BaseGameInfo {

	private static final long serialVersionUID = 1L;

	private String mDescription;
	private String mIconUrl;
	private String mMarketUrl;
	private ArrayList<String> mScreenshots;
	private boolean mHot;

	public GameInfo(String name, String packageName, String description, String iconUrl, String marketUrl,
			ArrayList<String> screenshots, boolean hot) {
		super(name, packageName);
		mDescription = description;
		mIconUrl = iconUrl;
		mMarketUrl = marketUrl;
		mScreenshots = screenshots;
		mHot = hot;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getMarketUrl() {
		return mMarketUrl;
	}

	public ArrayList<String> getScreenshots() {
		// Returns the list it holds, not a copy; the details screen passes this same list straight
		// to its gallery adapter.
		return mScreenshots;
	}

	public boolean isHot() {
		return mHot;
	}
}
