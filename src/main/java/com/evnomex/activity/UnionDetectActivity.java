/*
 * Shows a detail screen for one city. onCreate reads the city id from the intent extra "ucityid",
 * fills the text views from the static city table and, when the city has a territory entry in
 * GameContext, from that entry, then registers with RequestSender. Socket messages arrive in
 * socketHandleMsg, and a dismiss push closes the screen with result 0. The back key also
 * unregisters, and finishes with result -1. The observer is added only after the first refreshUi
 * call.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityInfo;
import com.evnomex.game.AllianceInfo;
import com.evnomex.game.AppState;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.RewardItem;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;

import java.util.ArrayList;

public class UnionDetectActivity extends BaseActivity implements MessageHandler {
	// Data
	private int					cityId				= 0;

	
	/**
	 * Finishes only when nCode is 0, data is non-null and the change is PC_DISMISS; all other
	 * pushes are ignored.
	 */
	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange data, int nCode)
	{
		if(data!=null&&nCode==0)
		{
			//遣散成员
			if (data.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) {
				// Unregistered before finishing so the observer added in onCreate is not left
				// behind.
				RequestSender.removeObserver(this);
				this.setResult(0, null);
				this.finish();
			}
		}
	}

	/**
	 * Plain decimal with no grouping, e.g. 12000 gives "12000".
	 */
	public String formatNumber(int num)
	{
		return Integer.toString(num);
	}
	
	/**
	 * Name, level, specialties and reputation always come from the city table; troop counts come
	 * from the territory's corps when unionInfo exists, otherwise from the table's counts.
	 * cityInfo is used without a null check, so cityId must be present in the table.
	 */
	protected void refreshUi()
	{
		// get city data
		CityInfo cityInfo = ConfigManager.getInstance().getCityTable(false).getCity(cityId);

		// get union info data
		AllianceInfo unionInfo = GameContext.getInstance().getTerritoryList().getTerritory(cityId);
		

		// set city name
		TextView tvCityName = (TextView) findViewById(com.evnomex.uc.R.id.tv_UnionCityName);
		tvCityName.setText(cityInfo.name);

		// city level
		TextView tvCityLevel = (TextView) findViewById(com.evnomex.uc.R.id.tv_UnionCityLevel);
		tvCityLevel.setText(formatNumber(cityInfo.level));

		// belongs to union
		TextView tvBelongsUnion = (TextView) findViewById(com.evnomex.uc.R.id.tv_BelongsUnionName);
		// With no territory entry the union name is left empty.
		if (unionInfo != null)
			tvBelongsUnion.setText(unionInfo.territory);
		else
			tvBelongsUnion.setText("");

		// specialty detail
		TextView tvSpecialty = (TextView) findViewById(com.evnomex.uc.R.id.tv_SpecialtyDetail);
		ArrayList<RewardItem> specialtys = cityInfo.specialties;
		if (specialtys != null) {
			String id = "";
			// Joins the names with the bigcomma string between them and none after the last, so
			// [A, B, C] gives A, separator, B, separator, C; an empty list gives "".
			for ( int i = 0; i < specialtys.size(); i ++ ) {
				id += specialtys.get(i).name;
				if(i<specialtys.size()-1)
					id += UnionDetectActivity.this.getString(com.evnomex.uc.R.string.bigcomma);
			}
			tvSpecialty.setText(id);
		} else {
			tvSpecialty.setText("");
		}

		// reputation value
		TextView tvReputationValue = (TextView) findViewById(com.evnomex.uc.R.id.tv_ReputationValue);
		// The reputation value followed by the prehour string, e.g. 50 plus that suffix.
		tvReputationValue.setText(cityInfo.reputation + getString(com.evnomex.uc.R.string.prehour));

		// footman
		TextView tvFootman = (TextView) findViewById(com.evnomex.uc.R.id.tv_footman);
		if (unionInfo != null){
			// Slots 0 to 3 map to footman, cavalry, archer and tank; a missing slot in a territory
			// shows "0", not the table's count.
			Force f = unionInfo.corps.getForce(0);
			if(f!=null)
				tvFootman.setText(formatNumber(f.number));
			else
				tvFootman.setText("0");
		}
		else
			tvFootman.setText(formatNumber(cityInfo.footmanCount));

		// cavalryman
		TextView tvCavalryman = (TextView) findViewById(com.evnomex.uc.R.id.tv_cavalryman);
		if (unionInfo != null){
			Force f = unionInfo.corps.getForce(1);
			if(f!=null)
				tvCavalryman.setText(formatNumber(f.number));
			else
				tvCavalryman.setText("0");
		}
		else
			tvCavalryman.setText(formatNumber(cityInfo.cavalryCount));

		// arrowman
		TextView tvArrowman = (TextView) findViewById(com.evnomex.uc.R.id.tv_arrowman);
		if (unionInfo != null){
			Force f = unionInfo.corps.getForce(2);
			if(f!=null)
				tvArrowman.setText(formatNumber(f.number));
			else
				tvArrowman.setText("0");
		}
		else
			tvArrowman.setText(formatNumber(cityInfo.archerCount));

		// tank
		TextView tvTank = (TextView) findViewById(com.evnomex.uc.R.id.tv_tank);
		if (unionInfo != null){
			Force f = unionInfo.corps.getForce(3);
			if(f!=null)
				tvTank.setText(formatNumber(f.number));
			else
				tvTank.setText("0");
		}
		else
			tvTank.setText(formatNumber(cityInfo.tankCount));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes before setContentView, so no views are bound and no observer is registered.
		if(!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView(com.evnomex.uc.R.layout.layout_uniondetect);

		Button btnHelp = (Button) findViewById(com.evnomex.uc.R.id.btn_help);
		btnHelp.setOnClickListener(new UnionDetectHelpListener(this));
		Button btnClose = (Button) findViewById(com.evnomex.uc.R.id.btn_close);
		btnClose.setOnClickListener(new UnionDetectCloseListener(this));

		// get city id
		Intent intent = getIntent();
		// A missing extra yields city id 0.
		cityId = intent.getIntExtra("ucityid", 0);

		// refresh ui
		refreshUi();

		// Registered after the first refresh, so the views are filled before any push is handled.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event, back included, is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			this.setResult(-1, null);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only what 61442 is handled; for it, unionActivityExit runs after the personnel check
		// whatever arg1 is, and the method always returns false.
		switch (msg.what) {
		case 61442:	
			if(2501 == msg.arg1)	// alliance personnel change
			{
				onPersonnelChange((ProtoAlliance.PushPersonnelChange)msg.obj,msg.arg2);
			}
			unionActivityExit(msg);
			break;
		}
		return false;
	}
}
