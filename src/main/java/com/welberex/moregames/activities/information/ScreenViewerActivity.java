/*
 * Shows a game's screenshots in a Gallery with a row of indicator dots, one per screenshot,
 * starting at the index passed in the "screen" extra (0 if absent). Images load through an
 * ImageCacheController that calls ImageAdapterRunnable to refresh the gallery or
 * CacheErrorRunnable to show the error dialog. The activity finishes itself whenever it is paused.
 */
package com.welberex.moregames.activities.information;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welberex.biglib.R;
import com.welberex.core.utils.ImageAdapter;
import com.welberex.moregames.activities.BaseActivity;
import com.welberex.moregames.entities.GameInfo;
import com.welberex.moregames.utils.GamesListenerFactory;
import com.welberex.moregames.utils.ImageCacheController;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class ScreenViewerActivity extends BaseActivity {

	private static final String SCREEN_TAG = "screen";

	private Gallery mGallery;
	private GameInfo mGame;
	private ImageAdapter mAdapter;
	private LinearLayout mCheckBollsLayout;
	private ArrayList<ImageView> mCheckBallsList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_viewer);

		// getting game
		int screenNumber = getIntent().getIntExtra(SCREEN_TAG, 0);
		mGame = (GameInfo) getIntent().getSerializableExtra("application");

		mCheckBollsLayout = (LinearLayout) findViewById(R.id.checkBolls);

		mGallery = (Gallery) findViewById(R.id.screens);
		// Built before the adapter, which takes it to load screenshot images.
		ImageCacheController cacheController = new ImageCacheController(this, new ImageAdapterRunnable(), new CacheErrorRunnable());
		mAdapter = new ImageAdapter(mGame.getScreenshots(),  this, cacheController);
		mGallery.setAdapter(mAdapter);
		// Must come before the next line: the selection listener is handed mCheckBallsList, which
		// stays null until this call creates it.
		initCheckBolls(mGame.getScreenshots());
		mGallery.setOnItemSelectedListener(GamesListenerFactory.getImageSelectListener(mCheckBallsList));
		mGallery.setSelection(screenNumber);

		// initializing activity
        TextView title = (TextView) findViewById(R.id.activity_title);
        title.setText(mGame.getName());
        title.setVisibility(View.INVISIBLE);
	}

	/**
	 * Adds one unchecked dot per screenshot to both the layout and the list in the same order, so
	 * list index i matches gallery position i; an empty list adds no dots.
	 */
	private void initCheckBolls(List<String> screenshots) {
		mCheckBallsList = new ArrayList<ImageView>();
		
		for (int i = 0; i < screenshots.size(); i++) {
			ImageView img = new ImageView(this);
			img.setImageDrawable(getResources().getDrawable(R.drawable.round_unchecked));
			mCheckBollsLayout.addView(img);
			mCheckBallsList.add(img);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected View.OnClickListener getRetryBtnListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry only logs a "Retry" event through Flurry; it does not reload anything.
				FlurryAgent.logEvent("Retry");
			}
		};
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing on pause means leaving this screen, even to another app, always ends the viewer.
		finish();
	}
	
	private class ImageAdapterRunnable implements Runnable {

		@Override
		public void run() {
			// Refreshes the gallery so images that have just reached the cache get shown.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private class CacheErrorRunnable implements Runnable {

		@Override
		public void run() {
			// Skips the dialog once the activity is finishing, for example after onPause has
			// called finish().
			if (!isFinishing()) {
				showDialog(ERROR_DIALOG);
			}
		}
	}
}
