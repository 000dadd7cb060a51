/*
 * Shows the cost and effect of raising a defensive building by one level, using the level, type
 * and id passed in the intent, and sends the upgrade request through the button listener.
 * refreshView fills the current and next-level stats, the required tech-8 level, the resource
 * costs, and a build time reduced by the city hall's level, storing upgradeCost and
 * neededCityLevel on the way. onCreate must call refreshView before deciding whether to enable the
 * button, because the tech check reads neededCityLevel. A successful answer in onUpgradeAnswer
 * records a new task in the military task manager, returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import engine.ActivityHolder;
import common.util.TimeFormat;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.BuildingTable;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.data.table.BuildingLevelConfigTable;
import com.evnomex.data.table.CityDefenceLevel;
import com.evnomex.data.table.CityDefenceTable;
import com.evnomex.data.table.DefenseStats;
import com.evnomex.data.table.LevelTable;
import com.evnomex.data.table.SkillTechTable;
import com.evnomex.data.table.UpgradeCostTable;
import com.evnomex.game.AppState;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TechData;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer.UpgradeAnswer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class DefenBuildingUpgradeActivity extends BaseActivity implements MessageHandler {
	
	int buildingType = 0;
	int level = 0;
	long buildingId = 0;
	/**
	 * Set by the loop in refreshView; it stays 0 when the player has no tech 8 or no level
	 * qualifies, and then the tech test in onCreate does not grey the button.
	 */
	private int neededCityLevel = 0;
	/**
	 * Cost of level+1, taken from the arrow-tower or trap cost table; when null, the resource and
	 * time fields are not filled.
	 */
	private ResourceAmount upgradeCost;
	
	protected void refreshView() {
		ImageView imageView = (ImageView)DefenBuildingUpgradeActivity.this.findViewById(R.id.iv_buildingsnap);	 	 	 
		
		//获得本级和下一级的属性
		LevelTable levelTable = null;
		
		DefenseStats defenseStats1 = null;
		DefenseStats defenseStats2 = null;
		// Type 15 reads the arrow-tower tables; every other type reads the trap tables.
		if(15==buildingType) {
			levelTable = ConfigManager.getInstance().getArrowTowerLevels(false);
			defenseStats1 = levelTable.getStats(level);
			defenseStats2 = levelTable.getStats(level+1);
			// Cost is keyed by the target level; for example, at level 3 the entry for level 4 is
			// used.
			upgradeCost = ConfigManager.getInstance().getArrowTowerCost(false).get(level+1);
			imageView.setImageResource(R.drawable.s_arrowtower);
		} else {
			levelTable = ConfigManager.getInstance().getTrapLevels(false);
			
			defenseStats1 = levelTable.getStats(level);
			defenseStats2 = levelTable.getStats(level+1);
			upgradeCost = ConfigManager.getInstance().getTrapCost(false).get(level+1);
			imageView.setImageResource(R.drawable.s_trap);
		}
		
		//等级
		TextView textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_level);
		textView.setText(Integer.toString(level));
		// Missing stats for either level leave that column as it is in the layout.
		if(defenseStats1!=null) {
			//攻击
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_attack);
			textView.setText(Integer.toString(defenseStats1.attack));

			//防御
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_defense);
			textView.setText(Integer.toString(defenseStats1.defense));
			
			//生命
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_life);
			textView.setText(Integer.toString(defenseStats1.life));
			
			//攻击范围
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_attackdis);
			textView.setText(Integer.toString(defenseStats1.attackRange));
		}
		if(defenseStats2!=null) {
			//下一级攻击
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_nextattack);
			textView.setText(Integer.toString(defenseStats2.attack));
			
			//下一级防御
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_nextdefense);
			textView.setText(Integer.toString(defenseStats2.defense));
			
			//下一级耐久
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_nextlife);
			textView.setText(Integer.toString(defenseStats2.life));
			
			//下一级攻击范围
			textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_nextattackdis);
			textView.setText(Integer.toString(defenseStats2.attackRange));
		}
		
		//所需城墙升级等级
    	TechData techData = GameContext.getInstance().getPlayerTechs().getTech(8);
		textView = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_needCityDefenceLevel);
    	 
    	if(techData!=null){
    	    //城墙防御等级
    		CityDefenceLevel currentLevel = null;
			SkillTechTable cityDefenceTable = ConfigManager.getInstance().getCityDefenceTable(false);
			// Defaults to 1 when the tech table has no entry for id 8, so only level 1 is
			// examined.
			int maxLevel = 1;
			CityDefenceTable techConfig = cityDefenceTable.getTech(8);
			if(techConfig!=null){
				maxLevel = techConfig.maxLevel;
			}
			// Finds the lowest level i whose maxBuildingLevel exceeds the building's current
			// level; for example, with building level 3 and levels 1 and 2 allowing 2 and 4, i is
			// 2. Null rows are skipped, and if none qualifies the text and neededCityLevel are
			// left unchanged.
			for(int i=1; i<=maxLevel; i++){
				currentLevel = ConfigManager.getInstance().getCityDefenceLevels(false).getLevel(i);
				if(null==currentLevel){
					continue;
				}
				if(currentLevel.maxBuildingLevel>level){
    				neededCityLevel = i;
    				textView.setText(Integer.toString(neededCityLevel));
    				// Shown in the lack colour when the player's tech level is below the
    				// requirement.
    				if(techData.level < neededCityLevel){					
    					textView.setTextColor(getResources().getColor(R.color.ColorLack));
    				}
    				break;
    			}
			}
			
    	}			
    	
		//资源
		if(upgradeCost!=null) {
            // Current stock is copied from the scheduler job registered as "generateres" into a
            // fresh ResourceAmount.
            final ResourceSyncThread sResource = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount rCurrent = new ResourceAmount();
			sResource.readCurrent(rCurrent);
			
			//木头
			TextView tv_reswood = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_reswood);
			tv_reswood.setText(Integer.toString((int)upgradeCost.wood));
			// Each resource turns the lack colour when stock is below its cost; shown amounts are
			// truncated to int.
			if(rCurrent.wood < upgradeCost.wood ){			
				tv_reswood.setTextColor(getResources().getColor(R.color.ColorLack));
			}
			
			//石材
			TextView tv_resstone = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_resstone);
			tv_resstone.setText(Integer.toString((int)upgradeCost.stone));
			if(rCurrent.stone < upgradeCost.stone ){			
				tv_resstone.setTextColor(getResources().getColor(R.color.ColorLack));
			}
			
			//钢铁
			TextView tv_resiron = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_resiron);
			tv_resiron.setText(Integer.toString((int)upgradeCost.iron));
			if(rCurrent.iron < upgradeCost.iron ){			
				tv_resiron.setTextColor(getResources().getColor(R.color.ColorLack));
			}
			
			//粮食
			TextView tv_resgrain = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_resgrain);
			tv_resgrain.setText(Integer.toString((int)upgradeCost.food));
			if(rCurrent.food < upgradeCost.food ){			
				tv_resgrain.setTextColor(getResources().getColor(R.color.ColorLack));
			}
			
			//铜
			TextView tv_rescopper = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_rescopper);
			tv_rescopper.setText(Integer.toString((int)upgradeCost.copper));
			if(rCurrent.copper < upgradeCost.copper ){			
				tv_rescopper.setTextColor(getResources().getColor(R.color.ColorLack));
			}
			
			//人口
			TextView tv_respopulation = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_respopulation);
			tv_respopulation.setText(Integer.toString((int)upgradeCost.population));
			if(rCurrent.population < upgradeCost.population ){			
				tv_respopulation.setTextColor(getResources().getColor(R.color.ColorLack));
			}
			
			//建设时间
			TextView tv_time = (TextView)DefenBuildingUpgradeActivity.this.findViewById(R.id.tv_restimer);
            // Build time depends on the city hall's level, not on this building's level.
            int currentCityLevel = GameContext.getInstance().getCity().findBuilding(CityBuildingIds.cityHallId).level;
			BuildingLevelConfigTable buildingLevelConfigTable = ConfigManager.getInstance().getBuildingLevelTable(false);
		    BuildingLevelConfig buildingLevelConfig = buildingLevelConfigTable.get(currentCityLevel);
			float baseTime = upgradeCost.time;
			// Applies the city hall's percentage reduction: with reducePercent 20 and base time
			// 300, (100 - 20) * 300 / 100 gives 240.
			long fixTime = (long) ((100 - buildingLevelConfig.reducePercent) * baseTime / 100.0f);
			tv_time.setText(TimeFormat.format(fixTime));
			
		}
		
	}
	

	/**
	 * Handles the server's reply to the upgrade request; the network dialog is closed first and
	 * true is returned in every case.
	 */
	protected boolean onUpgradeAnswer(UpgradeAnswer result, int ret) {
		Log.i("DefenUpgrade", "---upgradeResp: -----------------------");
		cancelNetDialog();
		
		// Only a present answer with return code 0 counts as success; anything else shows the
		// error dialog for that code.
		if(result!=null && ret==0) {
			UpgradeTask taskInfo = new UpgradeTask();
			taskInfo.id = buildingId;
			taskInfo.upgradeType = UpgradeType.UPTYPE_BUILDING;
			taskInfo.taskId = result.getTaskId();
			taskInfo.duration = result.getRemainTime();
			taskInfo.targetLevel = level+1;
			// Milliseconds from System.nanoTime, the clock the building screen reads when it
			// counts down.
			taskInfo.startTime = System.nanoTime()/1000000;
			taskInfo.state = 161;
			taskInfo.subType = buildingType;
			// Added with the same id and upgrade type that the building screen passes to
			// findUpgrade.
			GameContext.getInstance().getMilitaryTaskManager().addUpgrade(taskInfo);
			
			//返回值
			this.setResult(Activity.RESULT_OK, null);
	    	// RESULT_OK, set just above, is what makes the building screen's onActivityResult
	    	// reload the task; the observer is removed before finishing.
	    	RequestSender.removeObserver(this);
			//通知城市界面升级
	    	MainActivity mainActivity = (MainActivity)ActivityHolder.activity;
	    	if(mainActivity!=null){
	    	    mainActivity.sendCommand(8, 168, 0, null, null);
	    	}
			finish();
			
			Log.i("DefenUpgrade", "---upgradeResp---duration:" + taskInfo.duration);
		} else {
			showErrorDialog(ret);
		}
		return true;
	}
	


	
	/**
	 * Returns true only when the next level is within maxLevel and current stock covers that
	 * level's cost; otherwise a toast shows which check failed.
	 */
	protected boolean checkResources() {
		//不能超过最高等级
		BuildingTable buildingConfigTable = ConfigManager.getInstance().getBuildingTable(false);
		BuildingConfig buildingConfig = buildingConfigTable.get(buildingType);
		// For example, level 5 with maxLevel 5 asks for level 6 and is refused.
		if ((this.level+1)>buildingConfig.maxLevel) {
			Toast.makeText(DefenBuildingUpgradeActivity.this, getString(R.string.maxleveltips), Toast.LENGTH_LONG).show();
		} else {
            final ResourceSyncThread sResource = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount rCurrent = new ResourceAmount();
			sResource.readCurrent(rCurrent);
			UpgradeCostTable upgradeCostTable = null;
			// Only types 15 and 16 select a cost table.
			if(15==buildingType) {
				upgradeCostTable = ConfigManager.getInstance().getArrowTowerCost(false);
			} else if(16==buildingType) {
				upgradeCostTable = ConfigManager.getInstance().getTrapCost(false);
			}
    	    if(rCurrent.isEnough(upgradeCostTable.get(level+1))) {
    	    	return true;
    	    } else {
        		Toast.makeText(DefenBuildingUpgradeActivity.this, getString(R.string.resourceLackTip), Toast.LENGTH_LONG).show();
    	    }
		}	    
    	return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized game state the screen closes before any layout or lookup.
        if(!AppState.initialized) {
        	finish();
            return;
        }
        setContentView(R.layout.layout_defenbuildingupgrade);
        
        //获取传送的信息
        level = this.getIntent().getIntExtra("level", 1);
        buildingType = this.getIntent().getIntExtra("buildingtype", 0);
        buildingId = this.getIntent().getLongExtra("buildingid", 0);
        
        //关闭,帮助监听
        Button btn_help = (Button)DefenBuildingUpgradeActivity.this.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new DefenBuildingUpgradeHelpListener(this));
        Button btn_close = (Button)DefenBuildingUpgradeActivity.this.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new DefenBuildingUpgradeExitListener(this));

        //刷新界面
        refreshView();
        
        //升级按钮监听
		Button btn_upgrade = (Button)findViewById(R.id.btn_selectok);
        //如果资源不足设置成灰色且不可点击
        final ResourceSyncThread sResource = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount rCurrent = new ResourceAmount();
		sResource.readCurrent(rCurrent);
		// Same resource test as checkResources; when stock is short the button is greyed, made
		// unfocusable and gets no click listener.
		UpgradeCostTable upgradeCostTable = null;
		if(15==buildingType) {
			upgradeCostTable = ConfigManager.getInstance().getArrowTowerCost(false);
		} else if(16==buildingType) {
			upgradeCostTable = ConfigManager.getInstance().getTrapCost(false);
		}
	    if(!rCurrent.isEnough(upgradeCostTable.get(level+1))) {
	    	btn_upgrade.setFocusable(false);
	    	btn_upgrade.setBackgroundResource(R.drawable.btn_com_nf);
	    	btn_upgrade.setTextColor(this.getResources().getColor(R.color.Gray));
		} else {
			//所需城墙等级不够 则升级按钮置灰
	    	TechData techData = GameContext.getInstance().getPlayerTechs().getTech(8);
	    	// With enough resources, the button is still greyed when the player's tech 8 is below
	    	// neededCityLevel, which refreshView set above.
	    	if(techData!=null && techData.level<neededCityLevel){
		    	btn_upgrade.setFocusable(false);
		    	btn_upgrade.setBackgroundResource(R.drawable.btn_com_nf);
		    	btn_upgrade.setTextColor(this.getResources().getColor(R.color.Gray));
	    	} else {
                //监听点击函数
            	btn_upgrade.setOnClickListener(new DefenBuildingUpgradeClickListener(this));
            }
	    	
	    }
	    
    	// Registered last; removed on a successful answer or on the back key.
    	RequestSender.addObserver(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			//返回键处理
			setResult(Activity.RESULT_CANCELED, null);
	    	RequestSender.removeObserver(this);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only messages with arg1 8 are handled: 61441 with a nonzero arg2 goes to netSendFail,
		// 61442 to onUpgradeAnswer and 61446 to netTimeout; everything else returns false.
		switch (msg.what) {
		case 61441:
			if (0!=msg.arg2) {
				if(8==msg.arg1) {
					return netSendFail();
				}
			}
			break;
		case 61442:
			if (8==msg.arg1) {
				return onUpgradeAnswer((UpgradeAnswer)msg.obj, msg.arg2);
			}	
			break;
		case 61446:
			if (8==msg.arg1) {
				return netTimeout();
			}	
			break;
		}
		return false;
	}		

}
