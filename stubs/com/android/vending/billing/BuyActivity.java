// Stand-in for Google Play's buy screen, opened through the billing stand-in's buy intent.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Shows nothing: returns the purchase it was given (RESPONSE_CODE 0), or "user canceled"
 * (RESPONSE_CODE 1) when it was given none.
 */
public class BuyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes at once without UI, unlike Play's purchase screen.
		boolean bought = getIntent().hasExtra("INAPP_PURCHASE_DATA");
		Intent data = new Intent();
		data.putExtras(getIntent());
		data.putExtra("RESPONSE_CODE", bought ? 0 : 1);
		Log.i("BuyActivity", bought ? "purchase " + getIntent().getStringExtra("INAPP_PURCHASE_DATA") : "user canceled");
		setResult(bought ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
