/*
 * Holds alliance members converted from protocol actors. A map gives lookup by id and a list gives
 * the display order, and both always hold the same members. loadFrom rebuilds both collections,
 * removeMember updates both, and sortMembers reorders only the list.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;
import common.util.LongMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemberList implements Serializable
{
	public LongMap membersById = new LongMap();
	public ArrayList memberList = new ArrayList();

	public MemberList() 
	{
	}
	
	/**
	 * Returns null for a negative index or one at or past the size; for example, index 2 of a
	 * two-member list gives null.
	 */
	public AllianceMember getMemberAt( int index)
	{
		AllianceMember rt = null;
		int tmp= 0;

		if( memberList != null)
		{
			while( tmp < memberList.size())
			{
				AllianceMember actor = (AllianceMember)memberList.get( tmp);
				if( tmp == index)
				{
					rt = actor;
					break;
				}
				tmp++;
			}
		}

		return rt;
	}

	public void clear()
	{
		membersById.clear();
		memberList.clear();
	}

	/**
	 * Takes the member object from the map, then finds it in the list by indexOf. An id that is
	 * not held leaves both collections unchanged.
	 */
	public void removeMember(long memberId)
	{
		if(membersById.containsKey(memberId))
		{
			Object object = membersById.get(memberId);
			AllianceMember member = (AllianceMember)object;
			
			int index = memberList.indexOf(object);
			memberList.remove(index);
			
			membersById.remove(memberId);
		}
	}

	public void loadFrom( List<ProtoPlayer.Actor> actors)
	{
		clear();

		for( int i = 0; i < actors.size(); i++)
		{
			AllianceMember member = new AllianceMember();
			ProtoPlayer.Actor protoActor = actors.get(i);

			member.id = protoActor.getId();

			// A repeated id keeps its first occurrence and skips later ones, so the map and list
			// never disagree.
			if(membersById.containsKey(member.id)) continue;

			member.avatarId = protoActor.getAvatarId();
			member.name = protoActor.getName();
			member.allianceName = protoActor.getAllianceName();
			member.level = protoActor.getLevel();
			// The authority is stored as the protocol enum number.
			member.allyAuth = protoActor.getAllyAuth().getNumber();
			member.contribValue = protoActor.getContribValue();
			// vipActive only becomes true when remaining VIP time is positive; otherwise it keeps
			// the default of the new object.
			if( protoActor.getVipRemainTime() > 0) member.vipActive = true;
			member.cityNum = protoActor.getCityNum();
			member.wildernessNum = protoActor.getWildernessNum();
			member.mountainFortNum = protoActor.getMoutainFortNum();
			member.selfIntro = protoActor.getSelfIntro();
			member.online = protoActor.getIsOnline();
			member.peerage = protoActor.getPeerage();

			membersById.put(member.id, member);
			memberList.add(member);
		}
	}

	/**
	 * Reorders the list only, using the comparator chosen by style; lookup by id through the map
	 * is unaffected.
	 */
	public void sortMembers( int style)
	{
		Comparator c = new MemberComparator( this, style);
		Collections.sort( memberList, c);
	}

	public AllianceMember getMember(long id)
	{
		if(membersById != null)
		{
			return (AllianceMember)membersById.get(id);
		}
		return null;
	}
}
