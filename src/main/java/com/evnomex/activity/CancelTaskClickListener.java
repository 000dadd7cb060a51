/*
 * Confirms cancelling a task from the gold-recall dialog, and acts only when the task stored under
 * pendingTaskId is in state 162. It compares accountSurplus with recallCost, then either reports
 * the shortage or sends a CANCEL_TASK instruction for that id and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.DispatchOrder;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.Instruction.Builder;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

class CancelTaskClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    CancelTaskClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DispatchOrder task = (DispatchOrder) activity.taskMap.get(activity.pendingTaskId);
        // For a task in any other state, the dialog stays open and nothing is sent.
        if (task.state == 162) {
            if (activity.accountSurplus < activity.recallCost) {
                activity.goldRecallDialog.dismiss();
                activity.showMessageDialog(activity.getString(R.string.accountLackTip));
            } else {
                activity.goldRecallDialog.dismiss();
                Builder builder = Instruction.newBuilder();
                builder.setCmd(eCommand.CANCEL_TASK);
                builder.setId(activity.pendingTaskId);
                RequestSender.sendCancelTask(builder.build(), activity.pendingTaskId);
                activity.showNetDialog(activity.getString(R.string.dataRequesting));
            }
        }
    }
}
