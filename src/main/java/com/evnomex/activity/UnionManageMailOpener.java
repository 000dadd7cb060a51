/*
 * Opens the mail reply screen from alliance management with request code 0. The value 4 is placed
 * under "mailtype" in a Bundle, so that screen receives it as an int extra.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class UnionManageMailOpener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageMailOpener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();

		intent.setClass(activity, MailreplyActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("mailtype", 4);
		intent.putExtras(mBundle);
		activity.startActivityForResult(intent,0);		
        
	}

}
