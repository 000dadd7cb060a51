/*
 * Closes the resource screen on click. It sets a cancelled result with no data, removes the
 * activity from RequestSender's observers, and then finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/** 关闭监听
 */  
class UnionResourceExitListener implements View.OnClickListener{          
	final UnionResourceActivity activity;    	
	UnionResourceExitListener(UnionResourceActivity activity){
		this.activity=activity;
	}
	
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
