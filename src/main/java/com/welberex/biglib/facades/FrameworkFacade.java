/*
 * Opens library screens as new activities: the more-games list, the newsletter signup and the
 * sponsor-pay purchase screen. It also forwards banner listener registration to BannerFacade. Each
 * launcher puts its options into Intent extras under fixed keys. The more-games and newsletter
 * launchers do nothing when context is null. The sponsor-pay launchers use startActivityForResult,
 * so the caller's onActivityResult receives the outcome under the given requestCode.
 */
package com.welberex.biglib.facades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welberex.biglib.R;
import com.welberex.biglib.utils.moregames.LaunchEnumMoreGames;
import com.welberex.biglib.utils.moregames.ShowMoreGamesActivity;
import com.welberex.biglib.utils.sponsorpay.BannerFacade;
import com.welberex.biglib.utils.sponsorpay.SponsorPayBuyActivity;
import com.welberex.subscriber.SubscriberActivity;

public class FrameworkFacade
{
	/**
	 * Same as the two-argument overload called with LaunchEnumMoreGames.HOT.
	 */
	public static void showMoreGames(Context context)
	{
		if (context != null)
		{
			Intent intent = new Intent(context, ShowMoreGamesActivity.class);
			intent.putExtra("launch_tab_to_open", LaunchEnumMoreGames.HOT);
			context.startActivity(intent);
		}
	}
	
	public static void showMoreGames(Context context, LaunchEnumMoreGames launchTab)
	{
		if (context != null)
		{
			Intent intent = new Intent(context, ShowMoreGamesActivity.class);
			intent.putExtra("launch_tab_to_open", launchTab);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Passes null, so the sent name always comes from the R.string.app_name resource.
	 */
	public static void showNewsLetter(Context context)
	{
		showNewsLetter(context, null);
	}
	public static void showNewsLetter(Context context, String appName) 
	{
		if (context != null)
		{
			// Falls back to the application's own name
			if (appName == null)
			{
				appName = context.getString(R.string.app_name);
			}
				
			Intent intent = new Intent(context, SubscriberActivity.class);
			intent.putExtra("Application Name", appName);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Both banner methods only forward to BannerFacade; the activity is passed when registering
	 * but not when removing.
	 */
	public static void addBannerListener(Activity activity, BannerFacade.BannerHelperCallBack listener)
	{
		BannerFacade.addBannerListener(activity, listener);
	}
	
	public static void removeBannerListener(BannerFacade.BannerHelperCallBack listener)
	{
		BannerFacade.removeBannerListener(listener);
	}
	
	/**
	 * Unlike the other launchers, activity is not null-checked here.
	 */
	public static void showSponsorPayActivity(Activity activity, int requestCode)
	{
		Intent intent = new Intent(activity, SponsorPayBuyActivity.class);
		intent.putExtra("open_one_app", false);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * The two-argument form fixes open_one_app to false; here the caller chooses the flag.
	 */
	public static void showSponsorPayActivity(Activity activity, int requestCode, boolean openOneApp)
	{
		Intent intent = new Intent(activity, SponsorPayBuyActivity.class);
		intent.putExtra("open_one_app", openOneApp);
		activity.startActivityForResult(intent, requestCode);
	}
}
