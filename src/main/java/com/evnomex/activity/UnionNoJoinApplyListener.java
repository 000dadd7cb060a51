/*
 * Applies to join an alliance by name. On click, the trimmed name field is stored in
 * pendingUnionName even when empty. An empty name only shows a toast. Otherwise an ApplyToJoin
 * message with an AL_APPLY_TO_JOIN instruction is sent and the network dialog is shown.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

/**申请名称监听
 */  
class UnionNoJoinApplyListener implements View.OnClickListener{          
	final UnionNoJoinActivity activity;    	
	UnionNoJoinApplyListener(UnionNoJoinActivity activity){this.activity=activity;}
	
	public void onClick(View v) {
		// The name is stored before it is checked, so pendingUnionName always holds the latest
		// attempt, possibly an empty string.
		activity.pendingUnionName = activity.unionNameInput.getText().toString().trim();
		if (activity.pendingUnionName.length() <= 0) {
			Toast.makeText(activity, activity.getString(R.string.inputUnionName), Toast.LENGTH_SHORT).show();
		} else {
			// 发送请求给服务器
			ProtoAlliance.ApplyToJoin.Builder msg = ProtoAlliance.ApplyToJoin.newBuilder();
			msg.setAllianceName(activity.pendingUnionName);
			// 构建命令协议
			ProtoBasis.Instruction.Builder cmd= ProtoBasis.Instruction.newBuilder();
			cmd.setCmd(ProtoBasis.eCommand.AL_APPLY_TO_JOIN);
			// The instruction id is a fixed constant here, not taken from any task or input.
			cmd.setId(1111L);
			msg.setCmd(cmd.build());
			RequestSender.sendApplyToJoin(msg.build());
        	activity.showNetDialog(activity.getString(R.string.dataRequesting));			
		}
	}
}
