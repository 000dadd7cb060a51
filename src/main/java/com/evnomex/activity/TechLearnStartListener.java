/*
 * Starts an alliance upgrade from the learn screen. Upgrade type 1 sends a tech upgrade and type 2
 * sends a battle-array upgrade. The protobuf enum is chosen by the activity's learnSpecificType,
 * the cfgNo that TechnologyItemClickListener passes in.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eAllianceTech;
import com.evnomex.uc.R;

/**
 * 
 * 开始联盟科技升级按钮监听器
 *
 */
public class TechLearnStartListener implements OnClickListener
{
	final UnionTechLearnActivity activity;
	
	public TechLearnStartListener(UnionTechLearnActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Any upgrade type other than 1 or 2 leaves the click without effect.
		if(activity.learnUpgradeType == 1)		//联盟科技升级
		{
			// The protobuf valueOf(int) returns null for a number the enum doesn't define, and in
			// that case nothing is sent and no dialog is shown.
			eAllianceTech eTech = eAllianceTech.valueOf(activity.learnSpecificType);
			if(eTech != null)
			{
				RequestSender.sendAllianceTechUpgrade(eTech);
				activity.showNetDialog(activity.getString(R.string.dataRequesting));
			}
		}
		else if(activity.learnUpgradeType == 2)		//联盟军阵升级
		{
			// The same null check applies to the battle-array enum.
			ProtoBasis.eBattleArray eBattArray = ProtoBasis.eBattleArray.valueOf(activity.learnSpecificType);
			if(eBattArray != null)
			{
				RequestSender.sendAllianceBattleArrayUpgrade(eBattArray);
				activity.showNetDialog(activity.getString(R.string.dataRequesting));
			}
		}
	}
}
