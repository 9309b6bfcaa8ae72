/*
 * Lets the user sign up for the newsletter of the app named in the launching intent. The subscribe
 * button checks the e-mail, shows a progress dialog that cannot be cancelled, and sends
 * SubscribeRequestData on a background thread, where it also reads the server URL from the config.
 * The outcome goes back to the UI thread, which either swaps the form for the thanks layout or
 * shows an error dialog.
 */
package com.welberex.subscriber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welberex.biglib.R;
import com.welberex.f2p.common.BackgroundExecutor;
import com.welberex.f2p.common.ConfigParseUtils;
import com.welberex.f2p.network.RequestProcessor;

/**
 * Newsletter screen: sends the name and e-mail to the "subscribe" service of f2p_config.xml and
 * then shows the thanks layout. The app's name comes in extra "Application Name".
 */
public class SubscriberActivity extends Activity {

	private static final String TAG = "SubscriberActivity";

	/**
	 * Null when the intent carries no such extra; it is shown in the info text and also sent as
	 * the app parameter.
	 */
	private String mAppName;
	private EditText mNameEditText;
	private EditText mEmailEditText;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welberex_subscriber_layout);
		mAppName = getIntent().getStringExtra("Application Name");
		((TextView) findViewById(R.id.welberex_subscriber_InfoTextView)).setText(getString(R.string.welberex_subscriber_info, mAppName));
		mNameEditText = (EditText) findViewById(R.id.welberex_subscriber_NameEditText);
		mEmailEditText = (EditText) findViewById(R.id.welberex_subscriber_EmailEditText);

		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.welberex_subscriber_BackButton).setOnClickListener(close);
		// Back, and the button on the thanks layout, both just finish the activity.
		findViewById(R.id.welberex_subscriber_ThankButton).setOnClickListener(close);
		findViewById(R.id.welberex_subscriber_SubscribeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subscribe();
			}
		});
	}

	private void subscribe() {
		final String name = mNameEditText.getText().toString().trim();
		final String email = mEmailEditText.getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			showError(R.string.welberex_subscriber_invalid_email_text);
			return;
		}
		// Indeterminate and not cancelable, so the user cannot send a second request while one is
		// running.
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.welberex_subscriber_wait), true, false);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean subscribed = false;
				// Reading the config and sending the request share one catch, so any failure, a
				// refused status included, leaves subscribed false.
				try {
					String server = ConfigParseUtils.getServiceUrl(SubscriberActivity.this, "subscribe");
					subscribed = RequestProcessor.sendRequest(SubscriberActivity.this, new SubscribeRequestData(server, name, email, mAppName));
				} catch (Exception e) {
					Log.e(TAG, "Subscription failed", e);
				}
				// A final copy is needed because the inner runnable cannot read a local variable
				// that is reassigned.
				final boolean result = subscribed;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						if (result) {
							findViewById(R.id.welberex_subscriber_SubscribeLayout).setVisibility(View.GONE);
							findViewById(R.id.welberex_subscriber_ThankLayout).setVisibility(View.VISIBLE);
						} else {
							showError(R.string.welberex_subscriber_request_failed);
						}
					}
				});
			}
		});
	}

	private void showError(int messageId) {
		new AlertDialog.Builder(this).setTitle(R.string.welberex_subscriber_error_title).setMessage(messageId)
				.setPositiveButton(R.string.welberex_subscriber_ok, null).show();
	}
}
