// Stands in for the game engine's native side of NativePushNotificationManagerDelegate: prints each call.
package engine;

import android.util.Log;

import com.welberex.f2p.interfaces.NativePushNotificationManagerDelegate;
import com.welberex.f2p.network.LibException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativePushNotificationManagerDelegate.class)
public class ShadowNativePushNotificationManagerDelegate {

	private static final String TAG = "Engine";

	@Implementation
	protected void error(LibException e) {
		Log.i(TAG, "Push.error(" + e.getCode() + ", " + e.getMessage() + ")");
	}

	@Implementation
	protected void success() {
		Log.i(TAG, "Push.success()");
	}

	@Implementation
	protected String baseUrl() {
		Log.i(TAG, "Push.baseUrl()");
		return null;
	}

	@Implementation
	protected String gameId() {
		Log.i(TAG, "Push.gameId()");
		return null;
	}

	@Implementation
	protected void errorConfiguration(LibException e) {
		Log.i(TAG, "Push.errorConfiguration(" + e.getCode() + ", " + e.getMessage() + ")");
	}
}
