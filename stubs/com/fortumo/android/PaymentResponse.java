// Stand-in for Fortumo's payment response (com.fortumo.android.PaymentResponse).
package com.fortumo.android;

import java.util.Date;

public class PaymentResponse {

	private String mProductName;
	private String mSku;

	PaymentResponse(String productName, String sku) {
		mProductName = productName;
		mSku = sku;
	}

	/**
	 * The billing date; null, since nothing is ever billed.
	 */
	public Date getDate() {
		return null;
	}

	public String getProductName() {
		return mProductName;
	}

	public String getSku() {
		return mSku;
	}
}
