// Stand-in for the SponsorPay publisher SDK (offer wall and offer banners): prints what it is given,
// has no banner and no offer to show.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SponsorPayPublisher {

	private static final String TAG = "SponsorPay";

	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_SHOULD_STAY_OPEN = "should_stay_open";

	public static Intent getIntentForOfferWallActivity(Context context, String userId, boolean shouldStayOpen) {
		Log.i(TAG, "offer wall for " + userId + " stay open " + shouldStayOpen);
		Intent intent = new Intent(context, OfferWallActivity.class);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen);
		return intent;
	}

	public static void requestOfferBanner(Context context, String userId, final SPOfferBannerListener listener) {
		Log.i(TAG, "offer banner for " + userId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "no offer banner");
				listener.onSPOfferBannerNotAvailable();
			}
		});
	}
}
