/*
 * Parses one purchase JSON in its package-private constructor. A missing productId throws
 * JSONException, while a missing token or payload becomes an empty string and a missing state or
 * time becomes 0. The fields are package-visible, so IabHelper reads mToken directly.
 */
package com.welberex.biglib.payments.googleplay.iabhelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it in INAPP_PURCHASE_DATA (JSON).
 */
public class Purchase {

	String mSku;
	String mToken;
	String mDeveloperPayload;
	int mPurchaseState;
	long mPurchaseTime;

	Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.optString("purchaseToken");
		mDeveloperPayload = o.optString("developerPayload");
		mPurchaseState = o.optInt("purchaseState");
		mPurchaseTime = o.optLong("purchaseTime");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}
}
