// Stand-in for the Google Play store's billing service (what com.android.vending.billing.InAppBillingService.BIND reaches on a device).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Supports in-app items, owns nothing, has no item details, and its buy screen (BuyActivity)
 * answers "user canceled". Only a test's own call to sell() puts an item on sale: then it has
 * details, its buy screen returns a purchase signed with the key the test gave, and the item is
 * owned until consumed.
 */
public class BillingService extends Service {

	private static final String TAG = "BillingService";

	private HashMap<String, Long> mPriceMicros = new HashMap<String, Long>();
	private PrivateKey mKey;
	// purchase token -> {sku, purchase data, signature}
	private LinkedHashMap<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

	/**
	 * For tests only: offers sku at the price, purchases signed with key (SHA1withRSA).
	 */
	public synchronized void sell(String sku, long priceMicros, PrivateKey key) {
		mPriceMicros.put(sku, priceMicros);
		mKey = key;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
			// Always 0, whatever API version or type is asked for; Google Play answers 3 when the
			// version or type is not supported.
			return 0;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
			ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
			Log.i(TAG, "getSkuDetails " + packageName + " " + type + " " + skus);
			ArrayList<String> details = new ArrayList<String>();
			synchronized (BillingService.this) {
				for (String sku : skus) {
					Long micros = mPriceMicros.get(sku);
					if (micros != null) {
						details.add(json("productId", sku, "type", type,
								"price", String.format(Locale.US, "%.2f", micros / 1000000.0),
								"price_amount_micros", micros.toString()));
					}
				}
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			result.putStringArrayList("DETAILS_LIST", details);
			return result;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
			Log.i(TAG, "getBuyIntent " + packageName + " " + sku + " " + type + " payload " + developerPayload);
			Intent screen = new Intent(BillingService.this, BuyActivity.class);
			synchronized (BillingService.this) {
				// An sku that is already owned can be bought again here; Google Play refuses that
				// with response 7, item already owned.
				if (mPriceMicros.containsKey(sku)) {
					String token = UUID.randomUUID().toString();
					String data = json("orderId", token, "packageName", packageName, "productId", sku,
							"purchaseTime", String.valueOf(System.currentTimeMillis()), "purchaseState", "0",
							"developerPayload", developerPayload, "purchaseToken", token);
					String signature = sign(data);
					mOwned.put(token, new String[] { sku, data, signature });
					screen.putExtra("INAPP_PURCHASE_DATA", data);
					screen.putExtra("INAPP_DATA_SIGNATURE", signature);
				}
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingService.this, 0, screen,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Log.i(TAG, "getPurchases " + packageName + " " + type + " " + continuationToken);
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			synchronized (BillingService.this) {
				// Every owned item is listed whatever type is asked for, and no continuation token
				// is returned; Google Play lists only items of the asked type.
				for (String[] owned : mOwned.values()) {
					data.add(owned[1]);
					signatures.add(owned[2]);
				}
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			Log.i(TAG, "consumePurchase " + packageName + " " + purchaseToken);
			synchronized (BillingService.this) {
				// 8: item not owned
				return mOwned.remove(purchaseToken) != null ? 0 : 8;
			}
		}
	};

	private static String json(String... keysAndValues) throws RemoteException {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				o.put(keysAndValues[i], keysAndValues[i + 1]);
			}
			return o.toString();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	private String sign(String data) throws RemoteException {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(mKey);
			sig.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}
}
