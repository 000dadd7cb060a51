/*
 * Routes a task row's action button by task state: 162 opens the union recall dialog, and 179
 * sends an attack on the task's target. Other states and unknown ids do nothing.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.DispatchOrder;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class CityActionClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public CityActionClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view tag holds the task id plus one, so a tag of 8 selects task 7.
        long taskId = (Long) view.getTag() - 1;
        DispatchOrder task = (DispatchOrder) activity.taskMap.get(taskId);
        if (task != null) {
            if (162 == task.state) {
                activity.pendingTaskId = taskId;
                activity.showUnionRecallDialog();
            } else if (179 == task.state) {
                RequestSender.sendAttack(task.target, 42);
                activity.showNetDialog(activity.getString(R.string.commitingdata));
            }
        }
    }
}
