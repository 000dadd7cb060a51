/*
 * Handles the buy button of the money tree purchase dialog. It reads the player's current
 * resources. If the gold covers goldPerItem times buyCount, it closes the dialog and sends a
 * BUY_SHAKE_MONEY_TREE request for buyCount units of config number 2001 for the current city;
 * otherwise it shows a short toast. The quantity listeners keep buyCount up to date.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Commodity;
import com.evnomex.uc.R;
import com.evnomex.resource.ResourceSyncThread;

/**
 * The listener for click button which buys the money tree item with gold
 * 
 *
 */
class PrayTreeBuyListener implements View.OnClickListener
{
    final PrayTreeActivity activity;

    PrayTreeBuyListener(PrayTreeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Looks up the scheduler task registered as "generateres" and copies its current amounts
        // into a fresh ResourceAmount.
        ResourceSyncThread state = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount resAmount = new ResourceAmount();
        state.readCurrent(resAmount);
        
        // Example: 5 gold per item and a count of 3 cost 15 gold, so holding exactly 15 is enough
        // and the request goes out.
        if ((activity.goldPerItem * activity.buyCount) > resAmount.gold)
        {
            Toast.makeText(activity, activity.getString(R.string.noEnoughGold), Toast.LENGTH_SHORT).show();
        }
        else
        {
            activity.buyGoldDialog.dismiss();

            ProtoPlayer.Buy.Builder buyBuilder = ProtoPlayer.Buy.newBuilder();

            Commodity.Builder goodsBuilder = Commodity.newBuilder();
            goodsBuilder.setCfgNo(2001);
            buyBuilder.setGoods(goodsBuilder);
            buyBuilder.setQuantity(activity.buyCount);
            buyBuilder.setBuyerCityId(GameContext.getInstance().getCity().cityId);

            Instruction.Builder cmdBuilder = Instruction.newBuilder();
            cmdBuilder.setCmd(eCommand.BUY_SHAKE_MONEY_TREE);
            buyBuilder.setCmd(cmdBuilder);

            RequestSender.sendBuyShakeMoneyTree(buyBuilder.build());
            // A waiting dialog stays up after the request is sent.
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        }

    }

}
