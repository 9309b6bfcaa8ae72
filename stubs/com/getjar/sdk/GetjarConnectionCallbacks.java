// Stand-in for the GetJar SDK's connection callbacks.
package com.getjar.sdk;

public interface GetjarConnectionCallbacks {
	public void onConnected();

	public void onConnectionFailed(GetjarConnectionResult result);
}
