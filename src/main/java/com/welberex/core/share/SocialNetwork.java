/*
 * Holds one share target, set only in the constructor: the intent that starts it, its icon, its
 * display name and a message text. No field has a setter.
 */
package com.welberex.core.share;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One share target: the intent that starts it, its icon and its name.
 */
public class SocialNetwork {
    private Intent mService;
    private Drawable mImg;
    private String mServiceName;
    private String mMessage;

    public SocialNetwork(Intent service, Drawable img, String serviceName, String message) {
        mService = service;
        mImg = img;
        mServiceName = serviceName;
        mMessage = message;
    }

    public Intent getService() {
        return mService;
    }

    public Drawable getImg() {
        return mImg;
    }

    public String getServiceName() {
        return mServiceName;
    }
}
