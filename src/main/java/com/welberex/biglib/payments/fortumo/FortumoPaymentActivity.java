package com.welberex.biglib.payments.fortumo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welberex.biglib.R;
import com.welberex.biglib.payments.Payment;
import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;

/**
 * Reads the extras sent by FortumoBillingHelper.makePayment, builds one payment request and
 * returns the outcome through setResult.
 */
public class FortumoPaymentActivity extends PaymentActivity {

	public static final String DISPLAY_STRING = "display_string";
	public static final String PRODUCT_NAME_STRING = "product_name_string";
	public static final String ICON_TO_SHOW = "icon_to_show";
	public static final String CREDITS_MULTIPLIER = "creditsMultiplier";
	public static final String CONSUMABLE = "consumable";
	public static final String SKU = "sku";
	public static final String SECRET_KEY = "secretKey";
	public static final String SERVICE = "service";
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		PaymentRequestBuilder builder = new PaymentRequestBuilder();

		Intent extra = getIntent();

		if (extra.hasExtra(DISPLAY_STRING)) {
			builder.setDisplayString(extra.getStringExtra(DISPLAY_STRING));
		}
		
		if (extra.hasExtra(PRODUCT_NAME_STRING)) {
			builder.setProductName(extra.getStringExtra(PRODUCT_NAME_STRING));
		}

		if (extra.hasExtra(ICON_TO_SHOW)) {
			// The default icon applies only if the extra exists but is not an int, since hasExtra
			// was checked first.
			int iconId = extra.getIntExtra(ICON_TO_SHOW, R.drawable.icon);
			if (iconId > 0) {
				builder.setIcon(iconId);
			}
		}

		if (extra.hasExtra(CREDITS_MULTIPLIER)) {
			// A default of 0 fails the positive check, so a missing or invalid multiplier leaves
			// the builder default in place.
			double multiplier = extra.getDoubleExtra(CREDITS_MULTIPLIER, 0);
			if (multiplier > 0) {
				builder.setCreditsMultiplier(multiplier);
			}
		}
		
		if (extra.hasExtra(CONSUMABLE)) {
			builder.setConsumable(extra.getBooleanExtra(CONSUMABLE, false));
		}
		
		if (extra.hasExtra(SKU)) {
			builder.setSku(extra.getStringExtra(SKU));
		}
		
		if (extra.hasExtra(SECRET_KEY) && extra.hasExtra(SERVICE)) {
			builder.setService(extra.getStringExtra(SERVICE), extra.getStringExtra(SECRET_KEY));
		}

		this.makePayment(builder.build());
	}

	/**
	 * Result codes used by the callbacks: 0 success, 1 cancel, 6 failure. The payment extra stays
	 * null if the response is null or copying it throws.
	 */
	private void createResponse(PaymentResponse payment, int result) {
		Payment paymentResponse = null;
		if (payment != null) {
			try {
				paymentResponse = new Payment();
				paymentResponse.setBilling("billingFortumo");
				if (payment.getDate() != null) {
					// The date is stored as epoch milliseconds; with no date it is left unset.
					paymentResponse.setDate(payment.getDate().getTime());
				}
				paymentResponse.setProductName(payment.getProductName());
				paymentResponse.setSku(payment.getSku());
			} catch (Exception e) {
				Log.e("FortumoPaymentActivity", e.toString());
			}
		}

		Intent intent = new Intent();
		// The receiver reads this key to find the Payment, so it must not change on one side only.
		intent.putExtra("com.welberex.biglib.BillingResponseHandler.paymentResponse", paymentResponse);

		setResult(result, intent);
		this.finish();
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse arg0) {
		super.onPaymentCanceled(arg0);
		Log.e("FortumoPaymentActivity", "Cancel");
		createResponse(arg0, 1);
	}

	@Override
	protected void onPaymentFailed(PaymentResponse arg0) {
		super.onPaymentFailed(arg0);
		Log.e("FortumoPaymentActivity", "Failed");
		createResponse(arg0, 6);
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse arg0) {
		super.onPaymentSuccess(arg0);
		Log.e("FortumoPaymentActivity", "Billed");
		createResponse(arg0, 0);
	}

	@Override
	protected void onPaymentPending(PaymentResponse arg0) {
		// Pending and alternative-payment callbacks set no result and do not finish, so the caller
		// gets a result only from one of the three callbacks above.
		super.onPaymentPending(arg0);
		Log.e("FortumoPaymentActivity", "Payment Pending");
	}

	@Override
	protected void onUseAlternativePaymentMethod(PaymentResponse arg0) {
		super.onUseAlternativePaymentMethod(arg0);
		Log.e("FortumoPaymentActivity", "Using altentative payment");
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}
}
