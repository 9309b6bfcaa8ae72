/*
 * Runs the f2p save, balance and push helpers against one StubServer on port 18380, which serves a
 * temp folder holding demo_game/balance and checks the secret. Every helper reports to the shared
 * Rec delegate, which appends a short line per callback to mCalls. await() pumps the main looper
 * until enough lines exist, also counting lines under the Engine log tag, where the native
 * delegates write instead. broken() supplies a context whose resources throw, which pushes the
 * helpers off their config and onto the delegate, or leaves them disabled.
 */
package com.welberex.f2p.facades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.welberex.f2p.common.EncodeUtils;
import com.welberex.f2p.data.UserState;
import com.welberex.f2p.interfaces.GameBalanceHelperDelegate;
import com.welberex.f2p.interfaces.NativeGameBalanceHelperDelegate;
import com.welberex.f2p.interfaces.NativeUserStateHelperDelegate;
import com.welberex.f2p.interfaces.PushNotificationManagerDelegate;
import com.welberex.f2p.interfaces.UserStateHelperDelegate;
import com.welberex.f2p.network.LibException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class F2pTest {

	private static final String URL = "http://127.0.0.1:18380/";
	/**
	 * Not JSON, so pointing a request that expects JSON at this file gives a parse error in
	 * configFallsBackToDelegate.
	 */
	private static final byte[] BALANCE = "balance 2, not JSON".getBytes();
	private static StubServer sServer;

	private final Context mContext = RuntimeEnvironment.getApplication();
	private final List<String> mCalls = new ArrayList<String>();
	private final Rec mRec = new Rec();
	private ArrayList<UserState> mStates;
	private byte[] mBytes;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is created once for the whole class, and the folder layout puts the balance
		// file at demo_game/balance.
		File folder = Files.createTempDirectory("f2p").toFile();
		new File(folder, "demo_game").mkdir();
		Files.write(new File(folder, "demo_game/balance").toPath(), BALANCE);
		sServer = new StubServer(18380, folder, "secret");
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
	}

	@Test
	public void savesListAndLoad() throws Exception {
		// 300 bytes, with values wrapping after 255, so the round trip covers every byte value.
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		UserStateHelper helper = new UserStateHelper(mContext, "u1", mRec);
		helper.saveUserState("s1", "one".getBytes());
		// Each call waits for its callback before the next one starts, so mCalls keeps call order.
		await(1);
		helper.saveUserState("s2", data);
		await(2);
		helper.getUserStates();
		await(3);
		helper.getUserState("s2");
		await(4);
		// s3 was never saved, and fetching it gives error 404.
		helper.getUserState("s3");
		assertEquals(Arrays.asList("saved", "saved", "list", "got", "error 404"), await(5));
		assertEquals("s1", mStates.get(0).getSaveId());
		assertEquals("s2", mStates.get(1).getSaveId());
		assertTrue(Math.abs(mStates.get(1).getDate().getTime() - System.currentTimeMillis()) < 60000);
		assertArrayEquals(data, mBytes);
		try {
			// An empty save id is rejected at once with IllegalArgumentException, before any
			// request.
			helper.getUserState("");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void balanceUpdate() throws Exception {
		GameBalanceHelper helper = new GameBalanceHelper(mContext, mRec);
		// The MD5 of the served file counts as current. Any other value, here "old", gets the new
		// hash and then the file itself, three callbacks in all.
		String hash = EncodeUtils.getMd5(BALANCE);
		helper.updateBalance(hash);
		await(1);
		helper.updateBalance("old");
		assertEquals(Arrays.asList("upToDate", "new " + hash, "got"), await(3));
		assertArrayEquals(BALANCE, mBytes);
	}

	@Test
	public void pushChecksHash() throws Exception {
		PushNotificationManager push = new PushNotificationManager(mContext, "me", "secret", mRec);
		push.notifyUser("u2", "hi there");
		await(1);
		// Both pushes are signed with the manager's secret, which the server also holds, so both
		// succeed and are recorded per game and user; after the key changes, the server rejects
		// the hash with code 210.
		push.notifyMe("msg", "tok", 1700000000000L, "extra");
		await(2);
		push.setSecretKey("wrong");
		push.notifyMe("bad");
		assertEquals(Arrays.asList("success", "success", "error 210"), await(3));
		assertEquals(Arrays.asList("demo_game/u2: hi there", "demo_game/me: msg"), sServer.getPushes());
	}

	@Test
	public void noNetwork() throws Exception {
		// With no active network, the request fails at once with -1009.
		shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new UserStateHelper(mContext, "u1", mRec).getUserStates();
		assertEquals(Arrays.asList("error -1009"), await(1));
	}

	@Test
	public void configFallsBackToDelegate() throws Exception {
		// With config unreadable, the base URL and game id come from Rec, and the list request
		// succeeds against the save endpoint.
		mRec.mGame = "demo_game";
		mRec.mUrl = URL + "save";
		new UserStateHelper(broken(), "u3", mRec).getUserStates();
		await(1);
		// serves the raw balance file, which is no JSON
		mRec.mUrl = URL + "files/demo_game/balance";
		new GameBalanceHelper(broken(), mRec).updateBalance("old");
		// The list came back empty, and the balance call fails to parse with code 303.
		assertEquals(Arrays.asList("list", "error 303"), await(2));
		assertTrue(mStates.isEmpty());
	}

	@Test
	public void nativeDelegatesReachEngine() throws Exception {
		// Native delegates log each call under Engine instead of reaching Rec, so await counts
		// engine lines here. The user-state helper asks for baseUrl and gameId and then reports
		// config error 88; the balance update adds the up-to-date line.
		new GameBalanceHelper(mContext, new NativeGameBalanceHelperDelegate()).updateBalance(EncodeUtils.getMd5(BALANCE));
		assertFalse(new UserStateHelper(broken(), "u4", new NativeUserStateHelperDelegate()).isEnable());
		await(4);
		assertEquals(Arrays.asList("UserState.baseUrl()", "UserState.gameId()",
				"UserState.errorConfiguration(88, UserStateHelper: Cannot parse config.)",
				"GameBalance.currentVersionUpToDate()"), engine());
	}

	@Test
	public void nullDelegateIsAllowed() throws Exception {
		// A null delegate must not throw for any of the three, and each stays disabled when config
		// is broken. The balance updates run on a separate thread, and the looper is drained so
		// that anything they post runs too.
		assertFalse(new UserStateHelper(broken(), "u5", null).isEnable());
		assertFalse(new GameBalanceHelper(broken(), null).isEnable());
		assertFalse(new PushNotificationManager(broken(), "me", "secret", null).isEnable());
		final GameBalanceHelper helper = new GameBalanceHelper(mContext, null);
		Thread updates = new Thread(new Runnable() {
			public void run() {
				helper.updateBalance(EncodeUtils.getMd5(BALANCE));
				helper.updateBalance("old");
			}
		});
		updates.start();
		updates.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Context broken() {
		// getApplicationContext returns the wrapper itself, so helpers that switch to the
		// application context still see the throwing resources.
		return new ContextWrapper(mContext) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public Resources getResources() {
				throw new Resources.NotFoundException("no f2p_config");
			}
		};
	}

	private List<String> engine() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Waits up to 1000 rounds of 10 ms for mCalls plus Engine lines to reach count, then returns
	 * mCalls as it stands; a short list then shows up as a failed equality rather than a timeout.
	 */
	private List<String> await(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && mCalls.size() + engine().size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return mCalls;
	}

	/**
	 * Implements all three delegate interfaces. Each success adds a word and each error adds
	 * "error" and its code, while config errors add "config" and the code. A fetched user state is
	 * logged as "got". baseUrl and gameId return whatever the test set, null by default.
	 */
	private class Rec implements UserStateHelperDelegate, GameBalanceHelperDelegate, PushNotificationManagerDelegate {
		String mUrl;
		String mGame;

		public void successSaveUserState() { mCalls.add("saved"); }
		public void errorSaveUserState(LibException e) { error(e); }
		public void successGetUserStateList(ArrayList<UserState> userStates) { mStates = userStates; mCalls.add("list"); }
		public void errorGetUserStateList(LibException e) { error(e); }
		public void successGetUserState(byte[] userState) { newVersionDownloaded(userState); }
		public void errorGetUserState(LibException e) { error(e); }
		public void newVersionDownloaded(byte[] data) { mBytes = data; mCalls.add("got"); }
		public void errorOccured(LibException e) { error(e); }
		public void newVersionAvailable(String version) { mCalls.add("new " + version); }
		public void currentVersionUpToDate() { mCalls.add("upToDate"); }
		public void success() { mCalls.add("success"); }
		public void error(LibException e) { mCalls.add("error " + e.getCode()); }
		public String baseUrl() { return mUrl; }
		public String gameId() { return mGame; }
		public void errorConfiguration(LibException e) { mCalls.add("config " + e.getCode()); }
	}
}
