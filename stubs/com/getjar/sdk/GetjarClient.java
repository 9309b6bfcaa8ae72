// Stand-in for the GetJar SDK client: it connects, its purchase screen (GetjarPurchaseActivity)
// answers canceled, and it redeems and confirms the vouchers that screen issued.
package com.getjar.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GetjarClient {

	private static final String TAG = "Getjar";

	// Vouchers issued and not yet confirmed: token -> developer product id.
	private static final Map<String, String> mVouchers = new HashMap<String, String>();

	private String mAppToken;
	private Context mContext;
	private GetjarConnectionCallbacks mConnectionCallbacks;
	private boolean mConnected;

	public static class Builder {
		private GetjarClient mClient = new GetjarClient();

		// The stand-in does no background work, so the work-finished listener is never called.
		public Builder(String appToken, Context context, Intent intent,
				OnGetjarWorkFinishedListener workFinishedListener,
				GetjarConnectionCallbacks connectionCallbacks) {
			mClient.mAppToken = appToken;
			mClient.mContext = context;
			mClient.mConnectionCallbacks = connectionCallbacks;
		}

		public Builder setAccountPickerTitle(String title) {
			return this;
		}

		public GetjarClient create() {
			Log.i(TAG, "client created for app token " + mClient.mAppToken);
			return mClient;
		}
	}

	static String issueVoucher(String productId) {
		String token = UUID.randomUUID().toString();
		synchronized (mVouchers) {
			mVouchers.put(token, productId);
		}
		Log.i(TAG, "voucher " + token + " issued for " + productId);
		return token;
	}

	public void connect() {
		mConnected = true;
		Log.i(TAG, "connected, app token " + mAppToken);
		mConnectionCallbacks.onConnected();
	}

	public boolean isConnected() {
		return mConnected;
	}

	public Intent getPurchaseIntent(String productId, String productName, String productDesc, int productPrice) {
		Log.i(TAG, "getPurchaseIntent " + productId + " '" + productName + "' '" + productDesc + "' " + productPrice);
		Intent intent = new Intent(mContext, GetjarPurchaseActivity.class);
		intent.putExtra("getjar.product_id", productId);
		intent.putExtra("getjar.product_name", productName);
		intent.putExtra("getjar.product_price", productPrice);
		return intent;
	}

	public void redeemVoucher(String voucherToken, String devPayload, OnGetjarVoucherRedeemedListener listener) {
		String productId;
		synchronized (mVouchers) {
			productId = mVouchers.get(voucherToken);
		}
		if (productId == null) {
			Log.i(TAG, "redeemVoucher " + voucherToken + ": unknown voucher");
			listener.onVoucherRedeemed(1, null);
			return;
		}
		try {
			JSONObject signed = new JSONObject();
			signed.put("voucher_token", voucherToken);
			signed.put("developer_product_id", productId);
			signed.put("developer_payload", devPayload);
			Log.i(TAG, "redeemVoucher " + voucherToken + ": " + productId);
			listener.onVoucherRedeemed(0, new GetjarVoucherRedeemedResult(signed.toString()));
		} catch (Exception e) {
			Log.e(TAG, "redeemVoucher failed", e);
			listener.onVoucherRedeemed(1, null);
		}
	}

	public void confirmVoucher(String voucherToken) {
		synchronized (mVouchers) {
			mVouchers.remove(voucherToken);
		}
		Log.i(TAG, "confirmVoucher " + voucherToken);
	}
}
