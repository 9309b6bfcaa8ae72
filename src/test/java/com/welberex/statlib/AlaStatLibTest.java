package com.welberex.statlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlaStatLibTest {
	/**
	 * The Kontagent key expected in every startSession line.
	 */
	private static final String KEY = "kontagent-placeholder-key";
	private Activity mActivity;

	@Before
	public void setUp() {
		// get() without setup gives an activity instance whose lifecycle has not been run.
		mActivity = Robolectric.buildActivity(Activity.class).get();
		AlaStatLib.setFlurryApiKey("fk");
		AlaStatLib.setMode(AlaStatLib.AlaStatLibSDKMode_TEST);
		AlaStatLib.setEventLoggingEnabled(mActivity, true);
		AlaStatLib.setUserId(mActivity, null);
		ShadowLog.clear();
	}

	private static String log(String tag) {
		String s = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
			s += i.msg + "\n";
		}
		return s;
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void sessionsUseDeviceIdThenUserIdAndMode() {
		// With no user id, the first Kontagent session should use this device UUID. After
		// setUserId it uses u1. Mode 7 is neither named mode and is expected to start a test
		// session.
		String uuid = new DeviceUuidFactory(mActivity).getDeviceUuid().toString();
		AlaStatLib.onStartSession(mActivity);
		AlaStatLib.setUserId(mActivity, "u1");
		AlaStatLib.setMode(AlaStatLib.AlaStatLibSDKMode_PRODUCTION);
		AlaStatLib.onStartSession(mActivity);
		AlaStatLib.setMode(7);
		AlaStatLib.onStartSession(mActivity);
		AlaStatLib.onEndSession(mActivity);
		assertEquals("onStartSession fk\nsetUserId u1\nonStartSession fk\nonStartSession fk\nonEndSession\n",
				log("FlurryAgent"));
		assertEquals("startSession " + KEY + " test " + uuid + " false\nsetSenderId u1\n"
				+ "startSession " + KEY + " production u1 false\n"
				+ "startSession " + KEY + " test u1 false\nstopSession\n", log("Kontagent"));
	}

	@Test
	public void eventsShiftGroupLevelsForFlurry() {
		AlaStatLib.logEvent(mActivity, "plain");
		Map<String, String> m = map("st1", "shop", "st2", "gold", "st3", "pack");
		// For Flurry the st1 value becomes the event name and the levels shift up: st1 takes the
		// old st2, st2 the old st3, and the event name fills the first level left free. For
		// example, "buy" with shop, gold, pack gives "logEvent shop {st1=gold, st2=pack,
		// st3=buy}". Other keys such as l and v pass through unchanged.
		AlaStatLib.logEvent(mActivity, "buy", m);
		m.put("l", "2");
		m.put("v", "150");
		AlaStatLib.logEvent(mActivity, "win", m);
		// Logging must not change the caller's map.
		assertEquals(map("st1", "shop", "st2", "gold", "st3", "pack", "l", "2", "v", "150"), m);
		AlaStatLib.logEvent(mActivity, "two", map("st1", "a", "st2", "b"));
		AlaStatLib.logEvent(mActivity, "one", map("st1", "a"));
		AlaStatLib.logEvent(mActivity, "raw", map("x", "1"));
		assertEquals("logEvent plain\nlogEvent shop {st2=pack, st1=gold, st3=buy}\n"
				+ "logEvent shop {st2=pack, st1=gold, st3=win, l=2, v=150}\n"
				+ "logEvent a {st2=two, st1=b}\nlogEvent a {st1=one}\nlogEvent raw {x=1}\n",
				log("FlurryAgent"));
		// Kontagent gets the original names. Maps are sent wrapped as JSON under "data", except
		// the one holding l and v, which is sent as it is.
		assertEquals("customEvent plain null\n"
				+ "customEvent buy {data={\"st2\":\"gold\",\"st1\":\"shop\",\"st3\":\"pack\"}}\n"
				+ "customEvent win {st2=gold, st1=shop, st3=pack, v=150, l=2}\n"
				+ "customEvent two {data={\"st2\":\"b\",\"st1\":\"a\"}}\n"
				+ "customEvent one {data={\"st1\":\"a\"}}\n"
				+ "customEvent raw {data={\"x\":\"1\"}}\n", log("Kontagent"));
	}

	@Test
	public void revenueAndErrors() {
		AlaStatLib.revenueTracking(mActivity, 499);
		AlaStatLib.logError(mActivity, "e1", "bad", "Cls");
		AlaStatLib.logError(mActivity, "e2", "bad", new IllegalStateException("x"));
		// Errors reach Flurry only. A Throwable is printed with its toString.
		assertEquals("logEvent REVENUE {Amount=499}\nonError e1 bad Cls\n"
				+ "onError e2 bad java.lang.IllegalStateException: x\n", log("FlurryAgent"));
		// Revenue goes to Flurry as a REVENUE event with Amount, and to Kontagent as
		// revenueTracking.
		assertEquals("revenueTracking 499 null\n", log("Kontagent"));
	}

	@Test
	public void loggingOffDropsEventsAndErrorsButNotRevenue() {
		AlaStatLib.setEventLoggingEnabled(mActivity, false);
		AlaStatLib.logEvent(mActivity, "plain");
		AlaStatLib.logEvent(mActivity, "buy", map("st1", "shop"));
		AlaStatLib.logError(mActivity, "e1", "bad", "Cls");
		AlaStatLib.revenueTracking(mActivity, 5);
		// With logging off, Flurry only hears setLogEvents false. Events and errors are dropped on
		// both sides, but revenue is still sent to both.
		assertEquals("setLogEvents false\nlogEvent REVENUE {Amount=5}\n", log("FlurryAgent"));
		assertEquals("revenueTracking 5 null\n", log("Kontagent"));
	}

	@Test
	public void noFlurryKeyLeavesKontagentAlone() {
		AlaStatLib.setFlurryApiKey("");
		AlaStatLib.setUserId(mActivity, "u2");
		AlaStatLib.onStartSession(mActivity);
		AlaStatLib.logEvent(mActivity, "buy", map("st1", "shop"));
		AlaStatLib.onEndSession(mActivity);
		// An empty Flurry key should silence Flurry entirely, while Kontagent still gets the user
		// id, session and event.
		assertEquals("", log("FlurryAgent"));
		assertEquals("setSenderId u2\nstartSession " + KEY + " test u2 false\n"
				+ "customEvent buy {data={\"st1\":\"shop\"}}\nstopSession\n", log("Kontagent"));
	}
}
