/*
 * Screen that runs one Fortumo payment. onCreate turns the extras written by
 * FortumoBillingHelper.makePayment into a request and starts it. The Fortumo base class then calls
 * one of the onPayment hooks. Success, failure and cancel each go through createResponse, which
 * wraps the result in a Payment, sets it as the activity result with a PaymentFacade code and
 * finishes. The pending and alternative-method hooks only log and neither set a result nor call
 * finish.
 */
package com.welberex.biglib.payments.fortumo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welberex.biglib.R;
import com.welberex.biglib.payments.Payment;
import com.welberex.biglib.payments.PaymentFacade;
import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;

public class FortumoPaymentActivity extends PaymentActivity {

	/**
	 * Extra keys shared with FortumoBillingHelper.makePayment; both sides must use the same
	 * constant, or that field is dropped without error.
	 */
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

		Intent intent = getIntent();

		// Each field is set only when its extra is present, so any field the caller left out keeps
		// the builder's default.
		if (intent.hasExtra(DISPLAY_STRING)) {
			builder.setDisplayString(intent.getStringExtra(DISPLAY_STRING));
		}
		
		if (intent.hasExtra(PRODUCT_NAME_STRING)) {
			builder.setProductName(intent.getStringExtra(PRODUCT_NAME_STRING));
		}

		if (intent.hasExtra(ICON_TO_SHOW)) {
			// Presence was just checked, so the R.drawable.icon fallback applies only if the extra
			// holds a non-int value.
			int iconId = intent.getIntExtra(ICON_TO_SHOW, R.drawable.icon);
			if (iconId > 0) {
				builder.setIcon(iconId);
			}
		}

		if (intent.hasExtra(CREDITS_MULTIPLIER)) {
			// Non-positive values are ignored; for example, 0 leaves the builder's default
			// multiplier in place.
			double multiplier = intent.getDoubleExtra(CREDITS_MULTIPLIER, 0);
			if (multiplier > 0) {
				builder.setCreditsMultiplier(multiplier);
			}
		}
		
		if (intent.hasExtra(CONSUMABLE)) {
			builder.setConsumable(intent.getBooleanExtra(CONSUMABLE, false));
		}
		
		if (intent.hasExtra(SKU)) {
			builder.setSku(intent.getStringExtra(SKU));
		}
		
		// The service id and secret are applied only as a pair, matching the helper, which adds
		// both or neither; note that the service goes first.
		if (intent.hasExtra(SECRET_KEY) && intent.hasExtra(SERVICE)) {
			builder.setService(intent.getStringExtra(SERVICE), intent.getStringExtra(SECRET_KEY));
		}

		// Starts the Fortumo flow; the outcome arrives later through the onPayment callbacks
		// below, not as a return value.
		this.makePayment(builder.build());
	}

	/**
	 * With a null response, paymentResponse stays null. If a read throws, the Payment stays only
	 * partly filled. The result Intent carries either one, and resultCode tells the caller the
	 * outcome.
	 */
	private void createResponse(PaymentResponse response, int resultCode) {
		Payment paymentResponse = null;
		if (response != null) {
			try {
				paymentResponse = new Payment();
				paymentResponse.setBilling("billingFortumo");
				if (response.getDate() != null) {
					// Stored as epoch milliseconds via Date.getTime(); without a date, no date is
					// set.
					paymentResponse.setDate(response.getDate().getTime());
				}
				paymentResponse.setProductName(response.getProductName());
				paymentResponse.setSku(response.getSku());
			} catch (Exception e) {
				Log.e("FortumoPaymentActivity", e.toString());
			}
		}

		Intent intent = new Intent();
		// The Payment travels back under this fixed key, for whichever code handles the activity
		// result.
		intent.putExtra("com.welberex.biglib.BillingResponseHandler.paymentResponse", paymentResponse);

		// setResult has to come before finish, so that the code and Intent reach the launching
		// activity.
		setResult(resultCode, intent);
		this.finish();
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse response) {
		super.onPaymentCanceled(response);
		Log.e("FortumoPaymentActivity", "Cancel");
		createResponse(response, PaymentFacade.RESULT_USER_CANCELED);
	}

	@Override
	protected void onPaymentFailed(PaymentResponse response) {
		super.onPaymentFailed(response);
		Log.e("FortumoPaymentActivity", "Failed");
		createResponse(response, PaymentFacade.RESULT_ERROR);
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse response) {
		super.onPaymentSuccess(response);
		Log.e("FortumoPaymentActivity", "Billed");
		createResponse(response, PaymentFacade.RESULT_OK);
	}

	/**
	 * Pending only logs: no result is set and finish is not called here, so the caller gets
	 * nothing yet.
	 */
	@Override
	protected void onPaymentPending(PaymentResponse response) {
		super.onPaymentPending(response);
		Log.e("FortumoPaymentActivity", "Payment Pending");
	}

	@Override
	protected void onUseAlternativePaymentMethod(PaymentResponse response) {
		super.onUseAlternativePaymentMethod(response);
		Log.e("FortumoPaymentActivity", "Using altentative payment");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
