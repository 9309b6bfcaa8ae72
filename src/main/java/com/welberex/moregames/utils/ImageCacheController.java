/*
 * Passes the image cache's callbacks on to an activity: the cache reports a loaded image or an
 * error, possibly from another thread, and the matching runnable is posted to the activity's UI
 * thread.
 */
package com.welberex.moregames.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.welberex.core.utils.CacheController;

/**
 * Runs the activity's runnable for a loaded image, or for a failure, on its UI thread.
 */
public class ImageCacheController implements CacheController {

	private static final String TAG = "ImageCacheController";

	private Activity mActivity;
	private Runnable mNewImageRunnable;
	private Runnable mErrorRunnable;

	public ImageCacheController(Activity activity, Runnable newImageRunnable, Runnable errorRunnable) {
		mActivity = activity;
		mNewImageRunnable = newImageRunnable;
		mErrorRunnable = errorRunnable;
	}

	@Override
	public void processNewImage(Bitmap bitmap) {
		// The bitmap itself is dropped; the runnable reads images back from the cache, as
		// loadImages on the details screen does.
		mActivity.runOnUiThread(mNewImageRunnable);
	}

	@Override
	public void processError(Exception e) {
		Log.e(TAG, "Image not loaded", e);
		mActivity.runOnUiThread(mErrorRunnable);
	}
}
