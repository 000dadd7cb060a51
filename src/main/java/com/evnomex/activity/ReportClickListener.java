/*
 * For a task row, offers the union recall dialog while the task is still running; otherwise it
 * opens the task's battle report.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.DispatchOrder;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoPlayer.Report;

public class ReportClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public ReportClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long taskId = (Long) view.getTag() - 1;
        DispatchOrder task = (DispatchOrder) activity.taskMap.get(taskId);
        // A task that is not in state 166 but whose time has run out gets no action. Only a
        // missing task or state 166 opens the report.
        if (task != null && task.state != 166) {
            // Example: with startTime 10000, duration 5000 and a current nanoTime of 12000 ms, the
            // elapsed 2000 is below 5000, so recall is offered.
            if (System.nanoTime() / 1000000 - task.startTime < task.duration) {
                activity.pendingTaskId = taskId;
                activity.showUnionRecallDialog();
            }
        } else {
            Report report = GameContext.getInstance().getBattleReportMailbox().findById(taskId).info.getReport();
            Intent intent = new Intent();
            intent.putExtra("screenid", 102);
            intent.putExtra("arg1", report.getId());
            intent.putExtra("arg2", report.getDestType().getNumber());
            intent.setClass(activity, MainActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }
}
