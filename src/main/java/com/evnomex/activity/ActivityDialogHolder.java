package com.evnomex.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnomex.uc.R;

/**
 * Opens the password change dialog. The screen keeps it in progressDialog until it is dismissed.
 */
class ActivityDialogHolder implements View.OnClickListener {
	final AccountManageActivity activity;

	ActivityDialogHolder(AccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new Dialog(activity, R.style.comdialog2);
		View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_change_password, null);
		EditText oldInput = (EditText) dialogView.findViewById(R.id.et_oldPassword);
		EditText newInput = (EditText) dialogView.findViewById(R.id.et_newPassword);
		EditText confirmInput = (EditText) dialogView.findViewById(R.id.et_confirmPassword);

		Button closeDialog = (Button) dialogView.findViewById(R.id.btn_closeDialog);
		closeDialog.setOnClickListener(new DialogCloseListener(this));
		Button ensure = (Button) dialogView.findViewById(R.id.btn_ensureChangePassword);
		ensure.setOnClickListener(new PasswordChangeClickListener(this, oldInput, newInput, confirmInput));

		dialog.setOnDismissListener(new HostDismissListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		activity.progressDialog = dialog;
		dialog.show();
	}

	/**
	 * All three inputs must be filled in and the new password typed twice the same way.
	 */
	boolean checkPasswordLegality(String oldPwd, String newPwd, String confirmPwd) {
		return oldPwd.length() > 0 && newPwd.length() > 0 && newPwd.equals(confirmPwd);
	}
}
