/*
 * Receives PaymentFacade callbacks for the billing configured in WEMarketingTools, logs each one,
 * and passes purchases and cancellations to native methods with the product name and SKU.
 * WEMarketingTools sets mPurchasingInitiatedByUser before a purchase the user starts. onPurchased
 * then reports that purchase's price as revenue once and clears the flag, so purchases that arrive
 * without the flag reach native code but are not counted as revenue.
 */
package com.selnorio.weapp;

import android.content.Context;
import android.util.Log;

import com.welberex.biglib.facades.AnalyticsFacade;
import com.welberex.biglib.payments.Payment;
import com.welberex.biglib.payments.PaymentListener;

public class WEPaymentListener implements PaymentListener {

	private static String mLogTag = "WellEngine";
	private Context mContext = null;

	/**
	 * WEMarketingTools.initialize sets this; the context is passed to AnalyticsFacade when revenue
	 * is tracked.
	 */
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public void onPaymentFacadeInitFinished() {
		Log.i(mLogTag, "[WEPaymentListener] onPaymentFacadeInitFinished");
	}

	@Override
	public void onPaymentFacadeInitFailed(int error) {
		Log.i(mLogTag, String.format("[WEPaymentListener] onPaymentFacadeInitFailed error %d", error));
	}

	@Override
	public void onConsume(Payment paymentResponse) {
		Log.i(mLogTag, String.format("[WEPaymentListener] onConsume [%s]", paymentResponse == null ? "<null>" : paymentResponse.getProductName()));
	}

	@Override
	public void onPurchased(Payment paymentResponse) {
		Log.i(mLogTag, "[WEPaymentListener] onPurchased");
		if (paymentResponse != null) {
			Log.i(mLogTag, String.format("  productName %s",paymentResponse.getProductName()));
			Log.i(mLogTag, String.format("  price %s",paymentResponse.getPrice()));
		}

		nativeOnProductPurchased(paymentResponse.getProductName(),paymentResponse.getSku());

		try {
			if (mPurchasingInitiatedByUser) {			
				// The price string must parse as an int; otherwise the exception is logged below
				// and the flag stays set for the next purchase.
				AnalyticsFacade.trackRevenue(mContext, Integer.parseInt(paymentResponse.getPrice()));
				Log.i(mLogTag, String.format("WEPaymentListener::onPurchased trackRevenue %d", Integer.parseInt(paymentResponse.getPrice())));
				mPurchasingInitiatedByUser = false;
			}
		} catch (Exception e) {
			Log.i(mLogTag, "WEPaymentListener::onPurchased An error occured in AnalyticsFacade.trackRevenue");
			Log.i(mLogTag, e.getMessage() != null ? e.getMessage() :""); 
		}
	}

	@Override
	public void onCanceled(Payment paymentResponse, int cancelType) {
		Log.i(mLogTag, String.format("[WEPaymentListener] onCanceled [%s]", paymentResponse == null ? "<null>" : paymentResponse.getProductName()));
		nativeOnProductCanceled(paymentResponse.getProductName(),paymentResponse.getSku());

    }

	@Override
	public void onRefunded(Payment paymentResponse) {
		Log.i(mLogTag, String.format("[WEPaymentListener] onRefunded [%s]", paymentResponse == null ? "<null>" : paymentResponse.getProductName()));
	}
	
    public native void nativeOnProductCanceled(String productName, String productSKU);

    public native void nativeOnProductPurchased(String productName, String productSKU);

    /**
     * Public so that WEMarketingTools can set it directly; only onPurchased reads and clears it.
     */
    public boolean mPurchasingInitiatedByUser = false;
}
