/*
 * Waits for two messages, in either order, before leaving role selection. Message 1 clears the
 * data load listener and sets pendingCityInfoRequests to 11; message 2 sets isBusy. Whichever
 * message arrives second finds the other's mark and proceeds: it starts TaskRunner, opens
 * MainActivity, unregisters and finishes the activity, then posts a platform message.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evnomex.TaskRunner;
import com.evnomex.data.DataManager;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.platformLogin;

public class RoleHandler extends Handler
{
	final RolesSelectActivity activity;
	
	public RoleHandler(RolesSelectActivity arg0) 
	{
		activity = arg0;
	}

	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			DataManager.getInstance().setLoadListener(null);
			activity.pendingCityInfoRequests = 11;
			if (activity.isBusy)
			{
				TaskRunner taskRunner = TaskRunner.getInstance();
				taskRunner.start();
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				RequestSender.removeObserver(activity);
				activity.finish();
				platformLogin.instance.postMessage(65547, 0, 0, null);
			}
		}
		else if (msg.what == 2) 
		{
			activity.isBusy = true;
			// For example, if message 2 comes first it finds no 11 yet and waits; message 1 then
			// finds isBusy true and proceeds.
			if (11 == activity.pendingCityInfoRequests)
			{
				TaskRunner taskRunner = TaskRunner.getInstance();
				taskRunner.start();
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				RequestSender.removeObserver(activity);
				activity.finish();
				platformLogin.instance.postMessage(65547, 0, 0, null);
			}
		}
	}
}
