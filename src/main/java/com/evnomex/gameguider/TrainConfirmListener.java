/*
 * Confirm handler of the training guide that checks selectedCount at both ends before anything
 * goes out. Only a count from 1 up to the affordable maximum is wrapped with the guide's soldier
 * type in a ForcesBranch and sent for the guide's building.
 */
package com.evnomex.gameguider;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * Sends the training of the selected count; none selected, or more than can be afforded, is
 * refused.
 */
class TrainConfirmListener implements View.OnClickListener
{
    final TrainCorpsGuider guider;

    TrainConfirmListener(TrainCorpsGuider traincorpsguider)
    {
        guider = traincorpsguider;
    }

    @Override
    public void onClick(View view)
    {
        // A count of 0 or below gets a short toast, and no request is sent.
        if(guider.selectedCount < 1)
        {
            Toast.makeText(guider, guider.getString(R.string.SpecifytraincountTip), Toast.LENGTH_SHORT).show();
        } else
        if(guider.selectedCount > (int)guider.maxTrainCount)
        {
            // Counts above the maximum, which is compared as an int, get the resource-lack dialog
            // instead of a request.
            guider.showOperationDialog(guider.getString(R.string.trainCorpsResLackTip));
        } else
        {
            ProtoPlayer.ForcesBranch.Builder forces = ProtoPlayer.ForcesBranch.newBuilder();
            forces.setType(guider.forcesBranch);
            forces.setNumber(guider.selectedCount);
            GameContext game = GameContext.getInstance();
            RequestSender.sendTrainCorps(game.getPlayerInfo().id, game.getCity().cityId, guider.buildingId, forces.build());
            // As in the upgrade listener, the waiting dialog follows the send.
            guider.showNetDialog(guider.getString(R.string.upgradeRequesting));
        }
    }
}
