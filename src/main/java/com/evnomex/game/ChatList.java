package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.util.ArrayList;

/**
 * Chat entries in insertion order. Indexes shift whenever an entry is removed.
 */
public class ChatList {
	public ArrayList chats;

	public ChatList() {
		chats = new ArrayList();
	}

	/**
	 * An index out of range returns null instead of throwing.
	 */
	public ProtoPlayer.ChatData getChat(int aChatIndex) {
		if (aChatIndex < chats.size() && aChatIndex >= 0) {
			ProtoPlayer.ChatData oChatData = (ProtoPlayer.ChatData) chats.get(aChatIndex);

			return oChatData;
		} else {
			return null;
		}
	}

	public void clear() {
		chats.clear();
	}

	public void add(ProtoPlayer.ChatData aChatData) {
		chats.add(aChatData);
	}

	public int size() {
		return chats.size();
	}

	/**
	 * Removal shifts every later entry down one index. An index out of range returns null and
	 * leaves the list unchanged.
	 */
	public ProtoPlayer.ChatData removeChat(int aChatIndex) {
		if (aChatIndex < chats.size() && aChatIndex >= 0) {
			ProtoPlayer.ChatData oChatData = (ProtoPlayer.ChatData) chats.remove(aChatIndex);

			return oChatData;
		} else {
			return null;
		}
	}

}
