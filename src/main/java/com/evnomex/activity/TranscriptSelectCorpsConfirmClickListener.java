/*
 * Submits the chosen troops to challenge a scenario section. Every Force in the activity's
 * selection, including those with zero troops, is copied into a Corps message. The request is sent
 * only if at least one Force has troops. The CHALLENGE_SCENARIO request carries the selected
 * battle array, the chapter, the section and the corps, and a waiting dialog follows it. If no
 * Force has troops, a toast asks the player to choose troops.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.Force;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class TranscriptSelectCorpsConfirmClickListener implements View.OnClickListener
{

    final TranscriptSelectCorpsActivity                                 activity;

    TranscriptSelectCorpsConfirmClickListener(TranscriptSelectCorpsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ProtoPlayer.Corps.Builder builder = ProtoPlayer.Corps.newBuilder();

        // 先检查是否兵为空
        boolean found = false;

        // Zero-count entries are still added to the message; the loop only uses them to decide
        // whether anything was chosen.
        for (int i = 0; i < activity.corpsSelection.getForceCount(); i++)
        {
            ProtoPlayer.ForcesBranch.Builder forcebuilder = ProtoPlayer.ForcesBranch.newBuilder();
            Force f = activity.corpsSelection.getForce(i);
            if (f.number > 0)
                found = true;
            forcebuilder.setNumber(f.number);
            // The Force's int type is turned into the protocol's branch enum by its numeric value.
            forcebuilder.setType(ProtoBasis.eForcesBranch.valueOf(f.type));

            builder.addForce(forcebuilder);
        }

        // For example, counts of 0, 0 and 5 set found, and all three branches are sent.
        if (found)
        {
            // 得到命令,提交给服务器
            ProtoPlayer.ChallengeReq.Builder copyBuilder = ProtoPlayer.ChallengeReq.newBuilder();
            ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
            instBuilder.setCmd(ProtoBasis.eCommand.CHALLENGE_SCENARIO);
            copyBuilder.setCmd(instBuilder);
            
            // The battle array, chapter and section are read from the activity when the button is
            // clicked.
            copyBuilder.setBattleArray(activity.selectedBattleArray);

            copyBuilder.setChapterId(activity.chapter);
            copyBuilder.setSectionId(activity.section);
            copyBuilder.setCorps(builder);
            RequestSender.sendChallenge(copyBuilder.build());
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        }
        else
        {
            activity.showToast(R.string.plsChooseCorps);
        }
    }
}
