package com.welberex.biglib.utils.sponsorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welberex.biglib.R;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

/**
 * Opens the offer wall for R.string.offer_wall_user_id (unless R.bool.spobsor_pay_enable is false)
 * and returns its result code to the caller. With extra "open_one_app" the wall closes after one
 * offer.
 */
public class SponsorPayBuyActivity extends Activity
{
	private static final int OFFER_WALL_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getResources().getBoolean(R.bool.spobsor_pay_enable))
		{
			boolean openOneApp = getIntent().getBooleanExtra("open_one_app", false);
			// The last argument is the inverse of open_one_app.
			Intent offerWall = SponsorPayPublisher.getIntentForOfferWallActivity(this, getString(R.string.offer_wall_user_id), !openOneApp);
			startActivityForResult(offerWall, OFFER_WALL_REQUEST);
		}
		else
		{
			// The activity finishes without setResult, so the caller gets RESULT_CANCELED.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result is forwarded as it is; OFFER_WALL_REQUEST is the only request this activity
		// makes.
		setResult(resultCode, data);
		finish();
	}
}
