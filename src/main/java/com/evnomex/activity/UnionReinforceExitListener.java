/*
 * Closes the reinforcement screen on click. It sets a cancelled result with no data, removes the
 * activity from RequestSender's observers, and then finishes the activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class UnionReinforceExitListener implements View.OnClickListener{          
  	final UnionReinforceActivity activity;    	
  	UnionReinforceExitListener(UnionReinforceActivity activity){this.activity=activity;}
  	
  	public void onClick(View v) {
  		//! 关闭监听，点击关闭该窗口
  		activity.setResult(Activity.RESULT_CANCELED, null);
  		RequestSender.removeObserver(activity);
  		activity.finish();
  	}
  }
