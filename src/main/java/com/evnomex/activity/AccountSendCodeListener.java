/*
 * Checks a trimmed email address or phone number from an input field and shows a toast saying
 * either that a code was sent or that the input is not valid. The checks belong to the owning bind
 * listener and the toast goes through its activity.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.evnomex.uc.R;

class AccountSendCodeListener implements OnClickListener{
	
	final AccountBindListener owner;
	final EditText input;
	/**
	 * A value of 1 selects the email checks; every other value, including 0, takes the phone path.
	 */
	final int mode;
	
	AccountSendCodeListener(AccountBindListener o,EditText e,int m){
		this.owner = o;
		this.input = e;
		this.mode = m;
	}

	public void onClick(View v) {	
			
		// Leading and trailing spaces are removed before the check, so input made only of spaces
		// reaches the validator as an empty string.
		String inputStr = input.getText().toString().trim();
		
		if(1 == mode) //mail
		{
			if(owner.isEmailValid(inputStr))
			{
				owner.activity.showToast(R.string.account_toast_mail_send);
			}
			else
			{
				owner.activity.showToast(R.string.account_mail_notvalid);
			}
		}
		else //phone
		{
			if(owner.isPhoneValid(inputStr))
			{
				owner.activity.showToast(R.string.account_toast_phone_send);
			}
			else
			{
				owner.activity.showToast(R.string.account_phone_notvalid);
			}
		}
	}
}
