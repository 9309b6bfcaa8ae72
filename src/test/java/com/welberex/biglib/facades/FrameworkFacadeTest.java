/*
 * Drives the framework facade's screens end to end under Robolectric: more-games launch,
 * newsletter sign-up, offer-wall purchase and banner listeners. Each test starts from a Caller
 * activity, takes the intent the facade started, builds the target activity from it and steps it
 * by hand. idle() pumps the main looper while background work lands. Two tests stand up a
 * StubServer through Catalogue and stop it in a finally block, so a failed assertion does not
 * leave it running.
 */
package com.welberex.biglib.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welberex.biglib.R;
import com.welberex.biglib.utils.moregames.LaunchEnumMoreGames;
import com.welberex.biglib.utils.moregames.ShowMoreGamesActivity;
import com.welberex.biglib.utils.sponsorpay.BannerFacade;
import com.welberex.biglib.utils.sponsorpay.SponsorPayBuyActivity;
import com.welberex.moregames.Catalogue;
import com.welberex.moregames.activities.MoreGamesTabActivity;
import com.welberex.moregames.services.MoreGamesConnectionService;
import com.welberex.subscriber.SubscriberActivity;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrameworkFacadeTest {
	private Caller mActivity;

	/**
	 * Appends requestCode:resultCode to mResult for every result it gets, so the offer-wall test
	 * can check what finally reached the original caller.
	 */
	public static class Caller extends Activity {
		String mResult = "";

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			mResult += requestCode + ":" + resultCode;
		}
	}

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Caller.class).setup().get();
	}

	/**
	 * Sleeps briefly so worker threads can post, then runs everything queued on the main looper;
	 * callers loop over it with a cap of 250 rounds rather than waiting forever.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreGamesOpenAtTabOnceDataIsIn() throws Exception {
		// A null activity must be tolerated. The next assertion reads only one started intent,
		// which opens the HOT tab by default.
		FrameworkFacade.showMoreGames(null);
		FrameworkFacade.showMoreGames(mActivity);
		assertEquals(LaunchEnumMoreGames.HOT, shadowOf(mActivity).getNextStartedActivity().getSerializableExtra("launch_tab_to_open"));
		// Clears stored data and serves a 30-item catalogue, so the launcher has to fetch before
		// it can open the tabs.
		Catalogue.resetDatabase();
		StubServer server = Catalogue.serve(Catalogue.make(30));
		try {
			FrameworkFacade.showMoreGames(mActivity, LaunchEnumMoreGames.NEWS);
			ActivityController<ShowMoreGamesActivity> show = Robolectric.buildActivity(ShowMoreGamesActivity.class,
					shadowOf(mActivity).getNextStartedActivity()).setup();
			idle();
			// Before the service has run, no tab activity has been started yet.
			assertNull(shadowOf(show.get()).getNextStartedActivity());
			// The started service is built and run by hand, because Robolectric does not run
			// started services on its own.
			Robolectric.buildService(MoreGamesConnectionService.class, shadowOf(show.get()).getNextStartedService()).create().startCommand(0, 1);
			Intent tabs = null;
			for (int i = 0; i < 250 && tabs == null; i++) {
				idle();
				tabs = shadowOf(show.get()).getNextStartedActivity();
			}
			// The NEWS launch is expected to reach the tab activity as target_tab 2.
			assertEquals(MoreGamesTabActivity.class.getName() + " 2", tabs.getComponent().getClassName() + " " + tabs.getIntExtra("target_tab", -1));
			// Stopping the launcher is expected to finish it.
			show.pause().stop();
			assertTrue(show.get().isFinishing());
			show.destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * Fills in name and email, taps subscribe, then idles for up to 250 rounds while the latest
	 * dialog is a showing progress dialog; if the latest dialog is any other kind, the loop ends
	 * at once. Returns the latest alert's message.
	 */
	private static CharSequence send(SubscriberActivity s, String email) throws Exception {
		((EditText) s.findViewById(R.id.welberex_subscriber_NameEditText)).setText("Ann");
		((EditText) s.findViewById(R.id.welberex_subscriber_EmailEditText)).setText(email);
		s.findViewById(R.id.welberex_subscriber_SubscribeButton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 250 && d.isShowing() && d instanceof ProgressDialog; i++) {
			idle();
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void newsLetterSendsValidEmailOnly() throws Exception {
		FrameworkFacade.showNewsLetter(mActivity);
		SubscriberActivity s = Robolectric.buildActivity(SubscriberActivity.class,
				shadowOf(mActivity).getNextStartedActivity()).setup().get();
		// The info text is expected to contain the game name, Demo Game.
		assertTrue(((TextView) s.findViewById(R.id.welberex_subscriber_InfoTextView)).getText().toString().contains("Demo Game"));
		String invalid = s.getString(R.string.welberex_subscriber_invalid_email_text);
		// The server runs only for the first three sends; the last send happens after it has
		// stopped, so that request is expected to fail.
		StubServer server = Catalogue.serve(new JSONObject());
		try {
			// Both the empty address and ann@ fail validation with the same message.
			assertEquals(invalid, send(s, "").toString());
			assertEquals(invalid, send(s, "ann@").toString());
			send(s, "ann@example.com");
			assertEquals(View.VISIBLE, s.findViewById(R.id.welberex_subscriber_ThankLayout).getVisibility());
			// Only the valid address reached the server, recorded as name, bracketed email and
			// game name.
			assertEquals(Arrays.asList("Ann <ann@example.com> Demo Game"), server.getSubscriptions());
		} finally {
			server.stop();
		}
		assertEquals(s.getString(R.string.welberex_subscriber_request_failed), send(s, "ann@example.com").toString());
		s.findViewById(R.id.welberex_subscriber_ThankButton).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void sponsorPayAnswersCaller() {
		// Request code 7 has to come back to the caller unchanged through two hops: the buy
		// activity, then the offer wall.
		FrameworkFacade.showSponsorPayActivity(mActivity, 7, true);
		ShadowActivity.IntentForResult buyIntent = shadowOf(mActivity).getNextStartedActivityForResult();
		SponsorPayBuyActivity buy = Robolectric.buildActivity(SponsorPayBuyActivity.class, buyIntent.intent).setup().get();
		Intent wallIntent = shadowOf(buy).getNextStartedActivityForResult().intent;
		// The default of true in the extra lookup makes a missing should_stay_open extra fail this
		// check.
		assertEquals("demo_user false", wallIntent.getStringExtra("user_id") + " " + wallIntent.getBooleanExtra("should_stay_open", true));
		OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class, wallIntent).setup().get();
		wall.finish();
		// Results are passed back by hand, first from the wall to the buy activity, then from the
		// buy activity to the caller.
		shadowOf(buy).receiveResult(wallIntent, shadowOf(wall).getResultCode(), null);
		assertTrue(buy.isFinishing());
		shadowOf(mActivity).receiveResult(buyIntent.intent, shadowOf(buy).getResultCode(), null);
		assertEquals("7:" + Activity.RESULT_OK, mActivity.mResult);
	}

	/**
	 * Builds a callback that appends name:banner or name:none to the shared builder, so both the
	 * order and the source of callbacks can be read from one string.
	 */
	private static BannerFacade.BannerHelperCallBack listener(final StringBuilder heard, final String name) {
		return new BannerFacade.BannerHelperCallBack() {
			@Override
			public void onBannerReady(View banner) {
				heard.append(name + ":banner ");
			}

			@Override
			public void onNoBanner() {
				heard.append(name + ":none ");
			}
		};
	}

	@Test
	public void removedBannerListenerHearsNothing() throws Exception {
		StringBuilder heard = new StringBuilder();
		BannerFacade.BannerHelperCallBack a = listener(heard, "a");
		BannerFacade.BannerHelperCallBack b = listener(heard, "b");
		FrameworkFacade.addBannerListener(mActivity, a);
		FrameworkFacade.addBannerListener(mActivity, b);
		// b is removed before the looper runs, so only a is still registered when the outcome is
		// delivered, and only a is expected to hear onNoBanner.
		FrameworkFacade.removeBannerListener(b);
		idle();
		FrameworkFacade.removeBannerListener(a);
		assertEquals("a:none ", heard.toString());
	}
}
