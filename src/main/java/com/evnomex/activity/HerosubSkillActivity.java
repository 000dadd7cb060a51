/*
 * Shows one of the leader's military skills and lets the player learn or upgrade it with
 * unallocated skill points. onCreate reads the "TypeId" extra, looks up the SkillData (null means
 * not learned), draws the page with updateView and registers with RequestSender as a
 * MessageHandler. updateView computes the shared fields skillLevel, upgradeCost, enoughSpots and
 * maxLevel, and applyUpgrade later reads upgradeCost. updateView must therefore run before an
 * upgrade reply arrives. socketHandleMsg routes network events for message types 8 and 91. A
 * successful type-8 reply applies the upgrade locally, and a successful type-91 reply deducts gold
 * and calls absorbSkillsIntoPoints; both then re-read the skill and redraw the page.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.config.table.OpenboxEntry;
import com.evnomex.data.table.CityDefenceTable;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.SkillData;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * 主角的军事技能信息显示页
 * 
 */
public class HerosubSkillActivity extends BaseActivity implements MessageHandler {
	/**
	 * Read from the "TypeId" extra; it selects case 0 to 4 in updateView and is the key for
	 * getSkill and getCityDefenceTable().getSkill.
	 */
	int skillType;
	private String typeIdKey = "TypeId";
	private SkillData skillData;
	private LeaderData player = GameContext.getInstance().getLeaderData();
	private ConfigManager skillManager = ConfigManager.getInstance(); 
	/**
	 * Set only in the below-max branches of updateView; in the max branch, or for a type outside 0
	 * to 4, it keeps its previous value (true on the first call).
	 */
	boolean enoughSpots = true;
	/**
	 * Cost of the row for level skillLevel + 1; applyUpgrade subtracts this value, so it must come
	 * from the updateView call for the current level.
	 */
	private int upgradeCost;// 下一个级别的升级点数
	private int skillLevel;
	/**
	 * Copied from player.undistSkillPoints each time updateView takes a below-max branch.
	 */
	private int residueSpots; // 剩余技能点
	/**
	 * Together with enoughSpots, it decides after the switch whether the upgrade button and the
	 * lack notice are shown.
	 */
	private boolean maxLevel = false; // 当前军事已经是最大级别
	
	//各军事的升级Table
	private OpenboxEntry openboxInfo;
	private OpenboxEntry marchInfo;
	private OpenboxEntry medicineInfo;
	private OpenboxEntry openstoreInfo;
	private OpenboxEntry capitulateInfo;
	
	/**
	 * Plain decimal conversion with no padding, for example 7 becomes "7".
	 */
	public String formatInt(int obj) {
		return Integer.toString(obj);
	}

	public void updateView() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.skillKindname);
		ImageView imgView = (ImageView) findViewById(R.id.skillImg);
		TextView skillName = (TextView) findViewById(R.id.skillName);
		TextView skillLevelTV = (TextView) findViewById(R.id.techStillLevel);
		TextView numberLabel = (TextView) findViewById(R.id.needSkillspots);
		TextView numberTagLabel = (TextView) findViewById(R.id.tv_needSkillspots);
		TextView residueLabel = (TextView) findViewById(R.id.residueSkillspots);
		TextView skillDesc = (TextView) findViewById(R.id.skillDescription);
		
		// The city defence table entry for skillType supplies both the description and maxLevel;
		// it is dereferenced without a null check.
		CityDefenceTable def_maxLv = ConfigManager.getInstance().getCityDefenceTable(false).getSkill(skillType);
		skillDesc.setText(def_maxLv.description);
		
		TextView lackNotice = (TextView)findViewById(R.id.spotsLackTip);
		Button upgradeSkill = (Button)findViewById(R.id.btn_skillLearn);
		// All five cases run the same steps and differ only in the icon, the name string and the
		// cost table, so a change to one case usually belongs in all five.
		switch (skillType) {
		case 0:
			imgView.setBackgroundResource(R.drawable.skill_openbox_light);
			skillName.setText(R.string.skillOpenbox);
			// A null skillData means the skill has not been learned, which is shown as level 0.
			if (skillData != null) {
				skillLevel = skillData.level;
			}else{
				skillLevel = 0;
			}
			
			// For ints this equals skillLevel < maxLevel. Example: with maxLevel 5, level 4 reads
			// the row for 5, and level 5 goes to the max branch.
			if(skillLevel <= (def_maxLv.maxLevel - 1)){//未达到最大级别
				maxLevel = false;
				
				// 获得升级信息
				this.openboxInfo = skillManager.getOpenboxTable(false).get(skillLevel + 1);
				skillLevelTV.setText(formatInt(skillLevel));
				upgradeCost = openboxInfo.cost;
				numberLabel.setText(formatInt(upgradeCost));
			       
                residueSpots = player.undistSkillPoints;
                // Example: 3 remaining points against a cost of 5 sets enoughSpots to false and
                // colors the count with ColorLack.
                if (residueSpots < upgradeCost)
                {
                	enoughSpots = false;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorLack));
                }
                else
                {
                	enoughSpots = true;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorCommon));
                }
                residueLabel.setText(formatInt(residueSpots));
			}
			else//达到了最大级别
			{
                // The max branch hides the cost hint, the lack notice and the button, and replaces
                // the cost caption with the top-level tip.
                maxLevel = true;
				skillLevelTV.setText(formatInt(skillLevel));
				numberTagLabel.setText(getString(R.string.SkillUptoTopTip));
				numberTagLabel.setTextColor(getResources().getColor(R.color.Orange));
				findViewById(R.id.tv_skillneedDesc).setVisibility(View.GONE);
				lackNotice.setVisibility(View.GONE);
				upgradeSkill.setVisibility(View.GONE);
			}
			
			break;
		case 1: 
			imgView.setBackgroundResource(R.drawable.skill_march_light);
			skillName.setText(R.string.skillMarch);
			if (skillData != null) {
				skillLevel = skillData.level;
			}else{
				skillLevel = 0;
			}
			
			if(skillLevel <= (def_maxLv.maxLevel - 1)){//未达到最大级别
				maxLevel = false;
				
				// 获得升级信息
				this.marchInfo = skillManager.getMarchTable(false).get(skillLevel + 1);
				skillLevelTV.setText(formatInt(skillLevel));
				upgradeCost = marchInfo.cost;
				numberLabel.setText(formatInt(upgradeCost));
			       
                residueSpots = player.undistSkillPoints;
                if (residueSpots < upgradeCost)
                {
                	enoughSpots = false;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorLack));
                }
                else
                {
                	enoughSpots = true;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorCommon));
                }
                residueLabel.setText(formatInt(residueSpots));
			}
			else//达到了最大级别
			{
                maxLevel = true;
				skillLevelTV.setText(formatInt(skillLevel));
				numberTagLabel.setText(getString(R.string.SkillUptoTopTip));
				numberTagLabel.setTextColor(getResources().getColor(R.color.Orange));
				findViewById(R.id.tv_skillneedDesc).setVisibility(View.GONE);
				lackNotice.setVisibility(View.GONE);
				upgradeSkill.setVisibility(View.GONE);
			}
			
			
			break;
		case 2:
			imgView.setBackgroundResource(R.drawable.skill_medcine_light);
			skillName.setText(R.string.skillMedcine);
			if (skillData != null) {
				skillLevel = skillData.level;
			}else{
				skillLevel = 0;
			}
			
			if(skillLevel <= (def_maxLv.maxLevel - 1)){//未达到最大级别
				maxLevel = false;
				
				// 获得升级信息
				this.medicineInfo = skillManager.getMedicineTable(false).get(skillLevel + 1);
				skillLevelTV.setText(formatInt(skillLevel));
				upgradeCost = medicineInfo.cost;
				numberLabel.setText(formatInt(upgradeCost));
			       
                residueSpots = player.undistSkillPoints;
                if (residueSpots < upgradeCost)
                {
                	enoughSpots = false;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorLack));
                }
                else
                {
                	enoughSpots = true;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorCommon));
                }
                residueLabel.setText(formatInt(residueSpots));
			}
			else//达到了最大级别
			{
                maxLevel = true;
				skillLevelTV.setText(formatInt(skillLevel));
				numberTagLabel.setText(getString(R.string.SkillUptoTopTip));
				numberTagLabel.setTextColor(getResources().getColor(R.color.Orange));
				findViewById(R.id.tv_skillneedDesc).setVisibility(View.GONE);
				lackNotice.setVisibility(View.GONE);
				upgradeSkill.setVisibility(View.GONE);
			}
			
			
			break;
		case 3:
			imgView.setBackgroundResource(R.drawable.skill_openstore_light);
			skillName.setText(R.string.skillOpenstore);
			if (skillData != null) {
				skillLevel = skillData.level;
			}else{
				skillLevel = 0;
			}
			
			if(skillLevel <= (def_maxLv.maxLevel - 1)){//未达到最大级别
				maxLevel = false;
				
				// 获得升级信息
				this.openstoreInfo = skillManager.getOpenstoreTable(false).get(skillLevel + 1);
				skillLevelTV.setText(formatInt(skillLevel));
				upgradeCost = openstoreInfo.cost;
				numberLabel.setText(formatInt(upgradeCost));
			       
                residueSpots = player.undistSkillPoints;
                if (residueSpots < upgradeCost)
                {
                	enoughSpots = false;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorLack));
                }
                else
                {
                	enoughSpots = true;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorCommon));
                }
                residueLabel.setText(formatInt(residueSpots));
			}
			else//达到了最大级别
			{
                maxLevel = true;
				skillLevelTV.setText(formatInt(skillLevel));
				numberTagLabel.setText(getString(R.string.SkillUptoTopTip));
				numberTagLabel.setTextColor(getResources().getColor(R.color.Orange));
				findViewById(R.id.tv_skillneedDesc).setVisibility(View.GONE);
				lackNotice.setVisibility(View.GONE);
				upgradeSkill.setVisibility(View.GONE);
			}
			
			
			break;
		case 4:
			imgView.setBackgroundResource(R.drawable.skill_capitulate_light);
			skillName.setText(R.string.skillCapitulate);
			if (skillData != null) {
				skillLevel = skillData.level;
			}else{
				skillLevel = 0;
			}
			
			if(skillLevel <= (def_maxLv.maxLevel - 1)){//未达到最大级别
				maxLevel = false;
				
				// 获得升级信息
				this.capitulateInfo = skillManager.getCapitulateTable(false).get(skillLevel + 1);
				skillLevelTV.setText(formatInt(skillLevel));
				upgradeCost = capitulateInfo.cost;
				numberLabel.setText(formatInt(upgradeCost));
			       
                residueSpots = player.undistSkillPoints;
                if (residueSpots < upgradeCost)
                {
                	enoughSpots = false;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorLack));
                }
                else
                {
                	enoughSpots = true;
                	residueLabel.setTextColor(getResources().getColor(R.color.ColorCommon));
                }
                residueLabel.setText(formatInt(residueSpots));
			}
			else//达到了最大级别
			{
                maxLevel = true;
				skillLevelTV.setText(formatInt(skillLevel));
				numberTagLabel.setText(getString(R.string.SkillUptoTopTip));
				numberTagLabel.setTextColor(getResources().getColor(R.color.Orange));
				findViewById(R.id.tv_skillneedDesc).setVisibility(View.GONE);
				lackNotice.setVisibility(View.GONE);
				upgradeSkill.setVisibility(View.GONE);
			}
			
			
			break;
		}
		
		
		// Resulting state: enough points and below max shows the button; too few points and below
		// max shows the lack notice; at max level both are hidden.
		if (enoughSpots)// 剩余技能点足够进行学习
		{
			lackNotice.setVisibility(View.GONE);
			if(maxLevel){
				 upgradeSkill.setVisibility(View.GONE);
			}
			else
			{
				upgradeSkill.setVisibility(View.VISIBLE);
				// The button text depends only on whether a SkillData exists: learn for none,
				// upgrade otherwise.
				if(null == skillData)//当前未学习
				{
					upgradeSkill.setText(R.string.learn);
				}
				else
					upgradeSkill.setText(R.string.upgrade);
				// A new listener is attached on every redraw and replaces the previous one.
				upgradeSkill.setOnClickListener(new HerosubSkillUpgradeListener(this));
			}
		} else {
			if(maxLevel){
				lackNotice.setVisibility(View.GONE);
			}
			else
				lackNotice.setVisibility(View.VISIBLE);
			upgradeSkill.setVisibility(View.GONE);
		}

        // 添加重置技能点的监听
		Button resetSkillSpots = (Button) findViewById(R.id.btn_resetSkillSpots);
		// Reattached on every updateView call, including redraws after replies.
		resetSkillSpots.setOnClickListener(new HerosubSkillResetTipListener(this));

	}

	/**
	 * Updates local state without reading the reply. An existing skill gains one level, and a
	 * missing one is created at level 1 and added to the player. Example: 7 unallocated points and
	 * upgradeCost 5 leave 2.
	 */
	public void applyUpgrade(LeaderData player){
		// 完成军事技能升级
		int residueSpot = player.undistSkillPoints;
		// Increments the level on the skillData field this activity holds.
		if(skillData != null){// 如果已经存在技能,则等级加1
			skillData.level = skillData.level + 1;
		}else{// 第一次学习
			SkillData newSkill = new SkillData();// 构建技能
			newSkill.type = skillType;
			newSkill.level = 1;
			player.addSkill(newSkill);
		}
		player.undistSkillPoints = residueSpot - upgradeCost;//未分配的点数
	}

	/**
	 * The OK button gets a reset-confirm listener and the cancel button a reset-cancel listener,
	 * both holding this activity.
	 */
	public void showTipDialog(String message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setIcon(R.drawable.icon);
		alertDialogBuilder.setTitle(R.string.tips);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton(R.string.ok, new HerosubSkillResetConfirmListener(this));
		alertDialogBuilder.setNegativeButton(R.string.cancel, new HerosubSkillResetCancelListener(this));
		alertDialogBuilder.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here also skips observer registration, so this instance then receives no
		// network messages.
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_herosubskill);

		Button helpBtn = (Button) findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new HerosubSkillHelpListener(this));
		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new HerosubSkillCloseListener(this));
		
		Bundle bundle = getIntent().getExtras();
		// A missing extra gives 0, which selects case 0.
		skillType = bundle.getInt(typeIdKey);
		
		skillData = player.getSkill(skillType);
		
		updateView();
		
		//注册Handler，接收回复消息
		RequestSender.addObserver(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			// -1 is Activity.RESULT_OK.
			setResult(-1, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	// 学习技能消息回复
	public boolean onLearnAnswer(ProtoBasis.CommonAnswer ans)
	{
		boolean result = false;
		// The network progress dialog is dismissed before the reply is checked, so it also closes
		// on failure.
		cancelNetDialog();
		// 学习技能失败
		if (null == ans || ProtoBasis.eErrorCode.OK != ans.getErrCode())
		{
			if (null != ans)
				showErrorDialog(ans.getErrCode().getNumber());
			return result;
		}
		
		// The attribute config entry with key 2 gives the gold to deduct; if that entry is absent,
		// 0 gold is deducted.
		IntConfigItem ac2 = ConfigManager.getInstance().getAttrConfigs(false).get(2);
		int skillPointCost = (ac2 != null) ? ac2.value : 0;
		// 从资源中扣除学习技能点数的资源
		ResourceSyncThread helper = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount amount = new ResourceAmount();
		amount.gold = skillPointCost;
		helper.consume(amount);
		
		// After absorbSkillsIntoPoints, skillData is fetched again so that updateView draws the
		// player's new state, which may be null.
		player.absorbSkillsIntoPoints();
		skillData = player.getSkill(skillType);
		updateView();
		result = true;
		return result;
	}
	
	public boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer ans)
	{
		boolean result = false;
		cancelNetDialog();
		if (null == ans || ProtoBasis.eErrorCode.OK != ans.getErrCode())
		{
			if (null != ans)
				showErrorDialog(ans.getErrCode().getNumber());
			return result;
		}
		// Only the error code of the reply is used; the new level and point count come from
		// applyUpgrade and the upgradeCost from the last updateView.
		applyUpgrade(player);
		skillData = player.getSkill(skillType);
		updateView();
		result = true;
		return result;
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean result = false;
		int type = -1;
		switch (msg.what)
		{
			// 请求超时
			case 61446:
			{
				type = msg.arg1;
				switch(type)
				{
					// 8: 技能升级; 91: 技能学习
					case 8:
					case 91:
					{
						result = netTimeout();
					}break;
					default:break;
				}
			}break;
			
			// 网络请求发送失败
			case 61441:
			{
				// 发送消息类型的异常
				if (0 != msg.arg2) {
					type = msg.arg1;

					switch (type) {
					case 8:
					case 91:
					{
						// 返回网络异常，执行默认操作
						result = netSendFail();
					}break;
					default:break;
					}
				}
			}break;
			
			// 收到回复消息
			case 61442:
				{
					type = msg.arg1;
					switch (type) 
					{
						case 8:{
							// This branch reports true even when onUpgradeAnswer returns false,
							// whereas the type-91 branch passes the answer's result through.
							onUpgradeAnswer((ProtoPlayer.UpgradeAnswer)msg.obj);
							result = true;
						}break;
						case 91:{
							result = onLearnAnswer((ProtoBasis.CommonAnswer)msg.obj);
						}break;
					default:
						break;
					}
				}
				break;
			default:break;
		}
		return result;
	}
	
}
