/*
 * Lets the player pick troops and a formation for one gate within its food limit, then handles the
 * server's reply to that choice. onCreate reads chapter and section, and loadGateData sets up the
 * food total, per-unit food costs, slider maxima, count inputs and formation icons.
 * updateRemainingFood and redistributeFood work as a pair: the first works out food left from
 * corpsSelection and the second turns that into new maxima for each slider and input. A success
 * reply for request 113 takes one vigor, resets the recovery time, sends a command to MainActivity
 * and closes the screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ChapterConfig;
import com.evnomex.data.table.GateTable;
import com.evnomex.data.table.SoldierStats;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.ScenarioInfo;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class TranscriptSelectCorpsActivity extends BaseActivity implements MessageHandler{
	/**
	 * Not set anywhere in this code.
	 */
	ImageView imageView;
	int chapter = 1;
	int section = 1;
	/**
	 * After loadGateData it holds one Force for each unit type 0 to 3, and these are the counts
	 * the food math reads.
	 */
	Corps corpsSelection = new Corps(); 
	/**
	 * Starts with no formation chosen.
	 */
	ProtoBasis.eBattleArray selectedBattleArray = ProtoBasis.eBattleArray.BA_NONE;
	boolean confirmPending; 
	
	/**
	 * The arrays below are parallel and indexed by unit slot 0 to 3: infantry, cavalry, archers,
	 * chariots.
	 */
	private final int[]	descriptionViewIds = {
		R.id.tv_footmanDesc, R.id.tv_cavalryDesc,
		R.id.tv_arrowmanDesc, R.id.tv_tankDesc };
	private final int[] unitNameIds = {
		R.string.infantry, R.string.cavalry, R.string.bower, R.string.chariot };
	final int[] countInputIds = { R.id.et_footmanselsum, R.id.et_cavalryselsum,
			R.id.et_arrowmanselsum, R.id.et_tankselsum };
	final int[] seekBarIds = {R.id.sb_ftman,R.id.sb_cavalry,R.id.sb_arrow,R.id.sb_tank}; 
	/**
	 * Slot-to-type map; slot idx uses unit type idx.
	 */
	final int[] unitIndexes = {0, 1, 2, 3};
	/**
	 * Food cost of one unit per slot; it stays 1 for any type without a soldier stats row.
	 */
	private int[] foodPerUnit = {1, 1, 1, 1};
	private CountInputTask footmanInput;
	private CountInputTask cavalryInput;
	private CountInputTask arrowmanInput;
	private CountInputTask tankInput;
	/**
	 * Built from fields that are still null, so every slot is null until loadGateData fills it;
	 * redistributeFood needs that to have happened.
	 */
	private CountInputTask[] inputWatchers = { footmanInput, cavalryInput, arrowmanInput, tankInput };
	/**
	 * Upper limit per slot for the slider and the count input.
	 */
	private int[] maxCounts = {0, 0, 0, 0};
	/**
	 * Replaced by the gate's food limit in loadGateData.
	 */
	private int totalFood = 10000;
	private int remainingFood = 0;
	private TextView foodLeftText;
	
    /**
     * Handles the reply to request 113; on OK the screen closes, on an error code an error dialog
     * is shown and the screen stays open.
     */
    private boolean onSelectCorpsAnswer(ProtoBasis.CommonAnswer ans){
    	cancelNetDialog();

    	if(null!=ans && ProtoBasis.eErrorCode.OK==ans.getErrCode())
    	{
    		// On success the vigor drops by one on the client, matching the cost of 1 shown on the
    		// scout screen, and the recovery timer restarts from now.
    		GameContext.getInstance().syncPlayerData();
    		ScenarioInfo scenarioInfo = GameContext.getInstance().getScenarioInfo();
    		scenarioInfo.setVigor(scenarioInfo.vigor - 1);
    		scenarioInfo.setLastRecoverTime(System.currentTimeMillis());
    		// The current battle is cleared before the command is sent to MainActivity.
    		AppState.currentBattle = null;
    		// ActivityHolder.activity must be a MainActivity at this point or the cast throws.
    		MainActivity mainActivity = (MainActivity)ActivityHolder.activity;
    		mainActivity.sendCommand(9, 4107, 0, null, null);

    		// Unregistering before finish stops further replies from reaching this screen.
    		RequestSender.removeObserver(this);
    		setResult(RESULT_CANCELED, null);
    		finish();
    		return true;
    	}
    	else if(null==ans)
    		return netSendFail();
    	else
    		showErrorDialog( ans.getErrCode().getNumber() );
		return false;
    }  
    //////////////////////////////////////////////////////////////////////////////
    //
    //	private methods
    //
    //////////////////////////////////////////////////////////////////////////////////
    
    protected void loadGateData(){ 
    	// Every view setup here runs only when the gate row exists; otherwise the sliders, inputs
    	// and confirm button get no listeners and foodLeftText stays null.
    	GateTable gateTable = ConfigManager.getInstance().getGateTable(false);
    	ChapterConfig gateDetail = gateTable.getGate(chapter, section); 
    	if (gateDetail != null) {
    		totalFood = gateDetail.foodLimit;
      		foodLeftText = (TextView)findViewById(R.id.tv_haveFood);
      		foodLeftText.setText(getString(R.string.transcriptHaveFoodNum) + totalFood); 
    		for (int idx=0; idx< unitIndexes.length; idx++) {
    			// Soldier stats are looked up by unit type; a missing row keeps that slot's cost
    			// at 1.
    			SoldierStats corps = ConfigManager.getInstance().getSoldierStatsTable(false).get(unitIndexes[idx]);
    			if(corps!=null)
    				foodPerUnit[idx] = corps.foodConsume;
    			TextView tv = (TextView)findViewById(descriptionViewIds[idx]);
    			String desc = String.format(getString(R.string.transcriptConsumeFoodDesc), 
    					getString(unitNameIds[idx]) , foodPerUnit[idx]);
    			tv.setText(desc);
    		} 
    		CorpsSeekBarChangeListener seekbarListener = new CorpsSeekBarChangeListener(this);
    		for (int idx=0; idx < unitIndexes.length; idx++) {
    			// Integer division, rounded down: a food limit of 10000 at 3 per unit gives 3333.
    			int maxCount = totalFood / foodPerUnit[idx];
    			Force found = corpsSelection.findForceByType(unitIndexes[idx]); 
    			// The first call adds an empty Force for each type; a type that already has troops
    			// keeps its count, which is added to the limit.
    			if (found == null) {
    				maxCounts[idx] = maxCount;
    				Force newForce = new Force();
    				newForce.type = unitIndexes[idx];
    				corpsSelection.addForce(newForce);
    			} else {
    				maxCounts[idx] = maxCount + found.number;
    			}
    			SeekBar seekBar = (SeekBar)findViewById(seekBarIds[idx]); 
    			seekBar.setMax(maxCounts[idx]);
    			seekBar.setOnSeekBarChangeListener(seekbarListener);
    		}
    		for (int idx=0; idx< unitIndexes.length; idx++) {
    			EditText input = (EditText)findViewById(countInputIds[idx]);
    			// Each input watcher gets its slot's maximum and index, and the array keeps it so
    			// redistributeFood can change its maximum later.
    			inputWatchers[idx] = new CorpsInputTask(this, input, maxCounts[idx], idx);
    			input.addTextChangedListener(inputWatchers[idx]);
    		}
    		LeaderData leaderData = GameContext.getInstance().getLeaderData();

    		/* set image click listeners */
    		BattleArrayClickListener battleArrayListener = 
    			new BattleArrayClickListener(this);
    		ArrayList<BattleArrayData> battleArrays = leaderData.battleArrays;
    		ImageView bg = (ImageView)findViewById(R.id.iv_bagua);
    		ImageView yl = (ImageView)findViewById(R.id.iv_yulin);
    		ImageView cs = (ImageView)findViewById(R.id.iv_changshe);
    		ImageView sfImageView = (ImageView)findViewById(R.id.iv_shifeng);
    		ImageView zImageView = (ImageView)findViewById(R.id.iv_zhuixing);
    		// Only formations the leader owns at level 1 or higher get their bright icon, a click
    		// listener and a level label; the rest keep their layout look.
    		if (battleArrays != null) {
    			for (int idx=0; idx < battleArrays.size(); idx++) {
    				BattleArrayData battleArrayData = battleArrays.get(idx);
    				TextView levelText = null;
    				if (2 == battleArrayData.type) {
    					if (battleArrayData.level > 0) {
    						bg.setBackgroundResource(R.drawable.battle_trigrams_light);
    	    				bg.setOnClickListener(battleArrayListener);
    	    				levelText  = (TextView)findViewById(R.id.tv_bagualevel);
    					}
    				} else if (3 == battleArrayData.type) {
    					if (battleArrayData.level > 0) {
    						cs.setBackgroundResource(R.drawable.battle_snake_light);
    						cs.setOnClickListener(battleArrayListener);
    						levelText  = (TextView)findViewById(R.id.tv_changshelevel);
    					}
    				} else if (1 == battleArrayData.type) {
    					if (battleArrayData.level > 0) {
    						sfImageView.setBackgroundResource(R.drawable.battle_arrows_light);
    						sfImageView.setOnClickListener(battleArrayListener);
    						levelText  = (TextView)findViewById(R.id.tv_shifenglevel);
    					}
    				} else if (4 == battleArrayData.type) {
    					if (battleArrayData.level > 0) {
    						yl.setBackgroundResource(R.drawable.battle_fish_light);
    						yl.setOnClickListener(battleArrayListener);
    						levelText  = (TextView)findViewById(R.id.tv_yulinlevel);
    					}
    				} else if (5 == battleArrayData.type) {
    					if (battleArrayData.level > 0) {
    						zImageView.setBackgroundResource(R.drawable.battle_cone_light);
    						zImageView.setOnClickListener(battleArrayListener);
    						levelText  = (TextView)findViewById(R.id.tv_zhuixinglevel);
    					}
    				}
    	    		// Levels 1 to 3 get a label; any other level leaves the text as it is.
    	    		switch(battleArrayData.level) {
    	    		case 1:
    	    			levelText.setText(R.string.beginnerLevel);
    	    			break;
    	    		case 2:
    	    			levelText.setText(R.string.skilledLevel);
    	    			break;
    	    		case 3:
    	    			levelText.setText(R.string.masterLevel);
    	    			break;
    	    		}
    			}
    		}
    		
    		// The confirm listener is only bound when the gate row was found.
    		final Button selectOk  = (Button)findViewById(R.id.btn_selectok);
    		selectOk.setOnClickListener( new TranscriptSelectCorpsConfirmClickListener(this) );
      	}
    }
    
    /**
     * Food left is the gate limit minus the sum of count times unit cost, e.g. 100 infantry at 2
     * and 50 cavalry at 4 use 400, leaving 9600 of 10000.
     */
    public void updateRemainingFood() {
    	int foodUsed = 0;
		for (int idx=0; idx < unitIndexes.length; idx++) {
			Force force = corpsSelection.findForceByType(unitIndexes[idx]);  
			if (force != null) {
				foodUsed += force.number * foodPerUnit[idx];
			}
		}
		remainingFood = totalFood - foodUsed;
		foodLeftText.setText(getString(R.string.transcriptHaveFoodNum) + remainingFood);    	
    }

    /**
     * Uses remainingFood, so updateRemainingFood must run first; each slot's new maximum is its
     * current count plus what the food left can buy, e.g. 9600 left with cavalry at 4 per unit and
     * 50 chosen gives 2400 + 50 = 2450.
     */
    public void redistributeFood() {
		for (int idx=0; idx < unitIndexes.length; idx++) {
			int maxCount = remainingFood / foodPerUnit[idx];
			Force found = corpsSelection.findForceByType(unitIndexes[idx]); 
			if (found == null) {
				maxCounts[idx] = maxCount;
				Force newForce = new Force();
				newForce.type = unitIndexes[idx];
				corpsSelection.addForce(newForce);
			} else {
				maxCounts[idx] = maxCount + found.number;
			}
			SeekBar seekBar = (SeekBar)findViewById(seekBarIds[idx]); 
			seekBar.setMax(maxCounts[idx]);
			// Needs the watchers created in loadGateData; before that the slots are null.
			inputWatchers[idx].setMax(maxCounts[idx]);
		}
    }
    
    
    //////////////////////////////////////////////////////////////////////////////
 	//
 	//	overrides
 	//
	//////////////////////////////////////////////////////////////////////////////////

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Quits at once if app state is not set up.
		if(AppState.initialized!=true)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_transcriptselectcorps);
		
		/* 帮助按钮点击事件 */
		Button helpBtn = (Button)findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new TranscriptSelectCorpsHelpClickListener(this));
		
		/*关闭按钮，关闭即为取消*/
		Button btnCancel = (Button)findViewById(R.id.btn_close);
		btnCancel.setOnClickListener( new TranscriptSelectCorpsCloseClickListener(this) );
	    
		 // get passed data from parent activity
	    Intent intent = this.getIntent();
	    // Missing extras fall back to chapter 1, section 1.
	    chapter =  intent.getIntExtra("chapter", 1);
	    section = intent.getIntExtra("section", 1);
	    
	    // Builds the views before the observer is registered; only replies to request 113 are
	    // handled here.
	    loadGateData();
	    
	    RequestSender.addObserver(this);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Back unregisters, cancels and finishes; the key still goes on to super.
        if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}           
        return super.onKeyDown(keyCode,event);
	}	
    

	/**
	 * Only request 113 is handled; any other message returns false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what)
		{
		// send result
		case 61441:
		{			
			// A nonzero arg2 marks a failed send.
			if ( msg.arg2!=0 )
			{
				switch(msg.arg1)
				{
				case 113:
					return netSendFail();  
				} 
			}
			break;
		}
		// server answer
		case 61442:
		{
			switch(msg.arg1)
			{
			case 113:
				return onSelectCorpsAnswer((ProtoBasis.CommonAnswer)msg.obj);
			}
			break;
		}
		// timeout
		case 61446:
			switch(msg.arg1)
			{
			case 113:
				return netTimeout();
			}
			break;
		}
		return false;
		}
}
