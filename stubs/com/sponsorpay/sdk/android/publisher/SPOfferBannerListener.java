// Stand-in for the SponsorPay SDK's offer banner listener.
package com.sponsorpay.sdk.android.publisher;

import android.view.View;

public interface SPOfferBannerListener {

	public void onSPOfferBannerAvailable(View banner);

	public void onSPOfferBannerNotAvailable();
}
