/*
 * Handles the login activity's posted messages on the looper of the thread that created the
 * handler, and moves the flow along: MESSAGE_GET_SID starts platformLogin$HttpThread, and
 * MESSAGE_GET_UCID opens the login-server connection. Messages 1 and 2 are a join on the
 * activity's mLoadedComplete and mNetComplete fields, and whichever arrives second starts
 * MainActivity and posts 65547. Message 65545 starts data loading, and its completion posts 3,
 * which plays the bundled battle report.
 */
package com.evnomex.platform;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import engine.loader.LoadCallback;

import com.evnomex.activity.MainActivity;
import com.evnomex.activity.RolesSelectActivity;
import com.evnomex.data.DataManager;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;

import java.io.IOException;
import java.io.InputStream;

public class platformLogin$MsgHandle extends Handler {

	final platformLogin login;
	
	public platformLogin$MsgHandle(platformLogin login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 comes from the DataManager load callback that onGetActorResp sets.
		if(msg.what == 1){
			DataManager.getInstance().setLoadListener(null);
		    login.mLoadedComplete = 11;
	        if(login.mNetComplete){	
	        	Intent intent = new Intent();	
				intent.setClass(login, MainActivity.class);
				login.startActivity(intent);
	        	platformLogin.instance.postMessage(65547, 0, 0, null);
	        }
		}else if(msg.what == 2){
			login.mNetComplete = true;
			if(11 == login.mLoadedComplete){
				Intent iMain = new Intent();
				iMain.setClass(login, MainActivity.class);
				login.startActivity(iMain);	
				platformLogin.instance.postMessage(65547, 0, 0, null);
	    	}
		}else if(65537 == msg.what){
			login.openGuideWindow(msg.arg1, msg.arg2, msg.obj);
		}else if(65545 == msg.what) {
			// Loading starts only when none has begun. Setting the state to 10 marks it as
			// running, so neither a repeated 65545 nor an actor answer starts another load.
			if(login.mLoadedComplete == 0) {
			    DataManager.getInstance().setLoadListener(new LoadCallback(){			    	
			    	@Override
			    	public void complete(){
						login.postMessage(3,0,0,null);
		    		}			    	
			    });
			    DataManager.getInstance().startLoading();
			    DataManager.getInstance().startLoading();
			    login.mLoadedComplete = 10;
			}	
		}else if(msg.what == 3){
			
			login.mIsDramaBattle = true;
			
			InputStream is = null;
			try {         
			    is =  login.getAssets().open("battle.data");
			    login.mBattleReport = ProtoPlayer.Report.parseFrom(is);
				
	        } catch (IOException e) {

	            e.printStackTrace();         
	        } finally {
	            if (is != null) {
	                try {
	                    is.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
			
			Intent iMain = new Intent();
			// The result comes back to platformLogin.onActivityResult with request code 0.
			iMain.putExtra("screenid",102);
			iMain.putExtra("arg1", login.mBattleReport.getId());
			iMain.putExtra("arg2", login.mBattleReport.getDestType().getNumber());
			iMain.setClass(login, MainActivity.class);
			login.startActivityForResult(iMain,0);		
		}else if(msg.what == 65546) {
			// Closes the progress dialog and stops socket callbacks to the activity before
			// RolesSelectActivity opens.
			login.cancelNetDialog();
			
			RequestSender.removeObserver(login);
			
			Intent intent = new Intent();
			intent.setClass(login, RolesSelectActivity.class);
			login.startActivity(intent);		
			
		}else if(msg.what == 65547) {
			login.initJpush();
		}else if(msg.what== platformLogin.MESSAGE_GET_SID) {
			new platformLogin$HttpThread(login).start();
		}else if(msg.what == platformLogin.MESSAGE_GET_UCID) {
			login.connectLoginServer();
		}
	}
}
