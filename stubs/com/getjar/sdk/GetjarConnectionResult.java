// Stand-in for the GetJar SDK's failed-connection result (the stand-in client always connects).
package com.getjar.sdk;

import android.content.Intent;

public class GetjarConnectionResult {

	private Intent mResolutionIntent;

	public GetjarConnectionResult(Intent resolutionIntent) {
		mResolutionIntent = resolutionIntent;
	}

	public boolean hasResolution() {
		return mResolutionIntent != null;
	}

	public Intent getResolutionIntent() {
		return mResolutionIntent;
	}
}
