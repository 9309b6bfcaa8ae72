// Stand-in for Fortumo's payment request (com.fortumo.android.PaymentRequest), as PaymentRequestBuilder builds it.
package com.fortumo.android;

public class PaymentRequest {

	String mDisplayString;
	String mProductName;
	int mIcon;
	double mCreditsMultiplier;
	boolean mConsumable;
	String mSku;
	String mServiceId;
	String mAppSecret;

	@Override
	public String toString() {
		return "product " + mProductName + " display " + mDisplayString + " icon " + mIcon + " credits x" + mCreditsMultiplier
				+ " consumable " + mConsumable + " sku " + mSku + " service " + mServiceId + " secret " + mAppSecret;
	}
}
