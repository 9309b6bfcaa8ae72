package com.selnorio.weapp;

import android.content.Intent;

/**
 * Lets sets and maps compare intents by content rather than by object.
 */
public class WEGetjarIntentWrapper {

	private Intent mIntent;

	public WEGetjarIntentWrapper(Intent intent) {
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}

	// The same result can arrive twice as two Intent objects; their content (action, data,
	// component and extras, as toUri writes them) is what tells them apart.
	@Override
	public boolean equals(Object o) {
		return o instanceof WEGetjarIntentWrapper
				&& mIntent.toUri(0).equals(((WEGetjarIntentWrapper) o).mIntent.toUri(0));
	}

	@Override
	public int hashCode() {
		// This is the same toUri string as equals, so equal wrappers always hash alike.
		return mIntent.toUri(0).hashCode();
	}
}
