// Stand-in for the GetJar SDK's voucher redemption result.
package com.getjar.sdk;

public class GetjarVoucherRedeemedResult {

	private String mSignedTransactionData;

	public GetjarVoucherRedeemedResult(String signedTransactionData) {
		mSignedTransactionData = signedTransactionData;
	}

	public String getSignedTransactionData() {
		return mSignedTransactionData;
	}
}
