/*
 * Shows one page of alliances as inflated rows and keeps the shared alliance list in GameContext
 * in step with the server. onCreate binds the buttons, registers with RequestSender and requests
 * page curPage behind a waiting dialog. socketHandleMsg hands the list answer to handleListAnswer.
 * That handler stores the page numbers, loads the entries into the shared list, rebuilds the rows
 * through refreshList and addUnionItem, and updates the page labels. onDestroy empties the shared
 * list.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceInfo;
import com.evnomex.protocol.ProtoAlliance.AllianceListAnswer;
import com.evnomex.protocol.ProtoAlliance.AllianceListReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.uc.R;

import java.util.List;

public class UnionListActivity extends BaseActivity implements MessageHandler
{
	GameContext gameData = GameContext.getInstance();
	
	private LinearLayout itemContainer = null;	//联盟条目的容器
	
	private Button prevPageButton = null;
	private Button nextPageButton = null;
	private TextView curPageText = null;
	private TextView totalPageText = null;
	/**
	 * Zero-based page index taken from the server; it is shown as curPage+1, so page 0 reads "1".
	 */
	int curPage = 0;
	/**
	 * Kept at 1 or more so that the total label never reads 0.
	 */
	int totalPages = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView(R.layout.layout_unionlist);
		

		
		Button helpButton = (Button) findViewById(R.id.btn_help);
		UnionListHelpListener helpListener = new UnionListHelpListener(this);
		helpButton.setOnClickListener(helpListener);

		Button closeButton = (Button) findViewById(R.id.btn_close);
		UnionListCloseListener closeListener = new UnionListCloseListener(this);
		closeButton.setOnClickListener(closeListener);
		
		itemContainer = (LinearLayout) findViewById(R.id.ll_unionItem);
		
		// The page views are bound before the request, so the labels exist when the answer calls
		// updatePageText.
		bindPageButtons();
		
		// Added before the request is sent, so that its answer, failure and timeout messages are
		// routed to socketHandleMsg.
		RequestSender.addObserver(this);
		
		AllianceListReq.Builder msg = AllianceListReq.newBuilder();
		// The first request asks for page 0; the server's reply then sets curPage.
		msg.setPageNo(curPage);
		Instruction.Builder cmd = Instruction.newBuilder();
		cmd.setCmd(eCommand.AL_GET_ALLIANCE_LIST);
		msg.setCmd(cmd);
		RequestSender.sendAllianceList(msg.build());
		
		this.showNetDialog(this.getString(R.string.dataRequesting));
	}
	
	
	
	private void bindPageButtons()
	{
		prevPageButton = (Button) findViewById(R.id.btn_prevPage);
		UnionListPrevPageListener prevPageListener = new UnionListPrevPageListener(this);
		prevPageButton.setOnClickListener(prevPageListener);
		
		nextPageButton = (Button) findViewById(R.id.btn_nextPage);
		UnionListNextPageListener nextPageListener = new UnionListNextPageListener(this);
		nextPageButton.setOnClickListener(nextPageListener);
		
		curPageText = (TextView) findViewById(R.id.tv_curPage);
		totalPageText = (TextView) findViewById(R.id.tv_totalPage);
	}
	
	
	
	private void updatePageText()
	{
		// Converts the zero-based index into a one-based label: curPage 2 with totalPages 5 shows
		// "3" and "5".
		curPageText.setText(Integer.toString(curPage+1));
		totalPageText.setText(Integer.toString(totalPages));
	}
	

	/**
	 * 处理联盟列表的服务器返回
	 */
	private boolean handleListAnswer(AllianceListAnswer msgObj)
	{
		// Starts as true, so a null answer also returns true; only an answer with an error code
		// returns false.
		boolean result = true;
		cancelNetDialog();
		if(null != msgObj && eErrorCode.OK == msgObj.getErrCode())
		{
			curPage = msgObj.getCurPage();
			totalPages = msgObj.getTotalPages();
			// A server total of 0 is shown as a single page.
			if (totalPages < 1)
				totalPages = 1;
			
			List<AllianceInfo> list = msgObj.getAllyListList();
			// The entries go into the shared list first, and refreshList reads them back from
			// there.
			gameData.getAllianceList().loadFrom(list);
			refreshList();
			updatePageText();
		}
		else if(null != msgObj)
		{
			showErrorDialog(msgObj.getErrCode().getNumber());
			result =  false;
		}
		return result;
	}
	
	/**
	 * 刷新联盟列表
	 */
	protected void refreshList()
	{
		// Old rows are removed first, so each answer shows only the rows for the current page.
		itemContainer.removeAllViews();

		List<AllianceData> allianceList = gameData.getAllianceList().allianceList;
		for (int i=0; i<allianceList.size(); i++)
		{
			// Index i becomes the view id of both the row and its see button, matching the entry's
			// position in allianceList.
			addUnionItem(allianceList.get(i), i);
		}
	}
	
	/**
	 * 在列表中添加一个联盟条目
	 * @param info 联盟信息
	 */
	protected void addUnionItem(AllianceData info, int id)
	{
		// Inflated without a parent; the row is attached to itemContainer at the end of the
		// method.
		View item = this.getLayoutInflater().inflate(R.layout.unionlist_item, null);

		item.setId(id);

		Button seeButton = (Button)item.findViewById(R.id.btn_seeUnion);
		UnionListItemClickListener itemListener = new UnionListItemClickListener(this);
		seeButton.setOnClickListener(itemListener);
		// The id is set after the listener is attached, which replaces the id the layout gave the
		// button.
		seeButton.setId(id);

		TextView unionName = (TextView)item.findViewById(R.id.tv_unionName);
		unionName.setText(info.name);

		TextView unionLevel = (TextView)item.findViewById(R.id.tv_unionLevel);
		unionLevel.setText(Integer.toString(info.level));

		TextView unionMemberCurNum = (TextView)item.findViewById(R.id.tv_unionMemberCurNum);
		unionMemberCurNum.setText(Integer.toString(info.peopleNum));
		// Same full test as the info screen: when peopleNum is at or above maxMembers, the three
		// count views get the highlight colour.
		if(info.peopleNum >= info.maxMembers)
			unionMemberCurNum.setTextColor(0xffff0000);

		TextView unionSlash = (TextView)item.findViewById(R.id.tv_slash);
		if(info.peopleNum >= info.maxMembers)
			unionSlash.setTextColor(0xffff0000);

		TextView unionMemberMaxNum = (TextView)item.findViewById(R.id.tv_unionMemberMaxNum);
		unionMemberMaxNum.setText(Integer.toString(info.maxMembers));
		if(info.peopleNum >= info.maxMembers)
			unionMemberMaxNum.setTextColor(0xffff0000);

		itemContainer.addView(item);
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
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Empties the shared alliance list that handleListAnswer filled while this screen was
		// open.
		gameData.getAllianceList().clear();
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
				// Only failures of the list request with a non-zero arg2 are handled here.
				if (msg.arg2 !=0 && 2038 == msg.arg1)
				{
					return netSendFail();
				}
				break;
			//接收到反馈消息
			case 61442:
			{
	    		switch(msg.arg1)
	    		{
	    			//联盟列表
	    			case 2038:
	    			{
	    				handleListAnswer((AllianceListAnswer) msg.obj);
	    				return true;
	    			}
		    		//其它反馈
		    		default:
		    		{
		    			// Answers to other requests go to unionActivityExit, and the method then
		    			// returns false.
		    			unionActivityExit(msg);
		    			break;
		    		}
	    		}
	    		break;
			}
			//请求回应超时
			case 61446:
			{
				if(2038 == msg.arg1)
				{
					return netTimeout();
				}
				break;
			}

		}
		return false;
	}
}
