/*
 * One static listener list serves all activities, and a weak map records which activities have
 * already asked for a banner. Only the first addBannerListener for an activity sends the request;
 * later calls for it just add the listener. Each answer goes to a copy of the list taken when it
 * arrives, so a listener can remove itself during its callback. Weak keys let a finished activity
 * be garbage-collected together with its entry.
 */
package com.welberex.biglib.utils.sponsorpay;

import android.app.Activity;
import android.view.View;

import com.welberex.biglib.R;
import com.sponsorpay.sdk.android.publisher.SPOfferBannerListener;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Asks the offer wall for a banner once per activity and tells every listener registered at the
 * time of the answer.
 */
public class BannerFacade
{
	public interface BannerHelperCallBack
	{
		public void onBannerReady(View banner);

		public void onNoBanner();
	}

	private static ArrayList<BannerHelperCallBack> mListeners = new ArrayList<BannerHelperCallBack>();
	private static WeakHashMap<Activity, Boolean> mRequested = new WeakHashMap<Activity, Boolean>();

	public static void addBannerListener(Activity activity, BannerHelperCallBack listener)
	{
		mListeners.add(listener);
		// Duplicates are not checked, so a listener added twice is called twice for each answer.
		if (!mRequested.containsKey(activity))
		{
			mRequested.put(activity, true);
			SponsorPayPublisher.requestOfferBanner(activity, activity.getString(R.string.offer_wall_user_id), new SPOfferBannerListener()
			{
				@Override
				public void onSPOfferBannerAvailable(View banner)
				{
					for (BannerHelperCallBack listener : new ArrayList<BannerHelperCallBack>(mListeners))
					{
						listener.onBannerReady(banner);
					}
				}

				@Override
				public void onSPOfferBannerNotAvailable()
				{
					for (BannerHelperCallBack listener : new ArrayList<BannerHelperCallBack>(mListeners))
					{
						listener.onNoBanner();
					}
				}
			});
		}
	}

	public static void removeBannerListener(BannerHelperCallBack listener)
	{
		mListeners.remove(listener);
	}
}
