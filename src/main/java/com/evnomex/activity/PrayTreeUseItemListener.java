/*
 * Handles the use button of the money tree item. With no items left it opens the buy dialog
 * instead. Otherwise it sends a USE_ITEM request for item id 2001 in the current city and shows a
 * waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * The listener for pray up item
 * 
 *
 */
public class PrayTreeUseItemListener implements View.OnClickListener {
    final PrayTreeActivity activity;

    public PrayTreeUseItemListener(PrayTreeActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {

		// Zero or negative counts both count as none left.
		if(activity.treeItem.count <= 0)
		{
			activity.showBuyDialog();
		}else
		{
            com.evnomex.protocol.ProtoBasis.Instruction.Builder cmdBuilder = com.evnomex.protocol.ProtoBasis.Instruction.newBuilder();
            cmdBuilder.setCmd(com.evnomex.protocol.ProtoBasis.eCommand.USE_ITEM);

            ProtoPlayer.UseItemReq.Builder useItemBuilder = ProtoPlayer.UseItemReq.newBuilder();
            useItemBuilder.setCmd(cmdBuilder);
            // The same number 2001 is sent as the commodity config number by PrayTreeBuyListener.
            useItemBuilder.setItemId(2001L);
            useItemBuilder.setCityId(GameContext.getInstance().getCity().cityId);
            RequestSender.sendUseItem(useItemBuilder.build());
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}

	}

}
