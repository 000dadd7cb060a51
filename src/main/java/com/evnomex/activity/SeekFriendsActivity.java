/*
 * Lists players returned by a blind seek and lets the user open one to add as a friend, chat or
 * write mail. onCreate registers as a network observer and then sends a seek for 20 players; the
 * reply reaches onFriendListReply through socketHandleMsg, which stores the players in the shared
 * seek results of GameContext and rebuilds the list. Every row, and every dialog button, carries
 * its player's index into that shared list, and click handlers look the player up by that index.
 * The results are cleared when the screen is destroyed.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BannerRank;
import com.evnomex.game.ActorData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;

import java.util.List;

public class SeekFriendsActivity extends BaseActivity implements MessageHandler {
	GameContext gameManager = GameContext.getInstance();

	/**
	 * Container that refreshFriendList empties and refills.
	 */
	private LinearLayout friendsList = null;

	private List<ActorData> friends = null;

	/**
	 * Null whenever no details dialog exists; both its dismiss listener and dismissFriendDialog
	 * reset it.
	 */
	Dialog friendDialog;

	private int pageIndex = 1;

	private boolean isFriendId(long id) {
		return gameManager.getFriends().findPlayer(id) != null;
	}

	public String formatNumber(int number) {
		return Integer.toString(number);
	}

	/**
	 * Each click sends another seek for 20 players; the reply replaces the shown rows rather than
	 * adding to them, because refreshFriendList removes all views first.
	 */
	public void setupNextGroupButton() {
		Button nextGroupButton = (Button) findViewById(R.id.seekNextGroup);
		nextGroupButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNetDialog(getString(R.string.dataRequesting));
				RequestSender.sendBlindSeek(20);
				pageIndex++;
			}
		});
	}

	/**
	 * vid is the player's index in the seek results. Both the row and its button take it as their
	 * view id, so either click can find the player again; the ids stay valid because each list
	 * reply replaces the results and rebuilds every row together.
	 */
	protected void addFriendView(ActorData af, int vid) {
		View friend = getLayoutInflater().inflate(R.layout.friend_item, null);
		friend.setId(vid);

		TextView nf = (TextView) friend.findViewById(R.id.friendName);
		nf.setText(af.name);

		TextView vip = (TextView) friend.findViewById(R.id.VIPLabel);
		// INVISIBLE keeps the label's space, so rows with and without VIP line up.
		if (!af.vipActive)
			vip.setVisibility(View.INVISIBLE);

		TextView lev = (TextView) friend.findViewById(R.id.friendLevel);
		lev.setText(formatNumber(af.level));

		Button seeFriend = (Button) friend.findViewById(R.id.btn_seeFriend);
		seeFriend.setId(vid);
		seeFriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int index = arg0.getId();
				ActorData af = (ActorData) SeekFriendsActivity.this.gameManager
						.getSeekResults().actors.get(index);

				showFriendDialog(af, index);
			}
		});

		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				int index = v.getId();
				ActorData af = (ActorData) SeekFriendsActivity.this.gameManager
						.getSeekResults().actors.get(index);

				showFriendDialog(af, index);
			}
		};
		friend.setOnClickListener(listener);

		this.friendsList.addView(friend);
	}

	/**
	 * Reply to a friend request. OK closes the details dialog; an error code shows an error dialog
	 * and leaves the details dialog open.
	 */
	public boolean onFriendActionReply(ProtoBasis.CommonAnswer ca) {
		boolean handled = false;
		cancelNetDialog();

		if ((ca != null)
				&& (ProtoBasis.eErrorCode.OK == ca.getErrCode())) {
			dismissFriendDialog();
			handled = true;
		} else if (ca != null) {
			showErrorDialog(ca.getErrCode().getNumber());
		}

		return handled;
	}

	/**
	 * On OK, loads the returned players into the shared seek results, then rebuilds the rows from
	 * them.
	 */
	public boolean onFriendListReply(ProtoPlayer.ActorListAnswer ac) {
		boolean handled = false;
		cancelNetDialog();

		if ((ac != null)
				&& (ProtoBasis.eErrorCode.OK == ac.getErrCode())) {
			List af = ac.getActorListList();

			this.gameManager.getSeekResults().loadActors(af);
			refreshFriendList();
			handled = true;
		} else if (ac != null) {
			showErrorDialog(ac.getErrCode().getNumber());
		}

		return handled;
	}

	/**
	 * Rebuilds every row from the shared seek results, giving row i the view id i.
	 */
	protected void refreshFriendList() {
		this.friendsList.removeAllViews();
		List af = this.gameManager.getSeekResults().actors;

		int count = af.size();

		for (int i = 0; i < count; i++) {
			ActorData friend = (ActorData) af.get(i);
			addFriendView(friend, i);
		}
	}

	/**
	 * Builds the details dialog on first use from af. If a dialog object still exists, it is only
	 * shown again, with its earlier content. The add, chat and mail buttons store vid as a tag and
	 * read it back on click to fetch the player from the seek results.
	 */
	public void showFriendDialog(ActorData af, int vid) {
		if (this.friendDialog == null) {
			this.friendDialog = new Dialog(this, R.style.comdialog);
			View view = getLayoutInflater().inflate(R.layout.seekfriend, null);

			Button btn_closeDialog = (Button) view
					.findViewById(R.id.btn_closeDialog);

			btn_closeDialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (SeekFriendsActivity.this.friendDialog != null) {
						SeekFriendsActivity.this.friendDialog.dismiss();
						SeekFriendsActivity.this.friendDialog = null;
					}
				}
			});
			ImageView imageView = (ImageView) view
					.findViewById(R.id.friendImgicon);
			showHeroFace(imageView, af.avatarId);

			TextView nf = (TextView) view.findViewById(R.id.friendName);
			nf.setText(af.name);

			TextView lev = (TextView) view.findViewById(R.id.friendLevel);
			lev.setText(formatNumber(af.level));

			// copy 按钮，设置隐藏
			Button btn_copy = (Button) view.findViewById(R.id.btn_copy);
			// The copy and blacklist actions are hidden on this screen.
			btn_copy.setVisibility(View.GONE);

			// btn_setBlack 按钮，设置隐藏
			Button btn_setBlack = (Button) view.findViewById(R.id.btn_setBlack);
			btn_setBlack.setVisibility(View.GONE);

			TextView tv_VIPLabel = (TextView) view
					.findViewById(R.id.tv_VIPLabel);
			if (!af.vipActive)
				tv_VIPLabel.setVisibility(View.INVISIBLE);
			else {
				tv_VIPLabel.setVisibility(View.VISIBLE);
			}

			// tv_banneret
			TextView tv_banneret = (TextView) view
					.findViewById(R.id.tv_banneret);
			ConfigManager dataStore = ConfigManager
					.getInstance();
			// 从配置表中读取数据
			BannerRank ranksConfProInfo = dataStore.getBannerRankTable(
					false).getBannerRank(af.peerage);
			// When the rank table has no entry for this peerage, the label keeps its layout text.
			if (ranksConfProInfo != null)
				tv_banneret.setText(ranksConfProInfo.name);

			TextView allianceName = (TextView) view
					.findViewById(R.id.allianceName);
			allianceName.setText(af.allianceName);

			TextView cityNumber = (TextView) view.findViewById(R.id.cityNumber);
			cityNumber.setText(formatNumber(af.cityNum));

			TextView wildernessNumber = (TextView) view
					.findViewById(R.id.wildernessNumber);
			wildernessNumber.setText(formatNumber(af.wildernessNum));

			TextView mountainNumber = (TextView) view
					.findViewById(R.id.mountainNumber);
			mountainNumber.setText(formatNumber(af.mountainFortNum));

			Button addFriendBtn = (Button) view.findViewById(R.id.btn_addFriend);
			addFriendBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Index from the button's tag, set to vid just after this listener.
					int index = ((Integer) v.getTag()).intValue();
					ActorData af = (ActorData) SeekFriendsActivity.this.gameManager
							.getSeekResults().actors.get(index);

					// already a friend, nothing to request
					if (isFriendId(af.id)) {
						return;
					}

					SeekFriendsActivity.this.showNetDialog(getString(R.string.dataRequesting));

					ProtoPlayer.MakeFriend.Builder mf = ProtoPlayer.MakeFriend.newBuilder();
					ProtoBasis.Instruction.Builder is = ProtoBasis.Instruction.newBuilder();
					// Request for MAKE_FRIEND with one friend id, the player chosen in this
					// dialog.
					is.setCmd(ProtoBasis.eCommand.MAKE_FRIEND);
					mf.setCmd(is);
					mf.addFriendId(af.id);
					RequestSender.sendMakeFriend(mf.build());
				}
			});
			addFriendBtn.setTag(Integer.valueOf(vid));

			Button chatBtn = (Button) view.findViewById(R.id.btn_chat);
			chatBtn.setOnClickListener(new OnClickListener() {
				// Chat and mail both open ChatActivity with isMailSend and the player id; mail
				// also passes ChatWithName and the player name.
				public void onClick(View v) {
					SeekFriendsActivity.this.dismissFriendDialog();

					int index = ((Integer) v.getTag()).intValue();
					ActorData af = (ActorData) SeekFriendsActivity.this.gameManager
							.getSeekResults().actors.get(index);

					Activity act = SeekFriendsActivity.this;
					Intent intent = new Intent(act, ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isMailSend", true);
					bundle.putLong("privateChat_playerId", af.id);
					intent.putExtras(bundle);
					SeekFriendsActivity.this.startActivity(intent);
				}
			});
			chatBtn.setTag(Integer.valueOf(vid));

			Button mailBtn = (Button) view.findViewById(R.id.btn_writeMail);
			mailBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SeekFriendsActivity.this.dismissFriendDialog();

					int index = ((Integer) v.getTag()).intValue();
					ActorData af = (ActorData) SeekFriendsActivity.this.gameManager
							.getSeekResults().actors.get(index);

					Activity act = SeekFriendsActivity.this;
					Intent intent = new Intent(act, ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isMailSend", true);
					bundle.putLong("privateChat_playerId", af.id);
					bundle.putBoolean("ChatWithName", true);
					bundle.putString("privateChat_playerName", af.name);
					intent.putExtras(bundle);
					SeekFriendsActivity.this.startActivity(intent);
				}

			});
			mailBtn.setTag(Integer.valueOf(vid));

			this.friendDialog.setCanceledOnTouchOutside(true);
			// Clearing the field makes the next open build a new dialog for the chosen player.
			this.friendDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					SeekFriendsActivity.this.friendDialog = null;
				}
			});
			this.friendDialog.setContentView(view);
			this.friendDialog.show();
		} else if (!this.friendDialog.isShowing()) {
			this.friendDialog.show();
		}
	}

	public void dismissFriendDialog() {
		if (this.friendDialog != null) {
			this.friendDialog.dismiss();
			this.friendDialog = null;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Finishes at once when the app state is not initialized. The observer is added before the
	 * seek is sent so that the reply reaches socketHandleMsg; the request dialog stays up until a
	 * reply handler cancels it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_seekfriends);
		Button helpBtn = (Button) findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}

		});
		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SeekFriendsActivity.this.finish();
			}
		});
		this.friendsList = ((LinearLayout) findViewById(R.id.friendsList));

		setupNextGroupButton();

		RequestSender.addObserver(this);
		RequestSender.sendBlindSeek(20);

		showNetDialog(getString(R.string.dataRequesting));
	}

	/**
	 * Clears the shared seek results, so a later visit starts from an empty list.
	 */
	protected void onDestroy() {
		RequestSender.removeObserver(this);
		super.onDestroy();
		this.gameManager.getSeekResults().clear();
	}

	/**
	 * Key 4 is back; 0 is RESULT_CANCELED, the only result this screen sets.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			RequestSender.removeObserver(this);
			setResult(0, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Acts only on messages whose arg1 is 56 or 54. 61446 goes to netTimeout, and 61441 with a
	 * non-zero arg2 goes to netSendFail. For 61442, arg1 56 goes to onFriendListReply and 54 to
	 * onFriendActionReply, and each reports whether its reply was OK.
	 */
	public boolean socketHandleMsg(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		case 61446:
			if ((56 == msg.arg1) || (54 == msg.arg1)) {
				handled = netTimeout();
			}
			break;
		case 61441:
			if ((msg.arg2 != 0)
					&& ((56 == msg.arg1) || (54 == msg.arg1))) {
				handled = netSendFail();
			}
			break;
		case 61442:
			if (56 == msg.arg1) {
				handled = onFriendListReply((ProtoPlayer.ActorListAnswer) msg.obj);
			} else if (54 == msg.arg1) {
				handled = onFriendActionReply((ProtoBasis.CommonAnswer) msg.obj);
			}
			break;
		}
		return handled;
	}
}
