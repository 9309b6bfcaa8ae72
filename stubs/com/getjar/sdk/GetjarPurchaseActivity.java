// Stand-in for the GetJar SDK's purchase screen: it answers canceled; only a test's own call
// (mSelling) makes it issue a voucher and answer with a redeem_voucher result.
package com.getjar.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GetjarPurchaseActivity extends Activity {

	public static boolean mSelling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String productId = getIntent().getStringExtra("getjar.product_id");
		if (mSelling) {
			Intent result = new Intent();
			result.putExtra("getjar", true);
			result.putExtra("getjar.intent.type", "redeem_voucher");
			result.putExtra("getjar.voucher_token", GetjarClient.issueVoucher(productId));
			setResult(RESULT_OK, result);
		} else {
			Log.i("Getjar", "purchase screen for " + productId + ": canceled");
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
