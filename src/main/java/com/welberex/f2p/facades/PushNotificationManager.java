package com.welberex.f2p.facades;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.BackgroundExecutor;
import com.welberex.f2p.common.ConfigParseUtils;
import com.welberex.f2p.data.PushWooshRequestData;
import com.welberex.f2p.interfaces.PushNotificationManagerDelegate;
import com.welberex.f2p.network.LibException;
import com.welberex.f2p.network.RequestProcessor;

import java.util.Calendar;
import java.util.Date;

/**
 * Sends push messages through the push service, signed with the secret key. It follows the same
 * enable and fallback rules as GameBalanceHelper.
 */
public class PushNotificationManager {

	private final Context mContext;

	private String mCurrentUserId;
	private String mSecretKey;
	private String mAppId;
	private String mServiceUrl;

	private boolean mEnable;

	private final PushNotificationManagerDelegate mDelegate;
	private final Handler mHandler;

	public PushNotificationManager(Context context, String currentUserId,
			String secretKey, PushNotificationManagerDelegate delegate) {

		if (context == null) {
			throw new IllegalArgumentException("PushNotificationManager.notifyUser: context cannot be null");
		}
		mContext = context.getApplicationContext();
		// A main-looper handler, so success and error callbacks arrive on the UI thread.
		mHandler = new Handler(context.getMainLooper());
		
		mCurrentUserId = currentUserId;
		mSecretKey = secretKey;
		mDelegate = delegate;

		try {
			mServiceUrl = ConfigParseUtils.getServiceUrl(context, "push");
			mAppId = ConfigParseUtils.getAppId(context);
			mEnable = true;
		} catch (Exception e) {
			if (mDelegate == null) {
				return; // no fallback and no one to tell: the manager stays disabled
			}
			mServiceUrl = mDelegate.baseUrl();
			mAppId = mDelegate.gameId();
			if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mServiceUrl)) {
				mDelegate.errorConfiguration(new LibException("PushNotificationManager: Cannot parse config.", e, ErrorCodes.CONFIG_PARSE_ERROR));
			} else {
				mEnable = true;
			}
		}
	}

	/**
	 * Sets user id that will be used for auto notification.
	 * @param userId new user id
	 * */
	public void setUserId(String userId) {
		mCurrentUserId = userId;
	}

	/**
	 * Sets secret key that will be used for signing requests.
	 * @param secretKey new secret key
	 * */
	public void setSecretKey(String secretKey) {
		mSecretKey = secretKey;
	}

	/**
	 * Send push message to user with specified parameters.
	 * When called on the UI thread the network work is moved to a background thread.
	 * @param recipientId user id
	 * @param message content of message
	 * @param data token sent with the message
	 * @param time send time of message in milliseconds, or 0 for none
	 * @param additional custom data or null
	 * */
	public void notifyUser(final String recipientId, final String message, final String data, final long time, final String additional) {
		if (isEnable()) {
			// Checked before any thread switch, so the caller gets the exception directly. An
			// empty id is rejected as well as null.
			if (TextUtils.isEmpty(recipientId)) {
				throw new IllegalArgumentException("PushNotificationManager.notifyUser: recepientId cannot be null");
			}

			// From the UI thread the request runs in the background. On any other thread it runs
			// here and blocks the caller.
			if (Thread.currentThread() == mContext.getMainLooper().getThread()) {
				BackgroundExecutor.execute(new Runnable() {

					@Override
					public void run() {
						doNotifyUser(recipientId, message, data, time, additional);
					}
				});
			} else {
				doNotifyUser(recipientId, message, data, time, additional);				
			}
		}
	}

	/**
	 * Send push message to current user.
	 * @see PushNotificationManager#notifyUser(String, String, String, long, String)
	 * @param message content of message
	 * @param data token sent with the message
	 * @param time send time of message in milliseconds, or 0 for none
	 * @param additional custom data or null
	 * */
	public void notifyMe(String message, String data, long time, String additional) {
		// Uses the user id held at call time. If no id has been set and the manager is enabled,
		// notifyUser throws IllegalArgumentException.
		notifyUser(mCurrentUserId, message, data, time, additional);
	}

	/**
	 * Send push message to current user without send time.
	 * @see PushNotificationManager#notifyUser(String, String)
	 * @param message content of message
	 * */
	public void notifyMe(String message) {
		notifyUser(mCurrentUserId, message);
	}

	/**
	 * Send push message to user with specified id without send time.
	 * @see PushNotificationManager#notifyUser(String, String, String, long, String)
	 * @param recepientId user id
	 * @param message content of message
	 * */
	public void notifyUser(String recepientId, String message) {
		// Time 0 means no send time. Data and additional are passed as null.
		notifyUser(recepientId, message, null, 0, null);
	}

	/**
	 * Do the same work as {@link PushNotificationManager#notifyUser(String, String, String, long, String)}
	 * on the current thread.
	 * @param recipientId user id
	 * @param message content of message
	 * @param data token sent with the message
	 * @param time send time of message in milliseconds, or 0 for none
	 * @param additional custom data or null
	 * */
	private void doNotifyUser(String recipientId, String message, String data, long time, String additional) {
		if (isEnable()) {
			try {

				Calendar calendar = Calendar.getInstance();
				Date sendTime = null;
				// Only 0 means no send time. Any other value, negative included, is taken as epoch
				// milliseconds and later formatted to the minute in local time.
				if (time != 0) {
					calendar.setTimeInMillis(time);
					sendTime = calendar.getTime();
				}

				// The secret key held at this moment signs the request. setSecretKey affects only
				// requests built after it.
				PushWooshRequestData requestData = new PushWooshRequestData(mAppId, mSecretKey, recipientId, 
						message, data, sendTime, additional, mServiceUrl);
				// The Boolean result is not needed, because a reply other than "OK" already
				// arrives as a LibException.
				RequestProcessor.sendRequest(mContext, requestData);
				if (mDelegate != null) {
					notifySuccess();
				}
			} catch (LibException e) {
				if (mDelegate != null) {
					notifyError(e);
				}
			}
		}
	}

	/**
	 * Notifies about error occurred during message sending.
	 * The callback is posted to the UI thread.
	 * Check requirements in {@link PushNotificationManagerDelegate}
	 * @param e error 
	 * */
	private void notifyError(final LibException e) {
		// The enable state is checked when posting. Disabling afterwards does not cancel a
		// callback already posted.
		if (isEnable()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mDelegate.error(e);
				}
			});
		}
	}

	/**
	 * Notifies about successful message sending.
	 * The callback is posted to the UI thread.
	 * Check requirements in {@link PushNotificationManagerDelegate}
	 * */
	private void notifySuccess() {
		if (isEnable()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mDelegate.success();
				}
			});
		}
	}

	/**
	 * Checks notification manager for enable state
	 * @return is notification manager enable.
	 * */
	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Sets enable state of notification manager
	 * @param enable new state.
	 * */
	public void setEnable(boolean enable) {
		mEnable = enable;
	}
}
