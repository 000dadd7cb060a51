/*
 * For a union task row, offers the recall dialog while the task is still running; otherwise it
 * opens the task's troop report. The id is the view tag minus one. It is kept in pendingVarId,
 * which AllianceRecallClickListener reads when it sends the recall.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.BattleTask;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoPlayer.Report;

public class TroopReportClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public TroopReportClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long taskId = (Long) view.getTag() - 1;
        BattleTask task = (BattleTask) activity.unionTaskMap.get(taskId);
        // A task outside state 178 whose duration has passed gets no action. Only a missing task
        // or state 178 reaches the report, which opens on screen 104.
        if (task != null && task.state != 178) {
            if (System.nanoTime() / 1000000 - task.startTime < task.duration) {
                activity.pendingVarId = taskId;
                activity.showRecallDialog();
            }
        } else {
            Report report = GameContext.getInstance().getBattleReportMailbox().findById(taskId).info.getReport();
            Intent intent = new Intent();
            intent.putExtra("screenid", 104);
            intent.putExtra("arg1", report.getId());
            intent.putExtra("arg2", report.getDestType().getNumber());
            intent.setClass(activity, MainActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }
}
