/*
 * Builds a roster of player summaries from protocol Actor messages, held both in list order in
 * actors and by id in actorMap; each loadActors call replaces the whole content.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import common.util.LongMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorRoster implements Serializable {

	public LongMap actorMap = new LongMap();
	public List actors = new ArrayList();

	/**
	 * Returns the element at position index, or null when index is outside 0 to size minus one.
	 */
	public ActorData getActorAt(int index) {

		if (this.actors == null) {
			return null;
		}

		for (int i = 0; i < this.actors.size(); i++) {
			ActorData data = (ActorData) this.actors.get(i);

			if (index == i) {
				return data;
			}

		}
		return null;
	}

	// 清除玩家信息
	public void clear() {
		this.actorMap.clear();
		this.actors.clear();
	}

	// 加载玩家列表
	public void loadActors(List items) {
		// Repeated ids are not skipped; every input element becomes a new entry appended to
		// actors.
		this.clear();

		// 遍历玩家列表
		for (int i = 0; i < items.size(); i++) {

			ActorData data = new ActorData();
			ProtoPlayer.Actor sd = (ProtoPlayer.Actor) items.get(i);
			data.id = sd.getId();
			data.avatarId = sd.getAvatarId(); // 头像
			data.name = sd.getName(); // 玩家姓名
			data.level = sd.getLevel(); // 玩家等级
			data.allianceName = sd.getAllianceName(); // 所属联盟
			if (sd.getVipRemainTime() > 0) {
				data.vipActive = true;
			}
			data.cityNum = sd.getCityNum();
			data.wildernessNum = sd.getWildernessNum();
			data.mountainFortNum = sd.getMoutainFortNum();
			data.selfIntro = sd.getSelfIntro();// 自己的介绍
			data.online = sd.getIsOnline(); // 在线状态
			data.peerage = sd.getPeerage(); // 爵位

			this.actorMap.put(data.id, data);
			this.actors.add(data);
		}
	}

}
