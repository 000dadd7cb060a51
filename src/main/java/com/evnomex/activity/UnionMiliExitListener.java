/*
 * Leaves the alliance military action screen. It sets a cancelled result with no data and cancels
 * the scheduler job named unionmilitaryaction. It then removes the activity from RequestSender's
 * observers, ends the current task screen only when it is an AllianceBattleScreen, and finally
 * finishes the activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.TaskRunner;
import com.evnomex.battle.AllianceBattleScreen;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;

class UnionMiliExitListener implements View.OnClickListener{          
  	final UnionMiliActionActivity activity;    	
  	UnionMiliExitListener(UnionMiliActionActivity activity){this.activity=activity;}
  	// 返回关闭监听器
  	public void onClick(View v) {
  		activity.setResult(Activity.RESULT_CANCELED, null);
  		
  		// The job and the observer are dropped before finish, so neither is still registered
  		// against this activity once it closes.
  		GameContext.getInstance().getScheduler().cancel("unionmilitaryaction");
  		RequestSender.removeObserver(activity);
  		
  		TaskRunner runner = TaskRunner.getInstance();
  		// Only a AllianceBattleScreen task is ended here; any other current task keeps running.
  		if (runner.getCurrentScreen() instanceof AllianceBattleScreen) {
  			runner.exitScreen();
  		}
  		
  		activity.finish();
  	}
  }
