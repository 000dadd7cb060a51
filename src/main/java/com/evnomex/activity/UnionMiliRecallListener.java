/*
 * Recalls the pending corps task on click. When the account gold is below the recall cost, it
 * closes the detail dialog and shows a shortfall message without sending anything. Otherwise it
 * builds an AL_RECALL instruction and a recall message, both carrying pendingTaskId, sends them,
 * closes the dialog and shows the network dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

class UnionMiliRecallListener implements View.OnClickListener {
	final UnionMiliActionActivity activity;

	UnionMiliRecallListener(UnionMiliActionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Gold equal to the cost is enough: with a cost of 50, a balance of 50 sends the recall
		// and a balance of 49 does not.
		if (activity.accountGold < activity.recallCost) {
			// 余额不足时关闭当前详细显示框并提示。
			activity.recallDialog.dismiss();
			activity.showMessageDialog(activity
					.getString(R.string.accountLackTip));
			return;
		}

		// 发送取消任务的消息
		ProtoBasis.Instruction.Builder cmd = ProtoBasis.Instruction
				.newBuilder();
		cmd.setCmd(ProtoBasis.eCommand.AL_RECALL);
		// pendingTaskId is set by the report click listener just before it shows the recall
		// dialog, so it names the task whose row was tapped.
		cmd.setId(activity.pendingTaskId);
		ProtoAlliance.AllianceRecallCorps.Builder msg = ProtoAlliance.AllianceRecallCorps
				.newBuilder();
		msg.setCmd(cmd);
		msg.setTaskId(activity.pendingTaskId);

		RequestSender.sendRecallCorps(msg.build(), 2028);

		// 提交后关闭当前详细显示框。
		activity.recallDialog.dismiss();
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
};
