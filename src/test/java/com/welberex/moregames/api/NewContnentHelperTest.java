/*
 * Tests the helper that fetches the more-games catalogue through MoreGamesConnectionService, from
 * a StubServer serving Catalogue.make(30). The helper only asks for the service; runService builds
 * and starts it by hand. The callback appends each showProgress, hideProgress and processNewData
 * call to mLog, and awaitLog polls until mLog equals an exact string. The tests cover the counts
 * passed to processNewData, which tab a launch opens, and stopping the service.
 */
package com.welberex.moregames.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.welberex.moregames.Catalogue;
import com.welberex.moregames.activities.MoreGamesTabActivity;
import com.welberex.moregames.services.MoreGamesConnectionService;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewContnentHelperTest {

	private final StringBuilder mLog = new StringBuilder();
	private final MoreGamesAction mCallback = new MoreGamesAction() {
		public void processNewData(int games, int news) {
			mLog.append(games + "," + news + ";");
		}

		public void showProgress() {
			mLog.append("show;");
		}

		public void hideProgress() {
			mLog.append("hide;");
		}
	};
	private Activity mActivity;
	private StubServer mServer;

	@Before
	public void setUp() throws Exception {
		Catalogue.resetDatabase();
		mServer = Catalogue.serve(Catalogue.make(30));
		mActivity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		// Each setUp binds a new StubServer to port 18380, so the previous one has to stop first.
		mServer.stop();
	}

	/** Runs the service the helper started, as the device would. */
	private void runService() {
		Intent service = shadowOf(mActivity).getNextStartedService();
		assertEquals(MoreGamesConnectionService.class.getName(), service.getComponent().getClassName());
		// No flags, start id 1.
		Robolectric.buildService(MoreGamesConnectionService.class, service).create().startCommand(0, 1);
	}

	private void awaitLog(final String log) throws Exception {
		Catalogue.await(new Callable<Boolean>() {
			public Boolean call() {
				return mLog.toString().equals(log);
			}
		});
	}

	private int nextTab() {
		Intent tab = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(MoreGamesTabActivity.class.getName(), tab.getComponent().getClassName());
		return tab.getIntExtra("target_tab", -1);
	}

	@Test
	public void updatesFromServiceThenDatabaseThenCacheWhenServerDown() throws Exception {
		NewContnentHelper helper = new NewContnentHelper(mActivity);
		helper.getModuleUpdates(mCallback);
		// Before the service runs, only the progress display may have been shown.
		assertEquals("show;", mLog.toString());
		runService();
		// make(30) has two new games (beta, gamma) and two news items 1 and 2 days old; the third
		// is 30 days old, hence "2,2".
		awaitLog("show;hide;2,2;");
		helper.getModuleUpdates(mCallback);
		// The second request should be answered from the database at once, with no progress calls
		// and no new service start.
		assertEquals("show;hide;2,2;2,2;", mLog.toString());
		assertNull(shadowOf(mActivity).getNextStartedService());

		mServer.stop();
		mLog.setLength(0);
		// the running service downloads again on the new helper's request, and fails
		new NewContnentHelper(mActivity).getModuleUpdates(mCallback);
		// Even with the server down, the new helper is expected to report the stored counts "2,2"
		// after showing and hiding progress.
		awaitLog("show;hide;2,2;");
	}

	@Test
	public void launchOpensTabOnceDataArrivesAndDefaultPicksByFreshCounts() throws Exception {
		NewContnentHelper helper = new NewContnentHelper(mActivity);
		helper.startMoreGamesModule(LaunchEnum.NEWS);
		// Launching before any data has arrived shows a waiting dialog until the service delivers.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		runService();
		Catalogue.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(mActivity).peekNextStartedActivity() != null;
			}
		});
		// NEWS opens tab 2, and the waiting dialog should be closed by then.
		assertEquals(2, nextTab());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 2 fresh games, 2 fresh news
		helper.startMoreGamesModule(LaunchEnum.DEFAULT);
		assertEquals(1, nextTab());

		// make(3) makes the third news item 3 days old, so the news count rises to 3 and DEFAULT
		// should now pick tab 2, NEWS, where it picked 1 before.
		Catalogue.write(Catalogue.make(3));
		helper = new NewContnentHelper(mActivity);
		helper.getModuleUpdates(mCallback);
		awaitLog("show;hide;2,3;");
		helper.startMoreGamesModule(LaunchEnum.DEFAULT);
		assertEquals(2, nextTab());
	}

	@Test
	public void stopStopsServiceAndUnregistersWaitingReceiver() {
		NewContnentHelper helper = new NewContnentHelper(mActivity);
		helper.getModuleUpdates(mCallback);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(mActivity, MoreGamesConnectionService.class);
		// Lists the service as running in the ActivityManager shadow, since the test expects
		// stopServiceConnection to send a stop request for it.
		shadowOf((ActivityManager) mActivity.getSystemService(Activity.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		helper.stopServiceConnection();
		assertEquals(running.service, shadowOf(mActivity).getNextStoppedService().getComponent());
		// The receiver for this broadcast was registered while the request above waited, and it
		// must be gone after stopping.
		assertFalse(shadowOf(mActivity.getApplication()).hasReceiverForIntent(new Intent("com.elinext.android.welberex.SUBMIT_STATUS")));
	}
}
