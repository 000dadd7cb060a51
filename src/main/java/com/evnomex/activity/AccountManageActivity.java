/*
 * Shows how safe the account is, based on whether mail and phone binding are set, with a status
 * line and an apply or change button for each. onCreate calls loadBindStatus, then
 * refreshSafetyView, which reads the two flags, and then registers with RequestSender. The two
 * bind buttons share one AccountBindListener and are told apart by tags 1 and 2. Network messages
 * whose arg1 is 122 go to onModifyAnswer, or to the base failure and timeout handlers.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

public class AccountManageActivity extends BaseActivity implements
		MessageHandler {
	/**
	 * Defaults until loadBindStatus overwrites both flags in onCreate.
	 */
	boolean mailBound = false;
	boolean phoneBound = true;
	private String phoneNumber = "13900001111";
	/**
	 * Dismissed when not null, after a successful modify answer and in onDestroy.
	 */
	Dialog progressDialog;

	public void refreshSafetyView() {

		// 设置安全级别
		TextView tv = (TextView) findViewById(R.id.tv_safeLevel);
		// Both bound gives high in green, neither gives low in red, and exactly one gives middle
		// in white.
		if (mailBound && phoneBound) {
			tv.setText(R.string.account_level_high);
			tv.setTextColor(0xFF00B600);
		} else if (!mailBound && !phoneBound) {
			tv.setText(R.string.account_level_low);
			tv.setTextColor(0xFFCD0000);
		} else {
			tv.setText(R.string.account_level_middle);
			tv.setTextColor(0xFFFFFFFF);
		}
		// 邮箱绑定设置
		tv = (TextView) findViewById(R.id.tv_bindMailStatus);
		if (mailBound) {
			tv.setText(R.string.account_havebind_mail);
			tv.setTextColor(0xFF00B600);
		} else {
			tv.setText(R.string.account_nobind_mail);
			tv.setTextColor(0xFFCD0000);
		}
		// 手机绑定设置
		tv = (TextView) findViewById(R.id.tv_bindPhoneStatus);
		if (phoneBound) {
			// Drops the last four characters and appends four asterisks, so an 11-character number
			// keeps its first 7; a string shorter than four characters makes substring throw.
			phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4);
			phoneNumber += "****";
			tv.setText(getString(R.string.account_havebind_phone) + phoneNumber);
			tv.setTextColor(0xFF00B600);
		} else {
			tv.setText(R.string.account_nobind_phone);
			tv.setTextColor(0xFFCD0000);
		}
		// 邮箱绑定操作
		Button btn = (Button) findViewById(R.id.btn_operate_mail);
		if (mailBound) {
			btn.setText(R.string.account_change);
		} else {
			btn.setText(R.string.account_apply);
		}
		// Tag 1 marks the mail button and tag 2 the phone button, so the shared listener can tell
		// which one was pressed.
		btn.setTag(Integer.valueOf(1));

		AccountBindListener accountBindListener = new AccountBindListener(this);
		btn.setOnClickListener(accountBindListener);

		// 手机绑定操作
		btn = (Button) findViewById(R.id.btn_operate_phone);
		if (phoneBound) {
			btn.setText(R.string.account_change);
		} else {
			btn.setText(R.string.account_apply);
		}
		btn.setTag(Integer.valueOf(2));
		btn.setOnClickListener(accountBindListener);
		// 修改密码按钮
		btn = (Button) findViewById(R.id.btn_changePassword);
		btn.setOnClickListener(new ActivityDialogHolder(this));
	}

	/**
	 * Returns true only for an OK answer; a null answer returns false and shows nothing after the
	 * net dialog closes.
	 */
	public boolean onModifyAnswer(ProtoBasis.CommonAnswer answer) {
		boolean result = false;
		cancelNetDialog();

		if (answer != null
				&& ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
			result = true;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			showToast(R.string.account_toast_modify_suc);
		} else if (answer != null) {
			int errorCode = answer.getErrCode().getNumber();
			showErrorDialog(errorCode);
		}
		return result;
	}

	public void loadBindStatus() {
		boolean flag = common.account.AccountBinding.isBound(); // 用户名是否绑定邮箱

		mailBound = flag;
		phoneBound = common.account.AccountBinding.isBound();// 用户是否绑定手机
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps an open dialog from outliving the activity's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without initialized game data the screen closes with no layout and no observer.
		if (AppState.initialized == false) {
			finish();
		} else {
			setContentView(R.layout.layout_accountmanage);
			// 绑定事件到对应的层上
			Button btn = (Button) findViewById(R.id.btn_help);
			btn.setOnClickListener(new AccountHelpClickListener(this));
			btn = (Button) findViewById(R.id.btn_close);
			btn.setOnClickListener(new AccountCloseClickListener(this));
			// Must run before refreshSafetyView, which reads mailBound and phoneBound.
			loadBindStatus();// 查看绑定状态
			refreshSafetyView();

			RequestSender.addObserver(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean result = false;
		switch (msg.what) {
		case 61442: {
			int subType = msg.arg1;
			if (122 != subType) {
				break;
			}
			ProtoBasis.CommonAnswer res = (ProtoBasis.CommonAnswer) msg.obj;
			result = onModifyAnswer(res);

			break;
		}
		case 61441: {
			int subType = msg.arg2;
			if (0 == subType) {
				break;
			}
			int mainType = msg.arg1;
			if (122 != mainType) {
				break;
			}
			result = netSendFail();
			break;
		}
		case 61446: {
			int subType = msg.arg1;
			if (122 != subType) {
				break;
			}
			result = netTimeout();
			break;
		}

		}
		return result;
	}
}
