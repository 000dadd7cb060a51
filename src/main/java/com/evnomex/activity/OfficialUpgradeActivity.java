/*
 * Shows the current and next level of a building chosen by the "buildingID" extra, the six
 * resource costs of the upgrade and a build time cut by the city hall level's reduce percent, and
 * offers a confirm button only when every cost is covered. onCreate looks the levels up in
 * ConfigManager tables, creates the countdown, renders through refreshViews, registers with
 * RequestSender and schedules a one-second "officialupgrade" task whose ticks go through timerCall
 * to the handler. Server replies reach socketHandleMsg, and a successful upgrade answer records an
 * UpgradeTask, notifies the main activity and finishes with RESULT_OK. Both that path and the back
 * key remove the observer and cancel the timer.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class OfficialUpgradeActivity extends BaseActivity implements TimerCallback, MessageHandler {
    private ConfigManager configManager = ConfigManager.getInstance();
    GameContext gameSession = GameContext.getInstance();
    /**
     * Extra key the launching intent must carry with a long building id; onCreate reads it without
     * a null check on the extras.
     */
    private String buildingIdKey = "buildingID";
    private OfficialUpgradeHandler handler = new OfficialUpgradeHandler(this);
    Scheduler eventManager = GameContext.getInstance().getScheduler();
    private int queueIndex;
    long buildingId;
    /**
     * The building record found in the city; setTaskFlag writes its state directly.
     */
    private BuildingInfo buildingTask;
    private int level;
    private int nextLevel;
    private BuildingLevelConfig currentLevelInfo;
    private BuildingLevelConfig nextLevelInfo;
    private ResourceAmount upgradeCost;
    /**
     * Once set false by refreshViews or checkResources it stays false until resetAndRefresh or
     * checkResources sets it back to true.
     */
    private boolean canAfford = true;
    private OfficialUpgradeCountdown countdownTimer;
    /**
     * Text colours captured from the wood cost view before anything is recoloured, so
     * resetAndRefresh can restore the normal look.
     */
    private ColorStateList defaultResColor;

    public String formatNumber(int number) {
        return Integer.toString(number);
    }

    /**
     * Fills both level columns and the cost views, colouring each cost the player cannot cover; it
     * never clears colours or canAfford, so a shortfall stays marked until resetAndRefresh.
     */
    public void refreshViews() {
        ((TextView) this.findViewById(R.id.curlevelValue)).setText(formatNumber(level));
        ((TextView) this.findViewById(R.id.populaceUpper)).setText(formatNumber(currentLevelInfo.populationCap));
        ((TextView) this.findViewById(R.id.copperUpper)).setText(formatNumber(currentLevelInfo.copperCap));
        ((TextView) this.findViewById(R.id.copperOutput)).setText(formatNumber(currentLevelInfo.copperOutput));
        ((TextView) this.findViewById(R.id.nextlevelValue)).setText(formatNumber(nextLevel));
        ((TextView) this.findViewById(R.id.nextpopulaceUpper)).setText(formatNumber(nextLevelInfo.populationCap));
        ((TextView) this.findViewById(R.id.nextcopperUpper)).setText(formatNumber(nextLevelInfo.copperCap));
        ((TextView) this.findViewById(R.id.nextcopperOutput)).setText(formatNumber(nextLevelInfo.copperOutput));
        // Current stock comes from the scheduler task registered as "generateres", which must
        // exist and be a ResourceSyncThread.
        ResourceSyncThread sender = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount amount = new ResourceAmount();
        sender.readCurrent(amount);
        TextView text_res = null;


        text_res = (TextView) this.findViewById(R.id.resWoodneed);
        // Each resource is compared on its own; e.g. 500 wood owned against 800 needed turns that
        // label to ColorLack and blocks the confirm button.
        if (amount.wood < upgradeCost.wood) {
            canAfford = false;
            text_res.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        // The cost is narrowed to int for display.
        text_res.setText(formatNumber((int) upgradeCost.wood));
        text_res = (TextView) this.findViewById(R.id.resGrainneed);
        if (amount.food < upgradeCost.food) {
            canAfford = false;
            text_res.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        text_res.setText(formatNumber((int) upgradeCost.food));
        text_res = (TextView) this.findViewById(R.id.resIronneed);
        if (amount.iron < upgradeCost.iron) {
            canAfford = false;
            text_res.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        text_res.setText(formatNumber((int) upgradeCost.iron));
        text_res = (TextView) this.findViewById(R.id.resStoneneed);
        if (amount.stone < upgradeCost.stone) {
            canAfford = false;
            text_res.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        text_res.setText(formatNumber((int) upgradeCost.stone));
        text_res = (TextView) this.findViewById(R.id.resCoppercashneed);
        if (amount.copper < upgradeCost.copper) {
            canAfford = false;
            text_res.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        text_res.setText(formatNumber((int) upgradeCost.copper));
        text_res = (TextView) this.findViewById(R.id.resPersonneed);
        if (amount.population < upgradeCost.population) {
            canAfford = false;
            text_res.setTextColor(getResources().getColor(R.color.ColorLack));
        }
        text_res.setText(formatNumber((int) upgradeCost.population));
        ((TextView) this.findViewById(R.id.TimerHourneed)).setText(formatTwoDigits(countdownTimer.hours));
        ((TextView) this.findViewById(R.id.TimerMinneed)).setText(formatTwoDigits(countdownTimer.minutes));
        ((TextView) this.findViewById(R.id.TimerSecneed)).setText(formatTwoDigits(countdownTimer.seconds));

        TextView tv = (TextView) findViewById(R.id.resourceLackTip);
        Button btn = (Button) findViewById(R.id.upgradeConfirm);
        // The confirm button is shown with a fresh listener only when all six costs are covered;
        // otherwise the shortage tip replaces it.
        if (canAfford) {
            tv.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new OfficialUpgradeButtonListener(this));
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(getResources().getColor(R.color.ColorLack));
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only for a non-null answer with error code OK; a null answer just closes the
     * network dialog and returns false.
     */
    public boolean handleUpgradeAnswer(ProtoPlayer.UpgradeAnswer msg) {
        boolean uploadOk = false;
        // The waiting dialog is closed first, whatever the outcome.
        cancelNetDialog();
        if (msg != null && eErrorCode.OK == msg.getErrCode()) {
            // Unregistering and cancelling the tick before finishing keeps later replies and timer
            // calls from reaching this closed screen.
            RequestSender.removeObserver(this);
            eventManager.cancel("officialupgrade");
            setTaskFlag();
            UpgradeTask task = new UpgradeTask();
            task.taskId = msg.getTaskId();
            task.cityId = gameSession.getCity().cityId;
            task.id = buildingId;
            task.upgradeType = UpgradeType.UPTYPE_BUILDING;
            task.level = level;
            // The task start is kept in milliseconds from nanoTime, with the duration taken from
            // the server's remaining time.
            task.startTime = System.nanoTime() / (1000 * 1000);
            task.duration = msg.getRemainTime();
            task.state = 161;
            task.slot = 0;
            GameContext.getInstance().getMilitaryTaskManager().addUpgrade(task);

            // The main activity is reached through a static holder and may be null, in which case
            // the notification is skipped.
            MainActivity mainAct = (MainActivity) ActivityHolder.activity;
            if (null != mainAct) {
                mainAct.sendCommand(8, 168, 0, null, null);
            }

            setResult(RESULT_OK);
            finish();
            uploadOk = true;
        } else if (msg != null) {
            showErrorDialog(msg.getErrCode().getNumber());
        }

        return uploadOk;
    }

    /**
     * Pads single digits for the timer fields: 7 gives "07", 12 gives "12".
     */
    public String formatTwoDigits(int number) {
        String result = null;
        if (number < 10) {
            result = "0" + Integer.toString(number);
        } else {
            result = Integer.toString(number);
        }
        return result;
    }

    /**
     * Recomputes level data and affordability from the current building record and stock without
     * touching any view; e.g. level 3 reads level tables at 3 and 4 and the cost table at 4.
     */
    public boolean checkResources() {
        canAfford = true;
        // The building is looked up again so a level changed since onCreate is used.
        buildingTask = gameSession.getCity().findBuilding(buildingId);

        level = buildingTask.level;
        nextLevel = level + 1;
        currentLevelInfo = configManager.getBuildingLevelTable(false).get(level);
        nextLevelInfo = configManager.getBuildingLevelTable(false).get(nextLevel);
        upgradeCost = configManager.getUpgradeCostTable(false).get(nextLevel);
        ResourceSyncThread sender = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount amount = new ResourceAmount();
        sender.readCurrent(amount);
        if (amount.wood < upgradeCost.wood) {
            canAfford = false;
        }
        if (amount.food < upgradeCost.food) {
            canAfford = false;
        }
        if (amount.iron < upgradeCost.iron) {
            canAfford = false;
        }
        if (amount.stone < upgradeCost.stone) {
            canAfford = false;
        }
        if (amount.copper < upgradeCost.copper) {
            canAfford = false;
        }
        if (amount.population < upgradeCost.population) {
            canAfford = false;
        }

        return canAfford;
    }

    /**
     * Resets affordability and restores the default cost colours before re-rendering, so only
     * resources still short are marked.
     */
    public void resetAndRefresh() {
        canAfford = true;
        int[] resIds = { R.id.resWoodneed, R.id.resGrainneed, R.id.resIronneed, R.id.resStoneneed,
                R.id.resCoppercashneed, R.id.resPersonneed };
        for (int id : resIds) {
            ((TextView) this.findViewById(id)).setTextColor(defaultResColor);
        }
        refreshViews();
    }

    public void setTaskFlag() {
        buildingTask.state = 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppState.initialized) {
            finish();
            return;
        }
        setContentView(R.layout.layout_officialupgrade);
        // Must run before refreshViews, which may already recolour this view.
        defaultResColor = ((TextView) this.findViewById(R.id.resWoodneed)).getTextColors();

        Button btnHelp = (Button) this.findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(new OfficialUpgradeHelpListener(this));

        Button btnClose = (Button) this.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OfficialUpgradeCloseListener(this));

        Intent intent = getIntent();
        Bundle bundles = intent.getExtras();
        // Throws if the intent has no extras, since the bundle is used unchecked.
        buildingId = bundles.getLong(buildingIdKey);
        buildingTask = gameSession.getCity().findBuilding(buildingId);

        // The queue index is read from the building record at creation time.
        queueIndex = buildingTask.queueIndex;

        level = buildingTask.level;
        nextLevel = level + 1;
        currentLevelInfo = configManager.getBuildingLevelTable(false).get(level);
        nextLevelInfo = configManager.getBuildingLevelTable(false).get(nextLevel);
        upgradeCost = configManager.getUpgradeCostTable(false).get(nextLevel);

        // 把建筑物打折后，升级时需要的时间
        BuildingInfo tempbuildingInfo = gameSession.getCity().findBuilding(CityBuildingIds.cityHallId);
        // The discount comes from the city hall building's own level row, not from the building
        // being upgraded.
        int cityHallLevel = tempbuildingInfo.level;
        BuildingLevelConfig info = configManager.getBuildingLevelTable(false).get(cityHallLevel);
        // Build time is reduced by the city hall level's reducePercent. For example, a
        // discount of 20 on a buildTime of 3600 gives 80 * 3600 / 100 = 2880 s, and the int cast
        // truncates any fraction.
        float following = ((float) (100 - info.reducePercent) * upgradeCost.time / 100);      

        int time = (int) following;
        // The countdown holds the discounted whole-second duration and supplies the hours, minutes
        // and seconds refreshViews displays.
        countdownTimer = new OfficialUpgradeCountdown(this, time);

        refreshViews();
        // Registration comes before the timer starts so replies to a confirm request can reach
        // socketHandleMsg.
        RequestSender.addObserver(this);
        CityTimerTask timerTask = new CityTimerTask(
                OfficialUpgradeActivity.this);
        eventManager.schedule("officialupgrade", timerTask,
                1000L, 1000L);
        
        City city = gameSession.getCity();
        
        Log.e("", "backup city id ..." + city.idCounter);
        Log.e("", "current city id ..." + city.cityId);
    }

    @Override
    public boolean socketHandleMsg(Message msg) {
        // Each case acts only when arg1 is 8; other values fall through to false so other
        // observers can handle the message.
        switch (msg.what) {
        // Passes the message object on as an upgrade answer.
        case 61442: {
            if (8 == msg.arg1) {
                handleUpgradeAnswer((ProtoPlayer.UpgradeAnswer) msg.obj);
                return true;
            }
            break;
        }

        case 61441: {
            // A send failure is handled only when arg2 is non-zero.
            if (msg.arg2 != 0) {
                if (8 == msg.arg1) {
                    return netSendFail();
                }
            }
            break;
        }

        case 61446: {
            if (8 == msg.arg1) {
                return netTimeout();
            }
            break;
        }
        }

        return false;
    }

    @Override
    public void timerCall() {
        // Like the govern screen, the tick only posts a message with what 4 to the handler.
        Message msg = this.handler.obtainMessage();
        msg.what = 4;
        this.handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the success path: unregister, cancel the "officialupgrade" task, then finish
            // with RESULT_CANCELED.
            RequestSender.removeObserver(this);
            eventManager.cancel("officialupgrade");
            setResult(RESULT_CANCELED, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
