/*
 * Restores non-consumable Fortumo purchases at startup. doInBackground asks the Fortumo library
 * about each non-consumable product by name, marks each paid one and publishes it.
 * onProgressUpdate runs on the UI thread and reports each published product to the PaymentListener
 * as a Payment. onPostExecute then signals the StatusTaskListener, after the published products
 * have been reported.
 */
package com.welberex.biglib.payments.fortumo;

import android.content.Context;
import android.os.AsyncTask;

import com.welberex.biglib.payments.Payment;
import com.welberex.biglib.payments.PaymentListener;
import com.welberex.biglib.payments.ProductInfo;
import com.fortumo.android.Fortumo;

import java.util.ArrayList;

public class FortumoRestorePurchaseTask extends AsyncTask<Void, ProductInfo, Void> {

	private Context mContext;
	private ArrayList<ProductInfo> mProducts;
	private StatusTaskListener mListener;
	private PaymentListener mPaymentListener;

	/**
	 * Completion hook, called on the UI thread after the product loop ends.
	 */
	public interface StatusTaskListener {
		void onStatusTaskComplete();
	}

	public FortumoRestorePurchaseTask(Context context,
			ArrayList<ProductInfo> products, StatusTaskListener listener,
			PaymentListener paymentListener) {
		mContext = context;
		mProducts = products;
		mListener = listener;
		mPaymentListener = paymentListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null product list skips straight to completion without any purchase reports.
		if (mProducts != null) {
			for (ProductInfo product : mProducts) {
				if (!product.isConsumable()) {
					// Only a status of 2 counts as paid; any other value leaves the product
					// untouched and unreported.
					if (Fortumo.getNonConsumablePaymentStatus(mContext,
							product.getName()) == 2) {
						// This mutates the same ProductInfo objects the caller passed in, from the
						// background thread.
						product.setIsPaid(true);
						publishProgress(product);
					}
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(ProductInfo... values) {
		if(mPaymentListener != null){
			Payment payment = new Payment();
			// Only values[0] is read, since each publishProgress call passes exactly one product.
			ProductInfo productInfo = values[0];
			payment.setBilling("billingFortumo");
	        payment.setProductName(productInfo.getName());
	        mPaymentListener.onPurchased(payment);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onStatusTaskComplete();
		}
	}

}
