/*
 * Process-wide entry point that chooses a BillingHelper for the configured BillingType and routes
 * product lookups, purchases, consumption and activity results to it. getInstanse builds the
 * single instance on first use. Later calls reuse it and replace the helper's activity and
 * listener with the ones passed in. destroy tears down the helper and clears the instance so the
 * next call rebuilds it. The static mBillingConf is kept, so the config file is read again only if
 * the host clears it.
 */
package com.welberex.biglib.payments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.welberex.biglib.payments.fortumo.FortumoBillingHelper;
import com.welberex.biglib.payments.googleplay.PlayBillingHelper;

import java.util.ArrayList;

/**
 * Single entry point for payments. The constructor reads the static mBillingConf and mBillingType;
 * when the host has not set mBillingConf before the first getInstanse call, both come from
 * res/raw/billing_conf.xml.
 */
public class PaymentFacade {
	
	public static final String BILLING_PLAY = "billingGooglePlay";
	public static final String BILLING_FORTUMO = "billingFortumo";
	public static BillingConf mBillingConf;
	public static Billing.BillingType mBillingType;
	/**
	 * handlePayResponse checks resultCode only against RESULT_OK and RESULT_USER_CANCELED; every
	 * other code, listed here or not, ends in onCanceled.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;
	public static final int RESULT_VERIFY_ERROR = -1;
	public static final int RESULT_PRODUCT_NOT_FOUND_IN_CONFIG = -2;
	/** The key for the response data in the Intent. */
    public static final String EXTRA_PAYMENT_RESPONSE = "com.welberex.biglib.BillingResponseHandler.paymentResponse";
	/**
	 * Request codes for startActivityForResult; handlePayResponse returns false for any other
	 * requestCode without touching the data.
	 */
	public static final int RESULT_CODE_PLAY = 10001;
	public static final int RESULT_CODE_FORTUMO = 10002;
	
	private static PaymentFacade mInstanse;
	
	private BillingHelper mBillingHelper;
	
	
	public Payment getProductInfo(String aProductName)
	{
		return mBillingHelper.getProductInfo(aProductName);
	}
	
	public ArrayList<ProductInfo> getProducts()
	{
		return mBillingHelper.getProducts();
	}
	
	public void makePayment(String aName)
	{
		mBillingHelper.makePayment(aName);
	}
	
	/**
	 * findProduct never returns null, so an unknown name reads as unpaid.
	 */
	public boolean isPaid(String aName)
	{
		boolean result = false;
		ProductInfo pInfo = mBillingHelper.findProduct(aName);
		if (null!=pInfo) {
			result = pInfo.isPaid();
		}
		return result;
	}
	
	private PaymentFacade(Activity activity, PaymentListener listener)
	{
		if (mBillingConf == null)
		{
			mBillingConf = ParserHelper.parseConfig(activity);
			mBillingType = mBillingConf.getBillingType();
		}
		// With a null type, neither branch runs and mBillingHelper stays null.
		if (mBillingType == Billing.BillingType.FORTUMO)
		{
			mBillingHelper = new FortumoBillingHelper(activity, listener, mBillingConf);
		}
		if (mBillingType == Billing.BillingType.GOOGLE_PLAY)
		{
			// The GOOGLE_PLAY helper also receives the public key read from the matching billing
			// tag.
			mBillingHelper = new PlayBillingHelper(activity, listener, mBillingConf, mBillingConf.getBilling().getPublicKey());
		}
	}
	
	public static PaymentFacade getInstanse(Activity activity, PaymentListener listener)
	{
		// The first, unlocked test skips the lock once the instance exists. The second test,
		// inside the lock, keeps two threads from both constructing it.
		if (mInstanse == null)
		{
			synchronized (PaymentFacade.class)
			{
				if (mInstanse == null)
				{
					mInstanse = new PaymentFacade(activity, listener);
				}
			}
		}
		else
		{
			mInstanse.mBillingHelper.setActivity(activity);
			mInstanse.mBillingHelper.setListener(listener);
		}
		return mInstanse;
	}
	
	static PaymentFacade getInstanse()
	{
		return mInstanse;
	}

	BillingHelper getBillingHelper()
	{
		return mBillingHelper;
	}
	
	public void consumePurchase(String name)
	{
		mBillingHelper.consumePurchase(name);
	}
	
	/**
	 * Returns true when the requestCode belongs to payments and was handled. A null Intent reports
	 * onCanceled with a null payment. FORTUMO results read the Payment from
	 * EXTRA_PAYMENT_RESPONSE; on RESULT_OK they fill its sku details and report onPurchased, and
	 * otherwise they report onCanceled with resultCode. GOOGLE_PLAY results are handed to
	 * PlayBillingHelper only when it is the active helper.
	 */
	public boolean handlePayResponse(Intent data, int requestCode, int resultCode)
	{
		boolean result = false;
		if (requestCode == RESULT_CODE_FORTUMO || requestCode == RESULT_CODE_PLAY)
		{
			Log.d("PaymentFacade", "Start handle purchase");
			Log.d("PaymentFacade", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
			
			if (data == null)
			{
				Log.d("PaymentFacade", "ResponseData is null");
				mBillingHelper.getListener().onCanceled(null, requestCode);
				return true;
			}

			if (requestCode == RESULT_CODE_FORTUMO)
			{
				Log.i("PaymentFacade","Is fortumo purchase");
				Payment payment = (Payment) data
						.getSerializableExtra(EXTRA_PAYMENT_RESPONSE);

				if (resultCode == RESULT_OK) {
					mBillingHelper.getSkuDetailsForPayment(payment);
					mBillingHelper.getListener().onPurchased(payment);
				} else if (resultCode == RESULT_USER_CANCELED) {
					mBillingHelper.getListener()
							.onCanceled(payment, resultCode);
				} else {
					mBillingHelper.getListener().onCanceled(payment, resultCode);
				}
				return true;
			}

			if (requestCode == RESULT_CODE_PLAY && mBillingHelper instanceof PlayBillingHelper)
			{
				((PlayBillingHelper) mBillingHelper).handleActivityResult(requestCode, resultCode, data);
				return true;
			}
		}
		return result;
	}
	
	public void destroy(Activity activity)
	{
		if (null!=mBillingHelper) {
			mBillingHelper.destroy(activity);
		}
		mInstanse = null;
	}
}
