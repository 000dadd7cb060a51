/*
 * Shows the applicants waiting to join the player's alliance and applies the server's audit
 * answers, which accept or reject them. onCreate registers this screen as a RequestSender
 * observer, asks for the applicant list and shows a waiting dialog. socketHandleMsg then routes
 * answers by request code to handleActorListAnswer or handleAuditResult. Both handlers update the
 * applicant list shared through GameContext and rebuild the rows via refreshList. showPlayerDialog
 * builds a cached popup whose agree and refuse buttons carry the row index as a tag. Leaving by
 * the back key or by a dismiss push removes the observer, and onDestroy empties the shared
 * applicant list.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.DialogInterface.OnDismissListener;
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
import com.evnomex.game.ActorList;
import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer.ActorListAnswer;
import com.evnomex.uc.R;

import java.util.List;

public class UnionManageApplyListActivity extends BaseActivity implements MessageHandler{
	/**
	 * Popup for one applicant. While it is non-null, showPlayerDialog reuses it; dismissDialog
	 * resets it to null so that the next call builds a new one.
	 */
	Dialog playerDialog;
	/**
	 * Shared game state singleton. The applicant list and alliance info read and changed here live
	 * there, not in this activity.
	 */
	GameContext gameData = GameContext.getInstance();
	
	/**
	 * Container that refreshList fills with one inflated row per applicant. It stays null unless
	 * onCreate takes the initialized branch.
	 */
	private LinearLayout applyListLayout  = null;
	private List actorList  = null;
	
	/**
	 * Only a PC_DISMISS push with errCode 0 acts here, and other change kinds do nothing. The
	 * observer is removed before finishing with RESULT_CANCELED, so no further answers are routed
	 * to the closing screen.
	 */
	private void handlePersonnelChange( ProtoAlliance.PushPersonnelChange push,int errCode ) 
	{
		if( push == null || errCode != 0 ) return;
		if (push.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) 
		{
			RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED, null);	
			this.finish();
			return;
		}
	}
	/**
	 * Applies an audit answer to the cached applicant list and returns true only on OK. The net
	 * dialog and the player popup are closed first in every case, so even a failed or null answer
	 * closes the popup.
	 */
	private boolean handleAuditResult(ProtoAlliance.AuditMember msg )
	{
    	boolean succ = false;
		cancelNetDialog();
		dismissDialog();
		if( msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode() )
		{
			ActorList list = gameData.getAllianceApplicants();
			List rejectees = msg.getRejecteesList();
			List acceptees = msg.getAccepteesList();
			int i;
			// Rejected ids are removed first, so the size taken next counts only the rows left for
			// the accept pass.
			for ( i = 0; i < rejectees.size(); i++)
			{
				list.removeActor(((Long)rejectees.get(i)).longValue());
			}
			int beforeRejecteesNum = list.actorList.size();
			for ( i = 0; i < acceptees.size(); i++)
			{
				list.removeActor(((Long)acceptees.get(i)).longValue());
			}
			int afterAcceptNum = list.actorList.size();
			// acceptNum counts only accepted ids that were actually found and removed. For
			// example, with 6 applicants, rejecting 1 leaves 5; accepting 3 ids of which 2 are
			// present leaves 3, so acceptNum is 5 - 3 = 2 and peopleNum grows by 2.
			int acceptNum = beforeRejecteesNum - afterAcceptNum;
			if(acceptNum > 0)
			{
				AllianceData cityInfo = gameData.getAllianceInfo();
				cityInfo.peopleNum += acceptNum;
			}
			// refreshList only appends, so the rows must be cleared first; otherwise every
			// remaining applicant would appear twice.
			applyListLayout.removeAllViews();
			refreshList();
			succ = true;		
		}
		else if( msg != null )
		{
			// A non-OK answer shows the error code's number and leaves the list untouched. A null
			// answer only closes the dialogs and returns false.
			showErrorDialog(msg.getErrCode().getNumber());
		}
		return succ;
	}
	/**
	 * On OK, replaces the cached applicants with the server's list and redraws the rows. Returns
	 * true only in that case.
	 */
	private boolean handleActorListAnswer(ActorListAnswer msg) {
		boolean succ = false;
		cancelNetDialog();
		if( msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode() ) {
			// 更新界面
			List actorList = msg.getActorListList();
			gameData.getAllianceApplicants().loadFrom(actorList);
			applyListLayout.removeAllViews();
			refreshList(); 
			succ = true;
		} 
		else if( msg != null ) {
			showErrorDialog( msg.getErrCode().getNumber() );
		}
		return succ;
	}
	
	/**
	 * Wires the two bulk action buttons, giving each listener this activity. It runs once from
	 * onCreate, after applyListLayout has been found.
	 */
	private void bindButtons() {
		Button btn_agreeAll = (Button) findViewById(R.id.btn_agreeAll);
		UnionManageApplyListAcceptAllListener acceptAllListener = new UnionManageApplyListAcceptAllListener(
				UnionManageApplyListActivity.this);
		btn_agreeAll.setOnClickListener(acceptAllListener);

		Button btn_refuseAll = (Button) findViewById(R.id.btn_refuseAll);
		UnionManageApplyListRejectAllListener rejectAllListener = new UnionManageApplyListRejectAllListener(
				UnionManageApplyListActivity.this);
		btn_refuseAll.setOnClickListener(rejectAllListener);
	}
	
	/**
	 * Appends one row per cached applicant in list order. Each row gets its position as index, so
	 * row ids, button ids and popup tags match the applicant's place in actorList.
	 */
	protected void refreshList() {
		ActorList applicants = gameData.getAllianceApplicants();
		List list = applicants.actorList;
		for(int i = 0; i < list.size(); i++ )
		{
			ActorData applicant = (ActorData) list.get(i);
			addApplyItem(applicant, i);
		}
	}

	protected void addApplyItem(ActorData applicant, int index)
	{
		LayoutInflater mInflater = getLayoutInflater();
		View units = mInflater.inflate(R.layout.unionmanage_applyitem, null);

		// The row and its button both take the list index as their id. This replaces the button's
		// layout id, so each button identifies its applicant by position.
		units.setId(index);
		Button seePlayer = (Button) units.findViewById(R.id.btn_seePlayer);
		UnionManageApplyListItemClickListener unionApplyListener = new UnionManageApplyListItemClickListener(this);
		seePlayer.setOnClickListener(unionApplyListener);
		seePlayer.setId(index);

		TextView textName = (TextView) units.findViewById(R.id.tv_playerName);
		textName.setText(applicant.name);
		
		TextView tv_vip = (TextView) units.findViewById(R.id.tv_VIPLabel);
		// The VIP label is only ever hidden here, never shown, so a VIP row keeps the inflated
		// layout's default visibility.
		if(!applicant.vipActive)
		{
			tv_vip.setVisibility(View.INVISIBLE);
		}
		TextView textLevel = (TextView) units.findViewById(R.id.tv_playerLevel);
		textLevel.setText(Integer.toString(applicant.level));
		applyListLayout.addView(units);
	}
	
	/**
	 * Closes and forgets the popup, and does nothing when there is none. The next showPlayerDialog
	 * call then builds a popup for whichever applicant it is given.
	 */
	public void dismissDialog()
	{
		if (playerDialog != null) {
			playerDialog.dismiss();
			playerDialog = null;
		}
	}
	
	/**
	 * Builds the popup only when none is cached. If one exists, it is shown again as it is, still
	 * holding the earlier applicant's data and index, and the arguments are ignored. To show a
	 * different applicant, call dismissDialog first.
	 */
	public void showPlayerDialog(ActorData applicant , int index) {
		if (playerDialog == null) {
			playerDialog = new Dialog(UnionManageApplyListActivity.this,
					R.style.comdialog);
			LayoutInflater inflater = getLayoutInflater();
			View mView = inflater.inflate(R.layout.unionmanage_playerinfo, null);
			Button closeBtn = (Button) mView.findViewById(R.id.btn_closeDialog);
			closeBtn.setOnClickListener(new UnionManageApplyListRefreshListener(this));
			
			ImageView imgHead = (ImageView)mView.findViewById(R.id.iv_playerImgicon);
			this.showHeroFace(imgHead, applicant.avatarId);

			TextView nameText = (TextView) mView.findViewById(R.id.tv_playerName);
			nameText.setText(applicant.name);
			
			TextView levelText = (TextView) mView.findViewById(R.id.tv_playerLevel);
			levelText.setText(Integer.toString(applicant.level));
			
			TextView vipText = (TextView) mView.findViewById(R.id.tv_vipLabel);
			if(!applicant.vipActive)
			{
				vipText.setVisibility(View.INVISIBLE);
			}
			
			TextView ranknameText = (TextView) mView.findViewById(R.id.tv_banneret);
			// The rank name is looked up in the config's banner rank table by applicant.peerage.
			// With no match, the text view keeps its layout default.
			BannerRank bannerData = ConfigManager.getInstance().getBannerRankTable(false).getBannerRank(applicant.peerage);
			if(bannerData != null)
			{
				ranknameText.setText(bannerData.name);
			}
			
			TextView unionnameText = (TextView) mView.findViewById(R.id.tv_allianceName);
			unionnameText.setText(applicant.allianceName);
			
			TextView cityNumberText = (TextView) mView.findViewById(R.id.tv_cityNumber);
			cityNumberText.setText(Integer.toString(applicant.cityNum));
			
			TextView wildernessNumberText = (TextView) mView.findViewById(R.id.tv_wildernessNumber);
			wildernessNumberText.setText(Integer.toString(applicant.wildernessNum));
			
			TextView mountainNumberText = (TextView) mView.findViewById(R.id.tv_mountainNumber);
			mountainNumberText.setText(Integer.toString(applicant.mountainFortNum));
			
			Button btnAgree = (Button) mView.findViewById(R.id.btn_agree);
			UnionManageApplyListAcceptOneListener acceptOneListener = new UnionManageApplyListAcceptOneListener(this);
			btnAgree.setOnClickListener(acceptOneListener);
			// The index tag ties both buttons to the applicant's position in the cached list at
			// the time the popup was built.
			btnAgree.setTag(Integer.valueOf(index));
			
			Button btnRefuse = (Button) mView.findViewById(R.id.btn_refuse);
			UnionManageApplyListRejectOneListener rejectOneListener = new UnionManageApplyListRejectOneListener(this);
			btnRefuse.setOnClickListener(rejectOneListener);
			btnRefuse.setTag(Integer.valueOf(index));

			// Touching outside cancels the popup, and the dismiss listener set next runs on that
			// path as well as on an explicit dismiss.
			playerDialog.setCanceledOnTouchOutside(true);
			OnDismissListener dismissListener = new UnionManageApplyListDismissListener(this);
			playerDialog.setOnDismissListener(dismissListener);
			playerDialog.setContentView(mView);
			playerDialog.show();

		} else {
			if (!playerDialog.isShowing())
				playerDialog.show();
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		// Emptying the shared applicant list means a reopened screen shows no rows until a fresh
		// list answer arrives.
		gameData.getAllianceApplicants().clear();
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without AppState.initialized the screen finishes with no layout set and no observer
		// registered.
		if(!AppState.initialized)
		{
			finish();
		}
		else
		{
			setContentView(R.layout.layout_unionmanageapplylist);
			Button helpBtn = (Button) findViewById(R.id.btn_help);
			helpBtn.setOnClickListener(new UnionManageApplyListHelpListener(this));
			Button closeBtn = (Button) findViewById(R.id.btn_close);
			closeBtn.setOnClickListener(new UnionManageApplyListCloseListener(this));
			
	        applyListLayout = (LinearLayout)findViewById(R.id.ll_applyItem);
	        bindButtons();
	        
			// The observer is registered before the request is sent, so the answer is routed here
			// when it comes back. Either answer handler cancels the waiting dialog.
			RequestSender.addObserver(this);
			RequestSender.sendGetApplicants();
			showNetDialog(getString(R.string.dataRequesting)); 		
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the observer and finishes with RESULT_CANCELED, then the default key
		// handling still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED, null);	
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public boolean socketHandleMsg(Message msg) {		
		// Dispatches on msg.what and then on the request code in arg1. Returning true claims the
		// message; every other path returns false.
		switch (msg.what) 
		{
		case 61441:
		{
			// Under 61441, only requests 2035 and 2002 with a nonzero arg2 go to netSendFail.
			// Everything else breaks out and returns false.
			if(msg.arg2!=0)
			{
				if( 2035 == msg.arg1
						||2002 == msg.arg1
						)
				{
					return netSendFail();
				}
			}
		}

			break;
		case 61442:
			if( 2035 == msg.arg1 ) 
			{
				ActorListAnswer answer = (ActorListAnswer)msg.obj;
				handleActorListAnswer( answer );
				return true;
			}
			else if( 2002 == msg.arg1 ) 
			{
				ProtoAlliance.AuditMember answer = (ProtoAlliance.AuditMember)msg.obj;
				handleAuditResult( answer );
				return true;
			}
			else if( 2501 == msg.arg1 ) 
			{
				// A 2501 push is handled but not claimed. Like any unmatched code, it continues to
				// unionActivityExit and returns false.
				ProtoAlliance.PushPersonnelChange personnel = (ProtoAlliance.PushPersonnelChange)msg.obj;
				handlePersonnelChange( personnel,msg.arg2 );
			}
			unionActivityExit(msg);
			break;
			
		// Under 61446, only requests 2035 and 2002 go to netTimeout.
		case 61446:
			if (2035 == msg.arg1
					|| 2002 == msg.arg1) {
				return netTimeout();
			}

			break;
		}
		return false;
	}
}
