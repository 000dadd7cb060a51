/*
 * Saves the alliance introduction. The trimmed text is stored on the activity and, when it is not
 * empty, sent to the server with a waiting dialog; empty text only shows a prompt toast.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class UnionManageModifyIntroSaveListener implements OnClickListener {

	final UnionManageModifyIntroActivity activity;
	public UnionManageModifyIntroSaveListener(UnionManageModifyIntroActivity act)
	{
		super();
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {	
		
		// The text is stored before the check, so inputText holds the trimmed value even when
		// nothing is sent. For example, input of three spaces becomes "", fails the length test,
		// and leads only to the toast.
		activity.inputText = activity.inputEdit.getText().toString().trim();
		 if(activity.inputText.length() <= 0)
		 {
			 Toast.makeText(activity, activity.getString(R.string.plsInputUnionIntroContent), Toast.LENGTH_SHORT).show();
		 }
		 else
		 {			 
			 RequestSender.sendModifyIntro(activity.inputText);
			 activity.showNetDialog(activity.getString(R.string.dataRequesting));
		 }	
	}
}
