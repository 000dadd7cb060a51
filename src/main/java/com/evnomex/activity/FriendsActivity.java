/*
 * Shows the player's friend list, a count against the configured limit, a per-friend detail dialog
 * and an invite dialog. onCreate binds the buttons, registers with RequestSender, sends a
 * friend-list request and shows a progress dialog. The answer arrives in socketHandleMsg, and
 * refreshFriendList renders it from GameContext's friend data. Every row and detail-dialog button
 * carries the friend's list index, as a view id or a tag. Dissolving a friendship removes the
 * returned ids from the friend data and rebuilds the list. A RESULT_OK from a child activity
 * started with request code 1 requests the list again.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BannerRank;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.data.table.ConfigList;
import com.evnomex.game.ActorData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.List;

public class FriendsActivity extends BaseActivity implements MessageHandler{

	GameContext dataManager = GameContext.getInstance();
	private LinearLayout friendList = null;
	private TextView noFriendsView;
	private LinearLayout friendCountLayout;
	EditText inviteNameEdit;
	/**
	 * showFriendCount declares locals with these same names, so it reads the limits from config
	 * each time and never uses these fields.
	 */
	private int friendLimit = 150;
	private int vipFriendLimit = 150;
	private List friendIds = null;

	String pendingName;
	Dialog friendDialog;
	private Dialog inviteDialog;
	
	//////////////////////////////////////////////////////////////////////////
	////					Event call backs
	//////////////////////////////////////////////////////////////////////////
	
	private boolean onInviteAnswer(ProtoBasis.CommonAnswer answer) {

		cancelNetDialog();
		// A null answer only closes the progress dialog; an error answer also shows its error
		// code. In both cases the invite dialog stays open.
		if(answer == null || ProtoBasis.eErrorCode.OK != answer.getErrCode()){
			if(answer != null)
				showErrorDialog(answer.getErrCode().getNumber());
			return false;
		}
		
		// On success the invite dialog is closed, but false is still returned, so socketHandleMsg
		// reports the message as not handled either way.
		dismissInviteDialog();
		
		return false;
	}

	private boolean onDissolveFriendship(ProtoPlayer.DissolveFriendship answer) {

		cancelNetDialog();
		if(answer == null || ProtoBasis.eErrorCode.OK != answer.getErrCode()){
			if(answer != null)
				showErrorDialog(answer.getErrCode().getNumber());
			return false;
		}
		
		dismissFriendDialog();
		
		// The answer's list can hold several ids; removeActor is called once for each of them.
		List ids = answer.getFriendIdList();
		long id = 0;
		for(int i =0; i < ids.size(); i++){
			id = (Long)ids.get(i);
			dataManager.getFriends().removeActor(id);			
		}
		
		// reloadFriends empties the view before refilling, since refreshFriendList only appends.
		reloadFriends();
		
		return true;
	}
	
	boolean hasFriendNamed(String name) {
		
		boolean result = false;
		// Linear scan that stops at the first match; equals makes the match exact and
		// case-sensitive, and each friend's name must be non-null.
		List ids = dataManager.getFriends().actorList;
		for(int i = 0; i < ids.size(); i++){
			ActorData friend = (ActorData)ids.get(i);
			if(friend.name.equals(name))
			{
				result = true;
				break;
			}
		}

		return result;
	}
	
	
	public String toText(int i) { return Integer.toString(i);}


	//////////////////////////////////////////////////////////////////////////
	////					view interfaces
	//////////////////////////////////////////////////////////////////////////
	
	public void bindButtons() {
		Button btnInvite = (Button)findViewById(R.id.inviteFriend);
		FriendsReloadClickListener inviteListener = new FriendsReloadClickListener(this);
		btnInvite.setOnClickListener(inviteListener);
		
		
		//Buttons
		Button btnInfo = (Button)findViewById(R.id.casualSee);
		btnInfo.setOnClickListener(new FriendsSeekClickListener(this));
		btnInfo = (Button)findViewById(R.id.friendRequests);
		btnInfo.setOnClickListener(new FriendRequestsOpenClickListener(this));

		noFriendsView = (TextView)findViewById(R.id.tv_noFriends);
		friendCountLayout = (LinearLayout)findViewById(R.id.ll_friendCountDesc);
	}
	
	protected void addFriendItem(ActorData friend, int pos){
		
		View inflate = getLayoutInflater().inflate(R.layout.friend_item, null);		
		// The row and its see button both take pos as id and share one listener, so tapping
		// anywhere on the row acts like the button; pos is the friend's index in actorList when
		// the row is built.
		inflate.setId(pos);
		
		// friend name
		TextView nameView = (TextView)inflate.findViewById(R.id.friendName);
		if(friend.online)
		{
			// Colours are ARGB: online names are opaque green and offline ones grey 0xFF6F6F6F,
			// the same grey used below for the level label and value of offline friends.
			nameView.setTextColor(0xff00ff00); 
		}
		else
		{
			nameView.setTextColor(0xFF6F6F6F);
		}
		nameView.setText(friend.name);
		
		// VIP point
		TextView vipView = (TextView)inflate.findViewById(R.id.VIPLabel);
		// The VIP label is hidden for non-VIP friends and greyed for offline VIP friends; online
		// VIP friends keep the layout's colour.
		if (friend.vipActive) {
			if (!friend.online) {
				vipView.setTextColor(0xFF868686);
			}
		} else {
			vipView.setVisibility(View.INVISIBLE);
		}
		
		//Level label
		TextView labelView = (TextView)inflate.findViewById(R.id.friendLevelLabel);
		if(!friend.online)
			labelView.setTextColor(0xFF6F6F6F);

		//Level
		TextView levelView = (TextView)inflate.findViewById(R.id.friendLevel);
		levelView.setText(toText(friend.level));
		if(!friend.online)
			levelView.setTextColor(0xFF6F6F6F);

		//buttons
		Button seeBtn = (Button)inflate.findViewById(R.id.btn_seeFriend);
		seeBtn.setId(pos);
		FriendItemClickListener listener = new FriendItemClickListener(this);
		seeBtn.setOnClickListener(listener);
		inflate.setOnClickListener(listener);
		
		//添加到列表中
		friendList.addView(inflate);
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	////					miscellaneous methods
	//////////////////////////////////////////////////////////////////////////
	
	public boolean onFriendListAnswer(ProtoPlayer.ActorListAnswer msg) {
		
		cancelNetDialog();
		// Same null and error handling as the other answers; on success the rows are removed and
		// rebuilt from dataManager's friend data, not from msg itself.
		if(msg == null || ProtoBasis.eErrorCode.OK != msg.getErrCode()){
			if(msg != null)
				showErrorDialog(msg.getErrCode().getNumber());
			return false;
		}
		
		friendList.removeAllViews();
		
		refreshFriendList();
		
		return true;
		
	}
	
	protected void clearFriendList() {
		if(friendList != null)
			friendList.removeAllViews();
	}
	
	protected void showFriendCount(int current) {

		TextView countDesComment = (TextView)findViewById(R.id.tv_friendCount);
		TextView vipCountDesComment = (TextView)findViewById(R.id.tv_vipFriendCount);
		

	    String format = getString(R.string.friendCountDesc);
		
		ConfigList fcTable = ConfigManager.getInstance().getFriendCountTable(false);
		// Item 11 gives the normal limit and item 12 the VIP limit; a missing item, or a value
		// that Integer.parseInt rejects, leaves that limit at 0.
		ConfigItem entry = fcTable.getItem(11);
		int friendLimit = 0;
		if (entry != null) {
			try {
				friendLimit = Integer.parseInt(entry.value);
			}
			catch (Exception e) {
			}
		}

		entry = fcTable.getItem(12);
		int vipFriendLimit = 0;
		if (entry != null) {
			try {
				vipFriendLimit = Integer.parseInt(entry.value);
			}
			catch (Exception e) {
			}
		}
		String description ;
		// With 5 friends, item 11 "150" and item 12 "200", a VIP player gets format(5, 200) and
		// others get format(5, 150); the second line always shows the VIP limit.
		if(dataManager.getPlayerInfo().isVip)
			description = String.format(format, current,vipFriendLimit);
		else
		    description = String.format(format, current,friendLimit);
		countDesComment.setText(description);
		
		format = getString(R.string.vipFriendCountDesc);
		description = String.format(format, vipFriendLimit);
		vipCountDesComment.setText(description);
		
	}
	
	
	public void showFriendDialog(ActorData actor, int pos) {
		// The dialog is built for the actor of the first call. While friendDialog stays non-null,
		// later calls only show it again and do not apply the new actor; dismissFriendDialog sets
		// it back to null, so the next call builds it afresh.
		if(friendDialog == null){
			friendDialog = new Dialog(this, R.style.comdialog);
			View friendView = getLayoutInflater().inflate(R.layout.seefriend, null);			
			Button btnClose = (Button)friendView.findViewById(R.id.btn_closeDialog);
			btnClose.setOnClickListener(new FriendsUpdateClickListener(this));
			
			// icon 
			ImageView iconImgView = (ImageView)friendView.findViewById(R.id.friendImgicon);
			showHeroFace(iconImgView, actor.avatarId);
			
			//Actor name
			TextView tv = (TextView)friendView.findViewById(R.id.friendName);
			tv.setText(actor.name);
			
			//Actor level
			tv = (TextView)friendView.findViewById(R.id.friendLevel);
			tv.setText(toText(actor.level));
			
			//VIP flag
			tv = (TextView)friendView.findViewById(R.id.tv_VIPLabel);
			if (!actor.vipActive) {
				tv.setVisibility(View.INVISIBLE);
			}


			//Peerage
			tv = (TextView)friendView.findViewById(R.id.tv_banneret);
			// The peerage text keeps the layout's default when the rank table has no entry for
			// actor.peerage.
			BannerRank rank = ConfigManager.getInstance().getBannerRankTable(false).getBannerRank(actor.peerage);
			if (rank != null) {
				tv.setText(rank.name);
			}
			
			
			//同盟名称
			tv = (TextView)friendView.findViewById(R.id.allianceName);
			tv.setText(actor.allianceName);
			
			//Actor location
			tv = (TextView)friendView.findViewById(R.id.cityNumber);
			tv.setText(toText(actor.cityNum));
			tv = (TextView)friendView.findViewById(R.id.wildernessNumber);
			tv.setText(toText(actor.wildernessNum));			
			tv = (TextView)friendView.findViewById(R.id.mountainNumber);
			tv.setText(toText(actor.mountainFortNum));
			
			Button btn = (Button)friendView.findViewById(R.id.btn_delete);
			FriendDissolveClickListener dissolveListener = new FriendDissolveClickListener(this);
			btn.setOnClickListener(dissolveListener);
			// Each action button carries pos as a boxed Integer tag, so its listener can find the
			// friend's index from the clicked view.
			btn.setTag(Integer.valueOf(pos));
			
			//目标聊天
			btn = (Button)friendView.findViewById(R.id.btn_chat);
			FriendChatClickListener chatListener = new FriendChatClickListener(this);
			btn.setOnClickListener(chatListener);
			btn.setTag(Integer.valueOf(pos));
			
			//目标邮件
			btn = (Button)friendView.findViewById(R.id.btn_writeMail);
			FriendMailReplyClickListener mailListener = new FriendMailReplyClickListener(this);
			btn.setOnClickListener(mailListener);
			btn.setTag(Integer.valueOf(pos));
			
			// Touching outside closes the dialog, and that dismissal also reaches the dismiss
			// listener set below.
			friendDialog.setCanceledOnTouchOutside(true);
			FriendsDialogDismissListener onDismissListener = new FriendsDialogDismissListener(this);
			friendDialog.setOnDismissListener(onDismissListener);

			friendDialog.setContentView(friendView);
			friendDialog.show();
		}else if(!friendDialog.isShowing())
			friendDialog.show();
		
	}
	
	protected void reloadFriends() {
		
		clearFriendList();
		refreshFriendList();
	}

	protected void refreshFriendList()
	{
		List friends = dataManager.getFriends().actorList;
		
		// The empty message and the count bar are never shown together, and the count is only
		// computed when at least one friend exists.
		if(friends.size() > 0)
		{
			noFriendsView.setVisibility(View.GONE);
			friendCountLayout.setVisibility(View.VISIBLE);
			showFriendCount(friends.size());
		}
		else
		{
			noFriendsView.setVisibility(View.VISIBLE);
			friendCountLayout.setVisibility(View.GONE); 	
		}
		
		// Rows are appended, so callers must clear friendList first, as reloadFriends and
		// onFriendListAnswer do.
		for(int i = 0; i < friends.size(); i++)
			addFriendItem((ActorData)friends.get(i), i);
	}
	
	public void dismissFriendDialog() {
		if(friendDialog != null){
			// Clearing the field after dismiss makes the next showFriendDialog build a new dialog
			// with the current actor.
			friendDialog.dismiss();
			friendDialog = null;
		}
	}
	
	public void dismissInviteDialog() {
		if(inviteDialog != null){
			inviteDialog.dismiss();	
			inviteDialog = null;
		}
	}


	public void showInviteDialog() {
		// Built once and reused while inviteDialog is non-null; inviteNameEdit points into that
		// instance and is replaced only when a new dialog is built after dismissInviteDialog.
		if(inviteDialog == null){
			inviteDialog = new Dialog(this, R.style.comdialog);
			View addFriendView = getLayoutInflater().inflate(R.layout.invitefriend, null);
			Button btnClose = (Button)addFriendView.findViewById(R.id.btn_closeDialog);
			FriendsOpenClickListener inviteToNullListener = new FriendsOpenClickListener(this);
			btnClose.setOnClickListener(inviteToNullListener);
			
			inviteNameEdit = (EditText)addFriendView.findViewById(R.id.inviteFriendName);
			
			Button btn = (Button)addFriendView.findViewById(R.id.btn_Invitation);
			MakeFriendClickListener makeFriendListener = new MakeFriendClickListener(this);
			btn.setOnClickListener(makeFriendListener);
			
			inviteDialog.setCanceledOnTouchOutside(true);
			inviteDialog.setContentView(addFriendView);
			inviteDialog.show();
		}else if(!inviteDialog.isShowing())
			inviteDialog.show();
	}


	/* Called when an activity you launched exits, giving you the requestCode you started it with, 
	 * the resultCode it returned, and any additional data from it */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		
		//返回
		switch (requestCode){
			// Only request code 1 with RESULT_OK sends a new friend-list request and shows the
			// progress dialog; RESULT_OK then falls into the empty default, which does nothing.
			case 1:
				switch(resultCode){
					case RESULT_OK:
						RequestSender.sendGetFriends();
						showNetDialog(getString(R.string.dataRequesting));
					default:
				}
				break;
			default:
				break;
		}// end switch
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_friends);

		//绑定帮助按钮事件
		Button helpBtn = (Button)findViewById(R.id.btn_help);
		FriendsHelpClickListener helpListener = new FriendsHelpClickListener(this);
		helpBtn.setOnClickListener(helpListener);
		
		//绑定关闭按钮事件
		Button closeBtn = (Button)findViewById(R.id.btn_close);
		FriendsExitClickListener closeListener = new FriendsExitClickListener(this);
		closeBtn.setOnClickListener(closeListener);
		
		
		friendList = (LinearLayout) findViewById(R.id.friendsList);	

		bindButtons();
		
		// Registration comes before the request, so this activity is already an observer when the
		// answer is dispatched.
		RequestSender.addObserver(this);
		RequestSender.sendGetFriends();
		showNetDialog(getString(R.string.dataRequesting));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters from RequestSender and returns RESULT_CANCELED; the key event is still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//请求注销
			RequestSender.removeObserver(this);
    		setResult(RESULT_CANCELED, null);
    		finish();
		}
        return super.onKeyDown(keyCode, event);
     }


	//////////////////////////////////////////////////////////////////////////
	////					net request
	//////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		
		switch(msg.what)
		{
			// Requests 67, 54 and 55 are the friend-list, invite and dissolve requests routed
			// below; for any of them, 61441 with nonzero arg2 goes to netSendFail and 61446 goes
			// to netTimeout.
			case  61441:
				if(msg.arg2 != 0)
				{
					if(67 == msg.arg1 || 54 == msg.arg1 || 55 ==msg.arg1){
						return netSendFail();
					}
				}
				break;
			case  61442:
				// A friend-list answer always counts as handled, whatever onFriendListAnswer
				// returns, while a dissolve answer's result is dropped and the method returns
				// false.
				if(67 == msg.arg1){
					onFriendListAnswer((ProtoPlayer.ActorListAnswer)msg.obj);
					return true;
				}
				else if(54 == msg.arg1){
					return onInviteAnswer((ProtoBasis.CommonAnswer)msg.obj);
				}
				else if(55 == msg.arg1){
					onDissolveFriendship((ProtoPlayer.DissolveFriendship)msg.obj);
				}
				break;
			case  61446:
				if(67 == msg.arg1 || 54 == msg.arg1 || 55 ==msg.arg1){
					return netTimeout();
				}
				break;
			default:
				break;
		}
		
		return false;
	}
}
