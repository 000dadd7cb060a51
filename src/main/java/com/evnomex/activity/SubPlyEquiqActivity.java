/*
 * Shows the equipment strengthening ranking. onCreate registers as a network observer, requests
 * rank list 4 and shows a waiting dialog. The answer refills items with the top entries, adds the
 * player's own entry when it ranks below them, and refreshes the adapter, which is bound to the
 * list view together with an item click listener.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class SubPlyEquiqActivity extends BaseActivity implements
		MessageHandler
{
	private ListView listView;
	ArrayList items;
	private EquipAdapter adapter;

	/**
	 * Asks for rank list 4; the waiting dialog stays up until handleRankInfoAnswer cancels it.
	 */
	protected void requestEquipData()
	{
		RequestSender.sendGetRankInfo(4,
		        0);
		showNetDialog(getString(R.string.gettingnetdata));
	}

	/**
	 * Closes the waiting dialog first. Only a PT_EQUIP_STRENGTHEN_SHOW answer refills the list,
	 * and a nonzero error shows the error dialog instead.
	 */
	protected boolean handleRankInfoAnswer(
	        ProtoPlayer.RankInfoAnswer m, int error)
	{
		boolean handled = false;
		cancelNetDialog();
		if (m != null && error == 0)
		{
			if (m.getType() == ProtoBasis.ePlacardType.PT_EQUIP_STRENGTHEN_SHOW)
			{
				handled = true;
				items.clear();
				int num = m.getFirstNthEssCount();
				for (int i = 0; i < num; i++)
				{
					ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo ess = m.getFirstNthEss(i);
					items.add(ess);
					
				}
				ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo ess=m.getMyPosEss();
				// Adds the player's own row only when its order is beyond the listed entries; for
				// example, with 20 rows an order of 25 becomes row 21, and an order of 3 is not
				// added again.
				if(ess.getOrder()>num){
					items.add(ess);
				}
				adapter.notifyDataSetChanged();
			}
		} else
		{
			showErrorDialog(error);
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data)
	{
		switch (resultCode)
		{
			case RESULT_OK:
				break;
			case RESULT_CANCELED:
				break;
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!AppState.initialized)
		{
			super.finish();
			return;
		}
		setContentView(R.layout.layout_subplyequip);
		items = new ArrayList();
		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnItemClickListener(new EquipItemClickListener(this));
		adapter = new EquipAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);
		// Registers before sending the request so the reply can reach this screen.
		RequestSender.addObserver(this);
		requestEquipData();

	}

	@Override
	protected void onDestroy()
{
		super.onDestroy();
		RequestSender.removeObserver(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.setResult(RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only arg1 14 is handled: send failure when arg2 is nonzero, the rank reply with arg2 as the
	 * error, and timeout. Everything else returns false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean bHdlGameMsg = false;
		switch (msg.what)
		{
			case 61441:
				if (msg.arg2 != 0)
				{
					if (14 == msg.arg1)
					{
						bHdlGameMsg = netSendFail();
					}
				}

				break;

			case 61442:
				if (14 == msg.arg1)
				{
					bHdlGameMsg = handleRankInfoAnswer(
					        (ProtoPlayer.RankInfoAnswer) msg.obj, msg.arg2);
				}
				break;

			case 61446:
				if (14 == msg.arg1)
				{
					bHdlGameMsg = netTimeout();
				}
				break;

			default:
				break;
		}
		return bHdlGameMsg;
	}
}
