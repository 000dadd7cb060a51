/*
 * Screen for upgrading one city building, whose id comes from the intent extras. It shows the
 * current and next-level bonus, the next level's resource costs and the build time, and offers a
 * confirm button only when the player has enough resources. onCreate reads the level data from the
 * ConfigManager tables, builds the countdown, draws the screen, registers with RequestSender and
 * schedules a one-second tick whose timerCall posts message 4 to the UpdateHandler. The server's
 * answer arrives through socketHandleMsg at onUpgradeAnswer. On success it records an upgrade
 * task, marks the building, signals the main activity and finishes with RESULT_OK. The back key
 * and onDestroy both unregister and cancel the tick.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingData;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class AcademyUpgradeActivity extends BaseActivity implements TimerCallback, MessageHandler
{
    /* 玩家资源是否足够升级 */
    private boolean resourceEnough = true;
    /**
     * Taken from entry 9 of the building table in onCreate; refreshUi compares it with curLevel.
     */
    private int maxLevel = 0;
    
    /**
     * Read once in the constructor. It supplies the city and its buildings.
     */
    GameContext playerManager = null;
    
    private ConfigManager configData = ConfigManager.getInstance();
    private BuildingInfo building;
    private BuildingData buildingConfig;
    /**
     * hasEnoughResources reloads building, curLevel, nextLevel and this cost, so a later refreshUi
     * shows whatever that call found.
     */
    private ResourceAmount upgradeCost;
    private int nextLevel;
    private int buildingCfgId;
    private int curLevel;
    
    /**
     * Key under which the caller must put the building id in the intent extras.
     */
    private String buildingIdKey = "buildingID";
    long buildingId;
    
    /**
     * Receives the tick messages posted by timerCall.
     */
    private UpdateHandler handler = new UpdateHandler(this);


    
    /**
     * Taken in the constructor from the same GameContext getter that refreshUi uses to look up the
     * generateres task. It schedules and cancels the tick under the key academyupgrade.
     */
    Scheduler resourceCache;
    
    
    /**
     * Built once in onCreate from the reduced build time. refreshUi only reads its hours, minutes
     * and seconds.
     */
    private Countdown timer;
    
    
    public AcademyUpgradeActivity(){
        super();
        
        // Both context values are read at construction, before onCreate runs.
        playerManager = GameContext.getInstance();
        
        resourceCache = GameContext.getInstance().getScheduler();
    }
    
    /**
     * 处理升级请求的应答
     */
    public boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer res) {
        // The network dialog is dismissed for any answer, including null.
        cancelNetDialog();
        boolean ret = false;
        // Success needs a non-null answer with the OK code. A non-null answer with any other code
        // shows an error dialog with that code's number. A null answer only dismisses the dialog,
        // and the method returns false.
        if (null != res
                && ProtoBasis.eErrorCode.OK == res.getErrCode()) {
            // Stops listening and ticking before the task is recorded and the screen closes, so no
            // further messages reach this activity.
            RequestSender.removeObserver(this);
            resourceCache.cancel("academyupgrade");
            this.markUpgrading();

            UpgradeTask upTask = new UpgradeTask();
            upTask.taskId = res.getTaskId();
            upTask.cityId = playerManager.getCity().cityId;
            upTask.id = buildingId;
            upTask.upgradeType = UpgradeType.UPTYPE_BUILDING;
            // Records the level before the upgrade, not nextLevel.
            upTask.level = curLevel;
            // Start time in milliseconds from the monotonic clock, so 5,000,000,000 ns gives 5000.
            // The duration is the server's remaining time.
            upTask.startTime = System.nanoTime() / 1000000;
            upTask.duration = res.getRemainTime();
            upTask.state = 161;
            // The building's type read in onCreate.
            upTask.subType = buildingCfgId;

            GameContext.getInstance().getMilitaryTaskManager().addUpgrade(upTask);

            // The command is sent only when the held activity is not null.
            MainActivity m = (MainActivity)ActivityHolder.activity;
            // 取主城的界面单例
            if (null != m) {
                m.sendCommand(8, 168, 0, null, null);
            }
            ret = true;
            
            // RESULT_OK tells the caller that the upgrade was accepted.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (null != res) {
            showErrorDialog((res.getErrCode()).getNumber());
        }

        return ret;
    }

    
    public void markUpgrading()
    {
        // Changes the building object found in the city. It is called only after a successful
        // answer.
        building.state = 1;
    }
    
    @Override
    protected void onDestroy()
    {
        // Repeats the back-key and success cleanup in case neither of those ran. The cancel is
        // guarded because resourceCache might be unset.
        RequestSender.removeObserver(this);
        if (null != resourceCache) {
            resourceCache.cancel("academyupgrade");
        }
        super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Without an initialized app state, the screen closes before the layout and the data
        // lookups below run.
        if (false == AppState.initialized) {
            finish();
            return;
        }
        
        setContentView(R.layout.layout_academyupgrade);
        
        Button btn_help = (Button)findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new AcademyUpgradeHelpClickListener(this));
        
        Button btn_close = (Button)findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new AcademyUpgradeCloseListener(this));
        
        // 从Intent中获取建筑ID
        Intent intent = this.getIntent();
        Bundle data = intent.getExtras();
        // The building is then looked up in the current city by this id.
        buildingId = data.getLong(buildingIdKey); 

        // 根据buildingId从数据管理器中获取对应的单一建筑信息
        building = playerManager.getCity().findBuilding(buildingId);
        buildingCfgId = building.type;
        
        curLevel = building.level;
        // For example, level 3 takes costs from entry 4 of the academy cost table and its current
        // bonus from entry 3 of the academy table.
        nextLevel = curLevel + 1;
        
        // 获取下一等级升级所需的资源
        upgradeCost = configData.getAcademyCostTable(false).get(nextLevel);
        // 当前等级的配置
        buildingConfig = configData.getAcademyTable(false).get(curLevel);
        
        // 获取最大等级
        maxLevel = configData.getBuildingTable(false).get(9).maxLevel;
        
        // 获取城守府信息
        int resCityId = playerManager.getCity().findBuilding(CityBuildingIds.cityHallId).level;
        // 通过城守府等级获取建造率
        BuildingLevelConfig buildConfig = configData.getBuildingLevelTable(false).get(resCityId);
        // 设置完成建造时间
        float completeTime = upgradeCost.time
                * (100 - buildConfig.reducePercent) / 100;
        // 完成升级倒计时
        timer = new Countdown((int)completeTime);
        
        // The timer must exist before refreshUi, which reads its hours, minutes and seconds. Build
        // time is cut by the city hall's reducePercent, e.g. 600 with a bonus of 20 gives 600
        // * 80 / 100 = 480, and the int cast drops any fraction.
        refreshUi();
        
        // The observer is added after the first refresh; it is removed on back, on a successful
        // answer or at destroy.
        RequestSender.addObserver(this);
        
        // Given this activity as the callback whose timerCall posts the tick message.
        CityTimerTask timerTask = new CityTimerTask(this);
        // The tick task runs every 1000 after a 1000 delay under the key academyupgrade, the same
        // key the cancel calls use.
        resourceCache.schedule("academyupgrade", timerTask, 1000, 1000);
        
    }
    
    public String formatTwoDigits(int num) 
    {
        // Pads one-digit values for the clock fields, so 7 gives "07" and 12 stays "12".
        return num < 10 ? ("0" + Integer.toString(num)) : Integer.toString(num); 
    }
    
    public String formatNumber(int num)
    {
        return Integer.toString(num);
    }
    
    
    public String formatPercent(int num)
    {
        // For example, 15 gives "15%".
        return Integer.toString(num) + "%";
    }
    
    
    public void refresh() {
     // 刷新界面
        refreshUi();
    }
    
    
    /** 
     * 检查资源是否足够 
     *
     */
    public boolean hasEnoughResources()
    {
        // The flag is reset to true here and at the start of the checks in refreshUi.
        resourceEnough = true;
        
        // 根据ID值获取对应的单个建筑信息
        building = playerManager.getCity().findBuilding(buildingId);
        // Reads the building's level again on each call, so a level change since onCreate is used.
        // The shared fields are overwritten for refreshUi as well.
        curLevel = building.level;
        nextLevel = curLevel + 1;
        // 获取下一等级升级所需的资源
        upgradeCost = configData.getAcademyCostTable(false).get(nextLevel);

        // Current resources come from the scheduler entry generateres, copied into a new
        // ResourceAmount by readCurrent.
        ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance()
                .getScheduler().get("generateres");
        ResourceAmount ramount = new ResourceAmount();
        resSync.readCurrent(ramount);
        
        // 木材
        if(ramount.wood < upgradeCost.wood)
        {
            resourceEnough = false;
        }
        // 粮食
        if(ramount.food < upgradeCost.food)
        {
            resourceEnough = false;
        }
        // 铁矿
        if(ramount.iron < upgradeCost.iron)
        {
            resourceEnough = false;
        }
        // 石料
        if(ramount.stone < upgradeCost.stone)
        {
            resourceEnough = false;
        }
        // 铜钱
        if(ramount.copper < upgradeCost.copper)
        {
            resourceEnough = false;
        }
        // 人口
        if(ramount.population < upgradeCost.population)
        {
            resourceEnough = false;
        }
        
        // False if any of the six resources falls short. An amount equal to its cost counts as
        // enough, so 500 wood against a cost of 500 passes.
        return resourceEnough;
    }

    @Override
    public void timerCall() {
        Message msg = handler.obtainMessage();
        // Each tick becomes message 4 for the UpdateHandler rather than being handled here.
        msg.what = 4;
        handler.sendMessage(msg);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Menu does nothing. Back unregisters, cancels the tick and finishes with RESULT_CANCELED.
        // Both keys still fall through to super.onKeyDown.
        switch(keyCode){
        case KeyEvent.KEYCODE_MENU:
            break;
        case KeyEvent.KEYCODE_BACK: 
            RequestSender.removeObserver(this);
            resourceCache.cancel("academyupgrade");
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            break;
            }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     *刷新界面中所有信息
     */
    public void refreshUi()
    {
        // Relies on buildingConfig, upgradeCost and the timer set in onCreate, so it must not run
        // before them.
        TextView curlevel = (TextView)findViewById(R.id.academyCurlevel);
        curlevel.setText(formatNumber(curLevel));
        
        TextView curLevelAdd = (TextView)findViewById(R.id.academyCurleveladd);
        // 当前等级的加成
        curLevelAdd.setText(formatPercent(buildingConfig.reducePercent));
        
        
        LinearLayout canUpgrade = (LinearLayout)findViewById(R.id.academyUpgrade5);
        TextView nextLevelAdd = (TextView)findViewById(R.id.academyNextleveladd);

        
        // The next-level bonus is shown only below the maximum. With a maximum of 20, level 19
        // shows level 20's bonus, while level 20 hides the upgrade section instead.
        if(curLevel <= maxLevel - 1)
        {
            // This local shadows the field and holds the same value.
            int nextLevel = curLevel + 1;
            // 显示下一级的加成
            nextLevelAdd.setText(formatPercent(configData.getAcademyTable(false).get(nextLevel).reducePercent));
        }
        else
        {
            canUpgrade.setVisibility(View.GONE);
        }
        // 所需资源
        // 获取玩家当前资源
        ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance()
                .getScheduler().get("generateres");
        ResourceAmount ramount = new ResourceAmount();
        resSync.readCurrent(ramount);
        
        // 木材
        TextView wNeed = (TextView)findViewById(R.id.resWoodneed);
        // A shortfall colours that cost and clears resourceEnough, which is reset to true before
        // the checks. Costs are shown truncated to int.
        resourceEnough = true;
        if(ramount.wood < upgradeCost.wood)
        {
            resourceEnough = false;
            wNeed.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        // Each text gets the cost for the next level.
        wNeed.setText(formatNumber((int)upgradeCost.wood));
        // 粮食
        TextView gNeed = (TextView)findViewById(R.id.resGrainneed);
        if(ramount.food < upgradeCost.food)
        {
            resourceEnough = false;
            gNeed.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        gNeed.setText(formatNumber((int)upgradeCost.food));
        // 铁矿
        TextView ironNeed = (TextView)findViewById(R.id.resIronneed);
        if(ramount.iron < upgradeCost.iron)
        {
            resourceEnough = false;
            ironNeed.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        ironNeed.setText(formatNumber((int)upgradeCost.iron));
        // 石料
        TextView sNeed = (TextView)findViewById(R.id.resStoneneed);
        if(ramount.stone < upgradeCost.stone)
        {
            resourceEnough = false;
            sNeed.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        sNeed.setText(formatNumber((int)upgradeCost.stone));
        
        // 铜钱
        TextView coppercashNeed = (TextView)findViewById(R.id.resCoppercashneed);
        if(ramount.copper < upgradeCost.copper)
        {
            resourceEnough = false;
            coppercashNeed.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        coppercashNeed.setText(formatNumber((int)upgradeCost.copper));
        // 人口
        TextView personNeed = (TextView)findViewById(R.id.resPersonneed);
        if(ramount.population < upgradeCost.population)
        {
            resourceEnough = false;
            personNeed.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        personNeed.setText(formatNumber((int)upgradeCost.population));
        
        
        // 完成所需的时间显示
        ((TextView)findViewById(R.id.TimerHourneed)).setText(formatTwoDigits(timer.hours));
        ((TextView)findViewById(R.id.TimerMinneed)).setText(formatTwoDigits(timer.minutes));
        ((TextView)findViewById(R.id.TimerSecneed)).setText(formatTwoDigits(timer.seconds));
        
        TextView resourceLackTip = (TextView)findViewById(R.id.resourceLackTip);
        Button confirm = (Button)findViewById(R.id.upgradeConfirm);
        // With enough resources, the tip is hidden and the confirm button is shown with a new
        // listener on each refresh. Otherwise the button is hidden and the tip takes the lacking
        // colour.
        if(resourceEnough == true)
        {
            resourceLackTip.setVisibility(View.GONE);
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(new AcademyUpgradeConfirmClickListener(this));
        }else{
            resourceLackTip.setTextColor(getResources().getColor(R.color.ColorLack));
            confirm.setVisibility(View.GONE);
        }
        
    }

    @Override
    public boolean socketHandleMsg(Message msg) {
        boolean ret = false;
        
        // Only messages whose arg1 is 8 are handled. 61442 carries the answer in obj. 61441 counts
        // only when arg2 is nonzero and goes to netSendFail. 61446 goes to netTimeout. The result
        // is true only when a case handled the message.
        switch(msg.what )
        {
        case 61442:
            if(8 == msg.arg1)
            {
                this.onUpgradeAnswer((ProtoPlayer.UpgradeAnswer)msg.obj);
                ret = true;
            }
            break;
        
        case 61441:
            if(0 != msg.arg2 
            && 8 == msg.arg1)
            {
                ret = netSendFail();
            }
            break;
            
        case 61446:
            if(8 == msg.arg1 )
            {
                ret = netTimeout();
            }
            break;
            
        default:
            break;
        }
        
        return ret;
    }
}
