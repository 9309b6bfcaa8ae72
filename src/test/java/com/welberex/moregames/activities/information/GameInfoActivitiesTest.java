/*
 * Drives the three game-information screens, each given the same serialized GameInfo in the
 * "application" extra. The tests cover the paid screen's buy button and its handover once the game
 * is installed, the installed screen's play button, and the screenshot viewer's dots and
 * image-error dialog. No server is started, so every image load fails. awaitImageError waits until
 * that failure shows up in the log under ImageCacheController. ImageCache's cache switch is set
 * through a static call, so each test sets it before building its screen.
 */
package com.welberex.moregames.activities.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welberex.biglib.R;
import com.welberex.core.utils.ImageCache;
import com.welberex.moregames.Catalogue;
import com.welberex.moregames.entities.GameInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameInfoActivitiesTest {

	private static final String PACKAGE = "com.example.beta";
	// No server runs here: every image fails to load
	private final GameInfo mGame = new GameInfo("beta", PACKAGE, "d", Catalogue.URL + "i", "market://details?id=beta",
			new ArrayList<String>(Arrays.asList(Catalogue.URL + "a", Catalogue.URL + "b", Catalogue.URL + "c")), true);

	private Intent intent() {
		return new Intent().putExtra("application", mGame);
	}

	/**
	 * Polls until the first ImageCacheController log entry appears. It then sleeps 300 ms and
	 * idles the main looper once more, so whatever the failure posts to the main thread has run
	 * before the caller checks dialogs.
	 */
	private void awaitImageError() throws Exception {
		Catalogue.await(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowLog.getLogsForTag("ImageCacheController").isEmpty();
			}
		});
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paidShowsGameBuysAndHandsOverOnceInstalled() throws Exception {
		ImageCache.setCacheEnabled(false);
		ActivityController<PaidGameInfoActivity> controller = Robolectric.buildActivity(PaidGameInfoActivity.class, intent()).setup();
		PaidGameInfoActivity activity = controller.get();
		assertEquals("beta", ((TextView) activity.findViewById(R.id.games_title)).getText().toString());
		activity.findViewById(R.id.buyBtn).performClick();
		// Buying only opens the market_url and leaves the paid screen open.
		assertEquals("market://details?id=beta", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());

		Catalogue.install(activity, PACKAGE);
		// Installing the package and then passing through pause and resume is expected to make the
		// paid screen start the installed screen for the same game and then finish.
		controller.pause().resume();
		Intent installed = shadowOf(activity).getNextStartedActivity();
		assertEquals(InstalledGameInfoActivity.class.getName(), installed.getComponent().getClassName());
		assertEquals("beta", ((GameInfo) installed.getSerializableExtra("application")).getName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installedPlayStartsTheGame() throws Exception {
		ImageCache.setCacheEnabled(false);
		Catalogue.install(RuntimeEnvironment.getApplication(), PACKAGE);
		InstalledGameInfoActivity activity = Robolectric.buildActivity(InstalledGameInfoActivity.class, intent()).setup().get();
		activity.findViewById(R.id.playBtn).performClick();
		// Play should start the launcher activity that Catalogue.install registered, package name
		// plus ".Main".
		assertEquals(PACKAGE + ".Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void viewerMarksSelectedDotAndRetriesAfterImageError() throws Exception {
		// With the cache on, the failed load is expected to raise an error dialog. Its err_pos
		// button should dismiss the dialog and log a Retry event through FlurryAgent.
		ImageCache.setCacheEnabled(true);
		// The screen extra 1 selects the second screenshot, so only dot index 1 should be drawn
		// from round_checked.
		ScreenViewerActivity activity = Robolectric.buildActivity(ScreenViewerActivity.class, intent().putExtra("screen", 1)).setup().get();
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.checkBolls);
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 1 ? R.drawable.round_checked : R.drawable.round_unchecked,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		awaitImageError();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.err_pos).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("logEvent Retry", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
	}

	@Test
	public void closingViewerShowsNoErrorDialog() throws Exception {
		ImageCache.setCacheEnabled(false);
		// the viewer closes when paused; then an image is asked for
		Gallery gallery = (Gallery) Robolectric.buildActivity(ScreenViewerActivity.class, intent()).setup().pause().get().findViewById(R.id.screens);
		// The cache is switched on only after the viewer has been paused, so the load that getView
		// requests fails after the viewer has gone.
		ImageCache.setCacheEnabled(true);
		gallery.getAdapter().getView(0, null, gallery);
		awaitImageError();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
