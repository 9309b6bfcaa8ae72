/*
 * Checks, under Robolectric, that the analytics facade passes each call on to three back ends,
 * read back from the log lines each one writes under its own tag. setUp fixes the state every test
 * relies on: test mode, event logging on, the AppsFlyer adapter enabled with key "ak", and an
 * empty log, so each assertion sees only its own test's output.
 */
package com.welberex.biglib.facades;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welberex.biglib.utils.appsflyer.AppsFlyerAdapter;
import com.welberex.statlib.AlaStatLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadeTest {
	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).get();
		AlaStatLib.setFlurryApiKey("fk");
		AnalyticsFacade.setMode(AnalyticsFacade.MODE_TEST);
		AnalyticsFacade.setEventLoggingEnabled(mActivity, true);
		AppsFlyerAdapter.setEnabled(true);
		AppsFlyerAdapter.setAppsFlyerKey("ak");
		ShadowLog.clear();
	}

	/**
	 * Joins every message logged under the tag, each followed by a newline, so a tag with no
	 * output gives an empty string and a whole sequence can be compared as one block.
	 */
	private static String log(String tag) {
		String s = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
			s += i.msg + "\n";
		}
		return s;
	}

	@Test
	public void startReachesAppsFlyerOnlyEnabledAndKeyed() {
		AnalyticsFacade.onApplicationStarted(mActivity);
		AppsFlyerAdapter.setAppsFlyerKey(null);
		AnalyticsFacade.onApplicationStarted(mActivity);
		AppsFlyerAdapter.setAppsFlyerKey("ak");
		AppsFlyerAdapter.setEnabled(false);
		AnalyticsFacade.onApplicationStarted(mActivity);
		assertEquals("sendTracking key=ak app=com.welberex.biglib\n", log("AppsFlyer"));
		assertEquals("", log("FlurryAgent") + log("Kontagent"));
	}

	@Test
	public void revenueInCentsAndDollars() {
		AnalyticsFacade.trackRevenue(mActivity, 99);
		assertEquals("logEvent REVENUE {Amount=99}\n", log("FlurryAgent"));
		assertEquals("revenueTracking 99 null\n", log("Kontagent"));
		assertEquals("sendTrackingWithEvent key=ak app=com.welberex.biglib In-App-Purchase USD0.99\n", log("AppsFlyer"));
	}

	@Test
	public void sessionEventsErrorsIdVersionModeReachAlaStatLib() {
		// Production mode, set first, is what the second back end's startSession line records.
		AnalyticsFacade.setMode(AnalyticsFacade.MODE_PRODUCTION);
		AnalyticsFacade.setUserId(mActivity, "u1");
		AnalyticsFacade.setAppVersion(mActivity, "1.2");
		AnalyticsFacade.onStartSession(mActivity);
		AnalyticsFacade.logEvent(mActivity, "e1");
		Map<String, String> data = new HashMap<String, String>();
		data.put("x", "1");
		AnalyticsFacade.logEvent(mActivity, "e2", data);
		AnalyticsFacade.logError(mActivity, "id", "msg", "Cls");
		AnalyticsFacade.logError(mActivity, "id", "msg", new Exception("t"));
		// Turning logging off is itself logged, and after it the "dropped" event reaches neither
		// back end.
		AnalyticsFacade.setEventLoggingEnabled(mActivity, false);
		AnalyticsFacade.logEvent(mActivity, "dropped");
		AnalyticsFacade.onEndSession(mActivity);
		assertEquals("setUserId u1\nsetVersionName 1.2\nonStartSession fk\nlogEvent e1\nlogEvent e2 {x=1}\n"
				+ "onError id msg Cls\nonError id msg java.lang.Exception: t\nsetLogEvents false\nonEndSession\n",
				log("FlurryAgent"));
		assertEquals("setSenderId u1\nstartSession kontagent-placeholder-key production u1 false\n"
				+ "customEvent e1 null\ncustomEvent e2 {data={\"x\":\"1\"}}\nstopSession\n", log("Kontagent"));
		assertEquals("", log("AppsFlyer"));
	}
}
