/*
 * Shows a battle alert tip whose text comes from the "alertType" extra and wires its lookup and
 * close buttons to listeners. Value 0 shows the player alert text, 1 the union alert text, and any
 * other value keeps the layout's text.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.uc.R;

public class BattleTipActivity extends BaseActivity {

	int alertType = 0; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_battlelookup);
		
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras. Bundle.getInt returns 0 for a missing key, which
		// selects the player alert text.
		alertType = bundle.getInt("alertType");
		
		TextView tvBattleDes = (TextView) findViewById(R.id.tv_battleDes);
		
		switch (alertType) {
		case 0:
			tvBattleDes.setText(getString(R.string.PlayerRedAlertTips));
			break;
		case 1:
			tvBattleDes.setText(getString(R.string.UnionRedAlertTips));
			break;
		default:
			break;
		}
		
		
		// setup buttons
		Button btnlukp = (Button) findViewById(R.id.btn_btllookup);
		btnlukp.setOnClickListener(new BattleTipLookupListener(this));
		Button btncls = (Button) findViewById(R.id.btn_btllookupclose);
		btncls.setOnClickListener(new BattleTipCloseListener(this));		
		
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// set the result
			setResult(RESULT_CANCELED, null);
			// Unlike BattleResultActivity, back finishes explicitly here before the event is
			// passed on.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
