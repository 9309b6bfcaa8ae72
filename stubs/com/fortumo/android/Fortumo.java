// Stand-in for Fortumo's status calls (com.fortumo.android.Fortumo): nothing is ever paid.
package com.fortumo.android;

import android.content.Context;
import android.util.Log;

public class Fortumo {

	/**
	 * 0: no payment found (2 would be "billed", as FortumoRestorePurchaseTask reads it).
	 */
	public static int getNonConsumablePaymentStatus(Context context, String productName) {
		Log.i("Fortumo", "getNonConsumablePaymentStatus " + productName + ": not paid");
		return 0;
	}
}
