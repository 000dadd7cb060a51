/*
 * Lists alliance members and lets the viewer invite players and manage members according to both
 * sides' allyAuth. onCreate registers with RequestSender and requests the member list. Each answer
 * comes through socketHandleMsg to a handler that updates the shared list in GameContext. The
 * handler then clears the LinearLayout and rebuilds every row from that list. Row and button ids
 * are list positions, and the detail dialog passes such a position on to applyMemberButtons. Both
 * dialogs are created lazily, and the dismiss methods null them so that the next open builds a
 * fresh one.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.game.AllianceMember;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.PushPersonnelChange;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.protocol.ProtoPlayer.ActorListAnswer;
import com.evnomex.uc.R;

import java.util.List;

public class UnionSeeMemberActivity extends BaseActivity implements MessageHandler{

	GameContext gameContext = GameContext.getInstance();
	/**
	 * Row container. Every refresh must call removeAllViews before refreshMemberList, because
	 * refreshMemberList only appends rows.
	 */
	LinearLayout memberList = null;
	private List members = null;
	/**
	 * Created on first use and set to null by dismissMemberDialog, so a non-null value means a
	 * dialog for some member already exists.
	 */
	Dialog memberInfoDialog;
	Dialog inviteDialog;
	EditText inviteNameEdit;
	String inviteeName;
	
	/** 根据成员职位和玩家职位, 为弹出的详细信息窗口的按钮绑定相应的事件 */
	private void applyMemberButtons(View layout, int memberPosition,int  memberPlayerID)
    {
		PlayerInfo plr = gameContext.getPlayerInfo();
    	MemberActionButtonListener buttonListener = new MemberActionButtonListener(this);
    	Button transferButton = (Button)(layout.findViewById(R.id.btn_transferLeader));
    	// Every button carries the same tag, the value passed as memberPlayerID. The caller passes
    	// the row index, which is also what getMemberAt below looks up.
    	transferButton.setTag(memberPlayerID);
    	Button positionButton = (Button)(layout.findViewById(R.id.btn_changePosition));
    	positionButton.setTag(memberPlayerID);
    	Button dismissButton = (Button)(layout.findViewById(R.id.btn_dismiss));
    	dismissButton.setTag(memberPlayerID);
    	//当前登录玩家是普通盟员, 无任何权限
    	if( plr.allyAuth == 1){
    		transferButton.setVisibility(View.INVISIBLE);
    		positionButton.setVisibility(View.INVISIBLE);
    		dismissButton.setVisibility(View.INVISIBLE);
    	}
    	//当前登录玩家是副盟主， 只能开除普通盟员
    	else if(plr.allyAuth == 2){
    		// The viewer's own entry is found by comparing ids, and the early return skips the
    		// position checks that follow.
    		if(gameContext.getMemberList().getMemberAt(memberPlayerID).id == plr.id) {
    			transferButton.setVisibility(View.INVISIBLE);
    			positionButton.setVisibility(View.INVISIBLE);
        		dismissButton.setVisibility(View.INVISIBLE);
        		return;
    		}
    		//副盟主不能管理副盟主和盟主
    		if(memberPosition ==2 || memberPosition == 3){
    			transferButton.setVisibility(View.INVISIBLE);
    			positionButton.setVisibility(View.INVISIBLE);
        		dismissButton.setVisibility(View.INVISIBLE);
    		}
    		else if (memberPosition ==1){
    			//副盟主不能移交权力给盟员,不能提升盟员和降级盟员
    			transferButton.setVisibility(View.INVISIBLE);
    			positionButton.setVisibility(View.INVISIBLE);
    			// Only the dismiss button gets a listener here; the hidden buttons never receive
    			// one.
    			dismissButton.setOnClickListener(buttonListener);
    		}
    	}
    	//当前登录的玩家是盟主
    	else if(plr.allyAuth == 3){
    		//盟主无权管理自己
    		if(gameContext.getMemberList().getMemberAt(memberPlayerID).id == plr.id) {
    			transferButton.setVisibility(View.INVISIBLE);
    			positionButton.setVisibility(View.INVISIBLE);
        		dismissButton.setVisibility(View.INVISIBLE);
    		}
    		else if(memberPosition ==2){
    			//盟主可以移交权力给副盟主， 降级副盟主，开除副盟主
        		transferButton.setOnClickListener(buttonListener);
        		positionButton.setOnClickListener(buttonListener);
        		// The same button serves both directions. Its label is set to demotion for a vice
        		// leader and to promotion for an ordinary member, and the shared listener handles
        		// both.
        		positionButton.setText(R.string.demotion);
        		dismissButton.setOnClickListener(buttonListener);
        	}
    		else if (memberPosition == 1){
    			//盟主不能移交权利给盟员，但是可以提升为副盟主，开除盟员
    			transferButton.setVisibility(View.INVISIBLE);
    			positionButton.setOnClickListener(buttonListener);
    			positionButton.setText(R.string.promotion);
    			dismissButton.setOnClickListener(buttonListener);
    		}
    	}
    }
	
	/** 处理联盟人事变更推送消息 */
	private void onPersonnelChange(PushPersonnelChange result, int opType){
		// The list is fetched again only for a non-null push with opType 0 (arg2). The reply comes
		// back as a list answer and rebuilds the rows through onMemberListAnswer.
		if(result != null && 0 == opType){
			RequestSender.sendGetMemberInfo();
			this.showNetDialog(this.getString(R.string.dataRequesting));
		}
	}
	
	/** 处理邀请结果 */
	private boolean handleInviteAnswer(CommonAnswer result){
		cancelNetDialog();
		if(result == null || eErrorCode.OK != result.getErrCode()){
			if(result != null) showErrorDialog(result.getErrCode().getNumber());
			return false;
		}
		// On success the dialog is dismissed and nulled, so the next showInviteDialog builds a new
		// one with an empty name field.
		this.dismissInviteDialog();
		return true;
	}
	
	/** 处理成员列表请求 */
	private boolean onMemberListAnswer(ActorListAnswer result)
	{
		cancelNetDialog();
		if(result != null && eErrorCode.OK == result.getErrCode())
		{
			List list = result.getActorListList();
			// Server data replaces the shared list first, so that the rebuild that follows reads
			// the new contents.
			gameContext.getMemberList().loadFrom(list);
			memberList.removeAllViews();
			this.refreshMemberList();
			return true;
		}
		
		if(result != null) showErrorDialog(result.getErrCode().getNumber());
		
		return false;
	}
	
	/** 处理贬员 */
	private boolean onDemoteAnswer(CommonAnswer result){
		cancelNetDialog();
		if(result == null || eErrorCode.OK != result.getErrCode()){
			if(result != null) showErrorDialog(result.getErrCode().getNumber());
			return false;
		}
		this.dismissMemberDialog();
		//刷新memberlist，list中的函数
		long mid = result.getCmd().getId();
		Object obj = gameContext.getMemberList().getMember(mid);
		AllianceMember member = null;
		if(obj != null){
			member = (AllianceMember)obj;
			// Demotion is applied to the local copy only, by setting allyAuth to 1. If no member
			// has that id, nothing changes, but the rows are still rebuilt.
			member.allyAuth = 1;
		}
		memberList.removeAllViews();
		this.refreshMemberList();
		
		return true;
	}
	/** 处理逐出成员 */
	private boolean onExpelAnswer(CommonAnswer result){
		cancelNetDialog();
		if(result == null || eErrorCode.OK != result.getErrCode()){
			if(result != null) showErrorDialog(result.getErrCode().getNumber());
			return false;
		}
		this.dismissMemberDialog();
		//取得此人的memberid 从ResourceState.list memeberinfo数据列表中 去掉
		//刷新memberlist，list中的函数	
		long mid = result.getCmd().getId();
        // Expulsion removes the member from the shared list and lowers the alliance headcount by
        // one, without fetching the list again.
        gameContext.getMemberList().removeMember(mid);
        //玩家自己的联盟成员数目也要相应减少
        gameContext.getAllianceInfo().peopleNum--;
        memberList.removeAllViews();
        this.refreshMemberList();
		return true;
	}
	
	/** 显示发送邀请的信息 */
	final void showInviteDialog(){
		// The layout and listeners are built only on the first open. Later calls re-show the
		// existing dialog until dismissInviteDialog clears it.
		if(inviteDialog == null){
			inviteDialog = new Dialog(this,R.style.comdialog);
			
			LayoutInflater inflater = getLayoutInflater();
			View memberView = inflater.inflate(R.layout.invitefriend, null);
			
			Button temp_btn = (Button)memberView.findViewById(R.id.btn_closeDialog);
			MemberListRefresher listener = new MemberListRefresher(this);
			temp_btn.setOnClickListener(listener);
			
			inviteNameEdit = (EditText)memberView.findViewById(R.id.inviteFriendName);
			
			InviteSubmitListener submitListener = new InviteSubmitListener(this);
			temp_btn = (Button)memberView.findViewById(R.id.btn_Invitation);
			temp_btn.setOnClickListener(submitListener);
			inviteDialog.setOnDismissListener(new MemberPopupDismissListener(this));
			inviteDialog.setContentView(memberView);
			inviteDialog.show();
			
		}
		else{
			if(!inviteDialog.isShowing())
				inviteDialog.show();
		}
	}
	
	/**处理提升成员 */
	private boolean onPromoteAnswer(CommonAnswer result){
		cancelNetDialog();
		if(result != null && eErrorCode.OK == result.getErrCode()){
			this.dismissMemberDialog();
			//刷新memberlist，list中的函数
	        
	        long mid = result.getCmd().getId();
	        // A member who is not found is skipped, but the list is still rebuilt.
	        Object obj = gameContext.getMemberList().getMember(mid);
	        AllianceMember member = null;
	        if(obj != null){
	        	member = (AllianceMember)obj;
	        	member.allyAuth = 2;
	        }
	        memberList.removeAllViews();
	        this.refreshMemberList();		
            return true;
		}
		if(result != null) showErrorDialog(result.getErrCode().getNumber());
		return false;
	}
	
	final void dismissInviteDialog(){
		if(inviteDialog != null){
			inviteDialog.dismiss();
			inviteDialog = null;
		}
	}
	/** 处理移交权利 */
	private boolean onTransferLeaderAnswer(CommonAnswer result){
		cancelNetDialog();
		if(result == null || eErrorCode.OK != result.getErrCode()){
			if(result != null) showErrorDialog(result.getErrCode().getNumber());
			return false;
		}
		this.dismissMemberDialog();
		//被移交的成员成为盟主
		long mid = result.getCmd().getId();
        Object obj = gameContext.getMemberList().getMember(mid);
        AllianceMember member = null;
        if(obj != null){
        	member = (AllianceMember)obj;
        	member.allyAuth = 3;
        	// The alliance record's leader name follows the member who now has allyAuth 3.
        	gameContext.getAllianceInfo().chieftainName = member.name;
        }
        
        //玩家自己降为普通盟员
        PlayerInfo plr = gameContext.getPlayerInfo();
    	// The viewer's own PlayerInfo is demoted as well. Member dialogs opened later then go
    	// through the ordinary-member branch of applyMemberButtons and show no actions.
    	plr.allyAuth = 1;
        //旧的盟主 普通成员
        obj = gameContext.getMemberList().getMember(plr.id);
        member = null;
        if(obj != null){
        	member = (AllianceMember)obj;
        	member.allyAuth = 1;
        }
        
        memberList.removeAllViews();
        this.refreshMemberList();
		
		return true;
	}
	
	public void initViews()
    {
    	//添加联盟邀请的点击事件
    	Button temp_btn = (Button)findViewById(R.id.btn_inviteFriend);
    	MemberRefreshTrigger addInviteListener = new MemberRefreshTrigger(this);
    	temp_btn.setOnClickListener(addInviteListener);
    	//添加等级，权限，贡献值的点击排序事件
    	MemberSortListener sortListener = new MemberSortListener(this);
    	temp_btn = (Button)findViewById(R.id.btn_level);
    	temp_btn.setOnClickListener(sortListener);
    	temp_btn = (Button)findViewById(R.id.btn_authority);
    	temp_btn.setOnClickListener(sortListener);
    	temp_btn = (Button)findViewById(R.id.btn_contirbValue);
    	temp_btn.setOnClickListener(sortListener);
    }
	
	/**
	 * adapterWholeId is the list position. It becomes the row id and the button id, and the number
	 * shown is position + 1. Text of offline members is drawn grey (0xFF868686).
	 */
	protected void addMemberRow(AllianceMember member,int adapterWholeId){
		LayoutInflater inflater = getLayoutInflater();
		View memberView = inflater.inflate(R.layout.unionmember_item, null);
		memberView.setId(adapterWholeId);
		
		TextView textView = (TextView)memberView.findViewById(R.id.text_itemIndex);
		textView.setText(Integer.toString(adapterWholeId+1));
		textView = (TextView)memberView.findViewById(R.id.text_memberName);
		textView.setText(member.name);
		if(member.online == false)
			textView.setTextColor(0xFF868686);
		textView = (TextView)memberView.findViewById(R.id.text_VIPLabel);
		if(member.vipActive == true ){
			if(member.online == false)
				textView.setTextColor(0xFF868686);
		}
		else
			textView.setVisibility(View.INVISIBLE);
		
		textView = (TextView)memberView.findViewById(R.id.text_memberLevel);
		textView.setText(this.getString(R.string.levelText)+Integer.toString(member.level));
		if(member.online == false)
			textView.setTextColor(0xFF868686);
		
		textView = (TextView)memberView.findViewById(R.id.text_memberPosition);
		// An allyAuth outside 1 to 3 leaves the position label with the layout's text.
		if(member.allyAuth == 3)
			textView.setText(this.getString(R.string.ptLeader));
		else if(member.allyAuth == 2)
			textView.setText(this.getString(R.string.ptViceLeader));
		else if(member.allyAuth == 1)
			textView.setText(this.getString(R.string.ptPopulace));
		if(member.online == false)
			textView.setTextColor(0xFF868686);
		
		textView = (TextView)memberView.findViewById(R.id.text_memberContributionValue);
		textView.setText(Integer.toString(member.contribValue));
		if(member.online == false)
			textView.setTextColor(0xFF868686);
		
		Button seeMember = (Button)memberView.findViewById(R.id.btn_seeMember);
		// Giving the button the list position as its id is what lets the item listener find the
		// member.
		seeMember.setId(adapterWholeId);
		MemberItemClickListener btnClickListener = new MemberItemClickListener(this);
		seeMember.setOnClickListener(btnClickListener);
		
		memberList.addView(memberView);
		
	}
	
	protected void refreshMemberList(){
	    // Rows follow the order of the shared list, so position i here is the same i that
	    // getMemberAt and the button ids use.
	    List list = gameContext.getMemberList().memberList;
		int SIZE = list.size();
		for (int i = 0; i < SIZE; i++)   {       
            AllianceMember member = (AllianceMember)list.get(i);   
            addMemberRow(member,i);
        } 
	}

	/** 显示成员信息 */
    public void showMemberInfoDialog(AllianceMember member, int adapterWholeId)
    {
        // The contents are built only when no dialog exists. If one already exists, it is re-shown
        // as it is, and its fields are not refilled from the member passed in.
        if (null == memberInfoDialog) {
            memberInfoDialog = new Dialog(this, R.style.comdialog);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.unionmemberinfo_item, null);
            
            Button btn = (Button)layout.findViewById(R.id.btn_closeDialog);
            MemberActionInvoker btn_listener = new MemberActionInvoker(this);
            btn.setOnClickListener(btn_listener);
            
            ImageView imageView = (ImageView)layout.findViewById(R.id.iv_playerImgicon);
            showHeroFace(imageView, member.avatarId);

            TextView textView = (TextView)layout.findViewById(R.id.tv_playerName);
            textView.setText(member.name);
            
            textView = (TextView)layout.findViewById(R.id.tv_playerLevel);
            textView.setText(Integer.toString(member.level));
            
            textView = (TextView)layout.findViewById(R.id.tv_VIPLabel);
            if (member.vipActive == false) 
            	textView.setVisibility(View.INVISIBLE);
            
            textView = (TextView)layout.findViewById(R.id.tv_banneret);
            // The peerage value is looked up in the repute table. If no item matches, the label
            // keeps its layout text.
            ConfigItem table = ConfigManager.getInstance().getReputeTable(false).getItem(member.peerage);
            if(table != null)
            	textView.setText(table.value);
            
            textView = (TextView)layout.findViewById(R.id.tv_allianceName);
            textView.setText(member.allianceName);
            
            textView = (TextView)layout.findViewById(R.id.tv_cityNumber);
            textView.setText(Integer.toString(member.cityNum));
            
            textView = (TextView)layout.findViewById(R.id.tv_wildernessNumber);
            textView.setText(Integer.toString(member.wildernessNum));
            
            textView = (TextView)layout.findViewById(R.id.tv_mountainNumber);
            textView.setText(Integer.toString(member.mountainFortNum));
            
            textView = (TextView)layout.findViewById(R.id.tv_contriValue);
            textView.setText(Integer.toString(member.contribValue));

            // member.allyAuth is passed as the position argument and the row index as the id
            // argument.
            this.applyMemberButtons(layout, member.allyAuth, adapterWholeId);
            memberInfoDialog.setCanceledOnTouchOutside(true);
            memberInfoDialog.setOnDismissListener(new MemberDialogDismissListener(this));
            memberInfoDialog.setContentView(layout);
            memberInfoDialog.show();
        }
        else{
        	if(!memberInfoDialog.isShowing())
        		memberInfoDialog.show();
        }
    }
    
    public void dismissMemberDialog(){
    	if(memberInfoDialog != null){
	    	memberInfoDialog.dismiss();
	    	// Setting the field to null makes the next showMemberInfoDialog build a new dialog for
	    	// the chosen member.
	    	memberInfoDialog = null;
    	}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app state is not initialized, the activity finishes before it sets the layout,
		// registers the observer or sends any request.
		if(false == AppState.initialized)
		{
			this.finish();
			return;
		}
		this.setContentView(R.layout.layout_unionseemember);
		//赋予帮助按钮监听类, 其中点击实现弹出帮助界面
		Button btn_temp = (Button)findViewById(R.id.btn_help);
		MemberHelpOpener btn_help_listener = new MemberHelpOpener(this);
		btn_temp.setOnClickListener(btn_help_listener);
		
		//关闭按钮，其中监听类实现了关闭功能
		btn_temp = (Button)findViewById(R.id.btn_close);
		MemberCloser btn_close_listener = new MemberCloser(this);
		btn_temp.setOnClickListener(btn_close_listener);
		// memberList must be assigned before the member request goes out, because the answer
		// handler clears and refills it.
		memberList = (LinearLayout)findViewById(R.id.unionMemberList);
		this.initViews();
		//首先接受成员信息更新
		RequestSender.addObserver(this);
		RequestSender.sendGetMemberInfo();
		this.showNetDialog(this.getString(R.string.dataRequesting));
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Both dialogs are dismissed here so that no dialog window outlives the destroyed
		// activity.
		this.dismissInviteDialog();
		this.dismissMemberDialog();
	}
	
	// 处理后退按钮, 结束函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{   // 返回键
    		// The observer is removed and RESULT_CANCELED is set before finishing; the superclass
    		// still receives the key afterwards.
    		RequestSender.removeObserver(this);
    		setResult(RESULT_CANCELED, null);
    		this.finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what)
		{
		case 61441:
			//请求发送失败
			if( 0 != msg.arg2 && (2022 == msg.arg1 ||
				2004 == msg.arg1 ||
				2005 == msg.arg1 ||
				2006 == msg.arg1 ||
				2013 == msg.arg1 ||
				2024 == msg.arg1))
			{
				return netSendFail();
			}
			break;
		case 61442:
			//刷新列表节点
			if(2022 == msg.arg1){
				onMemberListAnswer((ActorListAnswer)msg.obj);
				return true;
			}
			else if( 2004 == msg.arg1)
			{
                // Each action answer returns true whatever its handler returns, so failures are
                // also handled here.
                onTransferLeaderAnswer((CommonAnswer)msg.obj);
                return true;
			}
			else if( 2005 == msg.arg1)
			{
                onPromoteAnswer((CommonAnswer)msg.obj);
                return true;
			}
			else if( 2006 == msg.arg1)
            {
                onDemoteAnswer((CommonAnswer)msg.obj);
                return true;
            }
			else if( 2013 == msg.arg1)
            {
                onExpelAnswer((CommonAnswer)msg.obj);
                return true;
            }
			else if( 2024 == msg.arg1)
            {
                handleInviteAnswer((CommonAnswer)msg.obj);
                return true;
            }
			else if(2501 == msg.arg1){
				// The push is handled without returning, so it also reaches unionActivityExit and
				// the method returns false.
				onPersonnelChange((PushPersonnelChange)msg.obj, msg.arg2);
			}
			unionActivityExit(msg);
			break;
		case 61446:
			//请求超时
            if(2022 == msg.arg1 ||
               2004 == msg.arg1 ||
               2005 == msg.arg1||
               2006 == msg.arg1 ||
               2013 == msg.arg1 ||
               2024 == msg.arg1)
            {
            	// Only the six request codes this screen sends are handled as timeouts here; any
            	// other timeout returns false.
            	return netTimeout();
            }
            break;
		default:
			break;
		}
		
		return false;
	}

}
