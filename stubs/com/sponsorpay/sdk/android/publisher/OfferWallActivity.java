// Stand-in for the SponsorPay SDK's offer wall screen: it has no offer to show; leaving it returns
// RESULT_OK to the caller.
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class OfferWallActivity extends Activity {

	private static final String TAG = "SponsorPay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = getIntent().getStringExtra(SponsorPayPublisher.EXTRA_USER_ID);
		boolean stayOpen = getIntent().getBooleanExtra(SponsorPayPublisher.EXTRA_SHOULD_STAY_OPEN, true);
		Log.i(TAG, "offer wall shown for " + userId + (stayOpen ? "" : ", closes after one offer") + ": no offers");
		TextView text = new TextView(this);
		text.setText("No offers for " + userId);
		setContentView(text);
		setResult(RESULT_OK);
	}
}
