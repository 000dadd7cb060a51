package com.evnomex.game;

import com.evnomex.alert.AlertManager;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

/**
 * Reacts to a new mail: a battle report means the attack it reports is over, so the attack alert
 * stops.
 */
public class AttackNotifier {
	public static void show(ProtoPlayer.Information info) {
		ProtoBasis.eInfoType type = info.getType();
		if (ProtoBasis.eInfoType.BATTLE_REPORT == type || ProtoBasis.eInfoType.ALLIANCE_BATTLE_REPORT == type) {
			AlertManager.getInstance().stopAlert(AlertManager.DEFAULT_ALERT);
		}
	}
}
