/*
 * Handles a click by trimming the text in the input field; when nothing is left, the owner's
 * activity shows a toast asking for the code, and otherwise the click does nothing further.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;

import com.evnomex.uc.R;

class NonEmptyInputClickListener implements View.OnClickListener {	
	final AccountBindListener owner;
	final EditText input;
	NonEmptyInputClickListener(AccountBindListener owner,EditText input){
		this.owner=owner;
		this.input=input;
	}
	
	public void onClick(View v) {
		String str = input.getText().toString().trim();
		if (str.length()<=0){
			owner.activity.showToast(R.string.account_pls_inputcode);
		}
	}
}
