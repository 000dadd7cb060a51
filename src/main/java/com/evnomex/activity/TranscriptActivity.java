/*
 * Drives the chapter-select screen: it requests scenario data from the server, paints six chapter
 * gate buttons from the player's progress, and shows the current vigor. onCreate registers the
 * activity as a RequestSender observer, sends the scenario request and shows a wait dialog.
 * socketHandleMsg routes each reply to onScenarioInfo or onVigorRenewed; both close the wait
 * dialog and update the shared ScenarioInfo in GameContext. The vigor-purchase dialog reads and
 * writes buyCount and vigorCostPerUnit, and onVigorRenewed later adds buyCount to the stored
 * vigor.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ChapterConfig;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.data.table.GateTable;
import com.evnomex.data.table.ConfigList;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ScenarioInfo;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class TranscriptActivity extends BaseActivity implements MessageHandler{
		
	/*gate buttons*/
	private Button gateButton1, gateButton2, gateButton3, gateButton4, gateButton5, gateButton6;
	/**
	 * Chapter number for each gate slot; it is stored as the button tag and compared with
	 * ScenarioInfo.curChapter.
	 */
	private final int[] gateNumbers = { 1, 2, 3, 4, 5, 6 };  
	/**
	 * Gate button view ids, in the same slot order as gateNumbers and the two background arrays.
	 */
	private final int[] gateViewIds = {
		R.id.btn_gate_1, R.id.btn_gate_2, R.id.btn_gate_3,
		R.id.btn_gate_4, R.id.btn_gate_5, R.id.btn_gate_6 };
	/**
	 * Its elements start out null because the Button fields are still unset when the array is
	 * built; refreshGates fills each slot with findViewById.
	 */
	private Button[] gateButtons = {
		gateButton1, gateButton2, gateButton3,
		gateButton4, gateButton5, gateButton6 };
	/**
	 * Background for a gate the player cannot enter yet, indexed by slot.
	 */
	private final int[] grayGateBackgrounds = {
		R.drawable.btn_gate_1_gray, R.drawable.btn_gate_2_gray, R.drawable.btn_gate_3_gray,
		R.drawable.btn_gate_4_gray, R.drawable.btn_gate_5_gray, R.drawable.btn_gate_6_gray }; 
	/**
	 * Background for a gate the player has passed or may enter, indexed by slot.
	 */
	private final int[] pressedGateBackgrounds = {
		R.drawable.btnpress_gate_1, R.drawable.btnpress_gate_2, R.drawable.btnpress_gate_3,
		R.drawable.btnpress_gate_4, R.drawable.btnpress_gate_5, R.drawable.btnpress_gate_6 }; 
	private Button buyPowerButton;
	
    /////////////////////////////////////////////////////////////////////////////////
    //
    //	Vigor buy process: attributes and methods
    //
    //////////////////////////////////////////////////////////////////////////////////	
	Dialog buyDialog;
	/**
	 * Number of vigor units in the current purchase; onVigorRenewed adds this value to the stored
	 * vigor.
	 */
	int buyCount = 1;
	/**
	 * Price of one unit, read from vigor config key 3 when the dialog is first built; it stays 1
	 * if that key is absent.
	 */
	int vigorCostPerUnit = 1;
	
    //////////////////////////////////////////////////////////////////////////////////
	//
	//	private methods
	//
	//////////////////////////////////////////////////////////////////////////////////
    private boolean onVigorRenewed( ProtoPlayer.RenewVigorSchemeAns ans )
    {
    	// The wait dialog is closed first, so it goes away on success, on an error code and on a
    	// null answer alike.
    	cancelNetDialog();
    	
    	// Local state changes only on an OK reply; a null reply just returns false.
    	if( null!=ans && ProtoBasis.eErrorCode.OK==ans.getErrCode() )
    	{
    		//更新本地保存的剩余购买次数
			GameContext.getInstance().getScenarioInfo().setRemainNum(ans.getRemainNum());
    		// Vigor is raised on the client with the buyCount that is current when the reply
    		// arrives, e.g. vigor 5 with buyCount 3 gives 8.
    		int newVigor = GameContext.getInstance().getScenarioInfo().vigor + buyCount;
    		GameContext.getInstance().getScenarioInfo().setVigor( newVigor );
    		refreshPhysicalPower();

    		// After the local ScenarioInfo is updated, the player data is synced.
    		GameContext.getInstance().syncPlayerData();
    		return true;
    	}
    	else if( null!=ans )
    		showErrorDialog( ans.getErrCode().getNumber() );
		// False tells socketHandleMsg the reply did not succeed.
		return false;
    }    

	/**
	 * Handles the reply to the request sent in onCreate: on OK it loads the reply into the shared
	 * ScenarioInfo and then repaints the gates, so the gates are drawn from the server's data.
	 */
	private boolean onScenarioInfo( ProtoPlayer.ScenarioInfoAns ans )
	{
		cancelNetDialog();

		if(null!=ans && ProtoBasis.eErrorCode.OK==ans.getErrCode() )
		{
			GameContext.getInstance().getScenarioInfo().loadFrom(ans);
			refreshGates();
			return true;
		}
		else if( null!=ans )
			showErrorDialog( ans.getErrCode().getNumber() );
		return false;
	}
	
    /*显示充体力值对话框*/
    final void showBuyVigorDialog()
    {
    	// The dialog is built only once and reused later; buyCount is reset to 1 and the texts are
    	// filled only on that first build, so reopening shows whatever they last held.
    	if (buyDialog == null) {
    		buyCount = 1;
    		
    		//创建窗口
    		buyDialog = new Dialog(this, R.style.comdialog);
    		
    		//加载窗口布局
    		LayoutInflater inflater = getLayoutInflater();
    		// The inflated layout has no parent; setContentView attaches it further down.
    		View layout = inflater.inflate(R.layout.buy_transcript_power, null);
    		
    		//窗口的关闭响应函数
    		Button closeBtnDlg =  (Button)layout.findViewById(R.id.btn_closeDialog);
    		closeBtnDlg.setOnClickListener(new TranscriptDismissClickListener(this) );
    		
    		TextView tvState =  (TextView)layout.findViewById(R.id.tv_stateDesc);

    		// The values for keys 3 and 2 are parsed with Integer.parseInt, so they must hold
    		// plain integers.
    		ConfigList pvConfig = ConfigManager.getInstance().getVigorConfig(false);
    		// key 3: cost of one purchase
    		ConfigItem nItem = pvConfig.getItem(3);
    		if(nItem!=null)
    			vigorCostPerUnit = Integer.parseInt(nItem.value);
    		
    		// key 2: maximum number of purchases
    		nItem =  pvConfig.getItem(2);
    		// Stays 0 when key 2 is missing.
    		int nMaxPV = 0;
    		if(nItem!=null)
    			nMaxPV = Integer.parseInt(nItem.value);
    		// The third argument is the number of purchases already used: with a maximum of 10 and
    		// remainNum 7 it shows 3.
    		tvState.setText(String.format( getString(R.string.transcriptCurHaveVigorDesc),
    				GameContext.getInstance().getScenarioInfo().vigor, nMaxPV, nMaxPV-GameContext.getInstance().getScenarioInfo().remainNum));
    		
    		TextView tvBuyDesc = (TextView)layout.findViewById(R.id.tv_buyDesc);
    		// The shown cost is unit price times count; with price 2 and the starting count 1 that
    		// is 2.
    		tvBuyDesc.setText(String.format(getString(R.string.transcriptCurBuyConsumeDesc), vigorCostPerUnit*buyCount, buyCount) );
    		
    		EditText etBuyNum = (EditText)layout.findViewById(R.id.et_buyNum);
    		etBuyNum.setText( Integer.toString(buyCount) );
    		// The editor listener gets tvBuyDesc so it can rewrite the cost text when the typed
    		// count changes.
    		etBuyNum.setOnEditorActionListener( new TranscriptEditorActionListener(this, tvBuyDesc) );
    		
    		Button btnBuy = (Button)layout.findViewById(R.id.btn_confirm);
    		btnBuy.setOnClickListener(new TranscriptBuyClickListener(this));
    		
    		Button btnSub = (Button)layout.findViewById(R.id.btn_sub);
    		// The minus and plus listeners get both the cost text and the input field so they can
    		// update them together.
    		btnSub.setOnClickListener(new TranscriptDecreaseClickListener(this, tvBuyDesc, etBuyNum) );
    		
    		Button btnAdd = (Button)layout.findViewById(R.id.btn_add);
    		btnAdd.setOnClickListener(new TranscriptIncreaseClickListener(this, tvBuyDesc, etBuyNum) );
    		
    		// When no purchases remain, the whole quantity and confirm area is hidden.
    		if (GameContext.getInstance().getScenarioInfo().remainNum <= 0) {
    			((LinearLayout)layout.findViewById(R.id.ll_optPart)).setVisibility(View.GONE);
    		}
    		
    		// The dismiss listener is set before the dialog is first shown.
    		buyDialog.setOnDismissListener( new TranscriptDialogDismissListener(this) );
    		
    		//显示窗口
    		buyDialog.setContentView(layout);
    		buyDialog.show();
    	} else {
    		// Avoids calling show on a dialog that is already visible.
    		if (!buyDialog.isShowing()) {
    			buyDialog.show();
    		}
    	}
    }
    
    /**
     * Repaints all six gates from the current chapter and the player's peerage, then rebinds the
     * buy-vigor button and refreshes the vigor text.
     */
    public void refreshGates()
    {
    	
    	// A single listener serves all six gates; each button's tag carries its chapter number.
    	TranscriptGateClickListener gateListener =  new TranscriptGateClickListener(this);
    	PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
    	ScenarioInfo scenarioInfo = GameContext.getInstance().getScenarioInfo();
    	GateTable gateTable = ConfigManager.getInstance().getGateTable(false);

    	for (int idx=0; idx<gateViewIds.length; idx++) {
    		gateButtons[idx]  = (Button)findViewById(gateViewIds[idx]);
    		gateButtons[idx].setTag(gateNumbers[idx]);
    		gateButtons[idx].setOnClickListener(gateListener);
    		// With curChapter 3, gates 1 and 2 get the pressed background, gate 3 depends on its
    		// required level, and gates 4 to 6 are gray.
    		if (scenarioInfo.curChapter > gateNumbers[idx]) {
    			gateButtons[idx].setBackgroundResource(pressedGateBackgrounds[idx]);
    		} else if (scenarioInfo.curChapter == gateNumbers[idx]) {
    			// For the current chapter, a required level above the player's peerage grays the
    			// gate; if the chapter has no config row, the gate keeps its previous background.
    			ChapterConfig chapterConfig = gateTable.getChapterGate(scenarioInfo.curChapter);
    			if(null!=chapterConfig) {
					if (chapterConfig.requiredLevel > playerInfo.peerage) {
						gateButtons[idx].setBackgroundResource(grayGateBackgrounds[idx]);  
					} else {
						gateButtons[idx].setBackgroundResource(pressedGateBackgrounds[idx]);  
					}
    			}
    		} else {
    			gateButtons[idx].setBackgroundResource(grayGateBackgrounds[idx]);  
    		}
    	}

    	// Listeners are set again on every call, which replaces the ones set before.
    	TranscriptBuyPowerClickListener buyListener = new TranscriptBuyPowerClickListener(this);
    	buyPowerButton = (Button)findViewById(R.id.btn_buy_power);
    	buyPowerButton.setOnClickListener(buyListener);	
    	
    	refreshPhysicalPower();
    }
    
    /**
     * Writes the label text followed by the stored vigor, e.g. a label and the value 12.
     */
    public void refreshPhysicalPower()
    {
    	TextView tvPhysicalPower = (TextView)findViewById(R.id.tv_physicalPower);
		tvPhysicalPower.setText(getString(R.string.transcriptPhysicalPower)+GameContext.getInstance().getScenarioInfo().vigor );
    }
    
    /**
     * Vigor is refreshed whenever any child activity returns, whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	refreshPhysicalPower();
    	// Result codes trigger nothing more yet.
    	switch(resultCode)
    	{
    	default:
    		break;
    	}
    }
 

    //////////////////////////////////////////////////////////////////////////////
    //
    //	overrides
    //
    ///////////////////////////////////////////////////////////////////////////////
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Closes right away when global app state is not set up, before any layout or network
		// work.
		if(AppState.initialized!=true)
		{
			finish();
			return;
		}
		
		// The layout must be in place before the findViewById calls below and before any reply
		// reaches refreshGates.
		setContentView(R.layout.layout_transcript);
		
		/* 帮助按钮点击事件 */
		Button helpBtn = (Button)findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new TranscriptHelpClickListener(this));
		
		/*关闭按钮，关闭即为取消*/
		Button btnCancel = (Button)findViewById(R.id.btn_close);
		btnCancel.setOnClickListener( new TranscriptCloseClickListener(this) );
		
		// Registering before sending the request lets the reply reach socketHandleMsg.
		RequestSender.addObserver(this);

		//请求剧本信息
		RequestSender.sendGetScenarioInfo();

		//显示　请求数据
		showNetDialog(getString(R.string.dataRequesting) );
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Back unregisters from RequestSender and finishes with result 0; the key still goes on to
        // super.
        if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			setResult(0, null );
			finish();
		}           
        return super.onKeyDown(keyCode,event);
	}	
    
	/**
	 * Returns true only when a reply was handled with success; codes and requests not listed fall
	 * through to false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what)
		{
		// send result
		case 61441:
		{			
			// A nonzero arg2 marks a failed send; only the two requests this screen makes are
			// handled here.
			if ( msg.arg2!=0 )
			{
				switch(msg.arg1)
				{
				case 114:
				case 112:
					return netSendFail();  
				} 
			}
			break;
		}
		// server answer
		case 61442:
		{
			// arg1 names the request: 114 is the vigor purchase and 112 is the scenario info.
			switch(msg.arg1)
			{
			case 114:
			{
				return onVigorRenewed( (ProtoPlayer.RenewVigorSchemeAns)msg.obj );
			}
				
			case 112:
				return onScenarioInfo((ProtoPlayer.ScenarioInfoAns)msg.obj);
			}
			break;
		}
		// timeout
		case 61446:
			switch(msg.arg1)
			{
			case 114:
			case 112:
				return netTimeout();
			}
			break;
		}
		return false;
		}

}
