// Stand-in for Fortumo's payment screen (com.fortumo.android.PaymentActivity): every payment answers canceled.
package com.fortumo.android;

import android.app.Activity;
import android.util.Log;

public class PaymentActivity extends Activity {

	protected void makePayment(PaymentRequest request) {
		Log.i("Fortumo", "makePayment " + request + ": canceled");
		onPaymentCanceled(new PaymentResponse(request.mProductName, request.mSku));
	}

	protected void onPaymentCanceled(PaymentResponse response) {
	}

	protected void onPaymentFailed(PaymentResponse response) {
	}

	protected void onPaymentSuccess(PaymentResponse response) {
	}

	protected void onPaymentPending(PaymentResponse response) {
	}

	protected void onUseAlternativePaymentMethod(PaymentResponse response) {
	}
}
