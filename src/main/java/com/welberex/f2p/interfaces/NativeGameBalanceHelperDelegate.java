/*
 * Implements every GameBalanceHelperDelegate method as a native method, so each callback and
 * config lookup goes to JNI code.
 */
package com.welberex.f2p.interfaces;

import com.welberex.f2p.network.LibException;

public class NativeGameBalanceHelperDelegate implements GameBalanceHelperDelegate{

	/**
	 * A long value set and read through the accessors; the Java code here does nothing else with
	 * it.
	 */
	private long mHandler;

	public long getHandler() {
		return mHandler;
	}

	public void setHandler(long mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public native void newVersionDownloaded(byte[] balanceFile);

	@Override
	public native void errorOccured(LibException e);

	@Override
	public native void newVersionAvailable(String newVersion);

	@Override
	public native void currentVersionUpToDate();
	
	@Override
	public native String baseUrl();
	
	@Override
	public native String gameId();
	
	@Override
	public native void errorConfiguration(LibException e);
}
