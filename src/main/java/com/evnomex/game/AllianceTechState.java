package com.evnomex.game;

import java.io.Serializable;

/**
 * The alliance's techs and battle arrays.
 */
public class AllianceTechState implements Serializable {
	public TechManager allianceTechs = new TechManager();
	public EmbattleManager allianceBattleArrays = new EmbattleManager();
}
