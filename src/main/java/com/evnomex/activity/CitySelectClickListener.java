/*
 * Opens the union recall dialog for a task row whose state is not 166, as long as its duration has
 * not run out.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.DispatchOrder;

public class CitySelectClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public CitySelectClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long taskId = (Long) view.getTag() - 1;
        DispatchOrder task = (DispatchOrder) activity.taskMap.get(taskId);
        if (task != null && task.state != 166) {
            // Recall is offered only while the milliseconds elapsed since startTime stay below
            // duration.
            if (System.nanoTime() / 1000000 - task.startTime < task.duration) {
                activity.pendingTaskId = taskId;
                activity.showUnionRecallDialog();
            }
        }
    }
}
