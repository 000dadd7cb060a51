/*
 * Stores one force entry as id, type, number and level, filled from another Force or from a
 * protocol ForcesBranch; neither method sets spare.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

/*  Serializable force info.
 */
public class Force implements Serializable {
	public long id = 0;
	public int type = 0;
	public int number = 0;
	public int level = 0;
	public int spare = 0;
	
	public void copyFrom(Force aForce) {
		number = aForce.number;
		id = aForce.id;
		type = aForce.type;
		level = aForce.level;
	}
	
	public void loadFromBranch(ProtoPlayer.ForcesBranch branch) {
        id = branch.getId();
        number = branch.getNumber();
        type = branch.getType().getNumber();
        level = branch.getLevel();
    }
}
