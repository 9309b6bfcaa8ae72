// Stand-in for the GetJar SDK's voucher redemption listener.
package com.getjar.sdk;

public interface OnGetjarVoucherRedeemedListener {
	public void onVoucherRedeemed(int statusCode, GetjarVoucherRedeemedResult result);
}
