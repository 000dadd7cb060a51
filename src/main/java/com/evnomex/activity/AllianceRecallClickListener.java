/*
 * Confirms an alliance recall from the resource-recall dialog. If the account balance covers the
 * cost, it sends an AL_RECALL request for the task in pendingVarId; otherwise it closes the dialog
 * and shows a shortage message.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceRecallCorps;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.Instruction.Builder;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

class AllianceRecallClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    AllianceRecallClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The comparison is strict, so a balance of 50 against a cost of 50 proceeds, while a
        // balance of 49 is refused.
        if (activity.accountSurplus2 < activity.recallCost2) {
            activity.resRecallDialog.dismiss();
            activity.showMessageDialog(activity.getString(R.string.accountLackTip));
        } else {
            Builder instructionBuilder = Instruction.newBuilder();
            instructionBuilder.setCmd(eCommand.AL_RECALL);
            instructionBuilder.setId(activity.pendingVarId);

            AllianceRecallCorps.Builder allianceRecallBuilder = AllianceRecallCorps.newBuilder();
            // The same pendingVarId serves as both the instruction id and the task id of the
            // recall message.
            allianceRecallBuilder.setCmd(instructionBuilder);
            allianceRecallBuilder.setTaskId(activity.pendingVarId);
            RequestSender.sendRecallCorps(allianceRecallBuilder.build(), 2028);
            activity.resRecallDialog.dismiss();
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        }
    }
}
