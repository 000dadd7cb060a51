/*
 * Handles the close button of the attack screen by reporting RESULT_CANCELED with no data,
 * unregistering the activity from RequestSender, then finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class AttackCloseClickListener implements View.OnClickListener{

	final UnionAttackActivity activity;
	
	AttackCloseClickListener(UnionAttackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
