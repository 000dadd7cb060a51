/*
 * Shows one item's details from the item config table, identified by extras in the intent.
 * onCreate reads the id, strength level and maker, then calls refreshView once. refreshView looks
 * up the item and its quality config and fills the labels. It adds a strength bonus to each
 * nonzero stat.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.AttrConfig;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.game.AppState;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.uc.R;

public class EquipDetailActivity extends BaseActivity{
	/**
	 * Set from intent extras in onCreate, which must happen before refreshView reads them.
	 */
	private int configId = 0;
	private int strengthLevel = 0;
	private String maker = "";
	
	protected void refreshView() {
		// If no item has this id, nothing is filled and the layout keeps its defaults.
		ItemConfig itemconfig = ConfigManager.getInstance().getItemTable(false).getItem(configId);
		ImageView equip_iv = (ImageView) findViewById(R.id.iv_equipment);
		if(itemconfig != null){
			// Image lookups are wrapped so that a failure only logs and the text fields still get
			// filled.
			try{
				equip_iv.setImageResource(ResourceHelper.lookupResourceId(itemconfig.extra));
				ImageView quality_iv = (ImageView)findViewById(R.id.iv_qualityLevelEffect);
				quality_iv.setBackgroundResource(ResourceHelper.qualityIcon(itemconfig.quality));
			}catch(Exception e){
				e.printStackTrace();
			}
			((TextView)findViewById(R.id.tv_equipMaker)).setText(getString(R.string.makeEquipmentMaker) + maker);
			// The quality table is keyed by the item's quality, which ties the per-level bonus to
			// quality.
			AttrConfig ac = ConfigManager.getInstance().getQualityTable(false).get(itemconfig.quality);
			int baseSoldUpValue = 0;

			// The strength bonus is bonusPerLevel times strengthLevel. For example, 3 × 4 gives
			// +12. A missing attribute config gives no bonus.
			if (ac != null) {
				baseSoldUpValue = ac.bonusPerLevel * strengthLevel;
			}
			// Only nonzero stats get the bonus, so attack 20 with bonus 12 shows 32 while defense
			// 0 stays 0; the luck label shows hpBonus.
			int attack = itemconfig.attackBonus;
			int speed = itemconfig.speedBonus;
			int defense = itemconfig.defenseBonus;
			int luck = itemconfig.hpBonus;
			if(attack != 0){
				attack += baseSoldUpValue;
			}
			if(speed != 0){
				speed += baseSoldUpValue;
			}
			if (defense != 0) {
				defense += baseSoldUpValue;
			}
			if(luck != 0){
				luck += baseSoldUpValue;
			}
			((TextView)findViewById(R.id.tv_title)).setText(itemconfig.name);
			((TextView)findViewById(R.id.tv_levellimited)).setText(Integer.toString(itemconfig.useLevel));
			((TextView)findViewById(R.id.tv_attack)).setText(Integer.toString(attack));
			((TextView)findViewById(R.id.tv_speed)).setText(Integer.toString(speed));
			((TextView)findViewById(R.id.tv_defense)).setText(Integer.toString(defense));
			((TextView)findViewById(R.id.tv_luck)).setText(Integer.toString(luck));
			((TextView)findViewById(R.id.tv_npcprice)).setText(Integer.toString(itemconfig.npcPrice));
			((TextView)findViewById(R.id.tv_equipdesc)).setText(itemconfig.description);
			((TextView)findViewById(R.id.tv_strengthLevel)).setText(Integer.toString(strengthLevel));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!AppState.initialized) 
      	{
          	this.finish();
      		return;
      	}
        
		setContentView(R.layout.layout_equipdetail);

		Button btnhelp = (Button)findViewById(R.id.btn_help);
		btnhelp.setOnClickListener(new EquipDetailHelpClickListener(this));
		
		Button btnclose = (Button)findViewById(R.id.btn_close);
		btnclose.setOnClickListener(new EquipDetailCloseClickListener(this));
		
		// Missing extras give id 0 and level 0; a null maker becomes "" so the maker label does
		// not end in "null".
		configId = getIntent().getIntExtra("configid", 0);
		strengthLevel = getIntent().getIntExtra("strengthlevel",0);
		maker = getIntent().getStringExtra("maker");
		if(maker == null){
			maker = "";
		}
		refreshView();
	}
}
