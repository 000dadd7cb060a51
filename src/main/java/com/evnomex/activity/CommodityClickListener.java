/*
 * Consigns the commodity whose row was tapped. The button's view id is both the stored
 * selectedIndex and the key into activity.goods, and a missing entry sends nothing. A commodity
 * that is found is sent with code 69, and a progress dialog is shown.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class CommodityClickListener implements View.OnClickListener {
    final MyGoodsSubActivity activity;

    public CommodityClickListener(MyGoodsSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        activity.selectedIndex = id;
        ProtoPlayer.Commodity commodity = (ProtoPlayer.Commodity) activity.goods.get(id);
        if (commodity != null) {
            RequestSender.sendConsign(commodity, 69);
            activity.showNetDialog(activity.getString(R.string.commitingdata));
        }
    }
}
