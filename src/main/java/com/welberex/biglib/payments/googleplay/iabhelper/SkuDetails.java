package com.welberex.biglib.payments.googleplay.iabhelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of the DETAILS_LIST the billing service returns from getSkuDetails (JSON).
 */
public class SkuDetails {

	private String mSku;
	private String mType;
	private String mPrice;

	SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Only productId is required; a missing type or price parses as an empty string, not null.
		mSku = o.getString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}
}
