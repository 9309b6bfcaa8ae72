/*
 * Implements UserStateHelperDelegate with native methods, so UserStateHelper's main-thread
 * callbacks and its fallback config lookups are handled by JNI code.
 */
package com.welberex.f2p.interfaces;

import com.welberex.f2p.data.UserState;
import com.welberex.f2p.network.LibException;

import java.util.ArrayList;

public class NativeUserStateHelperDelegate implements UserStateHelperDelegate{

    /**
     * A long value set and read through getHandler and setHandler; nothing in this class's Java
     * code uses it otherwise.
     */
    private long mHandler;
    
    public long getHandler() {
        return mHandler;
    }
    
    public void setHandler(long mHandler) {
        this.mHandler = mHandler;
    }

	@Override
	public native void successSaveUserState();

	@Override
	public native void errorSaveUserState(LibException e);

	@Override
	public native void successGetUserStateList(ArrayList<UserState> userStates);

	@Override
	public native void errorGetUserStateList(LibException e);

	@Override
	public native void successGetUserState(byte[] userState);

	@Override
	public native void errorGetUserState(LibException e);

	@Override
	public native String baseUrl();

	@Override
	public native String gameId();

	@Override
	public native void errorConfiguration(LibException e);
    	
}
