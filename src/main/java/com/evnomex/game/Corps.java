/*
 * Holds a corps as an id, a type, a capacity and limit, and a list of Force entries matched by
 * force type. addForce merges entries of the same type, so a list filled only through it keeps one
 * entry per type. loadFromCorps and copyFrom rebuild the list directly, and subtractCorps lowers
 * matching counts type by type.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;
import java.util.ArrayList;

/*	Model of a player's corps.
 */
public class Corps implements Serializable {
	public long corpsId;
	public int type;
	public long capacity;
	public long limit;
	public ArrayList forces;
	
	public int getForceCount() {
		return this.forces.size();
	}
	
	public Force findForceByType(int aForceType) {
		for (int i = 0; i < this.forces.size(); ++i) {
			final Force force = (Force) this.forces.get(i);
			if (aForceType == force.type) {
				return force;
			}
		}
		return null;
	}
	
	/**
	 * A deep copy: each Force is duplicated through Force.copyFrom, so later count changes in
	 * either corps do not reach the other.
	 */
	public void copyFrom(final Corps aCorps) {
		this.forces.clear();
		for (int i = 0; i < aCorps.forces.size(); ++i) {
			final Force force = new Force();
			force.copyFrom((Force)aCorps.forces.get(i));
			this.forces.add(force);
		}
		this.corpsId = aCorps.corpsId;
		this.type = aCorps.type;
		this.capacity = aCorps.capacity;
		this.limit = aCorps.limit;
	}
	
	/**
	 * Adds the count into an existing force of the same type instead of appending, e.g. adding
	 * type 2 × 30 to a corps holding type 2 × 50 leaves one entry of 80; the passed object itself
	 * is stored only when its type is new.
	 */
	public void addForce(final Force aForce) {
		for (int i = 0; i < this.forces.size(); ++i) {
			final Force force = (Force) this.forces.get(i);
			if (aForce.type == force.type) {
				force.number += aForce.number;
				return;
			}
		}
		this.forces.add(aForce);
	}

	/**
	 * Replaces the forces and corpsId from a protocol message; type, capacity and limit keep their
	 * current values, and repeated types in the message are appended as separate entries.
	 */
	public void loadFromCorps(ProtoPlayer.Corps aCorps) {
		this.forces.clear();
		for (int i = 0; i < aCorps.getForceCount(); ++i) {
			final ProtoPlayer.ForcesBranch forcesBranch = aCorps.getForce(i);	//proto force
			final Force force = new Force();
			force.type = forcesBranch.getType().getNumber();
			force.number = forcesBranch.getNumber();
			this.forces.add(force);
		}
		this.corpsId = aCorps.getId();
	}
	
	public Corps() {
		this.corpsId = 0L;
		this.type = 0;
		this.capacity = 0L;
		this.limit = 0L;
		this.forces = new ArrayList();
	}
	
	public Force getForce(int aIndex) {
		Force force = null;
        if (aIndex < this.forces.size() && aIndex >= 0) {
            force = (Force)this.forces.get(aIndex);
        }
        return force;
	}
	
	public void clearForces() {
		if (!this.forces.isEmpty()) {
			this.forces.clear();
		}
	}
	
	public void subtractCorps(final Corps aCorps) {
		for (int i = 0; i < aCorps.getForceCount(); ++i) {
			this.subtractForce(aCorps.getForce(i));
		}
	}

	/**
	 * Lowers only the first force with a matching type; a type the corps lacks is ignored, and
	 * nothing clamps the result at zero.
	 */
	public void subtractForce(final Force aForce) {
		for (int i = 0; i < this.forces.size(); ++i) {
			final Force force = (Force) this.forces.get(i);
			if (aForce.type == force.type) {
				force.number -= aForce.number;
				break;
			}
		}
	}
}
