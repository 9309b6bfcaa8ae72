// Engine stand-in: the engine's side of WEJNIHelper's native method; it prints each call.
package engine;

import android.util.Log;

import com.selnorio.weapp.WEJNIHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WEJNIHelper.class)
public class ShadowWEJNIHelper {

	@Implementation
	protected void registerJavaObject(String name, Object object) {
		Log.i("Engine", "registerJavaObject(" + name + ", " + object + ")");
	}
}
