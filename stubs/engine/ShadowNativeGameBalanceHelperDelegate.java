// Stands in for the game engine's native side of NativeGameBalanceHelperDelegate: prints each call.
package engine;

import android.util.Log;

import com.welberex.f2p.interfaces.NativeGameBalanceHelperDelegate;
import com.welberex.f2p.network.LibException;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeGameBalanceHelperDelegate.class)
public class ShadowNativeGameBalanceHelperDelegate {

	private static final String TAG = "Engine";

	@Implementation
	protected void newVersionDownloaded(byte[] balanceFile) {
		Log.i(TAG, "GameBalance.newVersionDownloaded(" + Arrays.toString(balanceFile) + ")");
	}

	@Implementation
	protected void errorOccured(LibException e) {
		Log.i(TAG, "GameBalance.errorOccured(" + e.getCode() + ", " + e.getMessage() + ")");
	}

	@Implementation
	protected void newVersionAvailable(String newVersion) {
		Log.i(TAG, "GameBalance.newVersionAvailable(" + newVersion + ")");
	}

	@Implementation
	protected void currentVersionUpToDate() {
		Log.i(TAG, "GameBalance.currentVersionUpToDate()");
	}

	@Implementation
	protected String baseUrl() {
		Log.i(TAG, "GameBalance.baseUrl()");
		return null;
	}

	@Implementation
	protected String gameId() {
		Log.i(TAG, "GameBalance.gameId()");
		return null;
	}

	@Implementation
	protected void errorConfiguration(LibException e) {
		Log.i(TAG, "GameBalance.errorConfiguration(" + e.getCode() + ", " + e.getMessage() + ")");
	}
}
