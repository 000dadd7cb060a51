/*
 * Calls sidInfo with the stored sid on a background thread and, if it returns true, posts
 * MESSAGE_GET_UCID back to the activity's handler.
 */
package com.evnomex.platform;

class platformLogin$HttpThread extends Thread{
	final platformLogin activity;
	
	platformLogin$HttpThread(platformLogin activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (platformLogin.sidInfo(UCSdkConfig.sid)) {
				activity.postMessage(platformLogin.MESSAGE_GET_UCID, 0, 0, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
