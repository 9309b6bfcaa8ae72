/*
 * Game details screen for a game the device has installed: the base class fills the views from the
 * intent's game, and the play button asks the package manager for that game's launch intent and
 * starts it.
 */
package com.welberex.moregames.activities.information;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welberex.biglib.R;

/**
 * Game details screen for a game the device has, whose play button starts it.
 */
public class InstalledGameInfoActivity extends BaseGameInfoActivity {

	private static final String TAG = "INSTALLED_GAME_INFO_ACTIVITY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "ON CREATE");
		setContentView(R.layout.game_info_installed);
		// initInfoActivity looks views up by id, so it has to follow setContentView.
		initInfoActivity();
		findViewById(R.id.playBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(mGame.getPackageName());
				// The launch intent is null when the package has no launcher activity, for example
				// once the game is removed, and the tap then does nothing.
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}
}
