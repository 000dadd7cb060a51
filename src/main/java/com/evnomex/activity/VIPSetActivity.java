/*
 * Shows the player's remaining VIP time, lists the VIP schemes from config as checkboxes, and
 * shows current gold. onCreate builds the view, registers with RequestSender and schedules a
 * one-second "vipset" task whose timerCall posts message 4 to VIPSetHandler. Back and a successful
 * answer both unregister and cancel that task. Answers with arg1 78 go to onVipSetAnswer. On OK,
 * it charges the selected scheme's gold cost, stores a new timer in state 185, marks the player as
 * VIP and notifies the main activity.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;
import common.util.TimeFormat;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.VipScheme;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class VIPSetActivity extends BaseActivity
    implements TimerCallback, MessageHandler{
	
	/**
	 * Checkboxes in config order. Each checkbox's view id is replaced with its scheme id.
	 */
	ArrayList schemeBoxes = new ArrayList();
	
	/**
	 * Scheme id used by onVipSetAnswer; -1 means nothing has been selected.
	 */
	int selectedScheme = -1;
	
	int selectedCount = 0;

	private TextView tvVipTime = null;
	
	private VIPSetHandler handler = new VIPSetHandler(this);
	
	/**
	 * Captured when the activity is constructed; the "vipset" key is used to both schedule and
	 * cancel the tick.
	 */
	Scheduler scheduler = com.evnomex.game.GameContext.getInstance().getScheduler();
	
	/**
	 * Remaining seconds are duration - (now - startTime), clamped at 0. Example: duration 7200
	 * started 1800 s ago gives 5400, which is then formatted. The text is updated only when under
	 * one day; a longer time leaves the text unchanged. Any state other than 185 shows "0".
	 */
	final void refreshVipTime() {
		
		com.evnomex.game.SyncTimerB st = new com.evnomex.game.SyncTimerB();
		
		com.evnomex.game.GameContext context = com.evnomex.game.GameContext.getInstance();
		context.getMilitaryTaskManager().mergeTimerB(st);

		// 185 marks the VIP timer
		if(st.state == 185) {

			// Converts nanoTime to whole seconds. nanoTime is not wall-clock time, so startTime
			// must come from the same clock, as onVipSetAnswer sets it.
			long curTime = System.nanoTime() / 1000000000;
			int leftTime = (int)(st.duration - (curTime - st.startTime));

			if(leftTime <= 0) {
				leftTime = 0;
			}

			int days = leftTime / 86400;

			if(days < 1) {

				String tmStr = TimeFormat.format(leftTime);

				tvVipTime.setText(tmStr);
			}
		} else {
			tvVipTime.setText("0");
		}
	}
	
	public String intToString(int i) {
		return Integer.toString(i);
	}

	public void initVipView() {
		tvVipTime = (TextView)findViewById(R.id.curVIPTime);

		com.evnomex.game.SyncTimerB st = new com.evnomex.game.SyncTimerB();
		com.evnomex.game.GameContext context = com.evnomex.game.GameContext.getInstance();
		context.getMilitaryTaskManager().mergeTimerB(st);

		String tmStr = "0";
		if(st.state == 185) {
			long curTime = System.nanoTime() / 1000000000;
			int leftTime = (int)(st.duration - (curTime - st.startTime));

			if(leftTime <= 0) {
				leftTime = 0;
			}

			//长于1天，显示天
			if(leftTime / 86400.0 > 1) {
				int days = (int)(leftTime / 86400.0);

				if((leftTime % 86400.0) > 0) {
					days += 1;
				}
				tmStr = Integer.toString(days) + getString(R.string.Day);
			} else {
				tmStr = TimeFormat.format(leftTime);
			}
		}
		tvVipTime.setText(tmStr);

		//刷新VIP套餐列表控件
		//VIP套餐信息表
		ConfigManager cfgM = ConfigManager.getInstance();
		com.evnomex.data.VipSchemeHolder vipSchemes = cfgM.getVipSchemes(false);

		//VIP套餐列表
		LinearLayout vipSchemesList = (LinearLayout)findViewById(R.id.VIPSchemesList);
		ArrayList validSchemes = vipSchemes.schemes;

		// Each scheme inflates its own row and gets its own check listener.
		for(int i = 0; i < validSchemes.size(); i++)
	    {
	    	VipScheme vipScheme = (VipScheme)validSchemes.get(i);

	        View detail = getLayoutInflater().inflate(R.layout.governscheme_item, null);

	        TextView gsD = (TextView)detail.findViewById(R.id.SchemeDescription);

	        gsD.setText(vipScheme.description);

	        CheckBox gsC = (CheckBox)detail.findViewById(R.id.SchemeCheckbox);
	        gsC.setOnClickListener(new VIPSetSchemeCheckListener(this));

	        gsC.setId(vipScheme.id);
	        schemeBoxes.add(gsC);

	        vipSchemesList.addView(detail);
	    }

		Button btnVIPSetConfirm = (Button)findViewById(R.id.btn_VIPSetConfirm);
		Button.OnClickListener listener = new VIPSetAffirmClickListener(this);
		btnVIPSetConfirm.setOnClickListener(listener);

		com.evnomex.game.GameContext g = com.evnomex.game.GameContext.getInstance();
		// Gold is read from the task registered as "generateres", cast to ResourceSyncThread;
		// readCurrent fills res.
		com.evnomex.resource.ResourceSyncThread r = (com.evnomex.resource.ResourceSyncThread)(g.getScheduler().get("generateres"));
		com.evnomex.game.ResourceAmount res = new com.evnomex.game.ResourceAmount();

		r.readCurrent(res);

		TextView ownGoldCnt = (TextView)findViewById(R.id.OwnGoldCnt);
		// Gold is truncated to int for display.
		ownGoldCnt.setText(intToString((int)res.gold));
	}
	
	
	public void showChargeDialog(String msg) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(R.drawable.icon);
        dlg.setTitle(R.string.tips);
        dlg.setMessage(msg);
        dlg.setPositiveButton(R.string.chargeTitle, new VIPSetChargeClickListener(this));
        dlg.setNegativeButton(R.string.cancel, new VIPSetCancelClickListener(this));
        dlg.show();
	}
	
	/**
	 * Closes the net dialog first. On OK it unregisters, cancels the tick, charges the cost,
	 * records the timer, sets isVip, finishes and notifies the main activity. A null answer only
	 * closes the dialog.
	 */
	public boolean onVipSetAnswer(ProtoBasis.CommonAnswer answer) {
		cancelNetDialog();
		boolean processed = false;
		
		if (null != answer && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {

			processed = true;

			RequestSender.removeObserver(this);
			
			scheduler.cancel("vipset");
			
			com.evnomex.data.ConfigManager cfgM = com.evnomex.data.ConfigManager.getInstance();
			com.evnomex.data.VipSchemeHolder vipSchemes = cfgM.getVipSchemes(false);
			
			// The scheme is dereferenced below, so selectedScheme must name an existing scheme.
			VipScheme s = vipSchemes.getScheme(selectedScheme);
			
			com.evnomex.game.GameContext g = com.evnomex.game.GameContext.getInstance();
			
			com.evnomex.resource.ResourceSyncThread r =
					(com.evnomex.resource.ResourceSyncThread)(g.getScheduler().get("generateres"));
			
			com.evnomex.game.ResourceAmount res = new com.evnomex.game.ResourceAmount();
			
			// Only gold is set, so consume deducts just the scheme cost.
			res.gold = s.cost;

			r.consume(res);
			
			com.evnomex.game.SyncTimerB st = new com.evnomex.game.SyncTimerB();
            st.ownerId = com.evnomex.game.GameContext.getInstance().getPlayerInfo().id;
            
            // Uses the same nanoTime-second clock that refreshVipTime and initVipView subtract
            // from.
            st.startTime = System.nanoTime() / 1000000000;
			st.duration = s.duration;
			// State 185 is the value refreshVipTime and initVipView check for.
			st.state = 185;
			com.evnomex.game.GameContext.getInstance().getMilitaryTaskManager().updateTimerB(st);
			
			com.evnomex.game.GameContext.getInstance().getPlayerInfo().isVip = true;
			
			setResult(android.app.Activity.RESULT_OK);
			finish();
			// After finishing, the activity in ActivityHolder.activity is sent UI message 8 with
			// 208, if there is one.
			com.evnomex.activity.MainActivity mainActivity = (com.evnomex.activity.MainActivity) ActivityHolder.activity;

			if(mainActivity != null) {
				mainActivity.sendCommand(8, 208, 0, null, null);
			}

		} else if (null != answer) {
			showErrorDialog(answer.getErrCode().getNumber());
		}

		return processed;
	}
	
	public void showConfirmDialog(String msg) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(R.drawable.icon);
        dlg.setTitle(R.string.tips);
        dlg.setMessage(msg);
        dlg.setPositiveButton(R.string.ok, new VIPSetSchemeConfirmListener(this));
        dlg.setNegativeButton(R.string.cancel, new VIPSetDialogDismissListener(this));
        dlg.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		default:
			return;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if( !AppState.initialized ) {

			finish();
		} else {
			
			setContentView(R.layout.layout_vipset);
			Button hbtn = (Button)findViewById(R.id.btn_help);
			Button.OnClickListener mHelpClickListener = new VIPSetHelpClickListener(this);
			
			hbtn.setOnClickListener(mHelpClickListener);

			Button clsbtn = (Button)findViewById(R.id.btn_close);
			Button.OnClickListener mCloseListener = new VIPSetExitClickListener(this);
			
			clsbtn.setOnClickListener(mCloseListener);
			
			initVipView();

			RequestSender.addObserver(this);

			CityTimerTask task = new CityTimerTask(this);
			// Registered under "vipset" so that both the back key and a successful answer can
			// cancel it.
			scheduler.schedule("vipset", task, 1000, 1000);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if( KeyEvent.KEYCODE_BACK == keyCode ) {

			// Back cancels both the observer and the scheduled tick before finishing, so neither
			// outlives the screen.
			RequestSender.removeObserver(this);
			scheduler.cancel("vipset");
			
			this.setResult(android.app.Activity.RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {

		boolean processed = false;

		switch (msg.what) {
		// send failure
		case 61441: {
			
			if( msg.arg2 != 0 ) {
				// arg1 78 identifies the VIP request. A send failure counts only when arg2 is
				// nonzero.
				if( 78 == msg.arg1 ) {
					processed = netSendFail();
				}
			}
		}
		break;

		// server answer
		case 61442: {
			if( 78 == msg.arg1 ) {
				processed = onVipSetAnswer(
						(ProtoBasis.CommonAnswer)msg.obj);
			}
		}
		break;
			
		// request timed out
		case 61446: {

			if( 78 == msg.arg1 ) {
				processed = netTimeout();
			}
		}
		break;
		}
		return processed;
	}

	@Override
	public void timerCall() {
		Message msg2 = handler.obtainMessage();
		msg2.what = 4;
	    handler.sendMessage(msg2);
	}
}
