/*
 * Sends an alliance invitation for the name typed into UnionActivity's invite field. An empty name
 * shows a toast, and any other name is wrapped in an InviteToJoin request and sent. A waiting
 * dialog is shown after sending.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.InviteToJoin;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

class InviteMemberListener implements View.OnClickListener {
    final UnionActivity activity;

    InviteMemberListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    // 发送入盟邀请
    public void onClick(View v) {
        // Stored on the activity instead of in a local variable, so the trimmed name is still
        // readable after this click returns.
        activity.pendingInput = activity.inviteNameInput.getText().toString()
                .trim();
        // Length cannot be negative, so this is true only for an empty name; "   " trims to "" and
        // gets the toast.
        if (0 >= activity.pendingInput.length()) {
            Toast.makeText(activity,
                    activity.getString(R.string.inputPlayerNameTip),
                    Toast.LENGTH_SHORT).show();
        } else {
            InviteToJoin.Builder builder = InviteToJoin.newBuilder();
            builder.setInviteeName(activity.pendingInput);
            Instruction.Builder l_instruction = Instruction.newBuilder();
            l_instruction.setCmd(eCommand.AL_INVITE_TO_JOIN);
            // The instruction carries the fixed id 1111 along with the invite command.
            l_instruction.setId(1111);
            builder.setCmd(l_instruction.build());
            RequestSender.sendInviteToJoin(builder.build());
            // The waiting dialog is shown after the request is handed to RequestSender.
            activity.showNetDialog(activity
                    .getString(R.string.dataRequesting));
        }
    }
}
