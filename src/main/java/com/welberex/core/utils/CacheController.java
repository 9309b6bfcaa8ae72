package com.welberex.core.utils;

import android.graphics.Bitmap;

/**
 * Receives the result of ImageCache.obtainBitmap.
 */
public interface CacheController {
    /**
     * Implementations get either the new bitmap or the error that stopped it.
     */
    void processNewImage(Bitmap bitmap);

    void processError(Exception e);
}
