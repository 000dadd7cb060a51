/*
 * Checks that at least one unit has been picked before the attack goes ahead. It walks the
 * activity's force list and turns every Force into a ForcesBranch on a Corps builder, noting
 * whether any count is above zero. With no troops picked it shows a toast and stops; otherwise it
 * reads the player's banner rank for their peerage and calls the activity's sendAttack.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BannerRank;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.uc.R;

class AttackConfirmClickListener implements View.OnClickListener{
	final AttackActivity activity;
	AttackConfirmClickListener(AttackActivity i){
		activity = i;
	}
	public void onClick(View view){
		
		Corps.Builder builder = Corps.newBuilder();
		
		boolean bSetForce = false;
		
		// Zero counts are still added as branches; only the flag tells whether anything was
		// picked.
		for(int i=0;i<activity.forces.getForceCount();i++){
			ForcesBranch.Builder builder1 = ForcesBranch.newBuilder();
			
			Force force = activity.forces.getForce(i);
			
			if(force.number>0){
				bSetForce = true;
			}
			
			builder1.setNumber(force.number);
			// force.type must be a value eForcesBranch.valueOf knows, as the input handlers set it
			// to 0 to 3.
			builder1.setType(ProtoBasis.eForcesBranch.valueOf(force.type));
			
			builder.addForce(builder1);
		}
		// An empty force list or counts that are all zero (for example footmen 0, cavalry 0) end
		// here, and no attack is sent.
		if(!bSetForce){
			Toast.makeText(activity, activity.getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
			return;
		}
		
		PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
		int cityLevel = playerInfo.peerage;
		BannerRank bannerRank = ConfigManager.getInstance().getBannerRankTable(false).getBannerRank(cityLevel);
		int merit = bannerRank.baseLimit+1;
		int opuse = playerInfo.normalUsed;
		if(6==activity.tile.type){
			merit = bannerRank.specialLimit;
			opuse = playerInfo.specialUsed;
		}
		else if(7==activity.tile.type || 8==activity.tile.type){
			merit = bannerRank.baseLimit+1;
			opuse = playerInfo.baseUsed;
		}
		else{
			merit = bannerRank.normalLimit;
			opuse = playerInfo.normalUsed;
		}
		activity.sendAttack();
	}
}
