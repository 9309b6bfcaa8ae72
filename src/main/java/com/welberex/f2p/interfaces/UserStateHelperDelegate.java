/*
 * Receiver of UserStateHelper results: each request reports exactly one success or error method on
 * the main thread. baseUrl and gameId are read only when config parsing fails in the constructor.
 */
package com.welberex.f2p.interfaces;

import com.welberex.f2p.data.UserState;
import com.welberex.f2p.network.LibException;

import java.util.ArrayList;

public interface UserStateHelperDelegate {

	void successSaveUserState();

	void errorSaveUserState(LibException e);

	void successGetUserStateList(ArrayList<UserState> userStates);

	void errorGetUserStateList(LibException e);

	void successGetUserState(byte[] userState);

	void errorGetUserState(LibException e);
	
	String baseUrl();
	
	String gameId();

	void errorConfiguration(LibException e);
	
}
