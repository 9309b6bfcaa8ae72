/*
 * Queries Android's ConnectivityManager for the current network state, and builds a GET URL from a
 * base address and name-value parameters.
 */
package com.welberex.f2p.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // A null active network means there is no connection at all, so it is treated as not
        // connected.
        return activeInfo != null && activeInfo.isConnected();
    }

    public static boolean isConnected(Context context, int networkType) {
        ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo info = connMgr.getNetworkInfo(networkType);
        // getNetworkInfo returns null when the device has no network of that type, which is
        // reported as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWiFiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static URL createURL(String baseUrl, List<BasicNameValuePair> requestParams) {
        // Pairs whose value is null or empty are removed from the caller's own list, so the list
        // must support remove. For example, a=1 with b="" gives base?a=1.
        for(Iterator<BasicNameValuePair> iterator = requestParams.iterator(); iterator.hasNext();) {
            BasicNameValuePair pair = iterator.next();
            if(TextUtils.isEmpty(pair.getValue())) {
                requestParams.remove(pair);
                // The iterator is restarted after each removal rather than continuing over the
                // changed list.
                iterator = requestParams.iterator();
            }
        }
        URL url;

        try {
            // The remaining pairs are form-encoded as UTF-8 and appended after a question mark. A
            // malformed base address surfaces as an unchecked RuntimeException.
            url = new URL(String.format("%s?%s", baseUrl, URLEncodedUtils.format(requestParams, "utf-8")));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        return url;
    }
}
