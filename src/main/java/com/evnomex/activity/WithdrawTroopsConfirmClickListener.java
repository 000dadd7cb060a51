/*
 * Handles the confirm button of the withdraw troops screen. It turns each Force in the activity's
 * troops list into a ForcesBranch and notes whether any count is above zero. Only then does it
 * send a withdraw request for the target tile and show a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.uc.R;

class WithdrawTroopsConfirmClickListener implements View.OnClickListener{
	final WithdrawTroopsActivity activity;
	WithdrawTroopsConfirmClickListener(WithdrawTroopsActivity i){
		activity = i;
	}
	public void onClick(View view){
		GameContext.getInstance().getCity();
		
		Corps.Builder builder = Corps.newBuilder();
		
		boolean bSetForce = false;
		
		for(int i=0;i<activity.troops.getForceCount();i++){
			ForcesBranch.Builder builder1 = ForcesBranch.newBuilder();
			
			Force force = activity.troops.getForce(i);
			
			// One Force above zero is enough; for example, footmen 0 and cavalry 5 allow the
			// request.
			if(force.number>0){
				bSetForce = true;
			}
			
			builder1.setNumber(force.number);
			builder1.setType(ProtoBasis.eForcesBranch.valueOf(force.type));
			
			builder.addForce(builder1);
		}
		// When every count is zero or the list is empty, the click shows nothing and sends
		// nothing.
		if(bSetForce){
			// The request carries only the target tile's id.
			RequestSender.sendWithdrawTroops(activity.targetTile.tileId);
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
