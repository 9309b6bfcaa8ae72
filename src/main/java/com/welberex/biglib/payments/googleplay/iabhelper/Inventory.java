package com.welberex.biglib.payments.googleplay.iabhelper;

import java.util.HashMap;

/**
 * Owned purchases and their details, by SKU, as the last inventory query found them.
 */
public class Inventory {

	/**
	 * These are package-private so IabHelper fills them directly. The getters return null for an
	 * unknown SKU.
	 */
	HashMap<String, Purchase> mPurchases = new HashMap<String, Purchase>();
	HashMap<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}

	public void erasePurchase(String sku) {
		mPurchases.remove(sku);
	}
}
