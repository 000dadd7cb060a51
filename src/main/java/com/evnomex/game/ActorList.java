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
	
	/**
	 * Null when nothing is loaded or no actor has this id.
	 */
	public ActorData findPlayer(long actorId)
	{
		if( actorsById == null)
		{
			return null;
		}
		return (ActorData)actorsById.get(actorId);
	}

	/**
	 * Appends one actor; after clear the lists are made anew by the first add. An id already
	 * held is skipped, as loadFrom does.
	 */
	public void add(ActorData actor)
	{
		if( actorList == null)
		{
			actorsById = new LongMap();
			actorList = new ArrayList();
		}
		if( actorsById.containsKey(actor.id)) return;
		actorsById.put(actor.id, actor);
		actorList.add(actor);
	}

	/**
	 * Ends a load made of add calls: a load that added nobody leaves an empty list, not none.
	 */
	public void finish()
	{
		if( actorList == null)
		{
			actorsById = new LongMap();
			actorList = new ArrayList();
		}
	}

	public void removeActor(long actorId)
	{
		if(actorsById != null && actorsById.containsKey(actorId))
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
			ProtoPlayer.Actor protoActor = actors.get(i);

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

			actorsById.put(actor.id, actor);
			actorList.add(actor);
		}
	}
}
