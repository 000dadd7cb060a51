/*
 * Screen for a player who belongs to no union. Four buttons hand off to listeners for the union
 * list, creating a union, applying to join and the union map. The apply flow uses a dialog, built
 * only when needed, where a union name is typed. The screen registers with RequestSender in
 * onCreate. In socketHandleMsg, only messages whose arg1 is 2023 reach handleJoinAnswer,
 * netSendFail or netTimeout. A static reference to the live instance is kept from onCreate until
 * onDestroy.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

public class UnionNoJoinActivity extends BaseActivity implements MessageHandler {
	private Button unionListButton = null;
	private Button createUnionButton = null;
	private Button applyJoinButton = null;
	private Button unionMapButton = null;
	EditText unionNameInput;
	String pendingUnionName;
	/**
	 * Null until first shown and again after dismissJoinDialog, so each reopening after a
	 * dismissal inflates a fresh layout and rebinds unionNameInput.
	 */
	Dialog joinDialog;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * exists.
	 */
	public static Activity activeInstance;

	/**
	 * Closes the network wait dialog first. On a non-OK code it shows the error and leaves the
	 * join dialog open for another try; on OK it shows the wait-for-audit toast and closes the
	 * dialog. Returns true only on OK.
	 */
	private boolean handleJoinAnswer(final ProtoBasis.CommonAnswer data) {
		cancelNetDialog();

		if (data == null || ProtoBasis.eErrorCode.OK != data.getErrCode()) {
			showErrorDialog(data.getErrCode().getNumber());
			return false;
		}

		Toast.makeText(this, this.getString(R.string.plsWaitAudit),
				Toast.LENGTH_SHORT).show();
		dismissJoinDialog();
		return true;
	}

	final void showJoinDialog() {
		if (joinDialog == null) {
			joinDialog = new Dialog(this, R.style.comdialog);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.unionreqjoin_item, null);
			Button closeButton = (Button) dialogView
					.findViewById(R.id.btn_closeDialog);
			closeButton.setOnClickListener(new UnionNoJoinRetryListener(this));
			unionNameInput = (EditText) dialogView
					.findViewById(R.id.et_inputUnionName);
			Button applyButton = (Button) dialogView
					.findViewById(R.id.btn_sendRequest);
			applyButton.setOnClickListener(new UnionNoJoinApplyListener(this));
			joinDialog.setOnDismissListener(new UnionNoJoinDialogDismissListener(
					this));
			joinDialog.setContentView(dialogView);
			joinDialog.show();
		} else {
			// A dialog that already exists is only shown again, keeping whatever name was typed
			// into it.
			if (!joinDialog.isShowing())
				joinDialog.show();
		}
	}

	final void dismissJoinDialog() {
		if (joinDialog != null) {
			joinDialog.dismiss();
			joinDialog = null;
		}
	}

	public void initButtons() {
		unionListButton = (Button) findViewById(R.id.btn_unionList);
		unionListButton.setOnClickListener(new UnionNoJoinListListener(this));

		createUnionButton = (Button) findViewById(R.id.btn_createUnion);
		createUnionButton.setOnClickListener(new UnionNoJoinCreateListener(
				this));

		applyJoinButton = (Button) findViewById(R.id.btn_applyJoinUnion);
		applyJoinButton.setOnClickListener(new UnionNoJoinActionListener(this));

		unionMapButton = (Button) findViewById(R.id.btn_unionMap);
		unionMapButton.setOnClickListener(new UnionNoJoinMainListener(this));
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state the screen closes before any view or observer setup
		// happens.
		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_unionnojoin);

		activeInstance = this;

		((Button) findViewById(R.id.btn_help)).setOnClickListener(
				new UnionNoJoinHelpListener(this));

		((Button) findViewById(R.id.btn_close)).setOnClickListener(
				new UnionNoJoinExitListener(this));

		initButtons();
		// Only the back-key path removes this observer again.
		RequestSender.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissJoinDialog();
		activeInstance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			RequestSender.removeObserver(this);
			setResult(0, null);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		// send result
		case 61441:
			if (msg.arg2 != 0 && 2023 == msg.arg1)
				return netSendFail();
			break;
		// reply received
		case 61442:
			if (2023 == msg.arg1) {
				// Replies tagged 2023 that do not carry command id 1111 are returned unhandled
				// rather than treated as a join answer.
				if (((ProtoBasis.CommonAnswer) msg.obj).getCmd().getId() != 1111L) {
					return false;
				}
				handleJoinAnswer((ProtoBasis.CommonAnswer) msg.obj);
				return true;
			} else {
				// Replies for any other request go to unionActivityExit, and the method still
				// returns false.
				unionActivityExit(msg);
			}
			break;
		// request timed out
		case 61446:
			if (2023 == msg.arg1) {
				return netTimeout();
			}
			break;
		default:
			break;
		}

		return false;
	}
}
