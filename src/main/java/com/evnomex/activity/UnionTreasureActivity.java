/*
 * Shows the alliance's items as a paged list together with the player's contribution value.
 * requestTreasureList asks for page lastPageNo + 1 (0 at first) and shows a network dialog. The
 * 2037 response reaches onItemsReceived, which turns each Treasure into a TreasureItem, fills its
 * name and icon from the item config and adds it to treasureStore. It then advances the page and
 * notifies the adapter. treasureStore is only set in refreshMyContribution, which onCreate calls
 * before the first request.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.List;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.TreasureItem;
import com.evnomex.game.TreasureStore;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;

public class UnionTreasureActivity extends BaseActivity implements MessageHandler
{
	private GameContext gameContext;
	private ListView listView;
	TreasureHandler handler;
	int initState;
	private TreasureAdapter adapter;
	TreasureStore treasureStore;

	/**
	 * -1 means no page has loaded yet; after the first response it is 0, so the next request asks
	 * for page 1.
	 */
	private int lastPageNo;

	/**
	 * Set from the server's have-next flag after each page; once false, every further request is
	 * skipped.
	 */
	private boolean canRequest;

	int lastVisibleItem;

	public UnionTreasureActivity()
	{
		gameContext = GameContext.getInstance();
		initState = 0;
		handler = new TreasureHandler(this);
		treasureStore = null;
		lastPageNo = -1;
		canRequest = true;
		lastVisibleItem = 0;
	}

	/** 收到军团道具信息响应消息 */
	private boolean onItemsReceived(ProtoAlliance.AllianceItems itemsMsg)
	{
		cancelNetDialog();
		// On a null or failed message, the dialog appears only when the message exists; nothing is
		// added and the page number does not advance, so a later request asks for the same page
		// again.
		if (itemsMsg == null || ProtoBasis.eErrorCode.OK != itemsMsg.getErrCode())
		{
			if (itemsMsg != null)
			{
				showErrorDialog(itemsMsg.getErrCode().getNumber());
			}
			return false;
		}

		List<ProtoPlayer.Treasure> treasures = itemsMsg.getKnapsack().getTreasureList();
		for (int i = 0; i < treasures.size(); ++i)
		{
			ProtoPlayer.Treasure treasure = treasures.get(i);
			TreasureItem item = new TreasureItem();
			item.id = treasure.getId();
			item.count = treasure.getAmount();
			item.cfgNo = treasure.getCfgNo();

			// Items with no config entry are still added, only without a name or icon.
			ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(item.cfgNo);
			if (itemConfig != null)
			{
				item.name = itemConfig.name;
				item.iconId = itemConfig.iconName;
			}

			// Needs treasureStore to be non-null, which refreshMyContribution ensures.
			treasureStore.addItem(item);
		}

		++lastPageNo;
		canRequest = itemsMsg.getHaveNext();
		refreshList();
		return true;
	}

	public void refreshMyContribution()
	{
		treasureStore = gameContext.getTreasureStore();
		PlayerInfo playerInfo = gameContext.getPlayerInfo();
		TextView myContrib = (TextView) findViewById(R.id.tv_myContrib);
		myContrib.setText(Integer.toString(playerInfo.contribValue));
	}

	protected void requestTreasureList()
	{
		if (!canRequest)
		{
			return;
		}

		ProtoPlayer.GoodsReq.Builder treasureRequest = ProtoPlayer.GoodsReq.newBuilder();
		if (-1 == lastPageNo)
		{
			treasureRequest.setPageNo(0);
		}
		else
		{
			treasureRequest.setPageNo(lastPageNo + 1);
		}
		ProtoBasis.Instruction.Builder instr = ProtoBasis.Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_GET_ALLIANCE_ITEMS);
		treasureRequest.setCmd(instr);
		RequestSender.sendGetAllianceItems(treasureRequest.build());
		// The dialog is closed by cancelNetDialog at the start of onItemsReceived.
		showNetDialog(getString(R.string.gettingnetdata));
	}

	public void refreshList()
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode) {
		case RESULT_OK:
		{
			refreshMyContribution();
			refreshList();
		}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView(R.layout.layout_uniontreasure);

		((Button) findViewById(R.id.btn_help)).setOnClickListener(new TreasureHelpListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new UnionTreasureCloseListener(this));

		// initState moves from 0 to 10 so the image loader is set up once per instance. The load
		// listener is attached before loading starts.
		if (0 == initState)
		{
			DataManager.getInstance().setLoadListener(new TreasureTaskCallback(this));
			DataManager.getInstance().loadImages(64, 64);
			initState = 10;
		}

		refreshMyContribution();

		listView = (ListView) findViewById(R.id.lv_unionTreasure);
		adapter = new TreasureAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new TreasureScrollListener(this));

		// register the handlers
		RequestSender.addObserver(this);

		// request data
		requestTreasureList();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the loaded images, and also the item store if it was ever set.
		DataManager.getInstance().release();
		if (treasureStore != null)
		{
			treasureStore.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 61442 is a response, 61441 a send failure with nonzero arg2 and 61446 a timeout; the item
	 * command 2037 is handled in each case. Responses for any other command go to
	 * unionActivityExit.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		switch (msg.what) {
		// response received
		case 61442:
			if (2037 == msg.arg1)
			{
				onItemsReceived((ProtoAlliance.AllianceItems) msg.obj);
				return true;
			}
			unionActivityExit(msg);
			break;
		// send failed
		case 61441:
			if (msg.arg2 != 0 && 2037 == msg.arg1)
			{
				return netSendFail();
			}
			break;
		// send timed out
		case 61446:
			if (2037 == msg.arg1)
			{
				return netTimeout();
			}
			break;
		default:
			break;
		}

		return false;
	}
}
