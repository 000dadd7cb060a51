/*
 * Keeps an ordered in-memory list of chat messages and stores it as a file of length-prefixed
 * protobuf messages. save writes every message to a sibling ".tmp" file and then moves it over the
 * target. load clears the list first, then reads messages back until the stream ends.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ChatList {
	/**
	 * Raw list. getChat and removeChat cast each element to ProtoPlayer.ChatData without checking,
	 * so only ChatData objects should be added.
	 */
	public ArrayList chats;

	public ChatList() {
		chats = new ArrayList();
	}

	public ProtoPlayer.ChatData getChat(int aChatIndex) {
		// An index outside 0..size-1, including a negative one, returns null instead of throwing.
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

	public ProtoPlayer.ChatData removeChat(int aChatIndex) {
		if (aChatIndex < chats.size() && aChatIndex >= 0) {
			ProtoPlayer.ChatData oChatData = (ProtoPlayer.ChatData) chats.remove(aChatIndex);

			return oChatData;
		} else {
			return null;
		}
	}

	/**
	 * Writes the chats in order, each as a length-prefixed message.
	 */
	public void save(String path) {
		File file = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				for (int i = 0; i < chats.size(); i++) {
					((ProtoPlayer.ChatData) chats.get(i)).writeDelimitedTo(out);
				}
			} finally {
				out.close();
			}
			// If renaming over the existing file fails, the old file is deleted and the rename is
			// tried again. The IOException is raised only when both attempts fail.
			if (!tmp.renameTo(file) && !(file.delete() && tmp.renameTo(file))) {
				throw new IOException("Could not replace " + path);
			}
		} catch (IOException e) {
			// After any failure the temporary file is removed. The earlier saved file survives
			// unless the delete in the replace step already removed it.
			tmp.delete();
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the chats with those saved in the file; a missing file leaves the list empty.
	 */
	public void load(String path) {
		chats.clear();
		if (!new File(path).exists()) {
			return;
		}
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				ProtoPlayer.ChatData chat;
				// parseDelimitedFrom returns null at a clean end of stream, which ends the loop.
				// Messages read before an IOException stay in the list.
				while ((chat = ProtoPlayer.ChatData.parseDelimitedFrom(in)) != null) {
					chats.add(chat);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
