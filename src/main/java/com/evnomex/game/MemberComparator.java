package com.evnomex.game;

import java.util.Comparator;

/**
 * Orders alliance members highest first by level (style 1), rank in the alliance (style 2) or
 * contribution (style 3). Any other style keeps the order.
 */
public class MemberComparator implements Comparator {
	final MemberList list;
	final int style;

	public MemberComparator(MemberList list, int style) {
		this.list = list;
		this.style = style;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return Integer.compare(key((AllianceMember) rhs), key((AllianceMember) lhs));
	}

	private int key(AllianceMember member) {
		switch (style) {
		case 1:
			return member.level;
		case 2:
			return member.allyAuth;
		case 3:
			return member.contribValue;
		default:
			return 0;
		}
	}
}
