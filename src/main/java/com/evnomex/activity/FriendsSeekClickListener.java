/*
 * Opens the friend search screen from the friends screen, using request code 0 for its result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class FriendsSeekClickListener implements View.OnClickListener {

	final FriendsActivity activity;

	public FriendsSeekClickListener(FriendsActivity act) {
		activity = act;
	}

	public void onClick(View v) {

		Intent intent = new Intent();  
		intent.setClass(activity, SeekFriendsActivity.class);  
		activity.startActivityForResult(intent, 0);
		
	}

}
