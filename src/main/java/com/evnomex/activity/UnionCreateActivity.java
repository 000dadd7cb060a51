/*
 * Shows the level and copper needed to found an alliance and applies the server's answer to a
 * creation request. refreshView reads both thresholds from the union constants table and compares
 * them with the leader's level and current copper. It attaches the submit listener only when both
 * pass. A received message with arg1 2000 goes to handleCreateAnswer. On success, that method
 * closes this and the no-alliance screen, stores the new alliance, updates the player's alliance
 * fields, deducts the copper and opens UnionActivity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.data.table.ConfigList;
import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class UnionCreateActivity extends BaseActivity implements MessageHandler{
	GameContext game = GameContext.getInstance();
	/**
	 * Fallbacks used only when config rows 0 and 1 are missing; refreshView overwrites them.
	 * needCopper is also the amount charged after a successful creation.
	 */
	private int needLevel = 5;
	private int needCopper = 100000;
	private Button createButton = null;
	EditText nameInput= null, introInput= null;
	
	/**
	 * A null answer is treated as a send failure, and a non-OK error code shows its number in an
	 * error dialog. Both return false and leave the observer registered.
	 */
	private boolean handleCreateAnswer(ProtoAlliance.AllianceAnswer answer){
		cancelNetDialog();

		if(answer==null){
			netSendFail();
			return false;
		}
		if(answer==null || ProtoBasis.eErrorCode.OK != answer.getErrCode()){
			showErrorDialog(answer.getErrCode().getNumber());
			return false;
		}
		else{
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			this.finish();
			
			// The no-alliance screen, if still open, is closed and unregistered as well.
			if(UnionNoJoinActivity.activeInstance!=null){
				UnionNoJoinActivity.activeInstance.finish();
				RequestSender.removeObserver((MessageHandler) UnionNoJoinActivity.activeInstance);
			}
			
			AllianceData alliance = game.getAllianceInfo();
			ProtoAlliance.AllianceInfo info = answer.getInfo();
			// The alliance data is loaded from the answer before the player's alliance name and id
			// are copied from the same info.
			alliance.loadFrom(info);
			
			PlayerInfo player = game.getPlayerInfo();
			player.allyAuth = 3;
			player.allianceName = info.getName();
			player.allianceId = info.getId();
			
			// Copper is deducted locally through the "generateres" scheduler thread, using
			// needCopper as last read in refreshView. Example: with row 0 holding "100000", 100000
			// copper is consumed.
			ResourceAmount resource = new ResourceAmount();
			resource.setCopper(needCopper);
			ResourceSyncThread thread = (ResourceSyncThread)(GameContext.getInstance()).getScheduler().get("generateres");
			thread.consume(resource);
			
	       	Intent intent = new Intent();
	    	intent.setClass(this, UnionActivity.class);
			startActivityForResult(intent, 0);
			
			return true;
		}
	}
		
    public  void refreshView() {
		/********* 设置需要的铜币和等级 *********/
		ConfigList config = ConfigManager.getInstance().loadUnionConst(false);
		ConfigItem row = config.getItem(0);
		if(row!=null){
			// Integer.parseInt throws NumberFormatException when the value is not a decimal
			// integer, which would abort onCreate.
			needCopper = Integer.parseInt(row.value);
		}
		row = config.getItem(1);
		if(row!=null){
			needLevel = Integer.parseInt(row.value);
		}
		nameInput= (EditText)this.findViewById(R.id.et_inputUnionName);
		introInput= (EditText)this.findViewById(R.id.et_inputUnionIntro);
    	LeaderData leader = game.getLeaderData();
		ResourceSyncThread resource = (ResourceSyncThread)(game.getScheduler().get("generateres"));
	    ResourceAmount result = new ResourceAmount(); //组织结果
    	// Current resources are read once into result, so the checks below do not change as copper
    	// accrues while the screen is open.
    	resource.readCurrent(result); //取得结果
    	
		createButton = (Button)findViewById(R.id.btn_create);
		/*********判断铜币数目是否够********************************/
		TextView text = (TextView)findViewById(R.id.tv_needCopper);
		text.setText(Integer.toString(needCopper));
		// Each unmet requirement turns its own label red. Example: with 80000 copper against
		// 100000 and level 6 against 5, only the copper label turns red and the button is
		// disabled.
		if(result.copper < needCopper){
			text.setTextColor(this.getResources().getColor(R.color.Red));
		}
		/********判断等级是否够**********************************/
		text = (TextView)findViewById(R.id.tv_needLevel);
		text.setText(Integer.toString(needLevel));
		if(leader.level<needLevel){
			text.setTextColor(this.getResources().getColor(R.color.Red));
		}

		text = (TextView)findViewById(R.id.tv_unEnoughHint);
		
		// Only when both thresholds are met does the button get a listener and the hint get
		// hidden. Otherwise the button has no click listener, is greyed out, and the hint is left
		// as laid out.
		if(leader.level>=needLevel && result.copper>=needCopper){
			UnionCreateSubmitListener listener = new UnionCreateSubmitListener(this);
			createButton.setOnClickListener(listener);
			text.setVisibility(View.INVISIBLE);
		}
		else{
			createButton.setFocusable(false);
			createButton.setTextColor(0xff868686);
			createButton.setBackgroundResource(R.drawable.btn_com_nf);
		}
	}
    
    @Override
    public void  onConfigurationChanged(Configuration params){
    	super.onConfigurationChanged(params);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!AppState.initialized){
			finish();
			return;
		}
		setContentView(R.layout.layout_unioncreate);
		
        Button btn = (Button)this.findViewById(R.id.btn_help);
        btn.setOnClickListener(new UnionCreateHelpListener(this));
    	btn = (Button)this.findViewById(R.id.btn_close);
    	btn.setOnClickListener(new UnionCreateCloseListener(this));

		refreshView();
		
		RequestSender.addObserver(this);
	}

	@Override
	public  boolean onKeyDown(int keycode, KeyEvent key){
		// Back unregisters the observer, sets a cancelled result and finishes before super handles
		// the key.
		if (keycode == KeyEvent.KEYCODE_BACK){
			RequestSender.removeObserver(this);
			 setResult(RESULT_CANCELED, null);
			 this.finish();
		}
		return super.onKeyDown(keycode, key);
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		case 61442: // data received
			// A 2000 reply is always reported as handled, even when handleCreateAnswer returns
			// false. Other received messages go to unionActivityExit.
			if(2000==msg.arg1){
				handleCreateAnswer((ProtoAlliance.AllianceAnswer)msg.obj);
				return true;
			}
        	unionActivityExit(msg);
			break;
		case 61441: // send failed
			// A send failure is acted on only for the 2000 request with a nonzero arg2. Anything
			// else returns false as unhandled.
			if(msg.arg2 == 0 || 2000!=msg.arg1){
				return false;
			}
			return netSendFail();
		case 61446: // send timed out
			if(2000!=msg.arg1){
				return false;
			}
			return netTimeout();
		}
		return false;
	}
}
