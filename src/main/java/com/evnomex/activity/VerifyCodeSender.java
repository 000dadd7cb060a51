/*
 * Checks the account-binding field when its send button is clicked: kind 1 validates the trimmed
 * text as an email address and any other kind as a phone number, using the owner's validators. It
 * then shows a sent or an invalid toast; this handler itself sends nothing.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;

import com.evnomex.uc.R;

//------账户绑定发送验证码监听器------
class VerifyCodeSender implements View.OnClickListener {
	final AccountBindListener owner;
	final EditText text;
	final int kind;
	
	VerifyCodeSender(AccountBindListener owner, EditText text, int kind) {
		this.owner = owner;
		this.text = text;
		this.kind = kind;
	}
	@Override
	public void onClick(View v) {
		String verifyCode = text.getText().toString().trim();
		if (1 == kind) { //邮箱
			if (owner.isEmailValid(verifyCode)) {
				owner.activity.showToast(R.string.account_toast_mail_send);
			} else owner.activity.showToast(R.string.account_mail_notvalid);
		} else { //手机
			if (owner.isPhoneValid(verifyCode)) {
				owner.activity.showToast(R.string.account_toast_phone_send);
			} else owner.activity.showToast(R.string.account_phone_notvalid);			
		}
	}
}
