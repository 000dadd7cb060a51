/*
 * Runs a task row's state action. State 187 sends an end-task request with code 43 and shows a
 * waiting dialog, and state 162 opens the union recall dialog. Any other state or unknown id is
 * ignored.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.DispatchOrder;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class StateActionClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public StateActionClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long taskId = (Long) view.getTag() - 1;
        DispatchOrder task = (DispatchOrder) activity.taskMap.get(taskId);
        if (task != null) {
            switch (task.state) {
                case 187:
                    // pendingTaskId is stored before either action; CancelTaskClickListener reads
                    // the same field to choose its task.
                    activity.pendingTaskId = taskId;
                    RequestSender.sendEndTask(activity.pendingTaskId, 43);
                    activity.showNetDialog(activity.getString(R.string.dataRequesting));
                    break;
                case 162:
                    activity.pendingTaskId = taskId;
                    activity.showUnionRecallDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
