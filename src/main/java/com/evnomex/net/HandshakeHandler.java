package com.evnomex.net;

import android.os.Message;

import com.evnomex.data.ConfigLoader;
import com.evnomex.data.ConfigManager;

/**
 * Takes the config requests (what 12289) and has the resource package fetched.
 */
public class HandshakeHandler implements MessageHandler {
	@Override
	public boolean socketHandleMsg(Message msg) {
		if (12289 == msg.what && msg.obj instanceof ConfigRequest) {
			ConfigRequest request = (ConfigRequest) msg.obj;
			new ConfigLoader(ConfigManager.getInstance()).load(request.getAddress());
			return true;
		}
		return false;
	}
}
