package com.welberex.f2p.facades;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.BackgroundExecutor;
import com.welberex.f2p.common.ConfigParseUtils;
import com.welberex.f2p.data.BalanceSaveUrlRequestData;
import com.welberex.f2p.data.BalanceStateRequestData;
import com.welberex.f2p.interfaces.GameBalanceHelperDelegate;
import com.welberex.f2p.network.LibException;
import com.welberex.f2p.network.RequestProcessor;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Checks the balance service for a newer balance version and downloads it, reporting each step to
 * the delegate on the UI thread. The helper stays disabled unless the config or the delegate
 * supplies both an app id and a service URL.
 */
public class GameBalanceHelper {

	private final Context mContext;

	private String mAppId;
	private String mServiceUrl;

	private boolean mEnable;

	private final GameBalanceHelperDelegate mDelegate;
	
	private final Handler mHandler;

	/**
	 * Constructor
	 * @param context context of application
	 * @param delegate GameBalanceHelperDelegate object that defines protocol for communication
	 * */
	public GameBalanceHelper(Context context, GameBalanceHelperDelegate delegate) {

		if (context == null) {
			throw new IllegalArgumentException("GameBalanceHelper: context cannot be null");
		}
		
		// The handler is bound to the main looper, so delegate callbacks run on the UI thread
		// whichever thread did the network work.
		mHandler = new Handler(context.getMainLooper());
		
		// Only the application context is kept, so the helper does not hold on to an Activity.
		mContext = context.getApplicationContext();
		mDelegate = delegate;
		
		try {
			mAppId = ConfigParseUtils.getAppId(mContext);
			mServiceUrl = ConfigParseUtils.getServiceUrl(mContext, "balance");
			mEnable = true;
		} catch (Exception e) {
			if (mDelegate == null) {
				return; // no fallback and no one to tell: the helper stays disabled
			}
			mServiceUrl = mDelegate.baseUrl();
			mAppId = mDelegate.gameId();
			if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mServiceUrl)) {
				mDelegate.errorConfiguration(new LibException("CameBalanceHelper: Cannot parse config.", e, ErrorCodes.CONFIG_PARSE_ERROR));
			} else {
				mEnable = true;
			}
		}
	}

	/**
	 * Checks for available balance update. When called on the UI thread
	 * the network work is moved to a background thread.
	 * @param currentVersion current version of balance
	 * */
	public void updateBalance(final String currentVersion) {
		if (isEnable()) {
			// Network calls may not run on the main thread, so from there the work is handed off.
			// On any other thread it runs directly and blocks the caller.
			if (Thread.currentThread() == mContext.getMainLooper().getThread()) {
				BackgroundExecutor.execute(new Runnable() {

					@Override
					public void run() {
						doUpdateBalance(currentVersion);
					}
				});
			} else {
				doUpdateBalance(currentVersion);
			}
		}
	}
	
	private void doUpdateBalance(String currentVersion) {
		// setEnable(false) may have been called while the task waited in the background.
		if (isEnable()) { // recheck enable state
			try {
				BalanceSaveUrlRequestData requestData = new BalanceSaveUrlRequestData(mServiceUrl, mAppId);
				String[] serverData = RequestProcessor.sendRequest(mContext, requestData);
				// Index 0 is the hash and index 1 the URL, as built by
				// BalanceSaveUrlRequestData.getResult.
				String balanseHash = serverData[0];
				URL url;
				// The URL is checked before the version comparison, so a bad URL is reported even
				// when the version is up to date.
				try {
					url = new URL(serverData[1]);
				} catch (MalformedURLException e) {
					throw new LibException(e, ErrorCodes.MAILFORMED_URL_EXCEPTION);
				}

				// A null currentVersion never matches, so it always leads to a download.
				if (balanseHash.equals(currentVersion)) { 
					// balance version is up to date
					if (mDelegate != null) {
						notifyUpToDate();
					}
				} else { // notifying about new version
					if (mDelegate != null) {
						// Posted before the download starts, so the delegate learns of the new
						// version even if the download then fails.
						notifyNewVersion(balanseHash);
					}

					BalanceStateRequestData balanceData = new BalanceStateRequestData(url);
					byte[] balance = RequestProcessor.sendRequest(mContext, balanceData);

					if (mDelegate != null) {
						notifyNewVersionDownloaded(balance);
					}
				}
			} catch (LibException e) {
				if (mDelegate != null) {
					notifyGetBalanceError(e);
				}
			}
		}
	}

	/**
	 * Notifies that balance downloading was failed.
	 * The callback is posted to the UI thread.
	 * Check requirements in {@link GameBalanceHelperDelegate}
	 * @param e error 
	 * */
	private void notifyGetBalanceError(final LibException e) {
		// The enable state is checked when posting, not when the callback runs. Disabling
		// afterwards does not cancel a callback already posted.
		if (isEnable()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mDelegate.errorOccured(e);
				}
			});
		}
	}

	/**
	 * Notifies that current version of balance is up to date.
	 * The callback is posted to the UI thread.
	 * Check requirements in {@link GameBalanceHelperDelegate}
	 * */
	private void notifyUpToDate() {
		if (isEnable()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mDelegate.currentVersionUpToDate();
				}
			});
		}
	}

	/**
	 * Notifies that new version of balance is available 
	 * The callback is posted to the UI thread.
	 * Check requirements in {@link GameBalanceHelperDelegate}
	 * @param newVersion new balance version
	 * */
	private void notifyNewVersion(final String newVersion) {
		if (isEnable()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mDelegate.newVersionAvailable(newVersion);
				}
			});
		}
	}

	/**
	 * Notifies that new version of balance downloaded
	 * The callback is posted to the UI thread.
	 * Check requirements in {@link GameBalanceHelperDelegate}
	 * @param balance new balance data
	 * */
	private void notifyNewVersionDownloaded(final byte[] balance) {
		if (isEnable()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mDelegate.newVersionDownloaded(balance);
				}
			});
		}
	}

	/**
	 * Checks balancer for enable state
	 * @return is balancer enable.
	 * */
	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Sets enable state of balancer
	 * @param enable new state.
	 * */
	public void setEnable(boolean enable) {
		mEnable = enable;
	}
}
