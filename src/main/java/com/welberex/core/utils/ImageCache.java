/*
 * Downloads images on background threads, scales them to fit the screen and keeps them in a static
 * map keyed by URL. Results and failures go to a CacheController. The cache starts disabled:
 * obtainBitmap does nothing until setCacheEnabled(true). Any Exception during a download disables
 * it again. An Error instead clears the map and lowers the size limit.
 */
package com.welberex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Static, process-wide cache of downloaded bitmaps keyed by URL. Its methods are synchronized, as
 * obtainBitmap writes to it from background threads.
 */
public class ImageCache {
    protected static final String TAG = "IMAGE CACHE";
    private static Map<String, Bitmap> map = new HashMap<String, Bitmap>();
    /**
     * Defaults to false, so no download starts until setCacheEnabled(true) is called.
     */
    private static boolean mCacheEnabled;
    /**
     * This limit is lowered by 2 on each Error in obtainBitmap, and stops falling once it reaches
     * 4.
     */
    private static int cacheSize = 30;

    public static synchronized void add(String imgUrl, Bitmap bitmap) {
        Log.i(TAG, "Number images in cache before: " + map.size());
        // Eviction runs only when the size is above cacheSize. With a limit of 30, a map of 31
        // drops one entry and then adds one, so it stays at 31 at most. Eviction also happens when
        // imgUrl is already a key.
        if (map.size () > cacheSize) {
            cleanOneEntry();
        }
        map.put(imgUrl, bitmap);
        Log.i(TAG, "Number images in cache after: " + map.size());
    }

    public static synchronized void clean() {
        map.clear();
    }

    private static void cleanOneEntry() {
        if (map.size() >= 2) {
            Random random = new Random();
            // nextInt(size - 1) yields 0 to size-2. For example, with 31 entries one of the first
            // 30 keys in the key set's iteration order is removed.
            int rand = random.nextInt(map.size() - 1);
            String imgUrl = (String) map.keySet().toArray()[rand];
            map.remove(imgUrl);
        }
        else {
            map.clear();
        }
    }

    public static synchronized Bitmap get(String imgUrl) {
        return map.get(imgUrl);
    }

    public static void obtainBitmap(final String url, final CacheController controller, final Context context) {
        if (mCacheEnabled) {
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Gives this worker thread a Looper, which any Looper-based API called on it,
                    // including from the controller callbacks, requires.
                    Looper.prepare();
                    try {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        int maxSize = Math.max(display.getHeight(), display.getWidth());
                        Bitmap bm;
                        InputStream in = new URL(url).openConnection().getInputStream();
                        Bitmap temp;
                        try {
                            temp = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        // Targets 80% of the longer screen side. For example, on a 1280-pixel
                        // screen a 2000x1500 image gives 1280/2000*0.8 = 0.512, so it becomes
                        // 1024x768. A 1000-pixel image gives 1.024 and is kept unscaled.
                        double scale = ((double) maxSize / Math.max(temp.getHeight(), temp.getWidth())) * 0.8;
                        if (scale < 1) {
                            int width = (int) (temp.getWidth() * scale);
                            int height = (int) (temp.getHeight() * scale);
                            bm = Bitmap.createScaledBitmap(temp, width, height, true);
                            Log.i(TAG, "Old size: " + temp.getHeight() + " " + temp.getWidth());
                            Log.i(TAG, "Hew size: " + bm.getHeight() + " " + bm.getWidth());
                            // The unscaled original is released once the scaled copy exists; in
                            // the unscaled branch temp is itself the cached bitmap and is not
                            // recycled.
                            temp.recycle();
                        }
                        else {
                            bm = temp;
                        }
                        ImageCache.add(url, bm);
                        controller.processNewImage(bm);
                    } catch (Exception e) {
                        // A single failed URL turns the cache off for all later obtainBitmap calls
                        // until setCacheEnabled(true) is called again.
                        mCacheEnabled = false;
                        controller.processError(e);
                    } catch (Error e) {
                        Log.e(TAG,"Error in cache", e);
                        // Starting from 30, thirteen Errors bring the limit down to 4, where it
                        // stays.
                        if (cacheSize > 4) {
                            cacheSize -= 2;
                        }
                        clean();
                        System.gc();
                        controller.processError(new Exception(e));
                    }
                }
            });
            t.start();
        }
    }

    public static void setCacheEnabled(boolean b) {
        mCacheEnabled = b;
    }
}
