/*
 * Implements PushNotificationManagerDelegate entirely with native methods, so outcomes and config
 * lookups go to JNI code.
 */
package com.welberex.f2p.interfaces;

import com.welberex.f2p.network.LibException;

public class NativePushNotificationManagerDelegate implements PushNotificationManagerDelegate{

	/**
	 * Stored only for the accessors; no Java code here uses it otherwise.
	 */
	private long mHandler;

	public long getHandler() {
		return mHandler;
	}

	public void setHandler(long mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public native void error(LibException e);

	@Override
	public native void success();
	
	@Override
	public native String baseUrl();
	
	@Override
	public native String gameId();
	
	@Override
	public native void errorConfiguration(LibException e);
}
