/*
 * Lets the player withdraw troops of four force types from an alliance territory identified by the
 * "ucityid" intent extra. onCreate wires the buttons, reads cityId, calls setupSeekBars and
 * registers with RequestSender. setupSeekBars limits each seek bar and each count input to the
 * number of that type in the territory's corps. Answers with arg1 2044 go to onWithdrawAnswer,
 * which adds the withdrawArmy forces to the player's own troops and subtracts them from the
 * territory corps. A dismissal push (2501) also closes the screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

public class UnionWithdrawActivity extends BaseActivity implements MessageHandler {

	/**
	 * Forces applied by a successful answer: each one is added to the player's troops and
	 * subtracted from the territory corps.
	 */
	com.evnomex.game.Corps withdrawArmy = new com.evnomex.game.Corps();
	
	/**
	 * Key into both the territory list and the city config table; it is 0 when the extra is
	 * missing.
	 */
	int cityId = 0;
	
	/**
	 * Per-type limits, set in setupSeekBars from the territory corps. A type the corps lacks keeps
	 * 0, and these values are passed to the input listeners.
	 */
	private int footmanMax = 0;
	private int cavalryMax = 0;
	private int arrowMax = 0;
	private int tankMax = 0;
	
	
	boolean initialized = false;
    
    /**
     * Acts only when the push is non-null, reason is 0 and the change is PC_DISMISS. In that case
     * it unregisters, sets RESULT_CANCELED and finishes.
     */
    private void onPersonnelChange(ProtoAlliance.PushPersonnelChange change, int reason) {
		
		if(change != null) {
			if(reason != 0) return;
			if(change.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) {
				RequestSender.removeObserver(this);
				this.setResult(android.app.Activity.RESULT_CANCELED, null);
				finish();
			}
		}
	}
	
	/**
	 * Expects getTerritory(cityId) to return a territory and the city table to contain cityId,
	 * because both results are dereferenced. The max fields must be filled in the loop before the
	 * input listeners below capture them.
	 */
	protected void setupSeekBars() {
		com.evnomex.game.GameContext g = com.evnomex.game.GameContext.getInstance();
		com.evnomex.game.TerritoryList chatState = g.getTerritoryList();

		com.evnomex.game.AllianceInfo alliance = chatState.getTerritory(cityId);
		com.evnomex.game.Corps lc = alliance.corps;

		if(lc != null) {
			// One listener instance is shared by all four seek bars.
			UnionWithdrawSeekBarListener sbListener = new UnionWithdrawSeekBarListener(this);

			for(int i = 0; i < lc.getForceCount(); i++) {
				com.evnomex.game.Force f = lc.getForce(i);

				// force types: 0 footmen, 1 cavalry, 2 arrowmen, 3 tanks
				if(2 == f.type) {
					SeekBar sb = (SeekBar)findViewById(R.id.sb_arrow);
					sb.setMax(f.number);
					sb.setOnSeekBarChangeListener(sbListener);
					
					TextView tvArrowMaxNum = (TextView)findViewById(R.id.tv_arrowmansum);
					tvArrowMaxNum.setText(Integer.toString(f.number));
					arrowMax = f.number;
				} else if(1 == f.type) {
					SeekBar sb = (SeekBar)findViewById(R.id.sb_cavalry);
					sb.setMax(f.number);
					sb.setOnSeekBarChangeListener(sbListener);
					
					TextView tvArrowMaxNum = (TextView)findViewById(R.id.tv_cavalrysum);
					tvArrowMaxNum.setText(Integer.toString(f.number));
					cavalryMax = f.number;
				} else if(0 == f.type) {
					SeekBar sb = (SeekBar)findViewById(R.id.sb_ftman);
					sb.setMax(f.number);
					sb.setOnSeekBarChangeListener(sbListener);
					
					TextView tvArrowMaxNum = (TextView)findViewById(R.id.tv_footmansum);
					tvArrowMaxNum.setText(Integer.toString(f.number));
					footmanMax = f.number;
				} else if(3 == f.type) {
					SeekBar sb = (SeekBar)findViewById(R.id.sb_tank);
					sb.setMax(f.number);
					sb.setOnSeekBarChangeListener(sbListener);
					
					TextView tvArrowMaxNum = (TextView)findViewById(R.id.tv_tanksum);
					tvArrowMaxNum.setText(Integer.toString(f.number));
					tankMax = f.number;
				}
			}
		}

		com.evnomex.data.ConfigManager cfgM = com.evnomex.data.ConfigManager.getInstance();
		com.evnomex.data.MapToWorldCfgHolder mToW = cfgM.getCityTable(false);
		com.evnomex.data.table.CityInfo ci = mToW.getCity(cityId);
		TextView tvDesc = (TextView)findViewById(R.id.tv_withdrawcorpsdesc);
		// Placeholders are filled with String.replace, not String.format. The result is "From"
		// text, then the city name wrapped in a font colour, then the withdraw description,
		// rendered through Html.fromHtml.
		String szTxtFmt = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
		szTxtFmt = szTxtFmt.replace("%1$b", getString(R.string.From)).replace("%2$b", ci.name).replace("%3$b", getString(R.string.withdrawDesc));
		tvDesc.setText(Html.fromHtml(szTxtFmt));

		// Each listener receives the limit found above; a type missing from the corps gets 0.
		EditText et = (EditText)findViewById(R.id.et_footmanselsum);
		et.addTextChangedListener(new FootmanSeekListener(this, et, footmanMax));
		
		EditText et1 = (EditText)findViewById(R.id.et_cavalryselsum);
		et1.addTextChangedListener(new CavalrySeekListener(this, et1, cavalryMax));
		
		EditText et2 = (EditText)findViewById(R.id.et_arrowmanselsum);
		et2.addTextChangedListener(new UnionWithdrawArrowInput(this, et2, arrowMax));
		
		EditText et3 = (EditText)findViewById(R.id.et_tankselsum);
		et3.addTextChangedListener(new UnionWithdrawTankInput(this, et3, tankMax));
	}
	
	
	/**
	 * Always returns true and always closes the net dialog. A null answer or a nonzero reason
	 * counts as failure, and an error dialog appears only when an answer exists. On success each
	 * withdrawn force is added to the own troop of the same type, for example cavalry 100 plus 30
	 * withdrawn gives 130. A type missing from own troops is not added. The screen then finishes
	 * with RESULT_CANCELED even on success.
	 */
	protected boolean onWithdrawAnswer(ProtoBasis.CommonAnswer answer, int reason) {
		cancelNetDialog();
		boolean processed = true;
		
		if(answer == null || reason != 0) {
			if(answer != null)
				showErrorDialog(answer.getErrCode().getNumber());
		} else {
			com.evnomex.game.GameContext g = com.evnomex.game.GameContext.getInstance();
			com.evnomex.game.ArmyData c = g.getArmyData();
			com.evnomex.game.Corps cityCorps = c.troops;
			
			if(cityCorps != null) {
				for(int i = 0; i < withdrawArmy.getForceCount(); i++) {
					com.evnomex.game.Force f = withdrawArmy.getForce(i);
	
					com.evnomex.game.Force cf = cityCorps.findForceByType(f.type);
					if(cf != null) {
						int number = cf.number;
						cf.number = number + f.number;
					}
				}
			}
			com.evnomex.game.TerritoryList chatState = g.getTerritoryList();

			com.evnomex.game.AllianceInfo alliance = chatState.getTerritory(cityId);
			
			if(alliance != null) {
				// When the territory exists, its corps is assumed non-null here.
				alliance.corps.subtractCorps(withdrawArmy);
			}
			
			this.setResult(android.app.Activity.RESULT_CANCELED, null);
			
			RequestSender.removeObserver(this);
			
			finish();
		}
		return processed;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a default branch exists, so every result from a child activity is ignored.
		switch (resultCode) {
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if( !AppState.initialized ) {

			finish();
		} else {
			
			setContentView(R.layout.layout_unionwithdraw);
			Button hbtn = (Button)findViewById(R.id.btn_help);
			Button.OnClickListener mHelpClickListener = new WithdrawHelpListener(this);
			hbtn.setOnClickListener(mHelpClickListener);
			
			Button clsbtn = (Button)findViewById(R.id.btn_close);
			Button.OnClickListener mCloseListener = new WithdrawCloseListener(this);
			clsbtn.setOnClickListener(mCloseListener);
			
			Button selectBtn = (Button)findViewById(R.id.btn_selectok);
			Button.OnClickListener mSelectOKListener = new WithdrawConfirmListener(this);
			selectBtn.setOnClickListener(mSelectOKListener);
			
			Intent in = getIntent();
			cityId = in.getIntExtra("ucityid", 0);

			// Needs cityId, so it must run after the extra is read.
			setupSeekBars();

			RequestSender.addObserver(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only unregisters and sets the result; closing is left to the superclass key handling.
		if( KeyEvent.KEYCODE_BACK == keyCode ) {
			this.setResult(android.app.Activity.RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {

		boolean processed = false;

		switch(msg.what) {
		// send failure
		case 61441:
			// arg1 2044 identifies the withdraw request. A send failure counts only when arg2 is
			// nonzero.
			if(msg.arg2 != 0) {
				if(2044 == msg.arg1)
					processed = netSendFail();
			}
			break;
		// server answer
		case 61442:
			if(2044 == msg.arg1) {
				// arg2 carries the reason code, and any nonzero value is treated as failure.
				processed = onWithdrawAnswer(
						(ProtoBasis.CommonAnswer)msg.obj, msg.arg2);
			} else {
				// A personnel push is handled first, and the message is still passed to
				// unionActivityExit afterwards; processed stays false.
				if(2501 == msg.arg1) {
					onPersonnelChange(
							(ProtoAlliance.PushPersonnelChange)msg.obj,msg.arg2);
				}
				unionActivityExit(msg);
			}
			
			break;
			
		// request timed out
		case 61446:
			if(2044 == msg.arg1)
				processed = netTimeout();
			break;
		}
		return processed;
	}
}
