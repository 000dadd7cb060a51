/*
 * Handles the button of a dialog that either finishes a job or sends the player to the charge
 * screen. The dialog is always dismissed first, then the shared confirmed flag picks the branch.
 * When set, a FINISH_JOB instruction for the current city is built and sent and a waiting dialog
 * is shown; otherwise ChargeActivity is started for a result. The flag is a one-element array, so
 * whoever built the listener can change it after construction and the click sees the latest value.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.ChargeActivity;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class FinishJobOrChargeClickListener implements View.OnClickListener {
        final MainActivity activity;
        final Dialog dialog;
        final boolean[] confirmed;

        FinishJobOrChargeClickListener(MainActivity mainActivity, Dialog dialog, boolean[] confirmed) {
                this.activity = mainActivity;
                this.dialog = dialog;
                this.confirmed = confirmed;
        }

        // finishes job 10324 when confirmed, otherwise opens the charge screen
        @Override
        public void onClick(View v) {
                // Dismissing before branching means neither path leaves the dialog open.
                this.dialog.dismiss();
                if (this.confirmed[0]) {
                        ProtoBasis.Instruction.Builder builder = ProtoBasis.Instruction.newBuilder();
                        builder.setCmd(ProtoBasis.eCommand.FINISH_JOB);
                        builder.setId(10324L);
                        ProtoPlayer.FinishJob.Builder cmdBuilder = ProtoPlayer.FinishJob.newBuilder();
                        cmdBuilder.setCmd(builder);
                        cmdBuilder.setJobId(10324);
                        cmdBuilder.setCurCityId(GameContext.getInstance().getCity().cityId);
                        RequestSender.sendFinishJob(cmdBuilder.build());
                        this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
                        return;
                }
                Intent intent = new Intent();
                intent.setClass(this.activity, ChargeActivity.class);
                this.activity.startActivityForResult(intent, 0);
        }
}
