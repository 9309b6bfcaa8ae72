/*
 * Finds every installed app that accepts an email-type send and wraps each one as a SocialNetwork.
 * Each wrapped intent already holds the subject from the shareTheme string and the message text.
 * All the work happens in the constructor, so getEmailServices only returns the list that was
 * already built.
 */
package com.welberex.core.share.email;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.welberex.biglib.R;
import com.welberex.core.share.SocialNetwork;

import java.util.ArrayList;
import java.util.List;

public class EmailShare {
    private Context mContext;
    private String mShareText;
    private ArrayList<SocialNetwork> mShareEmail = new ArrayList<SocialNetwork>();

    public EmailShare(Context context, String shareText) {
        mContext = context;
        mShareText = shareText;
        initEmailServices();
    }

    private void initEmailServices() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type narrows the query to email clients, unlike the text/plain query
        // in Share.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.shareTheme));
        intent.putExtra(Intent.EXTRA_TEXT, mShareText);

        final PackageManager packageManager = mContext.getPackageManager();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        ApplicationInfo ai = null;

        // Nothing is filtered here: every activity resolved for the email intent becomes one
        // entry, so an app with two matching activities appears twice.
        for (ResolveInfo resolveInfo : list) {
            final String packageName = resolveInfo.activityInfo.packageName;
            intent.setPackage(packageName);
            try {
                ai = packageManager.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Drawable icon = packageManager.getApplicationIcon(ai);
            String title = (String) ((ai != null) ? packageManager.getApplicationLabel(ai) : "(unknown)");

            // The intent is copied because setPackage on the next iteration would otherwise
            // retarget every earlier entry.
            mShareEmail.add(new SocialNetwork(new Intent(intent), icon, title, mShareText));
        }
    }

    /**
     * Returns the internal list itself; Share uses addAll to copy its elements into its own list.
     */
    public ArrayList<SocialNetwork> getEmailServices() {
        return mShareEmail;
    }
}
