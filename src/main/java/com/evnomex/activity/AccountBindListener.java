/*
 * Handles clicks on the mail and phone binding entries of AccountManageActivity, reading the
 * contact type from the clicked view's tag. For each click it opens one of two dialogs: a
 * first-time bind dialog when the matching bound flag on the activity is false, or a change-bind
 * dialog when it is true. Both dialogs are built the same way: inflate a layout, fill the labels
 * and input hint for the type, attach the close, send-code and confirm listeners, then show. The
 * two validators check phone length and email shape.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.uc.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountBindListener implements View.OnClickListener {
	/**
	 * Owning screen; its mailBound and phoneBound flags pick the dialog, and it supplies the
	 * layout inflater and dialog context.
	 */
	final AccountManageActivity activity;

	public AccountBindListener(AccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold an Integer; a missing tag unboxes null and throws
		// NullPointerException. Only 1 means mail, and every other value, including 0, is handled
		// as phone.
		int type = (Integer) v.getTag();
		if (1 == type) {// 邮箱
			if (activity.mailBound)// 已绑定
			{
				showChangeBindDialog(type);
			} else {
				showBindDialog(type);
			}
		} else {
			if (activity.phoneBound)// 已绑定
			{
				showChangeBindDialog(type);
			} else {
				showBindDialog(type);
			}
		}
	}

	private void showBindDialog(final int type) {

		// Each click builds a new Dialog, so an earlier dialog is not reused.
		final Dialog dialog = new Dialog(activity, R.style.comdialog2);
		// Inflated with no parent, so the dialog's layout parameters come from setContentView
		// below.
		final View dialogView = activity.getLayoutInflater().inflate(
				R.layout.dialog_bind_account, null);
		Button closeDialog = (Button) dialogView
				.findViewById(R.id.btn_closeDialog);
		closeDialog.setOnClickListener(new BindCloseListener(this, dialog));

		TextView descriptionView1 = (TextView) dialogView
				.findViewById(R.id.tv_bindDesc1);
		TextView descriptionView2 = (TextView) dialogView
				.findViewById(R.id.tv_bindDesc2);

		// The address or number field; its hint and input type depend on type.
		final EditText whichInput = (EditText) dialogView
				.findViewById(R.id.et_which);
		final EditText codeInput = (EditText) dialogView
				.findViewById(R.id.et_code);
		if (1 == type) {// 绑定邮箱
			descriptionView1.setText(R.string.account_bindmail_desc1);
			descriptionView2.setText(R.string.account_bindmail_desc2);
			whichInput.setHint(R.string.account_bind_hintmail);
		} else {
			descriptionView1.setText(R.string.account_bindphone_desc1);
			descriptionView2.setText(R.string.account_bindphone_desc2);
			whichInput.setHint(R.string.account_bind_hintphone);
			// Only the phone case switches to a numeric keyboard; the mail case keeps the layout's
			// input type.
			whichInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		Button getCode = (Button) dialogView.findViewById(R.id.btn_getCode);
		// The sender gets the EditText itself, not its text, so it sees whatever has been typed
		// when it reads the field.
		getCode.setOnClickListener(new VerifyCodeSender(this, whichInput, type));
		Button ensure = (Button) dialogView.findViewById(R.id.btn_ensureBind);
		// The confirm button checks the code field, not the address field.
		ensure.setOnClickListener(new EmptyInputCheckListener(this, codeInput));
		// A touch outside the dialog does not close it, so a half-filled form is not lost by a
		// stray tap.
		dialog.setCanceledOnTouchOutside(false);

		// The content view is set before show so the dialog appears already filled in.
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Checks only that the length is 11, not that every character is a digit; a null argument
	 * throws NullPointerException.
	 */
	boolean isPhoneValid(String phone) {
		return phone.length() == 11;
	}

	boolean isEmailValid(String exit) {
		Pattern l_pattern = Pattern.compile(
				"^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$");// 邮箱模板类
		Matcher bool = l_pattern.matcher(exit);
		return bool.matches();
	}

	/**
	 * Same steps as showBindDialog, but with the change-bind layout, three description lines
	 * instead of two, and a different set of close, send-code and confirm listener classes.
	 */
	private void showChangeBindDialog(final int type) {

		final Dialog dialog = new Dialog(activity, R.style.comdialog2);
		final View dialogView = activity.getLayoutInflater().inflate(
				R.layout.dialog_change_bind, null);
		Button closeDialog = (Button) dialogView
				.findViewById(R.id.btn_closeDialog);
		closeDialog.setOnClickListener(new ChangeBindCloseListener(this, dialog));

		TextView firstDescript = (TextView) dialogView
				.findViewById(R.id.tv_changeFirstStep);
		TextView secondDescript = (TextView) dialogView
				.findViewById(R.id.tv_changeSecondDesc);
		TextView thirdDescript = (TextView) dialogView
				.findViewById(R.id.tv_changeThirdDesc);
		final EditText whichInput = (EditText) dialogView
				.findViewById(R.id.et_changeWhich);
		final EditText codeInput = (EditText) dialogView
				.findViewById(R.id.et_changeCode);
		if (1 == type) {// 换绑邮箱
			firstDescript.setText(R.string.account_changebind_firstinputmail);
			secondDescript.setText(R.string.account_changebind_mail_desc1);
			thirdDescript.setText(R.string.account_changebind_mail_desc2);
			whichInput.setHint(R.string.account_bind_hintmail);
		} else {
			firstDescript
					.setText(R.string.account_changebind_firstinputphone);
			secondDescript.setText(R.string.account_changebind_phone_desc1);
			thirdDescript.setText(R.string.account_changebind_phone_desc2);
			whichInput.setHint(R.string.account_bind_hintphone);
			// As in the bind dialog, only the phone case gets a numeric keyboard.
			whichInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		Button getCode = (Button) dialogView.findViewById(R.id.btn_changeGetCode);
		getCode.setOnClickListener(new AccountSendCodeListener(this,whichInput,type));
		Button ensure = (Button) dialogView
				.findViewById(R.id.btn_ensureChange);
		ensure.setOnClickListener(new NonEmptyInputClickListener(this,codeInput));
		// A touch outside the dialog does not close it here either.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(dialogView);
		dialog.show();
	}
}
