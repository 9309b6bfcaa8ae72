/*
 * Shows a paid game's info screen whose buy button gets a market click listener built for the
 * current game, and on each resume hands off to InstalledGameInfoActivity once that game's status
 * is INSTALLED.
 */
package com.welberex.moregames.activities.information;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.welberex.biglib.R;
import com.welberex.core.entity.BaseGameInfo;
import com.welberex.moregames.utils.GamesListenerFactory;

public class PaidGameInfoActivity extends BaseGameInfoActivity {
	
    /* TAGS */
	private static final String TAG = "PAID_GAME_INFO_ACTIVITY";
	
	/* PRIVATE VARIABLES */
	private TextView mBuyBtn;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"ON CREATE");
        setContentView(R.layout.game_info_paid);
        
        initInfoActivity();
        mBuyBtn = (TextView) findViewById(R.id.buyBtn);
        // The listener is built once here from the mGame value at creation time.
        mBuyBtn.setOnClickListener(GamesListenerFactory.getMarketBtnClickListener(this, mGame));
        TextView title = (TextView) findViewById(R.id.activity_title);
        title.setText("");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Checked on every resume, not only at creation, so coming back to this screen after the
    	// status has changed to INSTALLED swaps screens; finish() drops this one so Back does not
    	// return to it.
    	if (mGame.getStatus() == BaseGameInfo.GameStatus.INSTALLED) {
    		Intent intent = new Intent(this, InstalledGameInfoActivity.class);
    		intent.putExtra("recommended_games", getIntent().getSerializableExtra("recommended_games"));
    		intent.putExtra("application", mGame);
    		startActivity(intent);
    		finish();
    	}
    }
    


}
