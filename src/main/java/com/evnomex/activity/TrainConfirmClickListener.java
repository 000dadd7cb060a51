/*
 * Sends a troop training request from the training screen after validating the count and the
 * training queue. A count below 1 shows a toast. A count above maxTrainCount() opens the
 * lack-of-resources dialog. Otherwise the queue limit is checked: renewTrainQueueLimit for VIP
 * players, trainQueueLimit for others. The request carries the player id, the city id, the
 * building id and a ForcesBranch with the type and the count.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.uc.R;

//招募按钮监听器
public class TrainConfirmClickListener implements OnClickListener {
	
	final BarracksTrainActivity activity;
	public TrainConfirmClickListener(BarracksTrainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(this.activity.trainCount < 1) {
			Toast.makeText(this.activity, this.activity.getString(R.string.SpecifytraincountTip), Toast.LENGTH_SHORT).show();
		} else if(this.activity.trainCount > this.activity.maxTrainCount()) {
			this.activity.showOperationDialog(this.activity.getString(R.string.trainCorpsResLackTip));
		} else {
			// The training limit is compared with countBuildQueue, whereas the upgrade listeners
			// use countBuildingUpgrades.
			int queueUse = GameContext.getInstance().getMilitaryTaskManager().countBuildQueue();
			boolean isRenewing = GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig uc = ConfigManager.getInstance().getUpgradeConfig(false);
			if(isRenewing) {
				// Example: a limit of 1 with 1 queued task blocks the request with a toast.
				if(queueUse >= uc.renewTrainQueueLimit) {
					Toast.makeText(this.activity, this.activity.getString(R.string.TrainqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if(queueUse >= uc.trainQueueLimit) {
					Toast.makeText(this.activity, this.activity.getString(R.string.TrainqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			//兵种分支(步兵、骑兵……)
			ForcesBranch.Builder forcesBranch = ForcesBranch.newBuilder();
			// forcesBranch on the activity supplies the troop type. trainCount is known to lie
			// between 1 and maxTrainCount() at this point.
			forcesBranch.setType(this.activity.forcesBranch);
			forcesBranch.setNumber(this.activity.trainCount);
			RequestSender.sendTrainCorps(this.activity.gameData.getPlayerInfo().id, this.activity.gameData.getCity().cityId, this.activity.buildingId, forcesBranch.build());
			this.activity.showNetDialog(this.activity.getString(R.string.upgradeRequesting));
		}
	}
	
}
