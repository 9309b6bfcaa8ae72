// Stands in for the game engine's native side of NativeUserStateHelperDelegate: prints each call.
package engine;

import android.util.Log;

import com.welberex.f2p.data.UserState;
import com.welberex.f2p.interfaces.NativeUserStateHelperDelegate;
import com.welberex.f2p.network.LibException;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeUserStateHelperDelegate.class)
public class ShadowNativeUserStateHelperDelegate {

	private static final String TAG = "Engine";

	@Implementation
	protected void successSaveUserState() {
		Log.i(TAG, "UserState.successSaveUserState()");
	}

	@Implementation
	protected void errorSaveUserState(LibException e) {
		Log.i(TAG, "UserState.errorSaveUserState(" + e.getCode() + ", " + e.getMessage() + ")");
	}

	@Implementation
	protected void successGetUserStateList(ArrayList<UserState> userStates) {
		StringBuilder sb = new StringBuilder();
		for (UserState userState : userStates) {
			sb.append(sb.length() > 0 ? ", " : "").append(userState.getSaveId()).append(" ").append(userState.getDate());
		}
		Log.i(TAG, "UserState.successGetUserStateList([" + sb + "])");
	}

	@Implementation
	protected void errorGetUserStateList(LibException e) {
		Log.i(TAG, "UserState.errorGetUserStateList(" + e.getCode() + ", " + e.getMessage() + ")");
	}

	@Implementation
	protected void successGetUserState(byte[] userState) {
		Log.i(TAG, "UserState.successGetUserState(" + Arrays.toString(userState) + ")");
	}

	@Implementation
	protected void errorGetUserState(LibException e) {
		Log.i(TAG, "UserState.errorGetUserState(" + e.getCode() + ", " + e.getMessage() + ")");
	}

	@Implementation
	protected String baseUrl() {
		Log.i(TAG, "UserState.baseUrl()");
		return null;
	}

	@Implementation
	protected String gameId() {
		Log.i(TAG, "UserState.gameId()");
		return null;
	}

	@Implementation
	protected void errorConfiguration(LibException e) {
		Log.i(TAG, "UserState.errorConfiguration(" + e.getCode() + ", " + e.getMessage() + ")");
	}
}
