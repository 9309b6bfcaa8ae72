/*
 * Checks the more-games tab screen against a catalogue written straight into the database, with no
 * server running. It counts the rows on each tab and opens game screens by tapping list rows. The
 * open helper clicks a row on the current tab's list and returns the game name from the intent
 * that click started.
 */
package com.welberex.moregames.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.welberex.moregames.Catalogue;
import com.welberex.moregames.activities.information.InstalledGameInfoActivity;
import com.welberex.moregames.activities.information.PaidGameInfoActivity;
import com.welberex.moregames.db.DBManager;
import com.welberex.moregames.entities.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTabActivityTest {

	private String open(MoreGamesTabActivity activity, int position, Class<?> screen) {
		((ListView) activity.getTabHost().getCurrentView()).performItemClick(null, position, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return ((GameInfo) intent.getSerializableExtra("application")).getName();
	}

	@Test
	public void tabsListTheCatalogueAndOpenGameScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Clears the DBManager singleton before getInstance, so the database binds to this test's
		// application.
		Catalogue.resetDatabase();
		Catalogue.install(app, "com.example.alpha");
		// Of the three games only alpha is installed, which is why MY_GAMES should show one row
		// and why alpha opens the installed screen.
		DBManager.getInstance(app).replaceContent(Catalogue.make(30));
		MoreGamesTabActivity activity = Robolectric.buildActivity(MoreGamesTabActivity.class,
				new Intent(app, MoreGamesTabActivity.class).putExtra("target_tab", 2)).setup().get();
		TabHost tabs = activity.getTabHost();
		assertEquals(2, tabs.getCurrentTab());
		// HOT, GAMES, NEWS, MY_GAMES
		int[] counts = {2, 3, 3, 1};
		for (int i = 0; i < 4; i++) {
			tabs.setCurrentTab(i);
			assertEquals(counts[i], ((ListView) tabs.getCurrentView()).getCount());
		}
		assertEquals("alpha", open(activity, 0, InstalledGameInfoActivity.class));
		tabs.setCurrentTab(1);
		// Row 2 of the GAMES tab is gamma, which is not installed, so the paid screen is expected.
		assertEquals("gamma", open(activity, 2, PaidGameInfoActivity.class));
	}
}
