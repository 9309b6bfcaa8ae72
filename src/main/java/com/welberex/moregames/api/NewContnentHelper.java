package com.welberex.moregames.api;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.welberex.biglib.R;
import com.welberex.moregames.activities.MoreGamesTabActivity;
import com.welberex.moregames.db.DBManager;
import com.welberex.moregames.services.MoreGamesConnectionService;
import com.welberex.moregames.utils.ApplicationParams;

import java.util.Calendar;

/**
 * Provides methoods to get number of fresh games and news from cache and start
 * "Games" GUI
 * 
 */
public class NewContnentHelper implements MoreGamesAction {

    /* PRIVATE FIELDS */
    private static final String TAG = "NewContentHelper";
    /**
     * Static, so the last received counts are shared by every helper instance.
     */
    private static int mGamesAmount;
    private static int mNewsAmount;
    private Context mContext;
    private DBManager mDBManager;
    private boolean mDataRecieved;
    private DataFromServiceReciever mConnectionWithService;
    private boolean mInitilized;
    private AlertDialog mProgressDialog;
    private LaunchEnum mLaunchEnum;

    /**
     * @param context
     */
    public NewContnentHelper(Context context) {
        mContext = context;
        mDBManager = DBManager.getInstance(context);
        ApplicationParams.init(context);
        mProgressDialog = new AlertDialog.Builder(context).setMessage(R.string.loading).setCancelable(false).create();
    }

    /**
     * Get fresh games and news amount.
     * 
     * @param callback
     */
    public void getModuleUpdates(MoreGamesAction callback) {
        // Once data has arrived, answers from the database; otherwise starts the service link on
        // first use, or just asks the running service to download again.
        if (mDataRecieved) {
            callback.processNewData(getFreshGamesAmount(), getFreshNewsAmount());
        } else {
            if (!mInitilized) {
                initServiceConnection(callback);
            } else {
                requestRepeatDownload();
            }
        }
    }

    /**
     * Launch module GUI activity.
     * 
     * @param launchEnum
     */
    public void startMoreGamesModule(LaunchEnum launchEnum) {
        if (mDataRecieved) {
            startModuleGUI(launchEnum);
        } else {
            if (!mInitilized) {
                // Kept for the launch once data arrives; the helper passes itself as callback, and
                // its processNewData opens the GUI.
                mLaunchEnum = launchEnum;
                initServiceConnection(this);
            } else {
                requestRepeatDownload();
            }
        }
    }

    /**
     * Get amount of fresh news. If data not recieved from service, return -1.
     * 
     * @return
     */
    private int getFreshNewsAmount() {
        if (mDataRecieved) {
            Calendar calendar = Calendar.getInstance();
            return mDBManager.getFreshNewsCount(calendar.getTimeInMillis());
        } else {
            // -1 marks that no data has arrived yet.
            return -1;
        }
        
    }

    /**
     * Get amount of available updates of applications. If data not recieved
     * from service, return -1.
     * 
     * @return
     */
    private int getFreshGamesAmount() {
        if (mDataRecieved) {
            return mDBManager.getFreshGamesCount();
        } else {
            return -1;
        }
    }

    /**
     * Maps the launch choice to a tab index: HOT 0, GAMES 1, NEWS 2, MY_GAMES 3; DEFAULT picks by
     * fresh counts, anything else falls back to 0.
     */
    private void startModuleGUI(LaunchEnum launchEnum) {
        Intent i = new Intent(mContext, MoreGamesTabActivity.class);
        int target = 0;
        switch (launchEnum) {
        case HOT:
            target = 0;
            break;
        case GAMES:
            target = 1;
            break;
        case NEWS:
            target = 2;
            break;
        case MY_GAMES:
            target = 3;
            break;
        case DEFAULT:
            target = getDefaultTargetTabIndex();
            break;
        default:
            break;
        }
        i.putExtra("target_tab", target);
        mContext.startActivity(i);
    }

    private int getDefaultTargetTabIndex() {
        int target;
        int freshGamesAmount = getFreshGamesAmount();
        // Opens news only when there are strictly more fresh news than fresh games, e.g. 2 games
        // and 5 news gives tab 2; ties give the games tab 1.
        if (freshGamesAmount < getFreshNewsAmount()) {
            target = 2;
        } else {
            target = 1;
        }
        return target;
    }

    @Override
    public void processNewData(int gamesAmount, int newsAmount) {
        startModuleGUI(mLaunchEnum);
    }

    @Override
    public void showProgress() {
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        mProgressDialog.dismiss();
    }

    /**
     * checks if service running
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.welberex.moregames.services.MoreGamesConnectionService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the callback's progress until the data arrives. Starts the service only if it is not
     * already running, then registers for its status broadcast before asking it to download, so
     * the reply is not missed.
     */
    private void initServiceConnection(MoreGamesAction callback) {
        if (callback != null) {
            callback.showProgress();
        }
        if (!isMyServiceRunning()) {
            mContext.startService(new Intent(mContext.getApplicationContext(), MoreGamesConnectionService.class));
        }
        IntentFilter intentFilter = new IntentFilter("com.elinext.android.welberex.SUBMIT_STATUS");
        mConnectionWithService = new DataFromServiceReciever(callback);
        mContext.registerReceiver(mConnectionWithService, intentFilter);
        requestRepeatDownload();
        // Set after registering, so stopServiceConnection only unregisters a receiver that was
        // registered.
        mInitilized = true;
    }

    private void requestRepeatDownload() {
        Intent pingService = new Intent("com.elinext.android.welberex.REPEAT_DOWNLOAD");
        mContext.sendBroadcast(pingService);
    }

    private class DataFromServiceReciever extends BroadcastReceiver {

        private MoreGamesAction mMoreGamesAction;

        public DataFromServiceReciever(MoreGamesAction callback) {
            mMoreGamesAction = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i(TAG, "Data received");
            // Reads from the extras bundle; a broadcast without extras throws here.
            mNewsAmount = intent.getExtras().getInt("news_updates_count");
            mGamesAmount = intent.getExtras().getInt("games_updates_count");
            // The receiver unregisters itself after the first answer, so each registration yields
            // one callback.
            try {
                mContext.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "Reciever not registered");
            }
            mDataRecieved = true;
            // Cleared so a later request registers a fresh receiver instead of only pinging the
            // service.
            mInitilized = false;
            if (mMoreGamesAction != null) {
                mMoreGamesAction.hideProgress();
                mMoreGamesAction.processNewData(mGamesAmount, mNewsAmount);
            }
        }
    }

    /**
     * This methood shoul be call in your applications onDestroy() method to
     * stop service connection.
     */
    public void stopServiceConnection() {
        if (isMyServiceRunning()) {
            mContext.stopService(new Intent(mContext.getApplicationContext(), MoreGamesConnectionService.class));
        }
        // Only unregisters while a receiver is still waiting; after a reply it has already
        // unregistered itself.
        if (mInitilized) {
            mContext.unregisterReceiver(mConnectionWithService);
        }

    }
}
