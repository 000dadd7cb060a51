/*
 * Sends an alliance troop recall for the forces chosen on the withdraw screen. The force counts
 * come from the activity's withdrawArmy, which the count input listeners fill. If no force has a
 * positive number, a toast asks the player to choose troops and nothing is sent.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.game.Force;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceRecallCorps;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eForcesBranch;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.uc.R;

class WithdrawConfirmListener implements OnClickListener
{
	final UnionWithdrawActivity activity;
	
	WithdrawConfirmListener(UnionWithdrawActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		boolean isSelected = false;		//是否选择了要撤回的兵种
		Corps.Builder corpsBuilder = Corps.newBuilder();
		for(int i=0; i<activity.withdrawArmy.getForceCount(); i++)
		{
			ForcesBranch.Builder forcesBuilder = ForcesBranch.newBuilder();
			Force force = activity.withdrawArmy.getForce(i);
			// Forces with a count of 0 are left out. Type 0 at 0 and type 1 at 5 give a request
			// with only the type-1 branch.
			if(force.number > 0)
			{
				isSelected = true;
				forcesBuilder.setNumber(force.number);
				// The protobuf valueOf(int) returns null for a type the eForcesBranch enum doesn't
				// define.
				forcesBuilder.setType(eForcesBranch.valueOf(force.type));
				corpsBuilder.addForce(forcesBuilder);
			}
		}

		if (isSelected)
		{
			Instruction.Builder insBuilder = Instruction.newBuilder();
			insBuilder.setCmd(eCommand.AL_WITHDRAW);

			AllianceRecallCorps.Builder builder = AllianceRecallCorps.newBuilder();
			builder.setCmd(insBuilder);
			// The recall is tied to the activity's cityId as its position.
			builder.setPos(activity.cityId);
			builder.setCorps(corpsBuilder);
			// The second argument is passed to sendRecallCorps along with the request.
			RequestSender.sendRecallCorps(builder.build(), 2044);
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		} else
		{
			Toast.makeText(activity, activity.getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
		}
	}
}
