package com.welberex.moregames.activities.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberex.biglib.R;
import com.welberex.core.utils.ImageAdapter;
import com.welberex.core.utils.ImageCache;
import com.welberex.moregames.activities.BaseActivity;
import com.welberex.moregames.entities.GameInfo;
import com.welberex.moregames.utils.ImageCacheController;

/**
 * Game details: title, description, icon and a gallery of screenshots opening the screenshot
 * viewer.
 */
public abstract class BaseGameInfoActivity extends BaseActivity {

	protected GameInfo mGame;
	private ImageAdapter mAdapter;
	private ImageView mIcon;
	private ImageCacheController mCacheController;

	@Override
	protected void onResume() {
		super.onResume();
		// The game may have been installed or removed while the screen was away
		mGame.checkStatus(this);
	}

	/**
	 * Reads the game from extra "application" and fills the views; the content view must be set.
	 */
	protected void initInfoActivity() {
		// Subclasses call this from onCreate after setContentView, so mGame is set before onResume
		// calls checkStatus on it. With the extra missing, the cast gives null and the next line
		// throws.
		mGame = (GameInfo) getIntent().getSerializableExtra("application");
		((TextView) findViewById(R.id.games_title)).setText(mGame.getName());
		((TextView) findViewById(R.id.description)).setText(mGame.getDescription());
		mIcon = (ImageView) findViewById(R.id.games_image);
		mCacheController = new ImageCacheController(this, new Runnable() {

			@Override
			public void run() {
				// Each image the cache delivers redraws the icon and gallery, so an icon that has
				// just arrived is read from the cache instead of being requested again.
				loadImages();
			}
		}, new Runnable() {

			@Override
			public void run() {
				// The failure can arrive after the screen has started closing, and then no dialog
				// is shown.
				if (!isFinishing()) {
					showDialog(ERROR_DIALOG);
				}
			}
		});
		Gallery gallery = (Gallery) findViewById(R.id.screens_gallery);
		mAdapter = new ImageAdapter(mGame.getScreenshots(), this, mCacheController);
		gallery.setAdapter(mAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BaseGameInfoActivity.this, ScreenViewerActivity.class);
				// The adapter is built from getScreenshots(), so position is an index into that
				// list.
				intent.putExtra("screen", position);
				intent.putExtra("application", mGame);
				startActivity(intent);
			}
		});
		loadImages();
	}

	/**
	 * Shows the cached icon or asks the cache for it, and redraws the gallery, which asks for the
	 * screenshots it lacks.
	 */
	private void loadImages() {
		Bitmap icon = ImageCache.get(mGame.getIconUrl());
		if (icon != null) {
			mIcon.setImageBitmap(icon);
		} else {
			ImageCache.obtainBitmap(mGame.getIconUrl(), mCacheController, this);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A failed download turns the cache off; retry turns it on and loads again.
	 */
	@Override
	protected View.OnClickListener getRetryBtnListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageCache.setCacheEnabled(true);
				loadImages();
			}
		};
	}
}
