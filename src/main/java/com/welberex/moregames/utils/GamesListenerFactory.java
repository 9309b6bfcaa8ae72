/*
 * Builds listeners for the game screens: one opens a game's market URL in whatever app handles it,
 * and the other keeps a row of indicator dots in step with the image selected in a gallery.
 */
package com.welberex.moregames.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welberex.biglib.R;
import com.welberex.moregames.entities.GameInfo;

import java.util.ArrayList;

public class GamesListenerFactory {

	/**
	 * Opens the game's market page.
	 */
	public static View.OnClickListener getMarketBtnClickListener(final Activity activity, final GameInfo game) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The catalogue's market URL is parsed as it is, and ACTION_VIEW leaves the choice
				// of app to the system.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getMarketUrl())));
			}
		};
	}

	/**
	 * Checks the dot of the selected image and unchecks the others.
	 */
	public static AdapterView.OnItemSelectedListener getImageSelectListener(final ArrayList<ImageView> checkBalls) {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < checkBalls.size(); i++) {
					// Dot i matches gallery position i: with 3 dots and position 1, dots 0 and 2
					// are unchecked and dot 1 is checked.
					checkBalls.get(i).setImageResource(i == position ? R.drawable.round_checked : R.drawable.round_unchecked);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
	}
}
