/*
 * Dialog button handler that restarts the scheduler task registered under "heartbeat", cast to
 * HeartbeatTask. If no task is registered under that key, the click does nothing.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.game.GameContext;
import com.evnomex.resource.HeartbeatTask;

class HeartbeatRestartListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    HeartbeatRestartListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HeartbeatTask task = (HeartbeatTask) GameContext.getInstance().getScheduler().get("heartbeat");
        if (task != null) {
            task.restart();
        }
    }
}
