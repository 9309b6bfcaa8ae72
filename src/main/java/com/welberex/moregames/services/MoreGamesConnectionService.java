package com.welberex.moregames.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.welberex.f2p.common.BackgroundExecutor;
import com.welberex.f2p.network.LibException;
import com.welberex.f2p.network.RequestProcessor;
import com.welberex.moregames.db.DBManager;
import com.welberex.moregames.utils.ApplicationParams;

import org.json.JSONException;

/**
 * Downloads the catalogue into DBManager when started and on each REPEAT_DOWNLOAD broadcast, and
 * answers with a SUBMIT_STATUS broadcast carrying the fresh counts of the database.
 */
public class MoreGamesConnectionService extends Service {

	private static final String TAG = "MoreGamesService";

	private BroadcastReceiver mRepeatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This runs on the main thread, and download moves the work to the background
			// executor.
			download();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// This sets the URL and app id before any download can read them.
		ApplicationParams.init(this);
		registerReceiver(mRepeatReceiver, new IntentFilter("com.elinext.android.welberex.REPEAT_DOWNLOAD"));
	}

	/**
	 * The REPEAT_DOWNLOAD sent right after starting reaches no receiver yet, so the start itself
	 * downloads.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		download();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// This pairs with the registration in onCreate.
		unregisterReceiver(mRepeatReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Off the main thread. When the download fails, the counts sent are those of the cached
	 * catalogue.
	 */
	private void download() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				DBManager dbManager = DBManager.getInstance(MoreGamesConnectionService.this);
				try {
					dbManager.replaceContent(RequestProcessor.sendRequest(MoreGamesConnectionService.this,
							new ContentRequestData(ApplicationParams.getServiceUrl(), ApplicationParams.getAppId())));
				} catch (LibException e) {
					Log.e(TAG, "Content not downloaded, code " + e.getCode(), e);
				} catch (JSONException e) {
					Log.e(TAG, "Content not stored", e);
				}
				// This is sent after success and after either caught failure alike.
				Intent status = new Intent("com.elinext.android.welberex.SUBMIT_STATUS");
				status.putExtra("games_updates_count", dbManager.getFreshGamesCount());
				// The time is taken after the download, so news stored just now is measured
				// against the current time.
				status.putExtra("news_updates_count", dbManager.getFreshNewsCount(System.currentTimeMillis()));
				sendBroadcast(status);
			}
		});
	}
}
