/*
 * Screen for one barracks building. It shows training for four troop types and the building's
 * upgrade countdown, and it serves as a step of the guided tutorial. onCreate reads the building
 * id and guide parameters from the intent, copies the city's build queue into a local TrainQueue,
 * builds one TrainItem per type in loadSoldiers, then lets initLayout inflate the rows and wire
 * the buttons. A named scheduler task fires timerCall, which posts to BarracksHandler, and
 * updateTimers refreshes the countdowns. Matching server answers arrive through socketHandleMsg
 * and trigger reloadBarracks, which rebuilds the whole screen. The static current field exposes
 * the open screen until release clears it.
 */
package com.evnomex.gameguider;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.Countdown;
import com.evnomex.activity.TrainItem;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingData;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.TrainQueue;
import com.evnomex.game.TrainTask;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.NoticeConfig;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class BarracksGuider extends BaseActivity implements TimerCallback, MessageHandler {

    /**
     * Highest barracks level, read once in onCreate. initLayout compares it with curLevel to
     * decide whether the next-level row and the upgrade button are shown.
     */
    private int maxLevel;
    /**
     * Seconds left on the building upgrade, clamped so it never goes below 0.
     */
    private int remainSeconds;
    private BuildingData buildingData;
    private BuildingInfo buildingInfo;
    /**
     * Taken from the "buildingID" intent extra, and 0 when the extra is absent. It is used to find
     * both the building and its upgrade task.
     */
    long buildingId;
    private int curLevel;
    private ConfigManager configManager = ConfigManager.getInstance();

    /**
     * TrainItems for types 0 to 3 in that order, rebuilt on every loadSoldiers call. initLayout
     * also uses each position to index soldierImages, so the order must stay aligned.
     */
    private ArrayList soldierSlots = new ArrayList();
    private TextView residueHourView;
    private TextView residueMinuteView;
    private TextView residueSecondView;

    /**
     * A single object reused as the output of findUpgrade. onVarDatPackAnswer compares its taskId
     * with answer command ids.
     */
    private UpgradeTask upgradeTask = new UpgradeTask();

    /**
     * Set in onCreate. release calls finish on it and then nulls it, so release needs an open
     * screen.
     */
    public static BarracksGuider current;

    ScrollView scrollView;
    int scrollY = 0;
    private String keyBuildingId = "buildingID";
    private String keySpeedupId = "speedupID";
    private String keySpeedupBuildingId = "speedupBuildingID";
    private String keySpeedupTypeIndex = "speedupTypeIndex";

    private GameContext gameContext = GameContext.getInstance();
    /**
     * Local copy of the city's build queue made by copyBuildQueue. Every count, duration and
     * remaining-time lookup on this screen goes through findByType on this copy.
     */
    private TrainQueue trainQueue = new TrainQueue();

    //计时器
    Scheduler scheduler = GameContext.getInstance().getScheduler();

    /**
     * Row icons indexed by slot position, matching the infantry, cavalry, bower, chariot order of
     * loadSoldiers.
     */
    private int[] soldierImages = new int[]{R.drawable.soldier_infantry, R.drawable.soldier_cavalry, R.drawable.soldier_bower, R.drawable.soldier_chariot};

    /**
     * Read from the "StartGuideParam" intent extra and passed to the statistics start call in
     * onCreate.
     */
    GuideParam guideParam = null;
    /**
     * Button of the first soldier row, kept so getViewRect can report its screen position.
     */
    Button firstTrainButton = null;
    private Button closeButton = null;

    /**
     * Receives the tick messages from timerCall and any message built by sendHandlerMessage.
     */
    private BarracksHandler handler = new BarracksHandler(this);

    public String formatInt(int aValue) {
        return Integer.toString(aValue);
    }

    /**
     * Refreshes every slot's remaining seconds from the queue. A positive value forces the slot
     * into the training state, but a value of 0 does not make it idle here; updateTimers handles
     * that change.
     */
    public void updateSoldierTimers() {
        for (int i = 0; i < soldierSlots.size(); ++i) {
            int remainTime = getTrainRemainSeconds(((TrainItem) soldierSlots.get(i)).typeIndex);

            if (remainTime > 0) {
                ((TrainItem) soldierSlots.get(i)).state = 241;
            }

            ((TrainItem) soldierSlots.get(i)).remainingSeconds = remainTime;
        }
    }

    /**
     * Writes straight into the city's defense corps. If no force of that type exists, the call
     * does nothing.
     */
    public void setForceNumber(int aTypeIndex, int number) {
        City city = gameContext.getCity();
        Force force = city.defenseCorps.findForceByType(aTypeIndex);
        if (force != null) {
            force.number = number;
        }
    }

    /**
     * Packs the four values into a pooled Message and queues it on the screen's handler.
     */
    public void sendHandlerMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Rebuilds the screen only when the call succeeded (asyncResult 0) and the answer's command id
     * equals the tracked upgrade task id. It returns true in every case.
     */
    protected boolean onVarDatPackAnswer(ProtoPlayer.VarDatPackAnswer aAns, int asyncResult) {

        if (null != aAns && asyncResult == 0) {
            if (aAns.getCmd().getId() == upgradeTask.taskId) {
                reloadBarracks();
            }
        }

        return true;
    }

    /**
     * Pads to two characters for the clock views, for example 7 gives "07" and 12 gives "12".
     */
    public String formatTwoDigits(int aValue) {
        if (aValue < 10) {
            return "0" + Integer.toString(aValue);
        } else {
            return Integer.toString(aValue);
        }
    }

    /**
     * Per-tick update. It recomputes slot times first, so the checks below see the current
     * remaining seconds, and then redraws the visible countdowns.
     */
    public void updateTimers() {
        updateSoldierTimers();

        for (int i = 0; i < soldierSlots.size(); ++i) {
            TrainItem slot = (TrainItem) soldierSlots.get(i);

            // Only slots in the training state are advanced. Idle rows have no countdown to
            // update.
            if (241 == slot.state) {
                int remainTime = ((TrainItem) soldierSlots.get(i)).remainingSeconds;
                // A training slot whose time has run out becomes idle, and its queued soldiers
                // join the city force. For example, with 50 infantry queued and 120 in the city,
                // the force becomes 170 and the queued count becomes 0.
                if (remainTime <= 0) {
                    slot.state = 242;

                    // training finished: move the trained soldiers into the city's force
                    switch (((TrainItem) soldierSlots.get(i)).typeIndex) {
                        case 0:
                            // Setting the duration to 0 first means later getTrainRemainSeconds
                            // calls for this type return 0. The four cases differ only in type
                            // index, and any other type just zeroes the shown time.
                            setTrainCapacity(0, 0);
                            int countMax = getTrainCount(0);
                            int curCount = getForceNumber(0);
                            setTrainCount(0, 0);
                            setForceNumber(0, curCount + countMax);
                            remainTime = 0;
                            break;
                        case 1:
                            setTrainCapacity(1, 0);
                            countMax = getTrainCount(1);
                            curCount = getForceNumber(1);
                            setTrainCount(1, 0);
                            setForceNumber(1, curCount + countMax);
                            remainTime = 0;
                            break;
                        case 2:
                            setTrainCapacity(2, 0);
                            countMax = getTrainCount(2);
                            curCount = getForceNumber(2);
                            setTrainCount(2, 0);
                            setForceNumber(2, curCount + countMax);
                            remainTime = 0;
                            break;
                        case 3:
                            setTrainCapacity(3, 0);
                            countMax = getTrainCount(3);
                            curCount = getForceNumber(3);
                            setTrainCount(3, 0);
                            setForceNumber(3, curCount + countMax);
                            remainTime = 0;
                            break;
                        default:
                            remainTime = 0;
                            break;
                    }
                }

                // Time views exist only for rows that were training when initLayout ran. A row
                // that updateSoldierTimers later switched to training has null views and is
                // skipped.
                Countdown time = new Countdown(remainTime);
                if (((TrainItem) soldierSlots.get(i)).hourView != null && ((TrainItem) soldierSlots.get(i)).minuteView != null && ((TrainItem) soldierSlots.get(i)).secondView != null) {
                    ((TrainItem) soldierSlots.get(i)).hourView.setText(formatTwoDigits(time.hours));
                    ((TrainItem) soldierSlots.get(i)).minuteView.setText(formatTwoDigits(time.minutes));
                    ((TrainItem) soldierSlots.get(i)).secondView.setText(formatTwoDigits(time.seconds));
                }
            }
        }

        // State 1 is set by initLayout when an upgrade task was found for this building.
        if (buildingInfo.state == 1) {
            MilitaryTaskManager playerState = GameContext.getInstance().getMilitaryTaskManager();

            // The ids are zeroed before the lookup so that values from an earlier match are not
            // read if no task is found now.
            upgradeTask.id = 0;
            upgradeTask.taskId = 0;

            playerState.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);
            long pastTime = upgradeTask.startTime;
            // nanoTime divided by 1,000,000 gives monotonic milliseconds, so startTime must be on
            // that same clock for the difference to mean anything. For example, a duration of
            // 90000 ms started 30500 ms ago gives (90000-30500)/1000 = 59 s, with the division
            // truncating.
            long nowTimer = System.nanoTime() / 1000000L;
            pastTime = nowTimer - pastTime;
            remainSeconds = (int) ((upgradeTask.duration - pastTime) / 1000L);
            // When the upgrade ends, the state drops to 0 so later ticks stop touching the upgrade
            // views. The button keeps its speedup text until the next reload.
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                upgradeTask.duration = 0;
                buildingInfo.state = 0;
            }

            Countdown time = new Countdown(remainSeconds);
            residueHourView.setText(formatTwoDigits(time.hours));
            residueMinuteView.setText(formatTwoDigits(time.minutes));
            residueSecondView.setText(formatTwoDigits(time.seconds));
        }
    }

    /**
     * Stores the count in the queued task's force.number. If no task of that type is queued, it
     * does nothing.
     */
    public void setTrainCount(int aTypeIndex, int aCount) {
        if (trainQueue != null) {

            TrainTask item = trainQueue.findByType(aTypeIndex);
            if (item != null) {
                item.force.number = aCount;
            }
        }
    }

    /**
     * Rebuilds the screen when the answer's command id matches any slot's cmdId, which is the
     * queued force id recorded in loadSoldiers. At most one reload happens per answer.
     */
    protected boolean onVarDatPackTrainAnswer(ProtoPlayer.VarDatPackAnswer aAns, int asyncResult) {
        if (null != aAns && asyncResult == 0) {
            for (int i = 0; i < soldierSlots.size(); ++i) {
                TrainItem slot = (TrainItem) soldierSlots.get(i);

                if (aAns.getCmd().getId() == slot.cmdId) {
                    reloadBarracks();
                    return true;
                }
            }
        }

        return true;
    }

    public String formatPercent(int aValue) {
        return Integer.toString(aValue) + "%";
    }

    // slot state: 241 = training, 242 = idle
    public void loadSoldiers() {
        // Clearing first keeps a reload from doubling the rows. Each block below fills one slot
        // the same way and differs only in type index and name.
        soldierSlots.clear();

        //步兵
        TrainItem infantry = new TrainItem(this);
        // When nothing of this type is queued, cmdId keeps the TrainItem default, so no train
        // answer can be matched to this slot by a queued force id.
        TrainTask infantryTask = trainQueue.findByType(0);
        if (infantryTask != null) {
            infantry.cmdId = infantryTask.force.id;
        }
        infantry.typeIndex = 0;
        infantry.name = getString(R.string.infantry);
        int countMax = getTrainCount(0);
        int remainTime = getTrainRemainSeconds(0);
        // getTrainRemainSeconds never returns a negative value, so only the queued count decides
        // the state. A task whose time ran out but was not yet processed still starts in training
        // with 0 seconds.
        if (countMax > 0 && remainTime >= 0) {
            infantry.state = 241;
            infantry.remainingSeconds = remainTime;
            infantry.trainingCount = countMax;
        } else {
            infantry.state = 242;
        }

        infantry.soldierCount = getForceNumber(0);
        soldierSlots.add(infantry);

        //骑兵
        TrainItem cavalry = new TrainItem(this);
        TrainTask cavalryTask = trainQueue.findByType(1);
        if (cavalryTask != null) {
            cavalry.cmdId = cavalryTask.force.id;
        }

        cavalry.typeIndex = 1;
        cavalry.name = getString(R.string.cavalry);
        countMax = getTrainCount(1);
        remainTime = getTrainRemainSeconds(1);
        if (countMax > 0 && remainTime >= 0) {
            cavalry.state = 241;
            cavalry.remainingSeconds = remainTime;
            cavalry.trainingCount = countMax;
        } else {
            cavalry.state = 242;
        }

        cavalry.soldierCount = getForceNumber(1);
        soldierSlots.add(cavalry);

        //弓箭手
        TrainItem bower = new TrainItem(this);
        TrainTask bowerTask = trainQueue.findByType(2);
        if (bowerTask != null) {
            bower.cmdId = bowerTask.force.id;
        }

        bower.typeIndex = 2;
        bower.name = getString(R.string.bower);

        countMax = getTrainCount(2);
        remainTime = getTrainRemainSeconds(2);
        if (countMax > 0 && remainTime >= 0) {
            bower.state = 241;
            bower.remainingSeconds = remainTime;
            bower.trainingCount = countMax;
        } else {
            bower.state = 242;
        }
        bower.soldierCount = getForceNumber(2);
        soldierSlots.add(bower);

        //战车
        TrainItem chariot = new TrainItem(this);
        TrainTask chariotTask = trainQueue.findByType(3);
        if (chariotTask != null) {
            chariot.cmdId = chariotTask.force.id;
        }
        chariot.typeIndex = 3;
        chariot.name = getString(R.string.chariot);
        countMax = getTrainCount(3);
        remainTime = getTrainRemainSeconds(3);
        if (countMax > 0 && remainTime >= 0) {
            chariot.state = 241;
            chariot.remainingSeconds = remainTime;
            chariot.trainingCount = countMax;
        } else {
            chariot.state = 242;
        }
        chariot.soldierCount = getForceNumber(3);
        soldierSlots.add(chariot);
    }

    /**
     * Writes the value into the queued task's duration. updateTimers passes 0 to end a finished
     * countdown.
     */
    public void setTrainCapacity(int aTypeIndex, int aCapacity) {
        if (trainQueue != null) {
            TrainTask item = trainQueue.findByType(aTypeIndex);
            if (item != null) {
                item.duration = aCapacity;
            }
        }
    }

    /**
     * Returns 0 when the city has no force of that type.
     */
    public int getForceNumber(int aTypeIndex) {
        City city = gameContext.getCity();
        Force force = city.defenseCorps.findForceByType(aTypeIndex);

        if (force != null) {
            return force.number;
        } else {
            return 0;
        }
    }

    /**
     * Fills the layout from soldierSlots, buildingInfo, buildingData and the levels, so all of
     * them must be loaded before this runs. It also stores the upgrade time views that
     * updateTimers writes to later.
     */
    public void initLayout() {
        scrollView = (ScrollView) findViewById(R.id.sv_building3);

        LinearLayout interiorLayout = (LinearLayout) findViewById(R.id.ll_building3);

        TextView curbuildingLevel = (TextView) findViewById(R.id.curbuildingLevel);
        curbuildingLevel.setText(formatInt(buildingInfo.level));

        TextView curtrainSpeedadd = (TextView) findViewById(R.id.curtrainSpeedadd);
        curtrainSpeedadd.setText(formatPercent(buildingData.reducePercent));
        TextView nexttrainSpeedaddDesc = (TextView) findViewById(R.id.nexttrainSpeedaddDesc);
        TextView nexttrainSpeedadd = (TextView) findViewById(R.id.nexttrainSpeedadd);

        // The next-level bonus is read from table entry curLevel+1 only while curLevel is below
        // maxLevel. At the top level the row changes to an orange tip instead.
        if (curLevel <= maxLevel - 1) {
            int nextLevel = curLevel + 1;
            BuildingData buildingDataNext = configManager.getBarracksTable(false).get(nextLevel);
            nexttrainSpeedadd.setText(formatPercent(buildingDataNext.reducePercent));
        } else {
            nexttrainSpeedaddDesc.setText(getString(R.string.BuildingUptoTopTip));
            nexttrainSpeedaddDesc.setTextColor(getResources().getColor(R.color.Orange));
            nexttrainSpeedadd.setVisibility(View.GONE);
        }

        LayoutInflater inflater = getLayoutInflater();

        // One inflated row per slot, added to the scroll content in slot order.
        for (int i = 0; i < soldierSlots.size(); ++i) {
            View itemLayout = inflater.inflate(R.layout.soldier_item, null);

            ImageView icon = (ImageView) itemLayout.findViewById(R.id.soldierImageicon);
            icon.setImageResource(soldierImages[i]);

            TextView soldierName = (TextView) itemLayout.findViewById(R.id.soldieritemname);
            TextView soldierNumber = (TextView) itemLayout.findViewById(R.id.soldierQuantity);
            LinearLayout trainingLayout = (LinearLayout) itemLayout.findViewById(R.id.trainingView);
            TextView trainingQuantity = (TextView) itemLayout.findViewById(R.id.trainingQuantity);

            Button btn_trainSpeed = (Button) itemLayout.findViewById(R.id.btn_trainSpeed);
            // The button's view id is replaced by the slot's type index (0 to 3).
            btn_trainSpeed.setId(((TrainItem) soldierSlots.get(i)).typeIndex);
            if (i == 0) {
                firstTrainButton = btn_trainSpeed;
            }

            soldierName.setText(((TrainItem) soldierSlots.get(i)).name);
            soldierNumber.setText(formatInt(((TrainItem) soldierSlots.get(i)).soldierCount));

            // Idle rows hide the training panel and offer training. Training rows show the queued
            // count and a speedup action, and they keep their time views for updateTimers.
            if (242 == ((TrainItem) soldierSlots.get(i)).state) {
                trainingLayout.setVisibility(View.GONE);
                btn_trainSpeed.setText(R.string.train);
                btn_trainSpeed.setOnClickListener(new TrainListener(this));
            } else if (241 == ((TrainItem) soldierSlots.get(i)).state) {
                trainingQuantity.setText(formatInt(((TrainItem) soldierSlots.get(i)).trainingCount));
                btn_trainSpeed.setText(R.string.speedup);
                btn_trainSpeed.setOnClickListener(new TrainSpeedupListener(this));

                int remainTime = ((TrainItem) soldierSlots.get(i)).remainingSeconds;
                Countdown time = new Countdown(remainTime);

                ((TrainItem) soldierSlots.get(i)).hourView = (TextView) itemLayout.findViewById(R.id.residueHour);
                ((TrainItem) soldierSlots.get(i)).hourView.setText(formatTwoDigits(time.hours));
                ((TrainItem) soldierSlots.get(i)).minuteView = (TextView) itemLayout.findViewById(R.id.residueMinute);
                ((TrainItem) soldierSlots.get(i)).minuteView.setText(formatTwoDigits(time.minutes));
                ((TrainItem) soldierSlots.get(i)).secondView = (TextView) itemLayout.findViewById(R.id.residueSecond);
                ((TrainItem) soldierSlots.get(i)).secondView.setText(formatTwoDigits(time.seconds));
            }

            interiorLayout.addView(itemLayout);
        }

        //// 升级部分
        LinearLayout residueTimeLayout = (LinearLayout) findViewById(R.id.barracksResiduetime);
        residueHourView =   (TextView) findViewById(R.id.barracksResidueHour);
        residueMinuteView =   (TextView) findViewById(R.id.barracksResidueMinute);
        residueSecondView =   (TextView) findViewById(R.id.barracksResidueSecond);
        Button barracksupgrade = (Button) findViewById(R.id.barracksUpgrade);
        barracksupgrade.setId(4);

        MilitaryTaskManager playerState =  GameContext.getInstance().getMilitaryTaskManager();

        upgradeTask.id = 0;
        upgradeTask.taskId = 0;

        playerState.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);

        // A taskId still at 0 means no upgrade is in progress. The upgrade button is hidden only
        // when the building is also at maxLevel.
        if (upgradeTask.taskId <= 0) {
            buildingInfo.state = 0;
            residueTimeLayout.setVisibility(View.GONE);

            barracksupgrade.setText(R.string.upgrade);
            if (curLevel >= maxLevel) {
                barracksupgrade.setVisibility(View.GONE);
            }
        } else {
            // Unlike updateTimers, this branch clamps the time but keeps state 1 even at 0
            // seconds. The next tick then resets the state to 0.
            buildingInfo.state = 1;

            long pastTime = upgradeTask.startTime;
            long nowTimer = System.nanoTime() / 1000000L;
            pastTime = nowTimer - pastTime;
            remainSeconds = (int) ((upgradeTask.duration - pastTime) / 1000L);
            if (remainSeconds <= 0) {
                remainSeconds = 0;
            }

            Countdown time = new Countdown(remainSeconds);
            residueHourView.setText(formatTwoDigits(time.hours));
            residueMinuteView.setText(formatTwoDigits(time.minutes));
            residueSecondView.setText(formatTwoDigits(time.seconds));

            barracksupgrade.setText(R.string.speedup);
            barracksupgrade.setOnClickListener(new UpgradeSpeedupListener(this));
        }
        // Posted to the scroll view so that it runs after the new rows have been laid out.
        scrollView.post(new ScrollBarracksTask(this));
    }

    /**
     * Queued soldier count for a type, read from the task's force.number. Returns 0 when no task
     * exists.
     */
    public int getTrainCount(int aTypeIndex) {
        if (trainQueue != null) {
            TrainTask item = trainQueue.findByType(aTypeIndex);

            if (item != null) {

                return item.force.number;
            }
        }

        return 0;
    }

    /**
     * Rebuilds the screen from scratch on a new content view. The order matters: the city queue is
     * refreshed before it is copied, loadSoldiers fills the slots that initLayout reads, and
     * buildingInfo is found before curLevel and buildingData are read from it. maxLevel keeps its
     * onCreate value.
     */
    public void reloadBarracks() {
        setContentView(R.layout.layout_barracks);
        Button closeBtn = (Button) findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new BarracksBackListener(this));
        closeButton = closeBtn;

        // Refreshing the city's queue before copyBuildQueue lets the local copy reflect the answer
        // that triggered this reload.
        gameContext.getMilitaryTaskManager().refreshBuildQueue(gameContext.getCity().cityId);

        buildingInfo = gameContext.getCity().findBuilding(buildingId);

        gameContext.getMilitaryTaskManager().copyBuildQueue(gameContext.getCity().cityId, trainQueue);

        loadSoldiers();

        curLevel = buildingInfo.level;

        buildingData = configManager.getBarracksTable(false).get(curLevel);

        initLayout();
    }

    /**
     * Remaining whole seconds, floored at 0. For example, a 60000 ms duration with 15000 ms
     * elapsed gives 45, and with 59999 ms elapsed gives 0 because of truncation.
     */
    public int getTrainRemainSeconds(int aTypeIndex) {
        if (trainQueue != null) {
            TrainTask item = trainQueue.findByType(aTypeIndex);
            if (item != null) {
                long pastTime = item.startTime;
                long nowTimer = System.nanoTime() / 1000000L;
                pastTime = nowTimer - pastTime;
                int remainTime =  (int) ((item.duration - pastTime) / 1000L);
                if (remainTime > 0) {
                    return remainTime;
                } else {
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Stops the tick task, stops receiving server answers and ends the statistics session before
     * closing the screen.
     */
    public void release() {

        GameContext.getInstance().getScheduler().cancel("barracksupgrading");
        RequestSender.removeObserver(this);

        StatisticsManager.getInstance().end("BarracksGuider");

        // This goes through the static current field rather than this object, so it acts on
        // whichever screen registered last.
        current.finish();
        current = null;
    }

    /**
     * Returns the screen position and size of the button for the listed ids, or null for any other
     * id, so callers must handle null.
     */
    public ViewRect getViewRect(int btnId) {
        ViewRect viewRect = null;
        int[] pos = new int[2];

        switch (btnId) {
            case 19:
            case 21:
                viewRect = new ViewRect();
                firstTrainButton.getLocationOnScreen(pos);
                viewRect.width = firstTrainButton.getWidth();
                viewRect.height = firstTrainButton.getHeight();
                viewRect.x = pos[0];
                viewRect.y = pos[1];
                break;
            case 22:
                viewRect = new ViewRect();
                closeButton.getLocationOnScreen(pos);
                viewRect.width = closeButton.getWidth();
                viewRect.height = closeButton.getHeight();
                viewRect.x = pos[0];
                viewRect.y = pos[1];
                break;
            default:
                break;
        }

        return viewRect;
    }

    /**
     * Only RESULT_OK together with request code 1 rebuilds the screen. Every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        reloadBarracks();
                        break;
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters: the building and queue are loaded before loadSoldiers, maxLevel is read
     * before initLayout compares against it, and the observer and tick task start only after the
     * views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");
        buildingId = getIntent().getLongExtra(keyBuildingId, 0);

        setContentView(R.layout.layout_barracks);
        current = this;
        closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new BarracksBackListener(this));

        buildingInfo = gameContext.getCity().findBuilding(buildingId);

        gameContext.getMilitaryTaskManager().copyBuildQueue(gameContext.getCity().cityId, trainQueue);

        loadSoldiers();

        curLevel = buildingInfo.level;

        buildingData = configManager.getBarracksTable(false).get(curLevel);

        // Read once here. reloadBarracks does not refresh it.
        maxLevel = configManager.getBuildingTable(false).get(13).maxLevel;

        initLayout();

        RequestSender.addObserver(this);

        CityTimerTask obj = new CityTimerTask(this);
        // Scheduled under the name "barracksupgrading", the same name that release and onKeyDown
        // cancel.
        scheduler.schedule("barracksupgrading", obj, 1000L, 1000L);

        StatisticsManager.getInstance().startGuide(this, guideParam, "BarracksGuider");
    }

    /**
     * The back key unregisters the observer, cancels the tick and returns RESULT_CANCELED itself
     * rather than going through release.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RequestSender.removeObserver(this);
            scheduler.cancel("barracksupgrading");
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers are routed by arg1, with arg2 carrying the async result. Other arg1 values and
     * unknown message types return false.
     */
    @Override
    public boolean socketHandleMsg(Message aMsg) {
        switch (aMsg.what) {
            case 61442:

                if (72 == aMsg.arg1) {
                    return onVarDatPackAnswer((ProtoPlayer.VarDatPackAnswer) aMsg.obj, aMsg.arg2);
                } else if (73 == aMsg.arg1) {
                    return onVarDatPackTrainAnswer((ProtoPlayer.VarDatPackAnswer) aMsg.obj, aMsg.arg2);
                }

                break;

            case 61446:
                return netTimeout();
        }
        return false;
    }

    /**
     * Called by the scheduler task. It only posts a message, so the view updates run where the
     * handler delivers messages.
     */
    @Override
    public void timerCall() {
        Message msg = handler.obtainMessage();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    NoticeConfig noticeConfig = null;
}
