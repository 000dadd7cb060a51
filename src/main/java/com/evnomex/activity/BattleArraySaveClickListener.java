/*
 * Sends the chosen defensive formation to the server and shows a waiting dialog. When mode is 1,
 * it sends the alliance command with the activity's cityId. Any other mode sends the player
 * command with the current city's id.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoPlayer.SetDefensiveBattleArray;
import com.evnomex.uc.R;

public class BattleArraySaveClickListener implements OnClickListener {
	
	final BattleArraySetActivity activity;
	public BattleArraySaveClickListener(BattleArraySetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Only values from 1 to 5 pass. Anything else, such as 0 or 6, returns without sending a
		// request.
		if(this.activity.selectedArray<1 || this.activity.selectedArray>5) {
			//选择阵法不正确
			return;
		}
		
		//发送设置阵型请求
		SetDefensiveBattleArray.Builder builder = SetDefensiveBattleArray.newBuilder();
		//请求命令
		Instruction.Builder ib = Instruction.newBuilder();
		
		if(this.activity.mode==1){
			ib.setCmd(ProtoBasis.eCommand.AL_SET_DEFENSIVE_BATTLE_ARRAY);
			builder.setCmd(ib);
			builder.setCityId(this.activity.cityId);
			// The range check above keeps this number within the accepted values before it is
			// mapped to an enum constant.
			builder.setBattleArray(ProtoBasis.eBattleArray.valueOf(this.activity.selectedArray));
			
			RequestSender.sendAllianceSetDefensiveBattleArray(builder.build());
		}else{
			ib.setCmd(ProtoBasis.eCommand.SET_DEFENSIVE_BATTLE_ARRAY);
			builder.setCmd(ib);
			
			//当前城市
			builder.setCityId(GameContext.getInstance().getCity().cityId);
			builder.setBattleArray(ProtoBasis.eBattleArray.valueOf(this.activity.selectedArray));
			RequestSender.sendSetDefensiveBattleArray(builder.build());
		}
		
		this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
	}
}
