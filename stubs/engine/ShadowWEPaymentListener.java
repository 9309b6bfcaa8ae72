// Engine stand-in: the engine's side of WEPaymentListener's native methods; it prints each call.
package engine;

import android.util.Log;

import com.selnorio.weapp.WEPaymentListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WEPaymentListener.class)
public class ShadowWEPaymentListener {

	@Implementation
	protected void nativeOnProductCanceled(String productName, String productSKU) {
		Log.i("Engine", "nativeOnProductCanceled(" + productName + ", " + productSKU + ")");
	}

	@Implementation
	protected void nativeOnProductPurchased(String productName, String productSKU) {
		Log.i("Engine", "nativeOnProductPurchased(" + productName + ", " + productSKU + ")");
	}
}
