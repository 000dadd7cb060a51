/*
 * Stores the clicked view's Integer tag as activity.peerId, requests the commodity whose config
 * number is that id, and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;
import com.evnomex.net.RequestSender;

class PeerInfoRequestListener implements View.OnClickListener{

	final PeerInfoActivity activity;
	PeerInfoRequestListener(PeerInfoActivity activity){this.activity=activity;}	
	@Override
	public void onClick(View v) {
			activity.peerId = (Integer) v.getTag();
			RequestSender.sendGetCommodityByCfgNo(activity.peerId);
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}

}
