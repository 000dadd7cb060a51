/*
 * Lists pending friend requests and lets the player accept or reject them singly, in bulk, or from
 * a detail dialog. onCreate registers as a RequestSender observer, sends the fans request and
 * shows a wait dialog. socketHandleMsg routes the answer to handleActorList, which loads the
 * actors into GameContext's friend-request store and builds one row per actor. It routes
 * make-friend replies to handleMakeFriendReply, which drops answered actors from that store and
 * rebuilds the rows. The store is the only source for rows, and a row's index is the actor's
 * position in it. The store is cleared in onDestroy.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BannerRank;
import com.evnomex.game.ActorData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.List;

public class RequestFriendsActivity extends BaseActivity implements MessageHandler
{
	GameContext gameContext = GameContext.getInstance();
	private LinearLayout friendsListLayout = null;
	Dialog detailDialog;
	/**
	 * Set once any make-friend reply lists at least one accepted actor and never reset; onKeyDown
	 * turns it into RESULT_OK.
	 */
	boolean resultChanged = false;
	private List requestList = null;
	private int pageIndex = 1; 
	/**
	 * Plain decimal text with no grouping, e.g. 1200 gives "1200" and -5 gives "-5".
	 */
	public String formatNumber( int n )
	{
		return Integer.toString( n );
	}
	public void bindButtons()
	{
		Button rejectButton = (Button)findViewById( R.id.allRequestRefuse );
		rejectButton.setOnClickListener( new RefuseAllFriendsClickListener( this ) );
		Button acceptButton = (Button)findViewById( R.id.allRequestPass );
		acceptButton.setOnClickListener( new AcceptAllFriendsClickListener( this ) );
	}
	/**
	 * applicantIndex becomes the row's view id and both buttons' tags, which is how the click
	 * listeners can tell which applicant was meant. It must equal the actor's position in the
	 * friend-request store, as populateList guarantees. It stays valid only until that store
	 * changes.
	 */
	protected void addFriendView( ActorData applicant, int applicantIndex )
	{		
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate( R.layout.requestfriend_item, null );
		view.setId( applicantIndex );
		TextView tv_name = (TextView)view.findViewById( R.id.friendName );
		tv_name.setText( applicant.name );
		TextView tv_level = (TextView)view.findViewById( R.id.friendLevel );
		tv_level.setText( formatNumber( applicant.level ) );
		Button acceptButton = (Button)view.findViewById( R.id.btn_passRequest );
		acceptButton.setOnClickListener( new AcceptFriendClickListener( this ) );
		acceptButton.setTag( Integer.valueOf( applicantIndex ) );
		Button refuseButton = (Button)view.findViewById( R.id.btn_refuseRequest );
		refuseButton.setOnClickListener( new RefuseFriendClickListener( this ) );
		refuseButton.setTag( Integer.valueOf( applicantIndex ) );
		view.setOnClickListener( new ShowFriendRequestDialogClickListener( this ) );
		friendsListLayout.addView( view );
		
	}
	public boolean handleActorList( ProtoPlayer.ActorListAnswer message )
	{
		boolean succ = false;
		// The wait dialog is closed first on every path, even for a null message; null then
		// returns false without an error dialog.
		cancelNetDialog();
		if( message != null && eErrorCode.OK == message.getErrCode() )
		{
			final List actors = message.getActorListList();
			gameContext.getFriendRequests().loadActors( actors );
			succ = true;
			// Rows are appended without clearing the layout first, unlike refreshList.
			populateList();			
		}
		else if( message != null )
			showErrorDialog( message.getErrCode().getNumber() );
		return succ;
	}
	
	public boolean handleMakeFriendReply( ProtoPlayer.ReplyMakeFriend message )
	{
		boolean succ = false;
		cancelNetDialog();
		if( message != null && eErrorCode.OK == message.getErrCode() )
		{
			final List rejectees = message.getRejecteesList();
			final List acceptees = message.getAccepteesList();
			int i = 0;
			for( ; i < rejectees.size(); i++ )
			{
				long rejectee = (Long)rejectees.get( i ); //ActorID
				gameContext.getFriendRequests().removeActor( rejectee ); //从申请列表里面删除被驳回的申请者
			}
			// Counts accepted actors, so it ends equal to acceptees.size(). Rejections alone, e.g.
			// one rejectee and no acceptees, leave resultChanged as it was.
			int beAccept = 0;
			for( i = 0 ; i < acceptees.size(); i++ )
			{
				long acceptee = (Long)acceptees.get( i );
				gameContext.getFriendRequests().removeActor( acceptee ); //从申请列表中删除被接受的申请者
				beAccept++;
			}
			if( beAccept > 0 )
			{
				resultChanged = true;
			}
			succ = true;
			// Rows are rebuilt rather than removed in place, so indices are renumbered: removing
			// index 1 of three applicants turns the former index 2 into index 1, matching the
			// shrunken store.
			refreshList();
		}
		else if( message != null )
			showErrorDialog( message.getErrCode().getNumber() );
		return succ;
	}
	protected void clearList()
	{
		if( friendsListLayout != null )
		{
			friendsListLayout.removeAllViews();
		}
	}
	/**
	 * The dialog is built only when detailDialog is null. While an instance is kept, later calls
	 * just reshow it as built and do not read someone or index. dismissDialog drops the instance
	 * so the next call builds one for the new applicant.
	 */
	public void showFriendDetail( ActorData someone, int index )
	{
		if( detailDialog == null )
		{
			detailDialog = new Dialog( this, R.style.comdialog );
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate( R.layout.requestfriend, null );
			Button closeDialogButton = (Button)view.findViewById( R.id.btn_closeDialog );
			closeDialogButton.setOnClickListener( new ReloadFriendsClickListener( this ) );
			ImageView iV_icon = (ImageView)view.findViewById( R.id.friendImgicon );
			showHeroFace( iV_icon, someone.avatarId );
			TextView tv_name = (TextView)view.findViewById( R.id.friendName );
			tv_name.setText( someone.name );
			TextView tv_level = (TextView)view.findViewById( R.id.friendLevel );
			tv_level.setText( formatNumber( someone.level ) );
			TextView VIPLabel = (TextView)view.findViewById( R.id.tv_VIPLabel );
			if( !someone.vipActive )
			{
				// INVISIBLE keeps the label's space in the layout, unlike GONE.
				VIPLabel.setVisibility( View.INVISIBLE );
			}
			TextView tv_skillName = (TextView)view.findViewById( R.id.tv_banneret );
			BannerRank bannertBean = ConfigManager.getInstance().getBannerRankTable( false ).getBannerRank( someone.peerage ); //提取爵位基本信息
			// When the peerage has no table entry, the label keeps the text from the layout.
			if( bannertBean != null )
			{
				tv_skillName.setText( bannertBean.name );
			}
			TextView tv_allianceName = (TextView)view.findViewById( R.id.allianceName );
			tv_allianceName.setText( someone.allianceName );
			TextView tv_cityNumber = (TextView)view.findViewById( R.id.cityNumber );
			tv_cityNumber.setText( formatNumber( someone.cityNum ) );
			TextView tv_wildernessNumber = (TextView)view.findViewById( R.id.wildernessNumber );
			tv_wildernessNumber.setText( formatNumber( someone.wildernessNum ) );
			TextView tf_mountainNumber = (TextView)view.findViewById( R.id.mountainNumber );
			tf_mountainNumber.setText( formatNumber( someone.mountainFortNum ) );
			Button acceptButton = (Button)view.findViewById( R.id.btn_Pass );
			acceptButton.setOnClickListener( new AcceptFriendAndReloadClickListener( this ) );
			acceptButton.setTag( Integer.valueOf( index ) );
			Button refuseButton = (Button)view.findViewById( R.id.btn_Refuse );
			refuseButton.setOnClickListener( new RefuseFriendAndReloadClickListener( this ) );
			refuseButton.setTag( Integer.valueOf( index ) );		
			// Tapping outside dismisses the dialog, which triggers FriendDialogDismissListener
			// like any other dismissal.
			detailDialog.setCanceledOnTouchOutside( true );
			DialogInterface.OnDismissListener listener = new FriendDialogDismissListener( this );
			detailDialog.setOnDismissListener( listener );
			detailDialog.setContentView( view );
			detailDialog.show();
		}
		else if( !detailDialog.isShowing() )
		{
			detailDialog.show();
		}
	}
	protected void refreshList()
	{		
		clearList();
		populateList();
	}
	protected void populateList()
	{		
		final List actors = gameContext.getFriendRequests().actors;
		int i = 0;
		for( ; i < actors.size(); i++ )
		{
			addFriendView( (ActorData)actors.get( i ), i );
		}
	}
	public void dismissDialog()
	{
		// Does nothing when no dialog exists; nulling the field forces the next showFriendDetail
		// to rebuild it.
		if( detailDialog != null )
		{
			detailDialog.dismiss();
			detailDialog = null;
		}
	}
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
	}
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView( R.layout.layout_requestfriends );
		Button helpButton = (Button)findViewById( R.id.btn_help );
		helpButton.setOnClickListener( new RequestFriendsHelpListener( this ) );
		Button closeButton = (Button)findViewById( R.id.btn_close );
		closeButton.setOnClickListener( new RequestFriendsCloseListener( this ) );
		friendsListLayout = (LinearLayout)findViewById( R.id.friendsList );
		bindButtons();
		
		// Register as observer before sending, so the fans reply reaches socketHandleMsg. The
		// observer is removed on the back-key path and in onDestroy.
		RequestSender.addObserver( this );
		RequestSender.sendGetFans(); 
		showNetDialog( getString( R.string.dataRequesting ) );
	}
	@Override
	protected void onDestroy()
	{
		RequestSender.removeObserver( this );
		super.onDestroy();
		// Clearing after super leaves the shared store empty, so the next opening starts from
		// nothing until the fans answer arrives.
		gameContext.getFriendRequests().clear();
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		switch( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
			{
				RequestSender.removeObserver( this );
				// The result is set before finish() so the caller receives it; RESULT_OK tells it
				// at least one request was accepted.
				if( resultChanged )
				{
					setResult( RESULT_OK, null );
				}
				else
				{
					setResult( RESULT_CANCELED, null );
				}
				finish();
			}
			break;
		}
		return super.onKeyDown( keyCode, event );
	}
	// arg1: 57 = actor list request, 58 = make-friend reply
	@Override
	public boolean socketHandleMsg( Message msg )
	{
		boolean succ = false;
		switch( msg.what )
		{
			case 61441: // send result
			{
				switch( msg.arg1 )
				{
					case 57:
					case 58:
					{
						// A nonzero arg2 marks a failed send; a zero arg2 leaves succ false.
						if( msg.arg2 != 0 )
						{
							succ = netSendFail();
						}
					}
					break;
				}
			}
			break;
			case 61442: // answer received
			{
				switch( msg.arg1 )
				{
					case 57:
					{
						ProtoPlayer.ActorListAnswer actors = (ProtoPlayer.ActorListAnswer)msg.obj;
						handleActorList( actors );
						// Reported as handled even when the handler returned false for an error or
						// null answer.
						succ = true;
					}
					break;
					case 58:
					{
						ProtoPlayer.ReplyMakeFriend form = (ProtoPlayer.ReplyMakeFriend)msg.obj;
						handleMakeFriendReply( form );
						succ = true;
					}
					break;
				}
			}
			break;
			case 61446: // timeout
			{
				switch( msg.arg1 )
				{
					case 57:
					case 58:
					{
						succ = netTimeout();
					}
					break;
				}
			}
			break;
		}
		// Messages with any other what or arg1 value fall through and return false.
		return succ;
	}
}
