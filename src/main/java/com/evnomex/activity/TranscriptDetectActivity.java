/*
 * Shows a scout view of one gate, chosen by the chapter and section passed in the Intent: its
 * cost, rewards, enemy troop counts, enemy stats, tech levels and battle formation. onCreate reads
 * the extras and calls refreshGateDetail once, which reads the gate row from the gate table and
 * fills the text and image views. getBattleArrayIcon maps a formation type to its icon. The screen
 * sends no requests, and Back finishes it with result 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ChapterConfig;
import com.evnomex.data.table.GateTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.GameContext;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.uc.R;

/*
 * 打开关卡侦查窗口
 * {chapter: int, section: int} 
 */
public class TranscriptDetectActivity extends BaseActivity {
	/* parent activity passed parameter */
	private int chapter;
	/**
	 * Both values start at 1 and are replaced by the Intent extras in onCreate.
	 */
	private int section;
	
	/**
	 * Defaults match the fallbacks used when reading the extras.
	 */
	public TranscriptDetectActivity() {
		chapter = 1;
		section = 1;
	}
	
	/**
	 * Types 1, 3, 4 and 5 have their own icons; type 2 and any other value, including 0, get the
	 * trigrams icon.
	 */
	public int getBattleArrayIcon(int battleArrayType) {
		int resId;
		switch(battleArrayType) {
		case 1:
			resId = R.drawable.battle_arrows_light;
			break;
		case 3:
			resId = R.drawable.battle_snake_light;
			break;
		case 4:
			resId = R.drawable.battle_fish_light;
			break;
		case 5:
			resId = R.drawable.battle_cone_light;
			break;
		case 2:
		default:
			resId = R.drawable.battle_trigrams_light;
			break;
		}
		return resId;
	}
	
    /**
     * If the table has no row for this chapter and section, nothing is filled and the views keep
     * their layout defaults.
     */
    public void refreshGateDetail() {    	
    	GateTable gateTable = ConfigManager.getInstance().getGateTable(false);
    	ChapterConfig gateDetail = gateTable.getGate(chapter, section); 
    	if (gateDetail != null) {
    		ImageView gateIcon =  (ImageView)findViewById(R.id.iv_gateImage);
    		// The gate picture depends only on the chapter, so every section of a chapter shares
    		// it.
    		int resId = ResourceHelper.gateLevelIcon(chapter);
    		gateIcon.setBackgroundResource(resId);
    		
    		TextView gateName = (TextView)findViewById(R.id.tv_gateName);
    		gateName.setText(gateDetail.name);
    		
    		TextView consumeText = (TextView)findViewById(R.id.tv_gateConsume);
    		// The vigor cost is always shown as 1; only the copper cost comes from the gate row,
    		// e.g. a cost of 500 shows as the vigor label, 1, the copper label and 500.
    		String consumeString = getString(R.string.transcriptVigor) + " 1  "
    		+ getString(R.string.copperCoin) + " ";
    		consumeString += gateDetail.copperCost;
    		consumeText.setText(consumeString);
    		
    		TextView produceText = (TextView)findViewById(R.id.tv_gateProduce);
    		// When this gate is the player's current chapter and section, the first reward text is
    		// shown; for any other gate, the repeat reward text is shown.
    		if (chapter == GameContext.getInstance().getScenarioInfo().curChapter && 
    				section == GameContext.getInstance().getScenarioInfo().curSection) {
    			produceText.setText(gateDetail.firstProduce);
    		} else {
    			produceText.setText(gateDetail.repeatProduce);
    		}
    		
    		// Enemy troop counts for each unit type, as plain integers.
    		TextView n1 =  (TextView)findViewById(R.id.tv_infantryNum);
    		n1.setText(Integer.toString(gateDetail.infantryNum));
    		TextView n2 =  (TextView)findViewById(R.id.tv_cavalryNum);
    		n2.setText(Integer.toString(gateDetail.cavalryNum));
    		TextView n3 =  (TextView)findViewById(R.id.tv_bowerNum);
    		n3.setText(Integer.toString(gateDetail.bowerNum));
    		TextView n4 =  (TextView)findViewById(R.id.tv_chariotNum);
    		n4.setText(Integer.toString(gateDetail.chariotNum));
    		TextView n5 =  (TextView)findViewById(R.id.tv_towerNum);
    		n5.setText(Integer.toString(gateDetail.towerNum));
    		TextView n6 =  (TextView)findViewById(R.id.tv_trapNum);
    		n6.setText(Integer.toString(gateDetail.trapNum));

    		// Enemy attack, defense, speed and luck.
    		TextView n7 =  (TextView)findViewById(R.id.tv_npcAttack);
    		n7.setText(Integer.toString(gateDetail.npcAttack));
    		TextView n8 =  (TextView)findViewById(R.id.tv_npcDefense);
    		n8.setText(Integer.toString(gateDetail.npcDefense));
    		TextView n9 =  (TextView)findViewById(R.id.tv_npcSpeed);
    		n9.setText(Integer.toString(gateDetail.npcSpeed));
    		TextView n10 =  (TextView)findViewById(R.id.tv_npcLuck);
    		n10.setText(Integer.toString(gateDetail.npcLuck));
    		
    		// Enemy tech levels; the view id spelling differs from the field name and must be used
    		// as written.
    		TextView n11 =  (TextView)findViewById(R.id.tv_techAttackLevel);
    		n11.setText(Integer.toString(gateDetail.techAttackLevel));
    		TextView n12 =  (TextView)findViewById(R.id.tv_techDefenceLevel);
    		n12.setText(Integer.toString(gateDetail.techDefenceLevel));
    		TextView n13 =  (TextView)findViewById(R.id.tv_techMarchLevel);
    		n13.setText(Integer.toString(gateDetail.techMarchLevel));
    		TextView n14 =  (TextView)findViewById(R.id.tv_techMarsmanshipLevel);
    		n14.setText(Integer.toString(gateDetail.techMarksmanshipLevel));
    		
    		// The icon, name and level are set once here from the gate's formation.
    		BattleArrayData battleArray = gateDetail.battleArray;
    		ImageView imageView =  (ImageView)findViewById(R.id.iv_npcBattleArray);
    		imageView.setBackgroundResource(getBattleArrayIcon(battleArray.type));
    		TextView tv =  (TextView)findViewById(R.id.tv_battleArrayName);
    		tv.setText(BattleArrayUtil.getBattleArrayName(battleArray.type));
    		TextView tv2 =  (TextView)findViewById(R.id.tv_battleArrayLevel);
    		tv2.setText(BattleArrayUtil.getTacLvName(battleArray.level));
			// Only when both type and level are 0 or below are the three formation views hidden;
			// if just one is positive, they stay visible and are set again with the same values.
			if (battleArray.type <= 0 && battleArray.level <= 0) {
				imageView.setVisibility(TextView.INVISIBLE);
				tv.setVisibility(TextView.INVISIBLE);
				tv2.setVisibility(TextView.INVISIBLE);
			} else {
				imageView.setBackgroundResource(getBattleArrayIcon(battleArray.type));
				tv.setText(BattleArrayUtil.getBattleArrayName(battleArray.type));
				tv2.setText(BattleArrayUtil.getTacLvName(battleArray.level));
			}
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
		// Like the other screens, it quits at once if app state is not set up.
		super.onCreate(savedInstanceState);

		if(AppState.initialized!=true)
		{
			finish();
			return;
		}
		setContentView(R.layout.layout_transcriptdetect);
		
		/* 帮助按钮点击事件 */
		Button helpBtn = (Button)findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new TranscriptDetectHelpClickListener(this));
		
		/*关闭按钮，关闭即为取消*/
		Button btnCancel = (Button)findViewById(R.id.btn_close);
		btnCancel.setOnClickListener(new TranscriptDetectCloseClickListener(this));
		
		// get passed data from parent activity
	    Intent intent = getIntent();
	    // A missing extra falls back to 1, so the screen then shows chapter 1, section 1.
	    chapter =  intent.getIntExtra("chapter", 1);
	    section = intent.getIntExtra("section", 1);
	    
	    // Must run after setContentView because it looks up views by id.
	    refreshGateDetail();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Back sets result 0 and finishes; the event still goes on to super.
        if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			setResult(0, null);
			finish();
		}           
        return super.onKeyDown(keyCode,event);
	}	
}
