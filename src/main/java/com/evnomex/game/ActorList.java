package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;
import common.util.LongMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorList implements Serializable
{
	/**
	 * Both stay null until loadFrom; clear sets them back to null rather than emptying them.
	 */
	public LongMap actorsById = null;
	public List actorList = null;

	public ActorList() 
	{
	}
	
	/**
	 * Null when nothing is loaded or the index is outside the list.
	 */
	public ActorData getActorAt( int i )
	{
		ActorData rt = null;
		int tmp= 0;
		
		if( actorList != null)
		{
			while( tmp < actorList.size())
			{
				ActorData actor = (ActorData)actorList.get( tmp);
				if( tmp == i)
				{
					rt = actor;
					break;
				}
				tmp ++;
			}
		}

		return rt;
	}
	
	public void clear()
	{
		actorsById = null;
		actorList = null;
	}
	
	public void removeActor(long actorId)
	{
		if(actorsById.containsKey(actorId))
		{
			Object object = actorsById.get(actorId);
			ActorData actor = (ActorData)object;
			
			int index = actorList.indexOf(object);
			actorList.remove(index);
			
			actorsById.remove(actorId);
		}
	}
	
	public void loadFrom( List<ProtoPlayer.Actor> actors )
	{
		actorsById = null;
		actorList = null;

		actorsById = new LongMap();
		actorList = new ArrayList();
		
		for( int i = 0; i < actors.size(); i++)
		{
			ActorData actor = new ActorData();
			ProtoPlayer.Actor protoActor = (ProtoPlayer.Actor)actors.get(i);

			actor.id = protoActor.getId();

			// Only the first actor with a given id is kept, so map and list stay one-to-one.
			if(actorsById.containsKey(actor.id)) continue;
			
			actor.avatarId = protoActor.getAvatarId();
			actor.name = protoActor.getName();
			actor.allianceName = protoActor.getAllianceName();
			actor.level = protoActor.getLevel();
			// Any positive remaining VIP time marks the actor as VIP.
			if( protoActor.getVipRemainTime() > 0) actor.vipActive = true;
			actor.cityNum = protoActor.getCityNum();
			actor.wildernessNum = protoActor.getWildernessNum();
			actor.mountainFortNum = protoActor.getMoutainFortNum();
			actor.selfIntro = protoActor.getSelfIntro();
			actor.online = protoActor.getIsOnline();
			actor.peerage = protoActor.getPeerage();

			long actorId = actor.id;
			actorsById.put(actorId, actor);
			actorList.add(actor);
		}
	}
}
