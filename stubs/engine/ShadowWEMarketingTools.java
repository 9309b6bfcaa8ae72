// Engine stand-in: the engine's side of WEMarketingTools' native method; it prints each call.
package engine;

import android.util.Log;

import com.selnorio.weapp.WEMarketingTools;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WEMarketingTools.class)
public class ShadowWEMarketingTools {

	@Implementation
	protected void nativeGetJarProductPurchased(String productID) {
		Log.i("Engine", "nativeGetJarProductPurchased(" + productID + ")");
	}
}
