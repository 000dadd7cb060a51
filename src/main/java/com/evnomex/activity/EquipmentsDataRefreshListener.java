/*
 * Re-requests the commodity list for config number 51 and shows the data-requesting dialog until
 * the reply comes back.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class EquipmentsDataRefreshListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsDataRefreshListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{	
		RequestSender.sendGetCommodityByCfgNo(51);
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}

}
