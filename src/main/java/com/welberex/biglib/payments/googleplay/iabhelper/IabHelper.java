/*
 * Everything that calls the service goes through mService, which is set only when the bind
 * connects and is cleared on disconnect or dispose, so startSetup must come first. A purchase is a
 * two-step exchange: launchPurchaseFlow stores a request code and listener, and the host's
 * onActivityResult must pass its result on to handleActivityResult. That method matches the code
 * and gives the listener a verified Purchase. Only one purchase can be pending, because a new
 * launch overwrites the stored pair. Each outcome is an IabResult carrying a billing code, or -1
 * for a failed signature.
 */
package com.welberex.biglib.payments.googleplay.iabhelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to the Google Play billing service (API version 3, in-app items): binds it, checks
 * support, queries owned purchases and their details, runs the buy flow and consumes. Queries and
 * consumes run on a background thread; every listener is called on the main thread. A purchase
 * whose signature does not verify with the public key given here is never reported as bought.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	// Same value as PaymentFacade.RESULT_VERIFY_ERROR.
	static final int RESULT_VERIFY_ERROR = -1;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private Context mContext;
	private String mSignatureBase64;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Bound to the main looper, so posting here is how results from the worker threads reach the
	 * main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	private String mDebugTag = TAG;
	/**
	 * Request code of the pending buy flow; handleActivityResult ignores results with any other
	 * code.
	 */
	private int mRequestCode;
	/**
	 * Listener of the single pending buy flow; while it is null, handleActivityResult ignores
	 * every result.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebugLog = enable;
		mDebugTag = tag;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(mDebugTag, msg);
		}
	}

	public Context getContext() {
		return mContext;
	}

	public IInAppBillingService getInAppBillingService() {
		return mService;
	}

	/**
	 * Binds the billing service and checks that it supports in-app items for this package.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The service is stored before the support check, so it stays usable even when
				// that check fails.
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					// A RemoteException, or no binder given.
					Log.e(TAG, "isBillingSupported failed: " + e);
					// Any failure of the check counts as billing unavailable (3), so once
					// connected the listener is called exactly once from here.
					response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				}
				logDebug("Billing support response: " + response);
				listener.onIabSetupFinished(new IabResult(response, "Setup finished"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the reference is cleared; mServiceConn stays set, so dispose still unbinds.
				mService = null;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When bindService returns false no callback will come, so the listener is told here with
		// code 3 and the connection is dropped, which keeps dispose from unbinding it.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	public void dispose() {
		if (mServiceConn != null) {
			// unbindService does not call onServiceDisconnected, which is why mService is cleared
			// by hand below.
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		// With the listener gone, a buy result that arrives after dispose is ignored.
		mPurchaseListener = null;
	}

	/**
	 * Owned in-app purchases whose signatures verify, and the details of their SKUs.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The billing calls are blocking remote calls, so they run on a new thread. The listener
		// gets inv even on error, filled as far as the query got.
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					result = queryInventory(inv);
				} catch (Exception e) {
					// Any exception, a null mService before setup included, becomes code 6.
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
				}
				final IabResult res = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(res, inv);
					}
				});
			}
		}).start();
	}

	private IabResult queryInventory(Inventory inv) throws Exception {
		// A null continuation token asks for the owned items from the start.
		Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = owned.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error querying owned items");
		}
		ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
		ArrayList<String> skuList = new ArrayList<String>();
		// The data and signature lists are paired by index. A purchase that fails verification is
		// left out of both the inventory and the details query.
		for (int i = 0; i < dataList.size(); i++) {
			if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
				Purchase purchase = new Purchase(dataList.get(i));
				// Keyed by SKU, so when two purchases share a SKU, only the later one in the list
				// is kept.
				inv.mPurchases.put(purchase.getSku(), purchase);
				skuList.add(purchase.getSku());
			} else {
				Log.w(TAG, "Purchase signature verification failed, not added: " + dataList.get(i));
			}
		}
		// Details are queried only when at least one purchase verified; with none, the inventory
		// is empty and the result is still OK.
		if (!skuList.isEmpty()) {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", skuList);
			Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
			response = details.getInt(RESPONSE_CODE);
			// On this error the purchases already stored stay in inv, so the listener receives
			// them without details.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error querying sku details");
			}
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				SkuDetails skuDetails = new SkuDetails(json);
				inv.mSkuDetails.put(skuDetails.getSku(), skuDetails);
			}
		}
		logDebug("Inventory: " + inv.mPurchases.keySet() + ", details " + inv.mSkuDetails.keySet());
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
	}

	/**
	 * Starts the buy screen for result; its answer must come back through handleActivityResult
	 * with the same request code.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			// extraData is sent as the developer payload, which Purchase later reads back as
			// developerPayload.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			// A refusal is reported straight away and nothing is stored, so no activity result is
			// awaited.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			logDebug("Launching buy intent for " + sku + ", request code " + requestCode);
			// These two fields are what handleActivityResult checks; a second launch before the
			// first result replaces them.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// A RemoteException, or a SendIntentException from the buy screen.
			mPurchaseListener = null;
			// Any failure to start the screen reaches the listener as code 6 with a null purchase.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to launch purchase flow: " + e), null);
		}
	}

	/**
	 * Parses the buy screen's answer. A screen closed without a response code counts as canceled by
	 * the user; a purchase whose signature does not verify is a failure.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, after dispose, or after the flow already reported
		// return without any listener call.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before reporting, so each buy flow reports at most once.
		mPurchaseListener = null;

		// A missing code reads as 0. For example, RESULT_CANCELED with no code becomes user
		// canceled (1) below, while RESULT_OK with code 7 is passed on as 7.
		int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		logDebug("Purchase result " + resultCode + ", response " + response);
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			if (response == BILLING_RESPONSE_RESULT_OK) {
				response = BILLING_RESPONSE_RESULT_USER_CANCELED;
			}
			listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed"), null);
			return;
		}

		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		// The JSON is checked before it is parsed, so data with a failed or missing signature is
		// never turned into a Purchase.
		if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
			listener.onIabPurchaseFinished(new IabResult(RESULT_VERIFY_ERROR, "Signature verification failed"), null);
			return;
		}
		Purchase purchase;
		try {
			// Data that verifies but is not valid purchase JSON, or lacks productId, is reported
			// as code 6.
			purchase = new Purchase(purchaseData);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data"), null);
			return;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					// The purchase's token identifies what is consumed; consuming is what lets the
					// same item be bought again.
					response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
				} catch (Exception e) {
					Log.e(TAG, "consumePurchase failed: " + e);
					// A remote failure, or a null service, still reaches the listener on the main
					// thread, as code 6.
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				final IabResult result = new IabResult(response, "Consume finished");
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/**
	 * SHA1withRSA over the purchase JSON with the public key (Base64, X.509) given to this helper.
	 * Any error, a missing signature included, means not verified.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// A new Signature and key are built on each call, so the worker threads share no
			// verifier state.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The bytes checked are the UTF-8 of the JSON exactly as received, so any change to
			// that text fails verification.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature verification failed: " + e);
			return false;
		}
	}
}
