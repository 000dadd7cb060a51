/*
 * Shows the tutorial window for learning or upgrading one academy tech, picked by the "speedupID"
 * extra. initViews reads the player's current level and looks up the next level's config, and from
 * it shows copper cost and research time reduced by the academy level. If copper is short it hides
 * the learn button. A LearnClickListener sends the request; the answer arrives through
 * socketHandleMsg. onUpgradeAnswer then consumes the cost, adds a local tech upgrade task,
 * notifies the main activity and CollegeGuider, and closes. A one-second "techupgrade" timer is
 * scheduled, but timerCall ignores it; closeGuider and the back key cancel it.
 */
package com.evnomex.gameguider;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.activity.MainActivity;
import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.Countdown;
import com.evnomex.uc.R;

/** 
 *  学院科技升级引导窗口
 */
public class TechUpGuider extends BaseActivity implements
		com.evnomex.game.TimerCallback,com.evnomex.net.MessageHandler
{
	/**
	 * Static handle to the open window, set in onCreate and cleared on close or back.
	 */
	public static TechUpGuider instance;
	private int techIndex = 0;
	/**
	 * Starts true and is set false in initViews when current copper is below the cost; it decides
	 * whether the learn button is shown.
	 */
	private boolean canAfford = true;
	private com.evnomex.game.GameContext gameManager = com.evnomex.game.GameContext.getInstance();
	private com.evnomex.game.TechNode techNode;
	/**
	 * Config row for the next level; its cost is displayed and later consumed on success.
	 */
	private com.evnomex.data.table.CityDefenceLevel techConfig;
	private com.evnomex.game.TechData techInfo = null;
	/**
	 * Always equal to techIndex; written into the upgrade task as its subType.
	 */
	int techId;
	private int currentLevel;
	/**
	 * One above currentLevel; this is the level whose config row is looked up.
	 */
	private int nextLevel;
	
	private com.evnomex.data.ConfigManager configManager = com.evnomex.data.ConfigManager.getInstance();
	private String speedupIdKey = "speedupID";

	com.evnomex.resource.Scheduler scheduler = com.evnomex.game.GameContext
			.getInstance().getScheduler();
	GuideParam startParam = null;
	Button learnButton = null;
	
	/**
	 * Its name matches the statistic key used in onUpgradeAnswer and closeGuider.
	 */
	private GuideHandler handler = new GuideHandler(this, "techUpGuider");

	// 向界面线程投递消息
	final void postMessage(int what, int arg1, int arg2, Object obj) {
		// Fills one pooled Message and queues it on the handler's thread.
		Message msg = this.handler.obtainMessage();

		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		this.handler.sendMessage(msg);
	}

	private GuideThread timerThread = null;
	
	public String toText(int paramInt) {
		return Integer.toString(paramInt);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startParam = (GuideParam)getIntent().getSerializableExtra("StartGuideParam");
		// Defaults to tech index 0 when the extra is absent.
		techIndex = getIntent().getIntExtra(speedupIdKey, 0);
		setContentView(R.layout.layout_academytech);
		instance = this;
		// Player tech state must be loaded before initViews reads the current level.
		this.techNode=gameManager.getPlayerTechs();
		initViews();
		com.evnomex.net.RequestSender.addObserver(this);

		com.evnomex.game.CityTimerTask timerTask = new com.evnomex.game.CityTimerTask(this);
		// Fires every 1000 ms under the "techupgrade" key; closeGuider and onKeyDown cancel it
		// under that key.
		this.scheduler.schedule("techupgrade", timerTask, 1000L, 1000L);

		// Started after initViews because learnButton is only assigned there.
		timerThread = new GuideThread(learnButton, handler);

		timerThread.start();
	}

	/**
	 * 初始化信息(界面和数据)
	 */
	public void initViews() {
		TextView labelText = (TextView) findViewById(R.id.tv_title);
		labelText.setText(R.string.techKindname);

		// 详情界面
		ImageView golditemImage = (ImageView) findViewById(R.id.techImg);
		TextView itemNameText = (TextView) findViewById(R.id.techName);
		TextView curLevel = (TextView) findViewById(R.id.techcurLevel);
		TextView nextLevelText = (TextView) findViewById(R.id.technextLevel);
		TextView descriptionText = (TextView) findViewById(R.id.techDescription);
		// The description comes from the city-defence table's tech entry at the same index.
		descriptionText.setText(com.evnomex.data.ConfigManager.getInstance().getCityDefenceTable(false).getTech(this.techIndex).description);
		// 当前的级别
		 this.techInfo=techNode.getTech(this.techIndex);
		// No tech record means the tech was never learned: level 0, next level 1, and the button
		// reads "learn".
		if (this.techInfo != null) {
			this.currentLevel = this.techInfo.level;
		} 
		else {
			 this.currentLevel=0; 
		}
		this.nextLevel=currentLevel+1;
		this.techId=this.techIndex;
		// Indices 0 to 9 each pick an icon, a name and their own level table.
		switch (this.techIndex) {
			case 0: {
				golditemImage.setImageResource(R.drawable.tech_lumber);
				itemNameText.setText(R.string.techlumber);
				techConfig = configManager.getLumberTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 1: {
				golditemImage.setImageResource(R.drawable.tech_smelt);
				itemNameText.setText(R.string.techsmelt);
				techConfig = configManager.getSmeltTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 2: {
				golditemImage.setImageResource(R.drawable.tech_dig);
				itemNameText.setText(R.string.techdig);
				techConfig = configManager.getDigTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 3: {
				golditemImage.setImageResource(R.drawable.tech_plant);
				itemNameText.setText(R.string.techplant);
				techConfig = configManager.getPlantTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 4: {
				golditemImage.setImageResource(R.drawable.tech_detect);
				itemNameText.setText(R.string.techdetect);
				techConfig = configManager.getDetectTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 5: {
				golditemImage.setImageResource(R.drawable.tech_march);
				itemNameText.setText(R.string.techmarch);
				techConfig = configManager.getMarchTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 6: {
				golditemImage.setImageResource(R.drawable.tech_attack);
				itemNameText.setText(R.string.techattack);
				techConfig = configManager.getAttackTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 7: {
				golditemImage.setImageResource(R.drawable.tech_guard);
				itemNameText.setText(R.string.techguard);
				techConfig = configManager.getGuardTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 8: {
				golditemImage.setImageResource(R.drawable.tech_defence);
				itemNameText.setText(R.string.techdefence);
				techConfig = configManager.getCityDefenceLevels(false)
				.getLevel(this.nextLevel);
				break;
			}
			case 9: {
				golditemImage.setImageResource(R.drawable.tech_mintage);
				itemNameText.setText(R.string.techmintage);
				techConfig = configManager.getMintageTechTable(false)
				.getLevel(this.nextLevel);
				break;
			}
		}
		curLevel.setText(toText(this.currentLevel));
		nextLevelText.setText(toText(this.nextLevel));
        // 所需的铜钱资源
	    com.evnomex.resource.ResourceSyncThread resourceSyncThread = (com.evnomex.resource.ResourceSyncThread) com.evnomex.game.GameContext
	    		.getInstance().getScheduler().get("generateres");

	    com.evnomex.game.ResourceAmount resourceAmount = new com.evnomex.game.ResourceAmount();

	    resourceSyncThread.readCurrent(resourceAmount);
		TextView copperText = (TextView) findViewById(R.id.resCoppercashneed);


		
		// The cost is only compared against copper; any other cost parts are not checked here.
		if (resourceAmount.copper < techConfig.cost.copper) {
			canAfford = false;
	        copperText.setTextColor(getResources().getColor(R.color.ColorLack));
		}
        copperText.setText(toText(((int) techConfig.cost.copper)));


        int academyLevel = this.gameManager.getCity()
                .findBuilding(com.evnomex.game.CityBuildingIds.academyBuildingId).level;
        // Academy config at the current academy level, which supplies the time reduction.
        com.evnomex.data.table.BuildingData buildingLevel = configManager.getAcademyTable(false)
                .get(academyLevel);
        //所需时间
        TextView timerHour = (TextView) findViewById(R.id.TimerHourneed);
        TextView timerMin = (TextView) findViewById(R.id.TimerMinneed);
        TextView timerSec = (TextView) findViewById(R.id.TimerSecneed);

        // Example: 3600 s with reducePercent 20 gives 3600 * 80 / 100 = 2880 s, shown as 00:48:00;
        // fractions are truncated by the int cast.
        float seconds = techConfig.cost.time;
        seconds *= (100 - buildingLevel.reducePercent);
        seconds /= 100;
        Countdown e = new Countdown((int) seconds);
        timerHour.setText(this.padTwoDigits(e.hours));
        timerMin.setText(this.padTwoDigits(e.minutes));
        timerSec.setText(this.padTwoDigits(e.seconds));

        // 资源不足提示
        TextView resourceLackTip = (TextView) findViewById(R.id.resourceLackTip);
        //科技升级按钮
        Button button = (Button) findViewById(R.id.btn_techLearn);
        
        // When affordable the button says "upgrade" for a tech already above level 0, and "learn"
        // otherwise.
        if (canAfford == true) {
        	resourceLackTip.setVisibility(View.GONE);
            if (this.currentLevel > 0) {
            	button.setText(R.string.upgrade);
            } else {
            	button.setText(R.string.learn);
            }
			button.setOnClickListener(new LearnClickListener(this));
		} else {
			resourceLackTip.setTextColor(getResources().getColor(R.color.ColorLack));
			button.setVisibility(View.GONE);
		}

		// Stored even when hidden, because locateButton reads it.
		learnButton = button;
	}

	/**
	 * 计时器回调，此处无需处理
	 */
	@Override
	public void timerCall() {
	}

	/**
	 * 科技升级请求应答处理
	 * @param ans
	 * @return true
	 */
	public boolean onUpgradeAnswer(com.evnomex.protocol.ProtoPlayer.UpgradeAnswer ans) {
		// Successes are counted and errors are recorded under the "techUpGuider" statistic.
		com.evnomex.gameguider.Statistic statistic = StatisticsManager
				.getInstance().getStatistic("techUpGuider");

		statistic.begin();

		if ((null != ans)
				&& (com.evnomex.protocol.ProtoBasis.eErrorCode.OK == ans
						.getErrCode())) {
			// 提前取消计时，删除计时器
			com.evnomex.net.RequestSender.removeObserver(this);
			// Unregisters and cancels before any other step, so no further answer or tick arrives
			// while closing.
			this.scheduler.cancel("techupgrade");
			// Consumes the next level's cost from the local resources, in line with the server's
			// accepted upgrade.
			refundCost();
			// 科技升级
			com.evnomex.game.UpgradeTask task = new com.evnomex.game.UpgradeTask();
			com.evnomex.game.City territory = com.evnomex.game.GameContext
					.getInstance().getCity();

			// Builds the local task from the answer: the server's task id and remaining time, with
			// the clock started now.
			task.taskId = ans.getTaskId();
			task.cityId =territory.cityId;
			task.upgradeType = com.evnomex.game.UpgradeType.UPTYPE_TECH;
			task.subType = this.techId; 
			// Records the level held before the upgrade, not nextLevel.
			task.level = this.currentLevel;
			task.startTime = System.nanoTime()/1000000L;
			task.duration = ans.getRemainTime();
			task.state = 161; 
			com.evnomex.game.GameContext.getInstance().getMilitaryTaskManager().addUpgrade(task);

			MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
			if((mainActivity != null)){
				mainActivity.sendCommand(8, 168, 0, null, null);
			}
			// Tells the parent college guider with message 102.
			CollegeGuider.instance.sendMsg(102, 0, 0, null);
			closeGuider();
			statistic.setCount(statistic.getCount() + 1);
		} else if (null != ans) {
			// Failures only record the error code; the window stays open.
			statistic.recordError(ans.getErrCode().getNumber());
		}

		return true;
	}
	
	/**
	 *设置两位数补零
	 *
	 */
	public String padTwoDigits(int paramInt) {
		if (paramInt < 10) {
			return "0" + Integer.toString(paramInt);
		}

		return Integer.toString(paramInt);
	}
	
	/**
	 * 扣除升级所需资源
	 */
	public void refundCost() {
		((com.evnomex.resource.ResourceSyncThread) com.evnomex.game.GameContext
				.getInstance().getScheduler().get("generateres"))
				.consume(techConfig.cost);
	}
	/**
	 * Only id 17 gives a rect, holding the screen position and size of learnButton; other ids
	 * return null.
	 */
	public ViewRect locateButton(int buttonId) {
		ViewRect rect = null;
		int loc[] = new int[2];

		switch (buttonId) {
		case 17: {
			rect = new ViewRect();
			Button b = learnButton;

			b.getLocationOnScreen(loc);
			rect.width = b.getWidth();
			rect.height = b.getHeight();
			rect.x = loc[0];
			rect.y = loc[1];
			break;
		}

		default: {
			break;
		}
		}

		return rect;
	}
	
	@Override
	public boolean socketHandleMsg(Message paramMessage) {
		boolean result = false;
		switch (paramMessage.what) {
		case 61446: {
			result = netTimeout();
			break;
		}
		case 61442: {
			if (8 == paramMessage.arg1) {
				onUpgradeAnswer((com.evnomex.protocol.ProtoPlayer.UpgradeAnswer) paramMessage.obj);
				result = true;
			}
		}
		}

		return result;
	}
	
	/**
	 * Cancels the timer and network observer, ends the statistic, then finishes through the static
	 * instance and clears it.
	 */
	public void closeGuider() {
		com.evnomex.game.GameContext.getInstance().getScheduler().cancel("techupgrade");
		com.evnomex.net.RequestSender.removeObserver(this);
		StatisticsManager.getInstance().end("techUpGuider");
		instance.finish();
		instance = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key does the same cleanup as closeGuider, sets result 0 and clears instance.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			com.evnomex.net.RequestSender.removeObserver(this);
			this.scheduler.cancel("techupgrade");
			StatisticsManager.getInstance().end("techUpGuider");
			setResult(0, null);
			finish();
			instance = null;
		}
		return super.onKeyDown(keyCode, event);
	}
}
