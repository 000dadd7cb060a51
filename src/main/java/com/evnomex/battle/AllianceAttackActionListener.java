/*
 * Turns clicks on the alliance attack screen's buttons into MainActivity commands, choosing the
 * command by the clicked node's name. The target comes from the owner screen's destPos and
 * allianceId. Names other than the five handled here send nothing.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;
import com.evnomex.protocol.ProtoAlliance;

public class AllianceAttackActionListener implements ClickListener {

	final AllianceAttackScreen owner;

	public AllianceAttackActionListener(AllianceAttackScreen w)
	{
		this.owner = w;
	}

	@Override
	public void onClick(SceneNode action) {

		String key = action.getName();
		if(key.equals("detect"))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 53, owner.destPos, null, null);


		}
		else if(key.equals("attack"))
		{
			// For "attack", a node with id 1 sends a command carrying only destPos and returns;
			// any other id falls through to the protobuf message below.
			if(action.getId() == 1)
			{
				((MainActivity)(ActivityHolder.activity)).sendCommand(1, 84, owner.destPos, null, null);

				return;
			}

			// Attack and reinforce send the same AllianceAttack message built from destPos and
			// allianceId, with the int argument left 0; only the command code differs.
			ProtoAlliance.AllianceAttack.Builder builder = ProtoAlliance.AllianceAttack.newBuilder();
			builder.setDestPos(owner.destPos);
			builder.setAllianceId(owner.allianceId);

			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 54, 0, builder.build(), null);
		}
		else if(key.equals("reinforce"))
		{
			ProtoAlliance.AllianceAttack.Builder builder = ProtoAlliance.AllianceAttack.newBuilder();
			builder.setDestPos(owner.destPos);
			builder.setAllianceId(owner.allianceId);

			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 55, 0, builder.build(), null);

		}
		else if(key.equals("withdraw"))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 56, owner.destPos, null, null);
		}
		else if(key.equals("abandon"))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4096, owner.destPos, null, null);
		}
	}

}
