/*
 * Builds a dialog of installed apps that can receive a plain-text message, and either shows it or
 * reports that there is nothing to share with. The constructor loads the package prefixes from the
 * share_services resource, fills mAvalilableServices through prepareShareApps, binds that list to
 * a ShareAdapter and creates the dialog once. share() may then be called any number of times.
 * Tapping a row is handled by ShareAdapter, which starts that row's intent.
 */
package com.welberex.core.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.welberex.biglib.R;
import com.welberex.core.share.email.EmailShare;

import java.util.ArrayList;
import java.util.List;

public class Share {
    /**
     * Static, so constructing any Share overwrites the prefixes for every instance.
     */
    private static String[] shareApps;

    /**
     * Matched send targets come first, grouped in share_services order, followed by the email
     * targets from EmailShare; ShareAdapter renders this same list.
     */
    private ArrayList<SocialNetwork> mAvalilableServices = new ArrayList<SocialNetwork>();

    private Activity mContext;
    private ShareAdapter mAdapter;
    private String mMessage;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    public Share(Activity context, String msg) {
        mContext = context;
        mMessage = msg;
        // Must be loaded before prepareShareApps runs, because it matches package names against
        // these prefixes.
        shareApps = mContext.getResources().getStringArray(R.array.share_services);
        prepareShareApps();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.share, (ViewGroup) mContext.findViewById(R.id.share_layout));
        ListView listView = (ListView) layout.findViewById(R.id.share_list);

        Button cancelBtn = (Button) layout.findViewById(R.id.share_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned only at the end of the constructor, but it is read only
                // on click, by which point it is already set.
                alertDialog.dismiss();
            }
        });
        mAdapter = new ShareAdapter(mContext, R.layout.share_item, R.id.share_service, mAvalilableServices);

        listView.setAdapter(mAdapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);
        builder.setInverseBackgroundForced(true);
        // Created once here, so each later share() call reuses the same dialog and list.
        alertDialog = builder.create();
    }

    public void share() {
        // The list is empty when no installed package matches a prefix and no email app was found.
        if(mAvalilableServices.size() > 0) {
            alertDialog.show();
        }
        else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sorryShare), Toast.LENGTH_LONG).show();
        }
    }

    private void prepareShareApps() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // we share only text, not e.g. pictures
        intent.setType("text/plain");

        final PackageManager packageManager = mContext.getPackageManager();
        // filter the type to that of plain text
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        ApplicationInfo ai = null;
        // The outer loop runs over prefixes, so the order follows the resource array. A package
        // matching two prefixes, or exposing two send activities, is added once per match.
        for (int i = 0; i < shareApps.length; i++) {
            for (ResolveInfo resolveInfo : list) {
                final String name = resolveInfo.activityInfo.packageName;
                try {
                    ai = packageManager.getApplicationInfo(name, 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                final String title = (String) ((ai != null) ?
                        packageManager.getApplicationLabel(ai) : "(unknown)");
                final Drawable icon = packageManager.getApplicationIcon(ai);
                // A prefix match lets one entry in share_services cover every package whose name
                // begins with it.
                if (name != null && name.startsWith(shareApps[i])) {
                    intent.setPackage(name);
                    intent.putExtra(Intent.EXTRA_TEXT, this.mMessage);
                    // The copy is needed because the same intent is given a new package on the
                    // next match; without it every entry would target the last matched package.
                    mAvalilableServices.add(new SocialNetwork(new Intent(intent), icon, title, mMessage));
                }
            }
        }


        // Email apps resolve under a different MIME type, so they are gathered separately and
        // appended after the prefix matches.
        mAvalilableServices.addAll(new EmailShare(mContext, mMessage).getEmailServices());

    }
}
