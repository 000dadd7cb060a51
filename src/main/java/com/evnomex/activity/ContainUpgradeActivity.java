/*
 * Shows a storage building's current and next-level capacity, the cost of the next level and
 * whether an upgrade is running, and keeps an upgrade countdown. onCreate reads the building id
 * from the intent, calls refreshUpgradeInfo to fill the views from the config tables and the
 * military task manager, then registers with RequestSender for network replies. setUpgrading
 * schedules or cancels a CityTimerTask named "containupgrade" built on this activity, and
 * timerCall posts message 5 to timerHandler. socketHandleMsg routes server replies to
 * onUpgradeAnswer or onVarDatPackAnswer, and both update the shared upgradeTask and the views.
 * onKeyDown cancels the timer and removes the observer when back is pressed.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import engine.ActivityHolder;
import common.util.TimeFormat;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.data.table.StoreCapacity;
import com.evnomex.data.table.StoreCapacityTable;
import com.evnomex.data.table.UpgradeCostTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

/**
 * 类  名：ContainUpgradeActivity
 * 内容摘要：用于升级仓库、地窖等存储建筑<br>
 */
public class ContainUpgradeActivity extends BaseActivity implements TimerCallback, MessageHandler
{
	/**
	 * Read from the city's building record in refreshUpgradeInfo; only 6 and 7 select the cost and
	 * capacity tables here.
	 */
	int buildingType = 0;
	/**
	 * Taken from the "buildingid" intent extra, 0 if absent, and used as the key for both the
	 * building lookup and the upgrade task lookup.
	 */
	long buildingId = 0;
	/**
	 * Set from the building's level in refreshUpgradeInfo; curLevel < maxLevel decides whether the
	 * next-level row and the upgrade button are shown.
	 */
	private int curLevel = 0;
	private int maxLevel = 0;
	/**
	 * Mirrors the last setUpgrading call; it lets the button stay wired while resources are short.
	 */
	boolean upgrading = false;
	private boolean resourceLacking = false;
	
	/**
	 * Output holder filled by findUpgrade; callers reset taskId and id to 0 first so a failed
	 * lookup cannot leave an old match behind. An upgrade counts as running only when id equals
	 * buildingId and taskId > 0.
	 */
	private UpgradeTask upgradeTask = new UpgradeTask();
	/**
	 * Receives the what=5 messages that timerCall posts on each tick.
	 */
	private ContainUpgradeHandler timerHandler = new ContainUpgradeHandler(this);
	/**
	 * Cost row for level curLevel + 1; null when the table has no such row, which skips the cost
	 * display.
	 */
	private ResourceAmount nextLevelData;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; requestCode 2 re-reads the upgrade task before the countdown
		// is recomputed, other codes only recompute it.
		switch(resultCode){
		case Activity.RESULT_OK:
        	if(2 == requestCode){
        		MilitaryTaskManager militaryManager = GameContext.getInstance().getMilitaryTaskManager();
        		upgradeTask.taskId = 0;
        		upgradeTask.id = 0;
        		militaryManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);
        	}
        	updateRemainCount();
        	break;
        }
      }
	
	/**
	 * 管理升级消息
	 * 检测升级是否完成
	 */
	protected void checkUpgradeFinished(int type)
    {
                // Only message type 171 triggers a check; any other type is ignored.
                if (171 != type)
                {
                        return;
                }

                MilitaryTaskManager militaryManager = GameContext.getInstance().getMilitaryTaskManager();
                upgradeTask.taskId = 0;
                upgradeTask.id = 0;
                militaryManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);
                // Finished means the lookup no longer returns this building's task; with both
                // fields reset to 0 and no match found, 0 differs from a non-zero buildingId, so
                // the timer is cancelled and the views refreshed.
                if(upgradeTask.taskId <= 0 && upgradeTask.id != buildingId)
                {
                	//已经完成，刷新数据
                	GameContext.getInstance().getScheduler()
                	.cancel("containupgrade");
                	
                	this.refreshUpgradeInfo();
                }
        }
	
	/*
	 * 根据参数修改升级按钮、剩余时间的显示情况
	 */
	protected void setUpgrading(boolean upgrading)
	{
		Button okBtn = (Button) findViewById(R.id.btn_selectok);
		Scheduler sch = GameContext.getInstance().getScheduler();
		// true turns the button into speed-up, shows the remaining-time row and runs the timer
		// with a 1000 ms delay and period; false reverses all three.
		if(upgrading)
		{
			okBtn.setText(getString(R.string.speedup));
			this.upgrading = true;
			this.findViewById(R.id.ll_remaintime).setVisibility(View.VISIBLE);
			//开启定时器
			sch.schedule("containupgrade", new CityTimerTask(this), 1000, 1000);
		}
		else
		{
			okBtn.setText(getString(R.string.upgrade));
			this.upgrading = false;
			// INVISIBLE keeps the row's space in the layout, unlike GONE.
			this.findViewById(R.id.ll_remaintime).setVisibility(View.INVISIBLE);
			//关闭定时器
			sch.cancel("containupgrade");
		}
	}
	
	/**
	 * 验证是否可以开始升级
	 */
	protected boolean canUpgrade()
	{
		//升级前检测等级
		BuildingConfig bc3 = ConfigManager.getInstance().getBuildingTable(false).get(buildingType);
		// Compared with the building table's maxLevel; curLevel 10 with maxLevel 10 gives 11 > 10
		// and shows the max-level toast.
		if(curLevel + 1 > bc3.maxLevel)
		{
			Toast.makeText(this, getString(R.string.maxleveltips), Toast.LENGTH_LONG).show();
			return false;
		}
		else
		{
			// Current resources come from the scheduler entry "generateres" and are copied into a
			// fresh ResourceAmount by readCurrent.
			ResourceSyncThread resourceSyncThread = (ResourceSyncThread)GameContext
				.getInstance().getScheduler().get("generateres");

			ResourceAmount resAmount = new ResourceAmount();
			resourceSyncThread.readCurrent(resAmount);
			
			UpgradeCostTable	upgradeCostTable = null;
			if(6 == buildingType)//仓库
			{
				upgradeCostTable = ConfigManager.getInstance().getStoreUpgradeCosts(false);
			}
			else if(7 == buildingType)//地窖
			{
				upgradeCostTable = ConfigManager.getInstance().getCellarUpgradeCosts(false);
			}
			// Looks up the next level's row in the table chosen by type; the comparison itself is
			// left to ResourceAmount.isEnough.
			if(resAmount.isEnough(upgradeCostTable.get(curLevel + 1)))
			{
				return true;
			}
			else
			{
				//资源不足
				Toast.makeText(this, getString(R.string.resourceLackTip), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
	}

	/**
	 * 请求升级的应答处理方法
	 */
	protected boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer upgradeAnswer, int error)
	{
		boolean ret = false;
		// The network dialog is dismissed on both the success and the error path.
		cancelNetDialog();
		if(upgradeAnswer != null && 0 == error)//无错误
		{
			ret = true;
			UpgradeTask ut = new UpgradeTask();
			ut.id = buildingId;
			ut.upgradeType = UpgradeType.UPTYPE_BUILDING;//升级类型
			ut.state = 161;//升级状态
			ut.subType = buildingType;
			ut.taskId = upgradeAnswer.getTaskId();//升级taskid
			ut.duration = upgradeAnswer.getRemainTime();//升级时间
			// startTime uses monotonic milliseconds from System.nanoTime, the same clock
			// updateRemainCount reads, so wall-clock changes do not shift the countdown.
			ut.startTime = (System.nanoTime() / 1000000);
			
			MilitaryTaskManager militaryManager = GameContext.getInstance().getMilitaryTaskManager();
            // Registering the task lets later findUpgrade calls in refreshUpgradeInfo and
            // checkUpgradeFinished see it.
            militaryManager.addUpgrade(ut);
			
			//显示已升级
			upgradeTask.taskId = 0;
			upgradeTask.id = 0;
			// The holder is reset and then filled from the new task; the page enters the upgrading
			// state only if the server gave a positive task id for this building.
			upgradeTask.copyFrom(ut);
			if(upgradeTask.taskId > 0
					&& buildingId == upgradeTask.id )
			{
				setUpgrading(true);
			}
			
			//刷新一下主界面，好显示升级后的数据
			MainActivity ma = (MainActivity)ActivityHolder.activity;
			// Asks the main activity, if one is held, to reload so it shows the upgrade.
			if(null != ma)
				ma.sendCommand(8, 168, 0, null, null);
			
			// Shows the countdown at once instead of waiting for the first tick.
			updateRemainCount();
		}	
		else
		{
			// On error the views stay as they were and false goes back to socketHandleMsg.
			showErrorDialog(error);
		}
		
		return ret;
	}
	
	/**
	 * 立即完成升级的应答处理方法
	 */
	protected boolean onVarDatPackAnswer(ProtoPlayer.VarDatPackAnswer vdAnswer, int error)
	{
		
		if(vdAnswer != null && 0 == error)//无错误
		{
			// Only a reply whose command id equals the current taskId ends the countdown; any
			// other reply is ignored but still reported as handled.
			if(vdAnswer.getCmd().getId() == upgradeTask.taskId)
			{
				GameContext.getInstance().getScheduler()
    			.cancel("containupgrade");
    			
    			this.refreshUpgradeInfo();
			}
		}

		return true;
	}
	
	//刷新升级信息
	protected void refreshUpgradeInfo()
	{
		//得到当前建筑信息
		ImageView upgradeImg = (ImageView)findViewById(R.id.iv_buildingsnap);
		// The building is re-read on each refresh, so type and level follow the city data; for a
		// type other than 6 or 7, curLevel, maxLevel and nextLevelData keep earlier values.
		BuildingInfo bi2 = GameContext.getInstance().getCity().findBuilding(buildingId);
		buildingType = bi2.type;
		BuildingConfig bc3 = ConfigManager.getInstance().getBuildingTable(false).get(buildingType );
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		int nextLevelCap = 0;//下一级的容量
		int currentLevelCap = 0;//当前等级的容量
		
		//根据建筑的不同类别，显示不同的内容
		if(6 == buildingType)//仓库
		{
			StoreCapacityTable slt30 = ConfigManager.getInstance().getStoreCapacities(false);
			StoreCapacity st30 = slt30.get(bi2.level);
			StoreCapacity slt30Next = slt30.get(bi2.level + 1);
			curLevel = bi2.level;
			// A missing capacity row shows as 0, as when no row exists for the level after the top
			// one.
			currentLevelCap = st30!=null?st30.capacity:0;
			nextLevelCap = slt30Next!=null?slt30Next.capacity:0;
			
			tv_title.setText(R.string.depotname);
			upgradeImg.setImageResource(R.drawable.s_storage);
			nextLevelData = ConfigManager.getInstance().getStoreUpgradeCosts(false).get(bi2.level + 1);
			maxLevel = ConfigManager.getInstance().getBuildingTable(false).get(6).maxLevel;
		}
		else if(7 == buildingType)//地窖
		{
			StoreCapacityTable slt31 = ConfigManager.getInstance().getCellarCapacities(false);
			StoreCapacity st31 = slt31.get(bi2.level);
			StoreCapacity slt31Next = slt31.get(bi2.level + 1);
			curLevel = bi2.level;
			currentLevelCap = st31!=null?st31.capacity:0;
			nextLevelCap = slt31Next!=null?slt31Next.capacity:0;
			nextLevelData = ConfigManager.getInstance().getCellarUpgradeCosts(false).get(bi2.level + 1);
			
			upgradeImg.setImageResource(R.drawable.s_cellarage);
			tv_title.setText(R.string.cellarname);
			maxLevel = ConfigManager.getInstance().getBuildingTable(false).get(7).maxLevel;
		}
		
		TextView cl_tv = (TextView)findViewById(R.id.tv_curlevel);
		cl_tv.setText(Integer.toString(bi2.level));
		
		TextView cle_tv = (TextView)findViewById(R.id.tv_curleveleffect);
		
		cle_tv.setText(Integer.toString(currentLevelCap));
		
		TextView nlc_tv = (TextView)findViewById(R.id.nextlevelcapDesc);
		TextView nle_tv = (TextView)findViewById(R.id.tv_nextleveleffect);
		// At max level the next-capacity label becomes the top-level tip in orange and the value
		// is hidden.
		if(curLevel < maxLevel)
		{
			nle_tv.setText(Integer.toString(nextLevelCap));
		}
		else
		{
			nlc_tv.setText(R.string.BuildingUptoTopTip);
			nlc_tv.setTextColor(this.getResources().getColor(R.color.Orange));
			nle_tv.setVisibility(View.GONE);
		}
		
		TextView levelDesc = (TextView)findViewById(R.id.tv_leveldesc);//等级对应的描述
		levelDesc.setText(bc3.description);
		
		//如果达到了最高级，需要把下排隐藏
		LinearLayout ll_24 = (LinearLayout)findViewById(R.id.ll_explore17);
		// Recomputed on each refresh: any resource below its cost sets the flag and colours that
		// value.
		resourceLacking = false;
		if(curLevel < maxLevel)
		{
			//显示消耗资源
			if(null != nextLevelData)
			{
				// 得到当前的资源信息
				ResourceSyncThread resourceSyncThread = (ResourceSyncThread) GameContext
						.getInstance().getScheduler().get("generateres");

				ResourceAmount resAmount = new ResourceAmount();
				resourceSyncThread.readCurrent(resAmount);
				
				TextView wood = (TextView)findViewById(R.id.tv_reswood);
				wood.setText(Integer.toString((int) nextLevelData.wood));
				if(resAmount.wood < nextLevelData.wood)
				{
					wood.setTextColor(this.getResources().getColor(R.color.ColorLack));
					resourceLacking = true;
				}
				TextView stone = (TextView)findViewById(R.id.tv_resstone);
				stone.setText(Integer.toString((int) nextLevelData.stone));
				if(resAmount.stone < nextLevelData.stone)
				{
					stone.setTextColor(this.getResources().getColor(R.color.ColorLack));
					resourceLacking = true;
				}
				TextView iron = (TextView)findViewById(R.id.tv_resiron);
				iron.setText(Integer.toString((int) nextLevelData.iron));
				if(resAmount.iron < nextLevelData.iron)
				{
					iron.setTextColor(this.getResources().getColor(R.color.ColorLack));
					resourceLacking = true;
				}
				TextView grain = (TextView)findViewById(R.id.tv_resgrain);
				grain.setText(Integer.toString((int) nextLevelData.food));
				if(resAmount.food < nextLevelData.food)
				{
					grain.setTextColor(this.getResources().getColor(R.color.ColorLack));
					resourceLacking = true;
				}
				TextView copper = (TextView)findViewById(R.id.tv_rescopper);
				copper.setText(Integer.toString((int) nextLevelData.copper));
				if(resAmount.copper < nextLevelData.copper){
					copper.setTextColor(this.getResources().getColor(R.color.ColorLack));
					resourceLacking = true;
				}
				TextView population = (TextView)findViewById(R.id.tv_respopulation);
				population.setText(Integer.toString((int) nextLevelData.population));
				if(resAmount.population <  nextLevelData.population)
				{
					population.setTextColor(this.getResources().getColor(R.color.ColorLack));
					resourceLacking = true;
				}
				
				TextView tv_restimer = (TextView)findViewById(R.id.tv_restimer);
				
				//升级时间按指定建筑等级对应的百分比缩短
				int textSid = GameContext.getInstance().getCity()
				.findBuilding(CityBuildingIds.cityHallId).level;
				BuildingLevelConfig blc = ConfigManager.getInstance().getBuildingLevelTable(false).get(textSid);
				
				float upgradeTime = nextLevelData.time;

	            tv_restimer.setText(TimeFormat.format((long) ((100 - blc.reducePercent) * upgradeTime / 100.0F)));
			}
		}
		else
		{
			// At max level the whole cost row is hidden.
			ll_24.setVisibility(View.GONE);
		}
		
		//判断是否处于升级状态
		
		//从主城管理数据中查出升级数据
		MilitaryTaskManager militaryManager = GameContext.getInstance().getMilitaryTaskManager();
		
		// Reset before lookup so a building with no task is not shown as upgrading.
		upgradeTask.taskId = 0;
		upgradeTask.id = 0;
		
		militaryManager.findUpgrade(buildingId
				,UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);
		
		if(upgradeTask.id == buildingId
				&& upgradeTask.taskId > 0)
		{
			//页面置为升级状态
			setUpgrading(true);
		}
		else//页面置为非升级状态
		{
			setUpgrading(false);
		}

		
		Button okBtn = (Button)findViewById(R.id.btn_selectok);
		//判断级数是否最大，决定升级按钮的状态
		if(curLevel < maxLevel)
		{
			// The listener is attached when resources suffice or an upgrade is already running, so
			// the speed-up button stays usable even when resources are short; otherwise the button
			// is disabled and greyed.
			if(!resourceLacking || upgrading)
			{
				okBtn.setOnClickListener(new ContainUpgradeButtonListener(this));
			}
			else
			{
				okBtn.setClickable(false);
				okBtn.setFocusable(false);
				okBtn.setBackgroundResource(R.drawable.btn_com_nf);
				okBtn.setTextColor(this.getResources().getColor(R.color.Gray));
			}
		}
		else
		{
			// At max level the button is removed.
			okBtn.setVisibility(View.GONE);
		}
	}
	
	//更新升级剩余时间
	protected void updateRemainCount()
	{
		long spendTime = 0;
		long remainTime = 0;
		// With no matching task, both values stay 0, so the result below is negative, the display
		// shows 00:00:00 and the timer is cancelled.
		if(upgradeTask.id == buildingId
				&& upgradeTask.taskId > 0)
		{
			spendTime = upgradeTask.startTime;//升级开始时间
			remainTime = upgradeTask.duration;//升级一共需要的时间
		}
		
		long nowTime = (System.nanoTime() / 1000000);
		
		// Elapsed milliseconds are subtracted from the duration and the result is truncated to
		// seconds; duration 90000 started 30000 ms ago gives (90000 - 30000) / 1000 = 60.
		remainTime = (remainTime - (nowTime - spendTime)) / 1000;
		
		if(remainTime > 0)
		{
			TextView tv_ct = (TextView)findViewById(R.id.tv_remaincount);
			tv_ct.setText(TimeFormat.format(remainTime));
		}
		else
		{
			//已经升级完成
			TextView tv_ct = (TextView)findViewById(R.id.tv_remaincount);
			tv_ct.setText("00:00:00");
			
			//停止计时器
			GameContext.getInstance().getScheduler()
			.cancel("containupgrade");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without initialized app state the activity closes before the layout, views or observer
		// are set up.
		if (!AppState.initialized) {
			finish();
			return;
		}
		
		this.setContentView(R.layout.layout_containerupgrade);
		
		Intent intent = this.getIntent();
		buildingId = intent.getLongExtra("buildingid",0);
		
		((Button) this.findViewById(R.id.btn_help)).setOnClickListener(
				new ContainUpgradeHelpListener(this));
		
		((Button) this.findViewById(R.id.btn_close)).setOnClickListener(
				new ContainUpgradeExitListener(this));
		
		// refreshUpgradeInfo must run first: it loads the upgradeTask that updateRemainCount
		// reads.
		this.refreshUpgradeInfo();
		this.updateRemainCount();
		
		// Added last; in this class it is removed only in the back-key path of onKeyDown.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	this.setResult(Activity.RESULT_CANCELED, null);

        	//取消定时器
			GameContext.getInstance().getScheduler().cancel("containupgrade");
        	
			RequestSender.removeObserver(this);
	    }
	    // The back key is still passed to the superclass after cleanup.
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void timerCall()
	{
		// The timer only posts a message; it does not touch the views itself.
		Message msg = this.timerHandler.obtainMessage();
		msg.what = 5;

		this.timerHandler.sendMessage(msg);
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		// Replies are filtered by arg1: 8 goes to onUpgradeAnswer and 72 to onVarDatPackAnswer; a
		// send failure counts only when arg2 is non-zero. Unmatched messages return false.
		switch (msg.what) {
		case 61446://应答超时
			if (8 == msg.arg1) {
				return netTimeout();
			}
			break;
		case 61441://发送失败
			if (0 != msg.arg2 && 8 == msg.arg1) {
				return netSendFail();
			}
			break;
		case 61442://服务器应答
			if (8 == msg.arg1) {
				return this.onUpgradeAnswer((ProtoPlayer.UpgradeAnswer) msg.obj, msg.arg2);
			} else if (72 == msg.arg1) {
				return this.onVarDatPackAnswer((ProtoPlayer.VarDatPackAnswer) msg.obj, msg.arg2);
			}
			break;
		case 8:
			// For message 8, arg1 carries the type that checkUpgradeFinished tests.
			checkUpgradeFinished(msg.arg1);
			break;
		}
		return false;
	}
}
