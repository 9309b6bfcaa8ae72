package com.welberex.moregames.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welberex.biglib.R;

/**
 * Base of the catalogue screens: dialog 2 is the error dialog, whose retry runs the screen's own
 * listener and whose back closes the screen.
 */
public abstract class BaseActivity extends Activity {

	protected static final int ERROR_DIALOG = 2;

	protected abstract View.OnClickListener getRetryBtnListener();

	/**
	 * Managed dialogs are built once per id and then reused, so the retry listener is taken at the
	 * first show only.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != ERROR_DIALOG) {
			return super.onCreateDialog(id);
		}
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.err_dialog);
		final View.OnClickListener retryListener = getRetryBtnListener();
		dialog.findViewById(R.id.err_pos).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so a retry that fails again can show it anew.
				dismissDialog(ERROR_DIALOG);
				retryListener.onClick(v);
			}
		});
		dialog.findViewById(R.id.err_neg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(ERROR_DIALOG);
				finish();
			}
		});
		return dialog;
	}
}
