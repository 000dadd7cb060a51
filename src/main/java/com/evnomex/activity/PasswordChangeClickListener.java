/*
 * Sends a password change for the player. It reads the old, new and confirmation fields and lets
 * the owner check them. Only if that check passes does it build a MODIFY_PASSWORD instruction that
 * carries the encoded old and new passwords, send it, and show the activity's data-requesting
 * dialog. If the check fails, nothing is sent.
 */
package com.evnomex.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;
import com.evnomex.util.PasswordEncoder;

class PasswordChangeClickListener implements View.OnClickListener {

	final ActivityDialogHolder owner;
	final EditText oldPwdEdit;
	final EditText newPwdEdit;
	final EditText confirmPwdEdit;
	
	PasswordChangeClickListener(ActivityDialogHolder owner, EditText pwdOld, EditText pwdNew, EditText pwdConfirm) {
		this.owner = owner;
		this.oldPwdEdit = pwdOld;
		this.newPwdEdit = pwdNew;
		this.confirmPwdEdit = pwdConfirm;
	}
	
	@Override
	public void onClick(View v) {
		String oldStr = oldPwdEdit.getText().toString();
		String newStr = newPwdEdit.getText().toString();
		String confirmNewStr = confirmPwdEdit.getText().toString();
		
		// The confirmation text is only used by the legality check and never goes into the
		// request.
		if (owner.checkPasswordLegality(oldStr, newStr, confirmNewStr)) {
			Log.e("dev", "is legality");
			// 请求网络
			ProtoPlayer.PasswordMod.Builder builder = ProtoPlayer.PasswordMod.newBuilder();
			ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
			instBuilder.setCmd(ProtoBasis.eCommand.MODIFY_PASSWORD);
			builder.setCmd(instBuilder);
			// Both passwords pass through PasswordEncoder, so only their encoded forms reach the
			// message.
			String oldPwdStr = PasswordEncoder.encode(oldStr);
			String newPwdStr = PasswordEncoder.encode(newStr);
			builder.setOldPwd(oldPwdStr);
			builder.setNewPwd(newPwdStr);
			RequestSender.sendPasswordMod(builder.build());
			// The waiting dialog is shown right after the request is handed to RequestSender.
			owner.activity.showNetDialog(owner.activity.getString(R.string.dataRequesting));
		}
	}
}
