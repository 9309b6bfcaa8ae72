/*
 * Checks the share dialog built from installed apps that handle ACTION_SEND. install() registers a
 * fake package with one activity whose filter lists the given MIME types, which makes it
 * resolvable through the shadow package manager. The dialog is expected to list the known apps in
 * a fixed order followed by a mail app, and a toast is expected when nothing can share.
 */
package com.welberex.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.welberex.biglib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Sets the package and label, adds an activity named pkg + ".Send", and gives it a
	 * DEFAULT-category SEND filter over each listed type; the label is what the dialog row shows.
	 */
	private void install(String pkg, String label, String... types) throws Exception {
		ShadowPackageManager pm = shadowOf(mActivity.getPackageManager());
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(pi);
		ComponentName cn = new ComponentName(pkg, pkg + ".Send");
		pm.addActivityIfNotPresent(cn);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		for (String t : types) {
			f.addDataType(t);
		}
		pm.addIntentFilterForActivity(cn, f);
	}

	@Test
	public void dialogListsConfiguredAppsInPrefixOrderThenMail() throws Exception {
		install("com.google.android.apps.plus", "Plus", "text/plain");
		install("com.twitter.android", "Twitter", "text/plain");
		install("com.example.mail", "Mail", "text/plain", "message/rfc822");
		new Share(mActivity, "hi").share();

		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.share_list);
		// Twitter is expected before Plus although it was installed after it, so the order does
		// not follow install order; the app that also takes message/rfc822 comes last.
		String[] names = {"Twitter", "Plus", "Mail"};
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.share_service);
			assertEquals(names[i], row.getText().toString());
		}
		// The mail entry's intent targets that package and carries the text, with the shareTheme
		// string as subject.
		Intent mail = ((SocialNetwork) list.getAdapter().getItem(2)).getService();
		assertEquals("com.example.mail", mail.getPackage());
		assertEquals("hi", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(mActivity.getString(R.string.shareTheme), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("com.twitter.android", ((SocialNetwork) list.getAdapter().getItem(0)).getService().getPackage());
	}

	@Test
	public void noAppsShowsSorryToast() {
		new Share(mActivity, "hi").share();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(mActivity.getString(R.string.sorryShare), ShadowToast.getTextOfLatestToast());
	}
}
