/*
 * Robolectric tests that drive the marketing tools through the example game activity and check the
 * results mostly by searching the captured log, along with the intents and dialogs left behind.
 * Each test starts a fresh activity with a new RSA key pair and waits for payment setup to finish.
 * Helpers run any screen the game started and hand its result back, as the device would.
 */
package com.selnorio.weapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.getjar.sdk.GetjarPurchaseActivity;
import com.welberex.biglib.utils.moregames.ShowMoreGamesActivity;
import com.welberex.subscriber.SubscriberActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import example.ExampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WEMarketingToolsTest {

	// The example's activity with a Play key whose private half the test holds, so it can sell.
	public static class Game extends ExampleActivity {
		/**
		 * Static so the activity that Robolectric builds can read it; setUp sets it before
		 * building that activity.
		 */
		static KeyPair mKey;

		@Override
		public String getBase64PublicKey() {
			return Base64.encodeToString(mKey.getPublic().getEncoded(), Base64.NO_WRAP);
		}

		void sell() {
			// The price 1990000 shows up in the logs as Amount=199 and USD1.99, which
			// purchaseFullVersion checks.
			mBillingService.sell(getIAPFullVersionUnlockSKU(), 1990000, mKey.getPrivate());
		}
	}

	/**
	 * The suffix that ends the engine's cancel and purchase log lines for the full-version
	 * product.
	 */
	private static final String NAME_SKU = "(full_version, com.welberex.example.full_version)";
	private WEMarketingTools mTools = WEMarketingTools.instance();
	private ActivityController<Game> mController;
	private Game mGame;

	@Before
	public void setUp() throws Exception {
		Game.mKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		mController = Robolectric.buildActivity(Game.class).create().start();
		mGame = mController.get();
		await("WellEngine: [WEPaymentListener] onPaymentFacadeInitFinished");
	}

	@After
	public void tearDown() {
		// A static flag, so it has to be reset here or the next test would start with selling
		// turned on.
		GetjarPurchaseActivity.mSelling = false;
		if (!mGame.isDestroyed()) {
			mController.stop().destroy();
		}
	}

	private static String log() {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			b.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return b.toString();
	}

	private static void await(String line) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper each
		// round so posted callbacks run; if it fails, the assert prints the whole log.
		for (int i = 0; i < 500 && !log().contains(line); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(log(), log().contains(line));
	}

	private Intent started() {
		// Pops the next started intent, so each call uses up one, and calls must come in the same
		// order as the starts.
		return shadowOf(mGame).getNextStartedActivity();
	}

	private void assertView(String url) {
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	// What the device does: runs the screen the game started and hands its result back.
	private Intent screen(int requestCode) throws Exception {
		// The intent's component names the screen class, which is built with the same intent and
		// created so that it sets its result; that result is then handed to the game under the
		// given request code.
		Intent intent = started();
		ShadowActivity screen = shadowOf(Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().get());
		shadowOf(mGame).callOnActivityResult(requestCode, screen.getResultCode(), screen.getResultIntent());
		return screen.getResultIntent();
	}

	private AlertDialog rateRequest() {
		mTools.requestToRateMyApp("Rate us?", "No", "Yes", "Later");
		// Idles the main looper so the posted dialog is shown before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() {
		String log = log();
		assertTrue(log.contains("Engine: registerJavaObject(WEMarketingTools, " + mTools + ")"));
		assertTrue(log.contains("AppsFlyer: sendTracking key=example-appsflyer-key"));
		assertTrue(log.contains("FlurryAgent: onStartSession example-flurry-key"));
		assertTrue(log.contains("Chartboost: startSession appId example-chartboost-id"));
		assertTrue(log.contains("WellEngine: GetjarConnectionCallbacks::onConnected"));
	}

	@Test
	public void eventsAdsAndLinks() {
		mTools.logEvent("LevelDone");
		assertTrue(log().contains("FlurryAgent: logEvent LevelDone"));
		mTools.showInterstitial("menu");
		assertTrue(log().contains("Chartboost: showInterstitial menu: no ad to show"));
		assertFalse(mTools.onBackPressed());
		mTools.facebookLike();
		assertView(mGame.getFacebookLikeURL());
		mTools.rateMyAppNow();
		assertView(mGame.getRateMyAppURL());
		mTools.tellAFriend("Hi", "Play <b>%@</b> now");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// The %@ placeholder is replaced by the tell-a-friend URL, and the bold tags do not appear
		// in the text.
		assertEquals("Play " + mGame.getTellAFriendURL() + " now", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void firstRunAndRateMyApp() {
		assertTrue(mTools.isFirstRun());
		assertFalse(mTools.isFirstRun());
		assertTrue(mTools.isRateMyAppRequestAllowed());
		AlertDialog dialog = rateRequest();
		rateRequest();
		// A second request while the first dialog is open shows no new dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		// Later leaves the prompt allowed, while rating below, and the negative button after the
		// reset, both turn it off.
		assertTrue(mTools.isRateMyAppRequestAllowed());
		assertTrue(log().contains("WellEngine: [MTMarketingTools] logEvent RateMenuLater"));
		click(rateRequest(), AlertDialog.BUTTON_POSITIVE);
		assertView(mGame.getRateMyAppURL());
		assertFalse(mTools.isRateMyAppRequestAllowed());
		assertTrue(log().contains("WellEngine: [MTMarketingTools] logEvent RateMenuRateIt"));
		mTools.setRateMyAppProcessed(false);
		click(rateRequest(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(mTools.isRateMyAppRequestAllowed());
	}

	@Test
	public void purchaseFullVersion() throws Exception {
		mTools.purchaseFullVersion();
		// The purchase screen's result is handed back under request code 10001: without a sale it
		// ends in a cancel, and after sell() it ends in a purchase.
		screen(10001);
		await("Engine: nativeOnProductCanceled" + NAME_SKU);
		assertFalse(mTools.isFullVersionPurchased());
		mGame.sell();
		mTools.purchaseFullVersion();
		screen(10001);
		await("Engine: nativeOnProductPurchased" + NAME_SKU);
		String log = log();
		assertTrue(log.contains("FlurryAgent: logEvent REVENUE {Amount=199}"));
		assertTrue(log.contains("Kontagent: revenueTracking 199"));
		assertTrue(log.contains("In-App-Purchase USD1.99"));
		assertTrue(mTools.isFullVersionPurchased());
	}

	@Test
	public void getJarVoucherReachesTheEngineOnce() throws Exception {
		mTools.purchaseGetJarProduct("coins", "Coins", "100 coins", 10);
		// The voucher purchase starts its screen for a result with request code 4.
		assertEquals(4, shadowOf(mGame).peekNextStartedActivityForResult().requestCode);
		screen(4);
		// With this flag set, the second run of the screen returns the voucher intent used below.
		GetjarPurchaseActivity.mSelling = true;
		mTools.purchaseGetJarProduct("coins", "Coins", "100 coins", 10);
		Intent voucher = screen(4);
		WEGetjarIntentWrapper queued = new WEGetjarIntentWrapper(voucher);
		// Wrappers compare by the intent's contents: a copy is equal, and a changed voucher token
		// makes them differ.
		assertEquals(queued, new WEGetjarIntentWrapper(new Intent(voucher)));
		assertNotEquals(queued, new WEGetjarIntentWrapper(new Intent(voucher).putExtra("getjar.voucher_token", "")));
		// Delivers the same voucher a second time; the count below shows the engine hears of it
		// only once.
		shadowOf(mGame).callOnActivityResult(4, Activity.RESULT_OK, new Intent(voucher));
		await("Getjar: confirmVoucher");
		Thread.sleep(300);
		// The number of pieces minus one is the number of matches, so a log that holds the line
		// once splits into two pieces.
		assertEquals(1, log().split("Engine: nativeGetJarProductPurchased\\(coins\\)").length - 1);
	}

	@Test
	public void newsletterAndCatalogue() {
		mTools.subscribe();
		assertEquals(SubscriberActivity.class.getName(), started().getComponent().getClassName());
		mTools.moregames();
		assertEquals(ShowMoreGamesActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void stopAndDestroy() {
		mController.stop();
		assertTrue(log().contains("FlurryAgent: onEndSession"));
		assertTrue(log().contains("Kontagent: stopSession"));
		assertTrue(log().contains(": session ended"));
		mController.destroy();
		// Exactly one service connection was unbound while the activity was destroyed.
		assertEquals(1, shadowOf(mGame.getApplication()).getUnboundServiceConnections().size());
	}
}
