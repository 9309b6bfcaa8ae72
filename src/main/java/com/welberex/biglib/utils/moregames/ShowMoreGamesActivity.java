/*
 * Turns the tab extra into the LaunchEnum constant with the same name and starts the catalogue
 * module through NewContnentHelper. The screen finishes as soon as it stops. onDestroy closes the
 * helper's service connection, which onCreate opened.
 */
package com.welberex.biglib.utils.moregames;

import android.app.Activity;
import android.os.Bundle;

import com.welberex.moregames.api.LaunchEnum;
import com.welberex.moregames.api.NewContnentHelper;

/**
 * Opens the catalogue at the tab of extra "launch_tab_to_open" and closes when it is left.
 */
public class ShowMoreGamesActivity extends Activity
{
	private NewContnentHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LaunchEnumMoreGames tab = (LaunchEnumMoreGames) getIntent().getSerializableExtra("launch_tab_to_open");
		mHelper = new NewContnentHelper(this);
		mHelper.startMoreGamesModule(LaunchEnum.valueOf(tab.name()));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy()
	{
		mHelper.stopServiceConnection();
		super.onDestroy();
	}
}
