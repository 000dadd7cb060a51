/*
 * Shows one alliance's details and lets a player with no alliance apply to join it. onCreate reads
 * the source type and alliance id from the intent. In view mode (type 5) it sends an info request
 * and shows a waiting dialog; otherwise it takes the alliance from the cached alliance list. The
 * activity registers with RequestSender, and socketHandleMsg routes each answer to
 * handleApplyAnswer or handleAllianceInfoAnswer. Both handlers close the waiting dialog; on
 * success the first finishes the screen, and the second fills unionInfo and redraws it through
 * refreshUnionInfo.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceAnswer;
import com.evnomex.protocol.ProtoAlliance.AllianceInfo;
import com.evnomex.protocol.ProtoAlliance.GetAllianceInfo;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.uc.R;

public class UnionInfoActivity extends BaseActivity implements MessageHandler
{
	private GameContext gameData = GameContext.getInstance();
	
	private Button applyJoinButton = null;
	
	/**
	 * Defaults to 4 when the intent has no "messagetype" extra; only 5 takes the server request
	 * path in onCreate, and every other value reads the cache.
	 */
	private int messageType = 4;		//区分本Activity被调用的来源
	/**
	 * Stays 0 when the intent has no "allianceid" extra; the value is sent unchanged in the
	 * request or used unchanged as the cache key.
	 */
	private long allianceId = 0;		//用于请求或查找联盟信息的联盟id
	
	//联盟基本信息
	AllianceData unionInfo = new AllianceData();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When the app state is not initialized, the activity closes before the layout is set or
		// the observer is registered, so none of the views below are touched.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView(R.layout.layout_unioninfo);
		
		messageType = this.getIntent().getIntExtra("messagetype", 4);		//读取消息来源
		allianceId =  this.getIntent().getLongExtra("allianceid", 0);		//读取指定联盟id
		
		
		Button helpButton = (Button) findViewById(R.id.btn_help);
		UnionInfoHelpListener helpListener = new UnionInfoHelpListener(this);
		helpButton.setOnClickListener(helpListener);

		Button closeButton = (Button) findViewById(R.id.btn_close);
		UnionInfoCloseListener closeListener = new UnionInfoCloseListener(this);
		closeButton.setOnClickListener(closeListener);
		
		applyJoinButton = (Button) findViewById(R.id.btn_applyJoin);
		// In view mode the button is hidden up front for players already in an alliance, and
		// refreshUnionInfo settles its final state once the answer arrives.
		if (5 == messageType)		//如果是查看联盟信息
		{
			//对于已经有联盟的人，不显示“申请加入”按钮
			if (gameData.getPlayerInfo().allianceId != 0)
			{
				applyJoinButton.setVisibility(View.GONE);
			}
			
			//从服务器获取联盟信息
			GetAllianceInfo.Builder msg = GetAllianceInfo.newBuilder();
			msg.setAllyId(allianceId);
			Instruction.Builder cmd = Instruction.newBuilder();
			cmd.setCmd(eCommand.AL_GET_ALLIANCE_INFO);
			msg.setCmd(cmd);
			RequestSender.sendGetAllianceInfo(msg.build());
			
			// The answer handlers close this dialog with cancelNetDialog, whether the answer is a
			// success or an error.
			this.showNetDialog(getString(R.string.dataRequesting));
		}
		else		//否则从缓存读取联盟信息
		{
			// The cached entry replaces the AllianceData created with the field; if the id is not
			// cached, unionInfo becomes null and no refresh happens.
			unionInfo = gameData.getAllianceList().getAlliance(allianceId);		//缓存查找联盟信息
			if (null != unionInfo)
			{
				refreshUnionInfo();
			}
		}
		// Registration routes send-failure, answer and timeout messages to socketHandleMsg.
		RequestSender.addObserver(this);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Unregisters before finishing so that later network messages no longer reach this
			// activity; the key event is still passed on to the base class.
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
	        finish();
		}
        return super.onKeyDown(keyCode, event);
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		// msg.what selects the kind of event named in the case comments; arg1 carries the request
		// code, and for answers obj carries the decoded protobuf message.
		switch(msg.what)
		{
			//发送失败
			case 61441:
				// A send failure is handled only when arg2 is non-zero and the code is one of this
				// screen's two requests; anything else falls through to return false.
				if (msg.arg2 !=0 && ( 2023 == msg.arg1 || 2021 == msg.arg1 ))
				{
					return netSendFail();
				}
				break;
			//接收到反馈消息
			case 61442:
			{
	    		switch(msg.arg1)
	    		{
	    			//申请加入联盟
		    		case 2023:
		    		{
		    			handleApplyAnswer((CommonAnswer) msg.obj);
		    			return true;
		    		}
		    		//查看联盟信息
		    		case 2021:
		    		{
		    			handleAllianceInfoAnswer((AllianceAnswer) msg.obj);
		    			return true;
		    		}
		    		//其它反馈
		    		default:
		    		{
		    			// Answers to any other request are handed to unionActivityExit, and the
		    			// method then returns false.
		    			unionActivityExit(msg);
		    			break;
		    		}
	    		}
	    		break;
			}
			//请求回应超时
			case 61446:
			{
				if(2023 == msg.arg1 || 2021 == msg.arg1)
				{
					return netTimeout();
				}
				break;
			}

		}
		return false;
	}
	
	/**
	 * 处理申请的反馈
	 */
	private boolean handleApplyAnswer(CommonAnswer msgObj)
	{
		// The waiting dialog is closed for success, error and null answers alike; a null answer
		// just returns false without an error dialog.
		cancelNetDialog();
		if (null != msgObj && eErrorCode.OK == msgObj.getErrCode())
		{
			// On success the screen is finished first, and the toast asking the player to wait for
			// approval is shown afterwards.
			setResult(RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
			finish();
			
			Toast.makeText(this, getString(R.string.plsWaitAudit), Toast.LENGTH_SHORT).show();
			return true;
		}
		else if (null != msgObj)
		{
			showErrorDialog(msgObj.getErrCode().getNumber());
		}
		return false;
	}
	
	/**
	 * handle查看联盟信息的反馈
	 */
	private boolean handleAllianceInfoAnswer(AllianceAnswer msgObj)
	{
		boolean result = false;
		cancelNetDialog();
		if (null != msgObj && eErrorCode.OK == msgObj.getErrCode())
		{
			AllianceInfo info = msgObj.getInfo();
			// loadFrom copies the server fields into unionInfo, which in view mode is the
			// AllianceData created with the field, before the screen is redrawn.
			unionInfo.loadFrom(info);
			refreshUnionInfo();
			result = true;
		}
		else if (null != msgObj)
		{
			showErrorDialog(msgObj.getErrCode().getNumber());
		}
		return result;
	}
	
	/**
	 * 刷新联盟信息
	 */
	public void refreshUnionInfo()
	{
		//如果自己不在联盟之中
		if (gameData.getPlayerInfo().allianceId == 0)
		{
			// Only players whose allianceId is 0 see the button; a full alliance keeps it visible
			// but restyled and unfocusable, with no click listener set here.
			applyJoinButton.setVisibility(View.VISIBLE);
			//被查看的联盟名额已满
			if (unionInfo.peopleNum >= unionInfo.maxMembers)
			{
				applyJoinButton.setFocusable(false);
				applyJoinButton.setTextColor(0xff868686);
				applyJoinButton.setBackgroundResource(R.drawable.btn_com_nf);
			}
			else
			{
				UnionInfoApplyListener applyListener = new UnionInfoApplyListener(this);
				applyJoinButton.setOnClickListener(applyListener);
			}
		}
		//如果自己也有联盟，则不显示“申请加入”按钮
		else
		{
			applyJoinButton.setVisibility(View.GONE);
		}
		
		TextView unionName = (TextView) findViewById(R.id.tv_unionName);
		unionName.setText(unionInfo.name);
		
		TextView unionLevel = (TextView) findViewById(R.id.tv_unionLevel);
		unionLevel.setText(Integer.toString(unionInfo.level));
		
		TextView unionRanking = (TextView) findViewById(R.id.tv_unionRanking);
		unionRanking.setText(Integer.toString(unionInfo.ranking));
		
		TextView unionMemberCurNum = (TextView) findViewById(R.id.tv_unionMemberCurNum);
		unionMemberCurNum.setText(Integer.toString(unionInfo.peopleNum));
		// The current count, the slash and the maximum all switch to the same highlight colour
		// under the same full test used for the apply button.
		if(unionInfo.peopleNum >= unionInfo.maxMembers)
			unionMemberCurNum.setTextColor(0xffff0000);
		
		TextView unionSlash = (TextView) findViewById(R.id.tv_slash);
		if(unionInfo.peopleNum >= unionInfo.maxMembers)
			unionSlash.setTextColor(0xffff0000);
		
		TextView unionMemberMaxNum = (TextView) findViewById(R.id.tv_unionMemberMaxNum);
		unionMemberMaxNum.setText(Integer.toString(unionInfo.maxMembers));
		if(unionInfo.peopleNum >= unionInfo.maxMembers)
			unionMemberMaxNum.setTextColor(0xffff0000);
		
		TextView unionDominion = (TextView) findViewById(R.id.tv_unionDominion);
		unionDominion.setText(unionInfo.territory);
		
		TextView unionLeader = (TextView) findViewById(R.id.tv_unionLeader);
		unionLeader.setText(unionInfo.chieftainName);
		
		TextView unionIntro = (TextView) findViewById(R.id.tv_unionIntro);
		unionIntro.setText(unionInfo.intro);
	}

}
