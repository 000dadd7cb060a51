/*
 * Lists every running upgrade and training task with a countdown and a speed-up button.
 * rebuildTimeList copies both task lists from GameContext's MilitaryTaskManager into timeItems and
 * trainQueue and inflates one row per task, upgrades first and training after. refreshCountdowns
 * copies the lists again and rewrites each matching row's countdown. It then calls
 * rebuildIfOutOfSync, which rebuilds every row when the row tags no longer line up with the tasks.
 * A scheduler job named commontimer starts in onCreate and is cancelled in onDestroy, and
 * timerCall forwards each tick to timerHandler as a message.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.TrainQueue;
import com.evnomex.game.TrainTask;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.uc.R;

import common.util.TimeFormat;

import java.util.ArrayList;

/**
 * Lists running upgrades and training with countdowns. A timer ticks every second and updates only
 * the countdown texts, rebuilding the rows when tasks have changed.
 */
public class TimeManageActivity extends BaseActivity implements TimerCallback {
    /**
     * Holds one row per task. Upgrade rows carry their Long taskId as tag and training rows their
     * Integer unit type, and the differing tag types let the lookups tell the two kinds apart.
     */
    private LinearLayout timeListLayout = null;
    private TimeManageHandler timerHandler = new TimeManageHandler(this);
    /**
     * Untyped snapshot of the upgrade tasks, refilled on every rebuild and refresh. Its elements
     * are cast to UpgradeTask.
     */
    private ArrayList timeItems = new ArrayList();
    /**
     * Snapshot of the build queue copied with key 0L. Its order sets the positions of the training
     * rows after the upgrade rows.
     */
    private TrainQueue trainQueue = new TrainQueue();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private View findViewByIntTag(int tag) {
        View item = null;
        for (int i = 0; i < timeListLayout.getChildCount(); i++) {
            item = timeListLayout.getChildAt(i);
            if (item.getTag() instanceof Integer
                    && tag == ((Integer) item.getTag()).intValue())
                return item;
        }

        return null;
    }

    /**
     * Scans the rows in order and returns the first whose tag is a Long equal to tag, or null.
     * Training rows carry Integer tags and never match.
     */
    private View findViewByLongTag(long tag) {
        View item = null;
        for (int i = 0; i < timeListLayout.getChildCount(); i++) {
            item = timeListLayout.getChildAt(i);
            if (item.getTag() instanceof Long
                    && tag == ((Long) item.getTag()).longValue())
                return item;
        }

        return null;
    }

    /**
     * Appends rows without clearing the layout first, so the layout must already be empty.
     * onCreate calls it on a fresh layout, and rebuildIfOutOfSync removes all views before calling
     * it.
     */
    private void rebuildTimeList() {
        GameContext gameContext = GameContext.getInstance();
        MilitaryTaskManager cityState = gameContext.getMilitaryTaskManager();

        timeItems.clear();
        cityState.copyUpgrades(timeItems);
        trainQueue.clear();
        cityState.copyBuildQueue(0L, trainQueue);

        // Milliseconds from the monotonic clock. Task startTime values are subtracted from it, so
        // they must be on the same base for the countdown to mean anything.
        long currentTime = (System.nanoTime() / 1000000);
        TimeManageBuildingSpeedupListener speedupListener1 = new TimeManageBuildingSpeedupListener(this);
        TimeManageSpeedupId1Listener speedupListener2 = new TimeManageSpeedupId1Listener(this);
        TimeManageSpeedupId2Listener speedupListener3 = new TimeManageSpeedupId2Listener(this);
        // The four listeners are created once per rebuild and shared by all buttons, which carry
        // the task key in their tags.
        TimeManageSpeedupId3Listener speedupListener4 = new TimeManageSpeedupId3Listener(this);
        for (int i = 0; i < timeItems.size(); i++) {
            UpgradeTask upTask = (UpgradeTask) timeItems.get(i);

            // set name
            String whatName = "";
            // Any other upgrade type keeps an empty name, and its row shows only the upgrade
            // label.
            if (UpgradeType.UPTYPE_BUILDING == upTask.upgradeType) {
                whatName = BattleArrayUtil.getBuildingName(upTask.subType);
            } else if (UpgradeType.UPTYPE_BATTLEARRAY == upTask.upgradeType) {
                whatName = BattleArrayUtil.getBattleArrayName(upTask.subType);
            } else if (UpgradeType.UPTYPE_TECH == upTask.upgradeType) {
                whatName = BattleArrayUtil.getTechName(upTask.subType);
            }
            String showName = getString(R.string.upgrade) + whatName;

            // set time
            long timeResult = (upTask.startTime - currentTime) + upTask.duration;
            // Remaining time is start plus duration minus now. Example: start 10,000 ms, duration
            // 5,000 ms and now 12,500 ms leave 2,500 ms, which integer division truncates to 2
            // seconds. Zero or less keeps 00:00:00.
            String countdown = "00:00:00";
            if (timeResult > 0) {
                timeResult /= 1000;
                countdown = TimeFormat.format(timeResult);
            }

            // build list item
            View item = getLayoutInflater().inflate(R.layout.timemanage_item,
                    null);
            // refreshCountdowns and rebuildIfOutOfSync both match this Long tag against taskId.
            item.setTag(upTask.taskId);
            TextView textObj = (TextView) item.findViewById(R.id.tv_timeName);
            textObj.setText(showName);
            textObj = (TextView) item.findViewById(R.id.tv_timeValue);
            textObj.setText(countdown);
            Button button = (Button) item.findViewById(R.id.btn_speedUp);
            // Building buttons are tagged with the task's id, while battle-array and tech buttons
            // are tagged with subType, each with its own listener. Other types leave the button
            // without a listener.
            if (UpgradeType.UPTYPE_BUILDING == upTask.upgradeType) {
                button.setTag(upTask.id);
                button.setOnClickListener(speedupListener1);
            } else if (UpgradeType.UPTYPE_BATTLEARRAY == upTask.upgradeType) {
                button.setTag(upTask.subType);
                button.setOnClickListener(speedupListener4);
            } else if (UpgradeType.UPTYPE_TECH == upTask.upgradeType) {
                button.setTag(upTask.subType);
                button.setOnClickListener(speedupListener3);
            }
            timeListLayout.addView(item);
        }

        for (int i = 0; i < trainQueue.size(); i++) {
            TrainTask trainTask = trainQueue.get(i);

            // set name
            String whatName = BattleArrayUtil.getTroopName(trainTask.force.type);
            String showName = getString(R.string.train) + whatName;

            // set time
            long timeResult = (trainTask.startTime - currentTime) + trainTask.duration;
            String countdown = "00:00:00";
            if (timeResult > 0) {
                timeResult /= 1000;
                countdown = TimeFormat.format(timeResult);
            }

            // build list item
            View item = getLayoutInflater().inflate(R.layout.timemanage_item,
                    null);
            // Training rows are tagged with unit type and follow the upgrade rows in queue order,
            // so the refresh finds each row by its position.
            item.setTag(trainTask.force.type);
            TextView textObj = (TextView) item.findViewById(R.id.tv_timeName);
            textObj.setText(showName);
            textObj = (TextView) item.findViewById(R.id.tv_timeValue);
            textObj.setText(countdown);
            Button button = (Button) item.findViewById(R.id.btn_speedUp);
            button.setTag(trainTask.force.type);
            button.setOnClickListener(speedupListener2);
            timeListLayout.addView(item);
        }
    }

    /**
     * Both task lists are copied again on each call, so tasks that finished or started since the
     * last pass are noticed here.
     */
    final void refreshCountdowns() {
        GameContext gameContext = GameContext.getInstance();
        MilitaryTaskManager cityState = gameContext.getMilitaryTaskManager();

        timeItems.clear();
        cityState.copyUpgrades(timeItems);
        trainQueue.clear();
        cityState.copyBuildQueue(0L, trainQueue);

        long currentTime = (System.nanoTime() / 1000000);
        for (int i = 0; i < timeItems.size(); i++) {
            UpgradeTask upTask = (UpgradeTask) timeItems.get(i);

            // set time
            long timeResult = (upTask.startTime - currentTime) + upTask.duration;
            String countdown = "00:00:00";
            if (timeResult > 0) {
                timeResult /= 1000;
                countdown = TimeFormat.format(timeResult);
            }

            // Upgrade rows are looked up by taskId anywhere in the layout. A task with no row is
            // skipped here and is left to the rebuild check.
            View item = findViewByLongTag(upTask.taskId);
            if (null != item) {
                TextView textObj = (TextView) item
                        .findViewById(R.id.tv_timeValue);
                if (null != textObj)
                    textObj.setText(countdown);
            }
        }

        for (int i = 0; i < trainQueue.size(); i++) {
            TrainTask trainTask = trainQueue.get(i);

            // set time
            long timeResult = (trainTask.startTime - currentTime) + trainTask.duration;
            String countdown = "00:00:00";
            if (timeResult > 0) {
                timeResult /= 1000;
                countdown = TimeFormat.format(timeResult);
            }

            // Training rows are found by position, not by search. Example: with 2 upgrade rows,
            // training entry 0 is child 2, and that child is used only if its Integer tag equals
            // the entry's unit type.
            int index = timeItems.size() + i;
            View item = index < timeListLayout.getChildCount() ? timeListLayout.getChildAt(index) : null;
            if (null != item && !(item.getTag() instanceof Integer
                    && trainTask.force.type == ((Integer) item.getTag()).intValue()))
                item = null;
            if (null != item) {
                TextView textObj = (TextView) item
                        .findViewById(R.id.tv_timeValue);
                if (null != textObj)
                    textObj.setText(countdown);
            }
        }

        // Runs after the texts are updated, so a task whose row was missing or misplaced gets a
        // full rebuild in the same tick.
        rebuildIfOutOfSync();
    }

    private void rebuildIfOutOfSync() {
        // A full rebuild happens when the rows no longer match the tasks in number and order.
        // Matching rows keep the current views.
        boolean inSync = timeListLayout.getChildCount() == (trainQueue.size() + timeItems
                .size());
        for (int i = 0; inSync && i < timeItems.size(); i++) {
            Object tag = timeListLayout.getChildAt(i).getTag();
            inSync = tag instanceof Long
                    && ((UpgradeTask) timeItems.get(i)).taskId == ((Long) tag).longValue();
        }
        for (int i = 0; inSync && i < trainQueue.size(); i++) {
            Object tag = timeListLayout.getChildAt(timeItems.size() + i).getTag();
            inSync = tag instanceof Integer
                    && trainQueue.get(i).force.type == ((Integer) tag).intValue();
        }
        if (!inSync) {
            timeListLayout.removeAllViews();
            rebuildTimeList();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.initialized) {
            setContentView(R.layout.layout_timemanage);

            Button button = (Button) findViewById(R.id.btn_help);
            button.setOnClickListener(new TimeManageHelpClickListener(this));
            button = (Button) findViewById(R.id.btn_close);
            button.setOnClickListener(new TimeManageCloseClickListener(this));

            timeListLayout = (LinearLayout) findViewById(R.id.ll_timeList);
            // Rows exist before the first tick, so the first refresh has views to update.
            rebuildTimeList();

            CityTimerTask timerTask = new CityTimerTask(this);
            GameContext gameContext = GameContext.getInstance();
            // First tick after one second, then every second. onDestroy cancels the job by this
            // same name.
            gameContext.getScheduler().schedule("commontimer", timerTask, 1000L, 1000L);
        } else
            this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The task lists may have changed while another screen was on top, so the rows are
        // refreshed and rebuilt if they no longer match.
        refreshCountdowns();

        switch (resultCode) {
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        GameContext gameContext = GameContext.getInstance();
        // Stops the per-second ticks once the screen is gone.
        gameContext.getScheduler().cancel("commontimer");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0, null);
            // Back sets result 0 and finishes explicitly, and the key event is still passed to the
            // superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void timerCall() {
        // Posts a message with what set to 5 instead of touching views here, so row updates run on
        // timerHandler's looper thread, not on the caller's thread.
        Message msg = timerHandler.obtainMessage();
        msg.what = 5;
        timerHandler.sendMessage(msg);
    }
}
