// Stand-in for the GetJar SDK's background-work listener.
package com.getjar.sdk;

import android.content.Intent;

public interface OnGetjarWorkFinishedListener {
	public void onWorkFinished(Intent resultsIntent);
}
