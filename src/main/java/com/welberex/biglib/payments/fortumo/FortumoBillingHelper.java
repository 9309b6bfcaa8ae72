/*
 * Connects the generic billing layer to Fortumo. Construction copies the products, app secret and
 * service id from the BillingConf, then starts a background restore check for non-consumables.
 * That check calls back onStatusTaskComplete, which tells the PaymentListener that initialization
 * is done. makePayment packs the chosen product into Intent extras and launches
 * FortumoPaymentActivity for a result under PaymentFacade.RESULT_CODE_FORTUMO, so the outcome
 * reaches the host activity rather than this object.
 */
package com.welberex.biglib.payments.fortumo;

import android.app.Activity;
import android.content.Intent;

import com.welberex.biglib.payments.BillingConf;
import com.welberex.biglib.payments.BillingHelper;
import com.welberex.biglib.payments.Payment;
import com.welberex.biglib.payments.PaymentFacade;
import com.welberex.biglib.payments.PaymentListener;
import com.welberex.biglib.payments.ProductInfo;

public class FortumoBillingHelper extends BillingHelper implements
		FortumoRestorePurchaseTask.StatusTaskListener {

	/**
	 * Sent to the payment screen only together with mService; if either one is null, neither extra
	 * is added.
	 */
	private String mAppSecret;
	private String mService;

	/**
	 * The setters must run before init(), because the restore task reads the activity, products
	 * and listener back through the getters.
	 */
	public FortumoBillingHelper(Activity act, PaymentListener listener,
			BillingConf conf) {
		setActivity(act);
		setListener(listener);
		setProducts(conf.getProducts());
		mAppSecret = conf.getAppSecret();
		mService = conf.getServiceId();
		init();
	}

	/**
	 * Passes this object as the StatusTaskListener, so completion comes back to
	 * onStatusTaskComplete once every non-consumable has been checked.
	 */
	public void init() {
		FortumoRestorePurchaseTask checkNonConsumableStatusTask = new FortumoRestorePurchaseTask(
				getActivity(), getProducts(),
				this, getListener());
		checkNonConsumableStatusTask.execute();
	}

	@Override
	public void makePayment(ProductInfo product) {
		Intent intent = new Intent(getActivity(), FortumoPaymentActivity.class);
		// A null product still launches the payment screen, just with no extras, so the activity
		// builds a request from defaults.
		if (product != null) {
			if (product.getName() != null) {
				intent.putExtra(FortumoPaymentActivity.PRODUCT_NAME_STRING,
						product.getName());
			}
			if (product.getDisplayName() != null) {
				intent.putExtra(FortumoPaymentActivity.DISPLAY_STRING,
						product.getDisplayName());
			}
			// Icon and multiplier are sent only when positive, so 0 means "not set" and the
			// builder default stays.
			if (product.getIcon() > 0) {
				intent.putExtra(FortumoPaymentActivity.ICON_TO_SHOW,
						product.getIcon());
			}
			if (product.getCreditMultiplier() > 0) {
				intent.putExtra(FortumoPaymentActivity.CREDITS_MULTIPLIER,
						product.getCreditMultiplier());
			}
			if (product.getSku() != null) {
				intent.putExtra(FortumoPaymentActivity.SKU, product.getSku());
			}
			if (product.isConsumable()) {
				intent.putExtra(FortumoPaymentActivity.CONSUMABLE, true);
			}
			if (mAppSecret != null && mService != null) {
				intent.putExtra(FortumoPaymentActivity.SECRET_KEY, mAppSecret);
				intent.putExtra(FortumoPaymentActivity.SERVICE, mService);
			}
		}
		getActivity().startActivityForResult(intent,
				PaymentFacade.RESULT_CODE_FORTUMO);
	}

	@Override
	protected void internalDestroy(Activity activity) {
	}

	/**
	 * Init is reported as finished even when no product was restored; with no listener the signal
	 * is dropped.
	 */
	@Override
	public void onStatusTaskComplete() {
		if (getListener() != null) {
			getListener().onPaymentFacadeInitFinished();
		}
	}

	@Override
	protected void consumePurchase(ProductInfo product) {

	}

	/**
	 * Built from local config only, with no price or date, unlike the Google Play helper; product
	 * must be non-null.
	 */
	@Override
	protected Payment getProductInfo(ProductInfo product) {
		Payment payment = new Payment();
		payment.setBilling("billingFortumo");
		payment.setProductName(product.getName());
		payment.setSku(product.getSku());
		return payment;
	}

	@Override
	public void getSkuDetailsForPayment(Payment payment) {
	}
}
