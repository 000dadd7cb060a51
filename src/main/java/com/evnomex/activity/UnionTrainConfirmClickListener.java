/*
 * Submits the training order: with no count chosen it shows a toast, otherwise it sends a
 * ForcesBranch holding trainCount and the activity's forcesBranch type and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * 确认招募点击事件监听器
 * 确认按钮点击后触发
 */
public class UnionTrainConfirmClickListener implements View.OnClickListener{
	final UnionArmyTrainActivity activity;
	
	public UnionTrainConfirmClickListener(UnionArmyTrainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Zero or negative counts are not sent; e.g. trainCount 0 only shows the toast.
		if (activity.trainCount <= 0) {
			Toast.makeText(activity, activity.getString(R.string.plsChooseTrainNum),
					Toast.LENGTH_SHORT).show();
		}
		else {
			ProtoPlayer.ForcesBranch.Builder forcesBuilder = ProtoPlayer.ForcesBranch.newBuilder();
			forcesBuilder.setNumber(activity.trainCount);
			forcesBuilder.setType(activity.forcesBranch);
			RequestSender.sendAllianceTrainTroops(forcesBuilder.build());
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}
}
