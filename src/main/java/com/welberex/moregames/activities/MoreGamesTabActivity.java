/*
 * Four tabs share one content factory that calls createList with the tab's tag. News comes from
 * DBManager's stored news; the three game tabs filter DBManager's games: all of them, those marked
 * hot, or those whose stored status is INSTALLED. For each list, rows and games are built in the
 * same loop, so a row's position is its game's index. A click opens the installed or the paid
 * details screen, with the game as extra "application".
 */
package com.welberex.moregames.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import com.welberex.biglib.R;
import com.welberex.core.entity.BaseGameInfo;
import com.welberex.moregames.activities.information.InstalledGameInfoActivity;
import com.welberex.moregames.activities.information.PaidGameInfoActivity;
import com.welberex.moregames.db.DBManager;
import com.welberex.moregames.entities.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "Games" GUI: tabs HOT, GAMES, NEWS and MY_GAMES (indexes 0 to 3) listing the cached
 * catalogue, opened at extra "target_tab".
 */
public class MoreGamesTabActivity extends TabActivity {

	private static final String TAB_HOT = "hot";
	private static final String TAB_GAMES = "games";
	private static final String TAB_NEWS = "news";
	private static final String TAB_MY_GAMES = "my_games";

	private DBManager mDBManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDBManager = DBManager.getInstance(this);
		TabHost.TabContentFactory factory = new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return createList(tag);
			}
		};
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(TAB_HOT).setIndicator(getString(R.string.hot)).setContent(factory));
		tabHost.addTab(tabHost.newTabSpec(TAB_GAMES).setIndicator(getString(R.string.games)).setContent(factory));
		tabHost.addTab(tabHost.newTabSpec(TAB_NEWS).setIndicator(getString(R.string.news)).setContent(factory));
		tabHost.addTab(tabHost.newTabSpec(TAB_MY_GAMES).setIndicator(getString(R.string.my_games)).setContent(factory));
		// Indexes follow the addTab order above, so a missing extra opens HOT (0) and target_tab 3
		// opens MY_GAMES.
		tabHost.setCurrentTab(getIntent().getIntExtra("target_tab", 0));
	}

	/**
	 * News rows, or the games of the tab: hot ones, all, or the installed ones. A game opens its
	 * details screen, for an installed or a paid game.
	 */
	private View createList(String tag) {
		ListView list = new ListView(this);
		if (TAB_NEWS.equals(tag)) {
			// Each news map fills the three views of news_container from its title, date and text
			// keys.
			list.setAdapter(new SimpleAdapter(this, mDBManager.getNews(), R.layout.news_container, new String[] {"title", "date", "text"},
					new int[] {R.id.news_item_title, R.id.date, R.id.Text}));
			return list;
		}
		final ArrayList<GameInfo> games = new ArrayList<GameInfo>();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (GameInfo game : mDBManager.getGames()) {
			// GAMES takes every game, so a game that is both hot and installed appears in all
			// three game tabs.
			if (TAB_GAMES.equals(tag) || (TAB_HOT.equals(tag) && game.isHot())
					|| (TAB_MY_GAMES.equals(tag) && game.getStatus() == BaseGameInfo.GameStatus.INSTALLED)) {
				games.add(game);
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("name", game.getName());
				row.put("description", game.getDescription());
				rows.add(row);
			}
		}
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.games_list_item, new String[] {"name", "description"},
				new int[] {R.id.item_title, R.id.item_shdsc}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes games directly, which works because games and rows grew
				// together in the loop above.
				GameInfo game = games.get(position);
				Intent intent = new Intent(MoreGamesTabActivity.this,
						game.getStatus() == BaseGameInfo.GameStatus.INSTALLED ? InstalledGameInfoActivity.class : PaidGameInfoActivity.class);
				intent.putExtra("application", game);
				startActivity(intent);
			}
		});
		return list;
	}
}
