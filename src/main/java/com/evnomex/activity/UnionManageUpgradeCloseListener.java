/*
 * Closes the upgrade screen on click. It sets a cancelled result with no data, removes the
 * activity from RequestSender's observers so later responses are not delivered to it, and then
 * finishes the activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/** 
 * 关闭监听
 */  
  class UnionManageUpgradeCloseListener implements View.OnClickListener{          
    	final UnionManageUpgradeActivity activity;    	
    	UnionManageUpgradeCloseListener(UnionManageUpgradeActivity activity){this.activity=activity;}
    	
		public void onClick(View v) {
			activity.setResult(Activity.RESULT_CANCELED, null);
			RequestSender.removeObserver(activity);
			activity.finish();
		}
    }
