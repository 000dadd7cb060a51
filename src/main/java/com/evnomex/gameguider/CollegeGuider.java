/*
 * Builds the academy screen in guide mode and leads the player to the first tech's learn button.
 * onCreate reads the guide parameter, hides the close button and calls initViews, which fills the
 * tech list and sets learnButton. It then starts a GuideThread on that button. The thread's
 * message 100 reaches CollegeHandler, which starts the guide. A learn click opens TechUpGuider,
 * and message 102 on the handler ends this guide through closeGuider.
 */
package com.evnomex.gameguider;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.activity.AcademyActivity;
import com.evnomex.activity.BaseActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityDefenceTable;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.TechData;
import com.evnomex.uc.R;

/**
 * Guide screen of the academy: its tech list, whose learn buttons open the tech upgrade guide.
 */
public class CollegeGuider extends BaseActivity {
	/**
	 * Set in onCreate and cleared again when the screen closes through closeGuider or the back
	 * key.
	 */
	public static CollegeGuider instance = null;

	/**
	 * Comes from the "StartGuideParam" extra in onCreate; it is passed on to TechUpGuider by the
	 * learn listener and to startGuide on message 100.
	 */
	GuideParam guideParam = null;
	// The first tech's learn button, which the guide points at.
	Button learnButton = null;
	private CollegeHandler handler = new CollegeHandler(this);
	private GuideThread guideThread = null;

	/**
	 * Queues the message on handler, so it is handled later on the handler's thread, not inside
	 * the caller.
	 */
	final void sendMsg(int what, int arg1, int arg2, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Shows the academy level, or 0 when the city has no academy, and hides the academy's own
	 * upgrade controls. It adds one row per entry of AcademyActivity.techIcons, with the row index
	 * as tech type, so techNames must be at least as long.
	 */
	public void initViews() {
		BuildingInfo academy = GameContext.getInstance().getCity()
				.findBuilding(CityBuildingIds.academyBuildingId);
		TextView level = (TextView) findViewById(R.id.tv_curlevel);
		level.setText(Integer.toString(academy != null ? academy.level : 0));
		findViewById(R.id.academyTopLevelTip).setVisibility(View.GONE);
		findViewById(R.id.upgradetimeView).setVisibility(View.GONE);
		findViewById(R.id.btn_upgrade).setVisibility(View.GONE);

		LinearLayout listLayout = (LinearLayout) findViewById(R.id.ll_academy);
		// Clears earlier rows so a second call does not add the list twice.
		listLayout.removeAllViews();
		// One listener serves every row; it tells them apart by the button id set below.
		CollegeLearnListener listener = new CollegeLearnListener(this);
		for (int type = 0; type < AcademyActivity.techIcons.length; type++) {
			View cellView = getLayoutInflater().inflate(R.layout.academy_item, null);
			((ImageView) cellView.findViewById(R.id.iv_techImage)).setImageResource(AcademyActivity.techIcons[type]);
			((TextView) cellView.findViewById(R.id.tv_techName)).setText(AcademyActivity.techNames[type]);
			TechData data = GameContext.getInstance().getPlayerTechs().getTech(type);
			// A tech with no data counts as level 0.
			int techLevel = (data != null) ? data.level : 0;
			((TextView) cellView.findViewById(R.id.tv_techcurLevel)).setText(Integer.toString(techLevel));
			// Without a config entry for the type, the row keeps the layout's own description
			// text.
			CityDefenceTable config = ConfigManager.getInstance().getCityDefenceTable(false).getTech(type);
			if (config != null) {
				((TextView) cellView.findViewById(R.id.tv_techDesc)).setText(config.description);
			}
			cellView.findViewById(R.id.residueTimeView).setVisibility(View.GONE);

			Button button = (Button) cellView.findViewById(R.id.btn_techLearn);
			// A learned tech shows the upgrade background and an unlearned one the learn
			// background, e.g. level 0 gives the learn background.
			button.setBackgroundResource(techLevel > 0 ? R.drawable.btnpress_upgrade : R.drawable.btnpress_learn);
			button.setOnClickListener(listener);
			// The tech guide reads the tech type back from the button id.
			button.setId(type);
			// Only the first row's button is kept as the guide target.
			if (type == 0) {
				learnButton = button;
			}
			listLayout.addView(cellView);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");
		setContentView(R.layout.layout_academy);
		instance = this;
		// With the close button hidden, the screen is left only through the tech step ending or
		// the back key.
		findViewById(R.id.btn_close).setVisibility(View.GONE);
		initViews();

		// Must follow initViews, because learnButton is only set there.
		guideThread = new GuideThread(learnButton, handler);
		guideThread.start();
	}

	/**
	 * Finishes whatever instance holds, so instance must still be set when this runs.
	 */
	public void closeGuider() {
		StatisticsManager.getInstance().end("CollegeGuider");
		instance.finish();
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result 0 and clears instance without calling
		// StatisticsManager.end, and super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0, null);
			finish();
			instance = null;
		}
		return super.onKeyDown(keyCode, event);
	}
}
