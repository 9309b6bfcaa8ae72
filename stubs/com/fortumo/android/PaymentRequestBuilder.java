// Stand-in for Fortumo's payment request builder (com.fortumo.android.PaymentRequestBuilder).
package com.fortumo.android;

public class PaymentRequestBuilder {

	private PaymentRequest mRequest = new PaymentRequest();

	public PaymentRequestBuilder setDisplayString(String displayString) {
		mRequest.mDisplayString = displayString;
		return this;
	}

	public PaymentRequestBuilder setProductName(String productName) {
		mRequest.mProductName = productName;
		return this;
	}

	public PaymentRequestBuilder setIcon(int icon) {
		mRequest.mIcon = icon;
		return this;
	}

	public PaymentRequestBuilder setCreditsMultiplier(double creditsMultiplier) {
		mRequest.mCreditsMultiplier = creditsMultiplier;
		return this;
	}

	public PaymentRequestBuilder setConsumable(boolean consumable) {
		mRequest.mConsumable = consumable;
		return this;
	}

	public PaymentRequestBuilder setSku(String sku) {
		mRequest.mSku = sku;
		return this;
	}

	public PaymentRequestBuilder setService(String serviceId, String appSecret) {
		mRequest.mServiceId = serviceId;
		mRequest.mAppSecret = appSecret;
		return this;
	}

	public PaymentRequest build() {
		return mRequest;
	}
}
