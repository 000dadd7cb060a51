package com.evnomex.game;

/**
 * An alliance member: the actor plus the member's rank in the alliance (1 member, 2 officer,
 * 3 leader) and contribution.
 */
public class AllianceMember extends ActorData {
	public int allyAuth = 0;
	public int contribValue = 0;
}
