/*
 * Shows the alliance's current and next level stats from the config upgrade table and marks any
 * unmet gold, copper or reputation need. An upgrade click listener is attached only when all three
 * are met. refreshView reads AllianceData and a copy of the shared alliance resources, and records
 * the next level's gold and copper in pendingCost. When the answer to request 2011 is OK,
 * handleUpgradeResult raises the cached level, subtracts pendingCost from the shared resources and
 * redraws. The back key or a dismiss push unregisters the screen and closes it with
 * RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeLevel;
import com.evnomex.data.table.UpgradeTable;
import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceStock;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

public class UnionManageUpgradeActivity extends BaseActivity implements MessageHandler{
	private GameContext gameData = GameContext.getInstance();
	private ConfigManager config = ConfigManager.getInstance();
	
	private Button upgradeButton = null;
	
	/**
	 * Holds the next level's gold and copper as of the last refreshView, and handleUpgradeResult
	 * subtracts exactly this. It must still describe the level being bought when the OK answer
	 * arrives. Reputation is never put into it.
	 */
	private ResourceAmount pendingCost = new ResourceAmount();
	
	/**
	 * refreshView clears this when any need is unmet. While it is false, that call greys the
	 * button and attaches no listener.
	 */
	boolean canUpgrade = true;
	
	private void handlePersonnelChange( ProtoAlliance.PushPersonnelChange push,int errCode ) 
	{
		if( push == null || errCode != 0 ) return;
		if (push.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) 
		{
    		RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED, null);	
			this.finish();
			return;
		}
	}
	
	/**
	 * Returns true only on OK, when the local level rises by one and the stored cost is deducted
	 * before redrawing. The view then shows the following level. An error answer shows its code,
	 * and a null answer only cancels the waiting dialog.
	 */
	private boolean handleUpgradeResult( ProtoBasis.CommonAnswer msg )
	{
    	boolean succ = false;
		cancelNetDialog();
		if( msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode() )
		{			
			AllianceData cityInfo = gameData.getAllianceInfo();
			cityInfo.level ++;
			// For example, at level 3 with next-level needs of gold 500 and copper 200,
			// pendingCost holds 500 and 200. An OK answer leaves level 4 with those amounts taken
			// from the shared stock.
			gameData.getAllianceResources().subtractResources(pendingCost);
			refreshView();
			succ = true;
		}
		else if( msg != null )
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
		return succ;
	}
	
	/**
	 * Redraws from cached data on each call. Current stats appear only when the table has the
	 * current level, and next stats and needs only when it has the next. The max-level block runs
	 * last and overrides both.
	 */
	public void refreshView() {
		upgradeButton = (Button) findViewById(R.id.btn_upgrade);
		
		AllianceData cityInfo = gameData.getAllianceInfo();
		UpgradeTable upgradeTable = config.getUpgradeTable(false);
        UpgradeLevel upgradeLevelCur = upgradeTable.getLevel(cityInfo.level);
        
        UpgradeLevel upgradeLevelNext = upgradeTable.getLevel(cityInfo.level+1);
        
        if (upgradeLevelCur != null) {
			TextView textLevel = (TextView) findViewById(R.id.tv_curLevel);
			textLevel.setText(Integer.toString(cityInfo.level));
			
			TextView textMaxCap = (TextView) findViewById(R.id.tv_curMaxCap);
			textMaxCap.setText(Integer.toString(upgradeLevelCur.resourceLimit));
			
			TextView textPGRate = (TextView) findViewById(R.id.tv_curPGRate);
			textPGRate.setText(Integer.toString(upgradeLevelCur.pgRate));
			
			TextView textMaxPersNum = (TextView) findViewById(R.id.tv_curMaxPersNum);
			textMaxPersNum.setText(Integer.toString(upgradeLevelCur.populationLimit));
        }
        
        if (upgradeLevelNext != null) {
			TextView textNextLevel = (TextView) findViewById(R.id.tv_nextLevel);
			textNextLevel.setText(Integer.toString(cityInfo.level+1));
			
			TextView textNextMaxCap = (TextView) findViewById(R.id.tv_nextMaxCap);
			textNextMaxCap.setText(Integer.toString(upgradeLevelNext.resourceLimit));
			
			TextView textNextPGRate = (TextView) findViewById(R.id.tv_nextPGRate);
			textNextPGRate.setText(Integer.toString(upgradeLevelNext.pgRate));
			
			TextView textNextMaxPersNum = (TextView) findViewById(R.id.tv_nextMaxPersNum);
			textNextMaxPersNum.setText(Integer.toString(upgradeLevelNext.populationLimit));
			
			// Gold and copper are compared against this ResourceStock, filled from the shared
			// alliance resources by copyTo.
			ResourceStock resource = new ResourceStock();
			gameData.getAllianceResources().copyTo(resource);
			
			TextView goldNeedNum = (TextView) findViewById(R.id.tv_goldNeed);
			goldNeedNum.setText(Integer.toString(upgradeLevelNext.goldNeed));
			pendingCost.gold = upgradeLevelNext.goldNeed;
			// A need counts as unmet only when the stock is strictly less. For example, gold 500
			// against a need of 500 passes and keeps its normal color.
			if(resource.gold < upgradeLevelNext.goldNeed)
			{
				goldNeedNum.setTextColor(getResources().getColor(R.color.ColorLack));
				canUpgrade = false;
			}
			
			TextView copperNeedNum = (TextView) findViewById(R.id.tv_copperNeed);
			copperNeedNum.setText(Integer.toString(upgradeLevelNext.copperNeed));
			pendingCost.copper = upgradeLevelNext.copperNeed;
			if(resource.copper < upgradeLevelNext.copperNeed)
			{
				copperNeedNum.setTextColor(getResources().getColor(R.color.ColorLack));
				canUpgrade = false;
			}
			
			TextView reputationNeedNum = (TextView) findViewById(R.id.tv_reputationNeed);
			reputationNeedNum.setText(Integer.toString(upgradeLevelNext.reputationNeed));
			// Reputation is read from AllianceData instead of the resource copy. It gates the
			// button but is not charged through pendingCost.
			if(cityInfo.reputation < upgradeLevelNext.reputationNeed)
			{
				reputationNeedNum.setTextColor(getResources().getColor(R.color.ColorLack));
				canUpgrade = false;
			}
			
			// When any need is unmet, the button is greyed and made unfocusable; otherwise the
			// upgrade click listener is attached.
			if(!canUpgrade)
			{
				upgradeButton.setTextColor(0xff868686); 
				upgradeButton.setFocusable(false);
				upgradeButton.setBackgroundResource(R.drawable.btn_com_nf);
			}
			else
			{
				UnionManageUpgradeRefreshListener upgradeListener = new UnionManageUpgradeRefreshListener(this);
				upgradeButton.setOnClickListener(upgradeListener);
			}
			
        }
        
        // at the top level: hide the requirements and disable the button
        if(cityInfo.level >= upgradeTable.summary.maxLevel)
        {
        	// This check uses the table summary's maxLevel even if a next-level row exists, and it
        	// clears any listener attached above. The requirement block becomes INVISIBLE and
        	// keeps its space, while the next-level block becomes GONE.
        	LinearLayout goldLinearLayout = (LinearLayout) findViewById(R.id.ll_upgradeNeedInfo);
        	goldLinearLayout.setVisibility(View.INVISIBLE);
        	
        	TextView topHint = (TextView) findViewById(R.id.tv_curLevelTopHint);
        	topHint.setVisibility(View.VISIBLE);
        	
        	LinearLayout nextLinearLayout = (LinearLayout) findViewById(R.id.ll_nextLevelInfo);
        	nextLinearLayout.setVisibility(View.GONE);
        	
			upgradeButton.setTextColor(0xff868686); 
			upgradeButton.setFocusable(false);
			upgradeButton.setBackgroundResource(R.drawable.btn_com_nf);
			upgradeButton.setOnClickListener(null);
        }
        
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!AppState.initialized)
		{
			finish();
		}
		else
		{
			setContentView(R.layout.layout_unionmanageupgrade);
			Button helpBtn = (Button) findViewById(R.id.btn_help);
			helpBtn.setOnClickListener(new UnionManageUpgradeHelpListener(this));
			Button closeBtn = (Button) findViewById(R.id.btn_close);
			closeBtn.setOnClickListener(new UnionManageUpgradeCloseListener(this));
			
			// The first draw uses only cached data, since no request is sent on open. Registration
			// follows so that answers to 2011 reach this screen.
			refreshView();
			RequestSender.addObserver(this);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED, null);	
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public boolean socketHandleMsg(Message msg) {		
		// Only request 2011 is claimed for send failure (nonzero arg2), answer and timeout. A 2501
		// push under 61442 continues to unionActivityExit and returns false.
		switch (msg.what) 
		{
		case 61441:
		{
			if(msg.arg2!=0)
			{
				if( 2011 == msg.arg1)
				{
					return netSendFail();
				}
			}
		}

			break;
		case 61442:
			if( 2011 == msg.arg1 ) 
			{
				ProtoBasis.CommonAnswer answer = (ProtoBasis.CommonAnswer)msg.obj;
				handleUpgradeResult( answer );
				return true;
			}
			else if( 2501 == msg.arg1 ) 
			{
				ProtoAlliance.PushPersonnelChange personnel = (ProtoAlliance.PushPersonnelChange)msg.obj;
				handlePersonnelChange( personnel,msg.arg2 );
			}
			unionActivityExit(msg);
			break;
			
		case 61446:
			if (2011 == msg.arg1) 
			{
				return netTimeout();
			}

			break;
		}
		return false;
	}
}
