/*
 * Keeps player summaries decoded from protocol Actor messages in two views: actors in load order
 * for positional access, and actorMap keyed by id. loadActors rebuilds both, and removeActor
 * deletes from both.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import common.util.LongMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorCache implements Serializable {

	public LongMap actorMap = new LongMap();
	public List actors = new ArrayList();

	/**
	 * Returns the entry at that position, or null when index is negative or not below the list
	 * size.
	 */
	public ActorData getActorAt(int index){
		if(this.actors == null){
			return null;
		}
		for(int i = 0; i < this.actors.size(); i++){
			ActorData actor = (ActorData)this.actors.get(i);
			if(index == i){
				return actor;
			}
		}
		return null;
	}

	public void clear(){
	    this.actorMap.clear();
		this.actors.clear();
	}

	/**
	 * Finds the stored object through the map, then locates it in the list by indexOf before
	 * removing it from both.
	 */
	public void removeActor(long actorId){
	    if(this.actorMap.containsKey(actorId)){
			ActorData test = (ActorData)this.actorMap.get(actorId);
			int index = this.actors.indexOf(test);
            this.actors.remove(index);

			this.actorMap.remove(actorId);
		}
	}

	/**
	 * Clears first, so earlier entries are dropped; when an id repeats, its first occurrence is
	 * kept and later ones are skipped before any other field is read.
	 */
	public void loadActors(List list) {

		this.clear();

		//遍历玩家列表，跳过重复的玩家
		for (int i = 0; i < list.size(); i++){
		    ActorData data = new ActorData();
			ProtoPlayer.Actor sd = (ProtoPlayer.Actor)list.get(i);
			data.id = sd.getId();
			if(this.actorMap.containsKey(data.id)){
			    continue;
			}

			data.avatarId = sd.getAvatarId();//头像
			data.name = sd.getName();//玩家姓名
			data.level = sd.getLevel();//玩家等级
			data.allianceName = sd.getAllianceName();//所属联盟
			// vipActive is only ever set to true here; a zero or negative remaining time leaves
			// the field as constructed.
			if(sd.getVipRemainTime()>0)
			{
			   data.vipActive = true;
			}
			data.cityNum=sd.getCityNum();
			data.wildernessNum=sd.getWildernessNum();
			data.mountainFortNum=sd.getMoutainFortNum();
			data.selfIntro=sd.getSelfIntro();
			data.online=sd.getIsOnline();
			data.peerage=sd.getPeerage();

			this.actorMap.put(data.id, data);
			this.actors.add(data);
		}
	}





}
