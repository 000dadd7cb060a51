/*
 * Shows one of the leader's battle arrays on a detail page. onCreate reads the int extra "TypeId",
 * fetches that array from the leader data with getBattleArray and calls updateView. updateView
 * maps types 1 to 5 to an icon and a name string, maps levels 1 to 3 to a rank label, and shows
 * the array's typeName as the description. The help and close buttons each get a listener object
 * that holds this activity.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.uc.R;

/**
 * 主角的战法信息显示页
 * 
 */
public class HerosubMethodActivity extends BaseActivity {

	private int methodType;
	private String typeIdKey = "TypeId";
	
	private BattleArrayData methodArray;
	/**
	 * Taken from the GameContext singleton when the activity object is constructed, before
	 * onCreate runs.
	 */
	private LeaderData player = GameContext.getInstance().getLeaderData();

	private int heroLevel;

	public void updateView(){
		
		((TextView)findViewById(R.id.tv_title)).setText(R.string.heroMethodLabel);
		ImageView imgView = (ImageView) findViewById(R.id.methodImg);
		TextView methodName = (TextView) findViewById(R.id.methodName);
		TextView methodLevel = (TextView) findViewById(R.id.methodLevel);
		TextView methodDesc = (TextView) findViewById(R.id.methodDescription);

		// A type outside 1 to 5 leaves the layout's default image and name unchanged.
		switch (methodType) {
		case 0x01:
			imgView.setBackgroundResource(R.drawable.battle_arrows_light);
			methodName.setText(R.string.methodArrows);
			break;
		case 0x02:
			imgView.setBackgroundResource(R.drawable.battle_trigrams_light);
			methodName.setText(R.string.methodTrigrams);
			break;
		case 0x03:
			imgView.setBackgroundResource(R.drawable.battle_snake_light);
			methodName.setText(R.string.methodSnake);
			break;
		case 0x04:
			imgView.setBackgroundResource(R.drawable.battle_fish_light);
			methodName.setText(R.string.methodFish);
			break;
		case 0x05:
			imgView.setBackgroundResource(R.drawable.battle_cone_light);
			methodName.setText(R.string.methodCone);
			break;
		default:
			break;
		}
		
		// methodArray is dereferenced here, so updateView only works after onCreate has stored a
		// non-null array.
		heroLevel = methodArray.level;
		switch (heroLevel) {
		case 1:
			methodLevel.setText(R.string.primary);
			break;
		case 2:
			methodLevel.setText(R.string.skillful);
			break;
		case 3:
			methodLevel.setText(R.string.master);
			break;
		default:
			break;
		}
		
		methodDesc.setText(methodArray.typeName);
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the app is not initialized, the activity finishes before the layout is set, so no
		// view or extra is touched.
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_herosubmethod);
		Button helpBtn = (Button) findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new HerosubMethodHelpListener(this));
		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new HerosubMethodCloseListener(this));
		
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, and 0 matches no case in updateView.
		methodType = bundle.getInt(typeIdKey);
		
		methodArray = player.getBattleArray(methodType);
		
		updateView();

	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A result code of 0 is the same as Activity.RESULT_CANCELED.
			this.setResult(0, null);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
