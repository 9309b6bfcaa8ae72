/*
 * Renders each share target as a row with its app label and icon. A click on a row launches that
 * target's stored intent from a new thread.
 */
package com.welberex.core.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberex.biglib.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends ArrayAdapter<SocialNetwork> {

    private ArrayList<SocialNetwork> mList;
    private Context mContext;
    public ShareAdapter(Context context, int layout, int textViewResourceId, List<SocialNetwork> services) {
        super(context, layout, textViewResourceId, services);

        // The cast requires the caller to pass an ArrayList, as Share does.
        this.mList = (ArrayList<SocialNetwork>) services;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses a share_item row and writes toString() into
        // share_service. The next lines replace that text with the service name and set the icon.
        View currentView = super.getView(position, convertView, parent);
        // The listener is set again on every call because a recycled convertView may still carry
        // the listener for another position.
        currentView.setOnClickListener(createServiceClickListener(position));

        TextView text = (TextView) currentView.findViewById(R.id.share_service);
        text.setText(mList.get(position).getServiceName());

        ImageView img = (ImageView) currentView.findViewById(R.id.share_img);
        img.setImageDrawable(mList.get(position).getImg());
        return currentView;
    }

    private View.OnClickListener createServiceClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Looks up the position captured when the row was bound and starts that
                        // entry's send intent.
                        mContext.startActivity(mList.get(position).getService());
                    }
                }).start();
            }

        };
    }
}
