/*
 * Alliance management screen: it wires each management button to its listener, keeps the dismissal
 * confirmation dialog, and reacts to server messages. socketHandleMsg sends dismissal answers to
 * handleDismissAnswer, personnel pushes to handlePersonnelChange and upgrade answers to
 * handleUpgradeAnswer. Every answer except a dismissal answer then also reaches unionActivityExit.
 * A successful dismissal clears UnionCache and the player's alliance fields, then unregisters and
 * finishes this screen and any open UnionActivity. A successful upgrade shows the rewards dialog
 * and adds that job's resource reward to the alliance resources.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceManager;
import com.evnomex.game.UnionCache;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.RewardsDialog;
import com.evnomex.protocol.ProtoAlliance.PushPersonnelChange;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.uc.R;

public class UnionManageActivity extends BaseActivity implements MessageHandler
{

	GameContext gameData = GameContext.getInstance();
	
	/**
	 * Built lazily by showDismissDialog and reused afterwards; closeDismissDialog dismisses it and
	 * sets it back to null.
	 */
	private Dialog dismissDialog;
	private Button sendMailButton = null;
	private Button applyListButton = null;
	private Button modifyNoticeButton = null;
	private Button unUpgradeButton = null;
	private Button modifyIntroButton = null;
	private Button dismissButton = null;
	private Button autoSupplyButton = null;
	private Button dayGiveButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_unionmanage);
		
		Button helpButton = (Button) findViewById(R.id.btn_help);
		UnionManageHelpListener helpListener = new UnionManageHelpListener(this);
		helpButton.setOnClickListener(helpListener);

		Button closeButton = (Button) findViewById(R.id.btn_close);
		UnionManageCloseListener closeListener = new UnionManageCloseListener(this);
		closeButton.setOnClickListener(closeListener);
		
		bindButtons();
		
		RequestSender.addObserver(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the confirmation dialog if one is still held when the activity is destroyed.
		closeDismissDialog();
	}


	public void bindButtons()
	{
		sendMailButton = (Button) findViewById(R.id.btn_sendMail);
		UnionManageMailOpener mailOpener = new UnionManageMailOpener(this);
		sendMailButton.setOnClickListener(mailOpener);
		
		applyListButton = (Button) findViewById(R.id.btn_applyList);
		UnionManageApplyListOpenListener applyListListener = new UnionManageApplyListOpenListener(this);
		applyListButton.setOnClickListener(applyListListener);
		
		modifyNoticeButton = (Button) findViewById(R.id.btn_modifyNotice);
		UnionManageModifyNoticeOpener modifyNoticeOpener = new UnionManageModifyNoticeOpener(this);
		modifyNoticeButton.setOnClickListener(modifyNoticeOpener);
		
		unUpgradeButton = (Button) findViewById(R.id.btn_unUpgrade);
		UnionManageUpgradeOpener upgradeOpener = new UnionManageUpgradeOpener(this);
		unUpgradeButton.setOnClickListener(upgradeOpener);
		
		modifyIntroButton = (Button) findViewById(R.id.btn_modifyIntro);
		UnionManageModifyIntroOpener modifyIntroOpener = new UnionManageModifyIntroOpener(this);
		modifyIntroButton.setOnClickListener(modifyIntroOpener);
		
		dismissButton = (Button) findViewById(R.id.btn_dismissUn);
		UnionManageDismissClickListener dismissListener = new UnionManageDismissClickListener(this);
		dismissButton.setOnClickListener(dismissListener);
		
		autoSupplyButton = (Button) findViewById(R.id.btn_autoSupply);
		UnionManageAutoSupplyListener autoSupplyListener = new UnionManageAutoSupplyListener(this);
		autoSupplyButton.setOnClickListener(autoSupplyListener);
		
		dayGiveButton = (Button) findViewById(R.id.btn_dayGive);
		UnionManageDataRefreshListener dayGiveListener = new UnionManageDataRefreshListener(this);
		dayGiveButton.setOnClickListener(dayGiveListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
	        finish();
		}
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * UnionManageDismissListener, built with this activity, is set on the rewards dialog and
	 * receives its dismiss event.
	 */
	public void showTipDialog(int rewardsId) {
		RewardsDialog successDialog = new RewardsDialog(this, R.style.comdialog, rewardsId);
		successDialog.show();
		successDialog.setOnDismissListener(new UnionManageDismissListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		switch(msg.what)
		{
			//发送失败
			case 61441:
				// A send failure counts only for the dismiss or upgrade codes and only when arg2
				// is non-zero.
				if (msg.arg2 !=0 && ( 2001 == msg.arg1 || 2049 == msg.arg1 ))
				{
					return netSendFail();
				}
				break;
			//接收到反馈消息
			case 61442:
			{
	    		switch(msg.arg1)
	    		{
	    			//解散联盟
		    		case 2001:
		    		{
		    			handleDismissAnswer((CommonAnswer) msg.obj);
		    			return true;
		    		}
		    		//帮派人员状态变化
		    		case 2501:
		    		{
		    			// arg2 is passed on as pid, and handlePersonnelChange acts only when it is
		    			// 0.
		    			handlePersonnelChange((PushPersonnelChange) msg.obj, msg.arg2);
		    			break;
		    		}
		    		//帮派升级
		    		case 2049:
		    		{
		    			handleUpgradeAnswer((CommonAnswer) msg.obj);
		    			break;
		    		}
		    		default:
		    		{
		    			break;
		    		}
	    		}
	    		// Reached for personnel pushes, upgrade answers and any other answer code;
	    		// dismissal answers have already returned above.
	    		unionActivityExit(msg);
	    		break;
			}
			//请求回应超时
			case 61446:
			{
				if(2001 == msg.arg1 || 2049 == msg.arg1)
				{
					return netTimeout();
				}
				break;
			}

		}
		return false;
	}
	
	
	private void handlePersonnelChange(PushPersonnelChange msg, int pid)
	{
		// Only a push with pid 0 and change PC_DISMISS closes the screen; every other kind of
		// change is ignored here.
		if (null != msg && pid == 0)
		{
			switch(msg.getChange())
			{
			case PC_DISMISS:		//帮派解散
			{
				RequestSender.removeObserver(this);
				setResult(RESULT_CANCELED, null);
				finish();
				break;
			}
			}
		}
	}
	
	/**
	 * 对于公会解散请求的反馈
	 */
	private boolean handleDismissAnswer(CommonAnswer msg)
	{
		cancelNetDialog();
		if (null != msg && eErrorCode.OK == msg.getErrCode())
		{
			// The confirmation dialog is closed before the activity finishes.
			closeDismissDialog();
			
			// Both the union cache and the player's alliance fields are cleared, because the
			// player no longer belongs to an alliance.
			UnionCache.clear();
			resetUnionState();
			setResult(RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
			finish();
			
			// instance is null when that screen is not open; when it is set, that screen is
			// finished and removed from the observers as well.
			if (null != UnionActivity.instance)
			{
				UnionActivity.instance.finish();
				RequestSender.removeObserver((MessageHandler) UnionActivity.instance);
			}
			
			return true;
		}
		else if (null != msg)
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
		return false;
	}
	
	/**
	 * 关闭解散确认框
	 */
	final void closeDismissDialog()
	{
		if (null != dismissDialog)
		{
			dismissDialog.dismiss();
			dismissDialog = null;
		}
	}
	
	/**
	 * 重设公会状态
	 */
	private void resetUnionState()
	{
		PlayerInfo info = gameData.getPlayerInfo();
		// Setting allianceId to 0 is what the info screen tests to decide whether the apply button
		// is shown.
		info.alliance = null;
		info.allianceId = 0;
		info.totalContribution = 0;
		info.contribValue = 0;
	}
	
	/**
	 * 显示解散确认框
	 */
	final void showDismissDialog()
	{
		// The first call builds the dialog and its three buttons. Later calls only show it again
		// if it is hidden, so the listeners are never attached twice.
		if (null == dismissDialog)
		{
			dismissDialog = new Dialog(this, R.style.comdialog);
			View dlgView = this.getLayoutInflater().inflate(R.layout.unionmanage_dismissitem, null );
			
			Button closeButton = (Button) dlgView.findViewById(R.id.btn_closeDialog);
			UnionManageRefreshListener closeListener = new UnionManageRefreshListener(this);
			closeButton.setOnClickListener(closeListener);
			
			Button confirmButton = (Button) dlgView.findViewById(R.id.btn_dmsConfirm);
			UnionManageRequestListListener confirmListener = new UnionManageRequestListListener(this);
			confirmButton.setOnClickListener(confirmListener);
			
			Button cancelButton = (Button) dlgView.findViewById(R.id.btn_dmsCancel);
			UnionManageReloadListener cancelListener = new UnionManageReloadListener(this);
			cancelButton.setOnClickListener(cancelListener);
			
			dismissDialog.setContentView(dlgView);
			dismissDialog.show();
		}
		else if (!dismissDialog.isShowing())
		{
			dismissDialog.show();
		}
	}
	
	/**
	 * 处理联盟升级请求的反馈
	 */
	private boolean handleUpgradeAnswer(CommonAnswer msg)
	{
		cancelNetDialog();
		if (null != msg && eErrorCode.OK == msg.getErrCode())
		{
			// The same id, 20021, is used as the rewards dialog id and as the key into the job
			// table.
			showTipDialog(20021);
			
			ResourceManager rm = GameContext.getInstance().getAllianceResources(); 
			JobInfo task = ConfigManager.getInstance().getJobTable(false).get(20021);
			// The reward is added only when the job table has an entry for that id; a missing
			// entry skips it, and the method still returns true.
			if(task != null) {
				rm.addResources(task.resourceReward);
			}
			
			return true;
		}
		else if (null != msg)
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
		return false;
	}
	
}
