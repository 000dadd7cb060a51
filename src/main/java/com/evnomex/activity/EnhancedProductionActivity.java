/*
 * Lists purchasable production-boost schemes from the config table and buys one, paid in gold, for
 * the resource type named by the "restype" extra. onCreate reads the gold balance from the
 * resource thread, builds one row per scheme and registers with RequestSender. onSchemeSelected
 * receives the chosen id and reads selectedScheme, which must already be set; with enough gold it
 * sends a SELECT_ADD_YIELD_SCHEME request, otherwise it offers a charge dialog. socketHandleMsg
 * passes replies tagged 76 to onChargeResult, which on success deducts the gold locally, stores a
 * production record, requests a resync and closes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.table.VipScheme;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ProductionRecord;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoPlayer.SelectPurchaseScheme;
import com.evnomex.protocol.ProtoPlayer.VarDatPackReq;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class EnhancedProductionActivity extends BaseActivity implements
		MessageHandler {
	private String buildingIdKey = "buildingID";

	/**
	 * Set in onSchemeSelected so onChargeResult deducts the price of the scheme actually
	 * requested.
	 */
	private int schemeCost = 0;
	private GameContext gameState = GameContext.getInstance();

	/**
	 * Resource code from the "restype" extra; onSchemeSelected maps 2 to 5 onto WOOD, STONE, FOOD
	 * and IRON, and it also keys the stored production record.
	 */
	private int resType = 0;
	private TextView residueView;
	// 帐号的元宝余额
	private float coinBalance;

	/**
	 * Both onSchemeSelected and onChargeResult read its cost, bonus and duration.
	 */
	VipScheme selectedScheme;
	MilitaryTaskManager taskManager = GameContext.getInstance().getMilitaryTaskManager();   

	public String formatInt(int src) {
		return Integer.toString(src);
	}

	public void buildItemList() {
		residueView = ((TextView) findViewById(R.id.accountResiduecoin));
		// The gold balance is truncated to int for display.
		residueView.setText(formatInt((int)coinBalance));
		
		Button btnCharge = (Button)findViewById(R.id.btn_charge);
        btnCharge.setOnClickListener(new EnhancedProductionChargeClickListener(this));

		LinearLayout blockLayout = (LinearLayout) findViewById(R.id.enhanceItems);
		View block;
		ArrayList<VipScheme> items = ConfigManager.getInstance().getEnhanceSchemeTable(false).schemes;

		VipScheme item;
		//动态添加方案选项
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			
			block = getLayoutInflater().inflate(
					R.layout.enhance_item, null);
			
			((TextView) block.findViewById(R.id.EnhanceSchemeGold))
					.setText(formatInt(item.cost));
			((TextView) block.findViewById(R.id.EnhanceSchemeDesc))
					.setText(item.description);			
			
			Button btnConfirm = (Button) block.findViewById(R.id.btn_enhanceConfirm);
			// The scheme id replaces the button's view id, so these buttons can no longer be found
			// as btn_enhanceConfirm afterwards.
			btnConfirm.setId(item.id);
			btnConfirm.setOnClickListener(new EnhancedProductionBuildingClickListener(this));

			blockLayout.addView(block);
		}

	}
	
	/**
	 * Called when the balance is below the chosen scheme's cost.
	 */
	public void showChargeDialog(String accountLackDescription){
        
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setIcon(R.drawable.icon);
        localBuilder.setTitle(R.string.tips);
        localBuilder.setMessage(accountLackDescription);
        
        localBuilder.setPositiveButton(R.string.chargeTitle, new EnhancedProductionChargeDialogListener(this));
        
        localBuilder.setNegativeButton(R.string.cancel, new EnhancedProductionDialogNoopListener(this));
        localBuilder.show();        
        
	}	
	
	/**
	 * Success needs a non-null answer with eErrorCode.OK; a non-null error shows its numeric code,
	 * a null answer only dismisses the progress dialog, and true is returned either way.
	 */
	public boolean onChargeResult(ProtoBasis.CommonAnswer result){
		
		cancelNetDialog();

		if( result != null && eErrorCode.OK == result.getErrCode() ){
			
			RequestSender.removeObserver(this);
			
			
			ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			
			//从本地消耗
			ResourceAmount consume = new ResourceAmount();
					
			// Gold is deducted locally at once, before the resync requested below returns.
			consume.gold = schemeCost;
			
			resSync.consume(consume);
			
			//回传正确，生成生产记录
			ProductionRecord record = new ProductionRecord();
			
			record.id = resType;
			record.bonus = selectedScheme.bonus;
			
			//设置开始时间
			record.startTime = System.nanoTime() / 1000000;
			
			// Seconds become milliseconds to match startTime, e.g. 3600 gives 3,600,000.
			record.duration = (long)selectedScheme.duration * 1000;
			record.state = 183;
			
			gameState.getMilitaryTaskManager().updateSyncTimer(resType, record);			
				
			//请求同步资源/驻防信息
			City city = GameContext.getInstance().getCity();
			
			// Asks the server to resend corps, player level, production, resources and reputation
			// for the current city, sent with code 82, so local values catch up with the purchase.
			VarDatPackReq.Builder infoReq = VarDatPackReq.newBuilder();
			ProtoBasis.Instruction.Builder cmd = ProtoBasis.Instruction.newBuilder();
			cmd.setCmd(ProtoBasis.eCommand.SYNC_STH);
			infoReq.setCityId(city.cityId);
			infoReq.setCmd(cmd);
			infoReq.setSyncCorps(true);
			infoReq.setSyncPlayerLevel(true);
			infoReq.setSyncProd(true);
			infoReq.setSyncRes(true);
			infoReq.setSyncReputation(true);
			
			RequestSender.sendVarDatPack(infoReq.build(), 82);	
			
			this.setResult(RESULT_OK);
			finish();
			
		}else if( result != null ){
			showErrorDialog(result.getErrCode().getNumber());
		}

		
		return true;
	}
	
	
	public void onSchemeSelected(int building){
		// Stored before the balance check, so a later success deducts this amount.
		schemeCost = selectedScheme.cost;
		
		ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount current = new ResourceAmount();
		
		// The balance is read again here so the check uses the current gold, not the value from
		// onCreate.
		resSync.readCurrent(current);
		coinBalance = current.gold;
		
		
		if( coinBalance < selectedScheme.cost ){
			
			
			
			showChargeDialog(getString(R.string.accountLackTip));

		}
		else{
			SelectPurchaseScheme.Builder req = SelectPurchaseScheme.newBuilder();
			Instruction.Builder cmd = Instruction.newBuilder();
			cmd.setCmd(eCommand.SELECT_ADD_YIELD_SCHEME);
			req.setCmd(cmd);
			
			// Only codes 2 to 5 set a resource type; any other value sends the request without
			// one.
			switch (resType) {
			case 2:
				req.setResType(eResType.WOOD);
				break;
			case 3:
				req.setResType(eResType.STONE);
				break;				
			case 4:
				req.setResType(eResType.FOOD);
				break;					
			case 5:
				req.setResType(eResType.IRON);
				break;			

			default:
				break;
			}

			req.setSelectedSchemeId(building);
			City city = GameContext.getInstance().getCity();			
			req.setCityId(city.cityId);

			RequestSender.sendSelectPurchaseScheme(req.build());
			// onChargeResult dismisses this dialog as its first step.
			showNetDialog(getString(R.string.Requesting));
	
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!AppState.initialized)
			finish();
		else{
			setContentView(R.layout.layout_enhanceproduction);
			
			//帮助
			Button buttonhelp = (Button)findViewById(R.id.btn_help);
	        buttonhelp.setOnClickListener(new EnhancedProductionHelpClickListener(this));
			//关闭按钮
			Button btnclose = (Button)findViewById(R.id.btn_close);
			btnclose.setOnClickListener(new EnhancedProductionCloseClickListener(this));
	
			Intent intent = getIntent();
			// Defaults to 0, which matches no case in onSchemeSelected's switch.
			resType = intent.getIntExtra("restype", 0);
			
			ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount current = new ResourceAmount();
			
			resSync.readCurrent(current);
			coinBalance = current.gold;	
	
			buildItemList();
			RequestSender.addObserver(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Here back also finishes explicitly after unregistering.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED,null );
			
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Routes socket messages tagged 76; for 61441 an arg2 of 0 is ignored, and any unmatched path
	 * returns false.
	 */
	public boolean socketHandleMsg(Message msg) {

		switch (msg.what) {
		
		case 61441: {
			if( msg.arg2 == 0)
				break;
			if (76 == msg.arg1) {
				return netSendFail();
			}
			break;
		}
		case 61446: {
			if (76 == msg.arg1) {
				return netTimeout();
			}

			break;
		}
		case 61442: {
			if (76 == msg.arg1) {
				return onChargeResult((ProtoBasis.CommonAnswer) msg.obj);
			}
			break;
		}

		default:
			return false;
		}
		return false;
	}
}
