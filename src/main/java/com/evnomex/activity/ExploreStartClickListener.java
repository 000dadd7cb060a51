/*
 * Turns the troop counts chosen on the explore screen into an explore request. Every force entry
 * is copied into a corps message, sending is refused when no count is above zero, and the home
 * city and target tile are added. The built message is stored on the activity's target and sent,
 * then the waiting dialog is shown.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.City;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eForcesBranch;
import com.evnomex.protocol.ProtoBasis.eTileType;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class ExploreStartClickListener implements View.OnClickListener {

	final ExploreActivity activity;
	ExploreStartClickListener(ExploreActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		boolean hasForce = false;
		Force force = null;

		ProtoPlayer.Corps.Builder corpsBuilder = ProtoPlayer.Corps.newBuilder();

		// Every entry is copied, zero counts included; only hasForce needs a positive count. For
		// example counts 0, 5, 0 give three branches and the request goes out.
		for (int i = 0; i<activity.forces.getForceCount(); i++) {
			ProtoPlayer.ForcesBranch.Builder branchBuilder = ProtoPlayer.ForcesBranch.newBuilder();

			force = activity.forces.getForce(i);
			if (force.number > 0)
				hasForce = true;

			branchBuilder.setNumber(force.number);
			branchBuilder.setType(eForcesBranch.valueOf(force.type));

			corpsBuilder.addForce(branchBuilder);
		}

		// With every count at zero, or an empty force list, a toast asks for troops and nothing is
		// sent.
		if (!hasForce) {
			Toast.makeText(this.activity,activity.getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
			return;
		}
		City city = GameContext.getInstance().getCity();
		PlayerInfo player = GameContext.getInstance().getPlayerInfo();
		ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
		cmdBuilder.setCmd(eCommand.EXPLORE);
		ProtoPlayer.AttackData.Builder attackDataBuilder = ProtoPlayer.AttackData.newBuilder();
		attackDataBuilder.setCmd(cmdBuilder);
		attackDataBuilder.setAggressor(GameContext.getInstance().getPlayerInfo().id);
		attackDataBuilder.setCorps(corpsBuilder);
		attackDataBuilder.setCityId(city.cityId);
		attackDataBuilder.setCityName(city.name);
		ProtoPlayer.Position.Builder cityPosBuilder = ProtoPlayer.Position.newBuilder();
		// Positions are cast to int, which drops the fraction, so 12.7 is sent as 12.
		cityPosBuilder.setX((int) city.position.x);
		cityPosBuilder.setY((int) city.position.y);
		attackDataBuilder.setCityPos(cityPosBuilder);
		attackDataBuilder.setAggressor(player.id);
		attackDataBuilder.setOwnerId(activity.target.ownerId);
		attackDataBuilder.setOwnerName(activity.target.ownerName);
		ProtoPlayer.Position.Builder destPosBuilder = ProtoPlayer.Position.newBuilder();
		destPosBuilder.setX((int) activity.target.destPos.x);
		destPosBuilder.setY((int) activity.target.destPos.y);
		attackDataBuilder.setDestPos(destPosBuilder);
		attackDataBuilder.setDestType(eTileType.valueOf(activity.target.destType));
		
		// tile types 7 and 8 carry their own name, the others use the generic tile name
		int destType = activity.target.destType;
		// For example a target of type 7 sends its own destName, while type 3 sends the name
		// looked up for that type.
		if (7==destType || 8==destType) {
			attackDataBuilder.setDestName(activity.target.destName);
		} else {
			attackDataBuilder.setDestName(BattleArrayUtil.getDestName(destType));
		}

		// The same built data is kept on the target as well as sent.
		activity.target.target = attackDataBuilder.build();
		RequestSender.sendAttack(attackDataBuilder.build(), 27);

		// Only opens the waiting dialog; this method does not close it.
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}

}
