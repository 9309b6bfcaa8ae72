/*
 * Adapter over a list of image URLs, with each item's position as its id. getView reuses the
 * ImageView it is given, or creates one, and shows the bitmap ImageCache already holds for the
 * URL. If there is none, it shows R.drawable.icon and calls ImageCache.obtainBitmap, which reports
 * to the ImageCacheController given here. The adapter itself never puts the fetched bitmap into
 * the view.
 */
package com.welberex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberex.biglib.R;
import com.welberex.moregames.utils.ImageCacheController;

import java.util.List;

/**
 * Images by URL: a cached bitmap is shown, any other is asked of ImageCache, with the icon shown
 * meanwhile.
 */
public class ImageAdapter extends BaseAdapter {

    private List<String> mUrls;
    private Context mContext;
    private ImageCacheController mCacheController;

    public ImageAdapter(List<String> urls, Context context, ImageCacheController cacheController) {
        mUrls = urls;
        mContext = context;
        mCacheController = cacheController;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled views coming from this adapter, which only creates
        // ImageViews.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
        }
        Bitmap bitmap = ImageCache.get(mUrls.get(position));
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.icon);
            ImageCache.obtainBitmap(mUrls.get(position), mCacheController, mContext);
        }
        return image;
    }
}
