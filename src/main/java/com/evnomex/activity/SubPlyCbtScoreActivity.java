/*
 * Shows the military score ranking. onCreate registers as a network observer, requests rank list 6
 * and shows a waiting dialog. The answer refills items with the top entries, adds the player's own
 * entry when it ranks below them, and refreshes the adapter. Replies about friendship dissolution
 * remove the listed friends from the game context, and a player-detail dialog is created once and
 * then reused.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evnomex.game.ActorData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.gameview.InfoDialog;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class SubPlyCbtScoreActivity extends BaseActivity implements
		MessageHandler
{
	private ListView listView;
	/**
	 * Rank rows from the last answer; cleared and refilled on each matching reply before the
	 * adapter is notified.
	 */
	ArrayList items;
	private ScoreAdapter adapter;

	protected void requestScoreData()
	{
		RequestSender.sendGetRankInfo(6,
		        0);
		showNetDialog(getString(R.string.gettingnetdata));
	}

	InfoDialog dialog;
	/**
	 * The first call creates the dialog and attaches its mail, friend, chat and dismiss listeners;
	 * later calls only swap in the new actor data and call show.
	 */
	protected void showDetailDialog(ActorData pend, boolean btnAllHide)
	{
		if (dialog == null)
		{
			
			dialog = InfoDialog.create(this, pend, btnAllHide);
			dialog.setOnMailListener(new CbtScoreMailListener(this));
			dialog.setOnFriendListener(new CbtScoreFriendListener(this));
			dialog.setOnChatListener(new CbtScoreChatListener(this));
			dialog.setOnDismissListener(new DetailDismissListener(this));
		} else
		{
			dialog.setInfo(pend, btnAllHide);
			dialog.show();
		}
	}

	ActorData pendingInfo;

	/**
	 * Reports the message as handled whatever the error code is.
	 */
	protected boolean handleCommonAnswer(
	        ProtoBasis.CommonAnswer m, int error)
	{
		boolean bHdl = true;
		if (m != null && error == 0)
		{
			m.getCmd().getId();
		}
		return bHdl;
	}

	/**
	 * On success removes every listed friend id from the shared friends list; it reports the
	 * message handled in every case.
	 */
	protected boolean handleDissolveFriendship(
	        ProtoPlayer.DissolveFriendship m, int error)
	{
		boolean handled = true;
		if (m != null && error == 0)
		{
			List<Long> deleteList = m.getFriendIdList();
			for (int i = 0; i < deleteList.size(); i++)
			{
				long deleteID = deleteList.get(i);
				GameContext.getInstance().getFriends().removeActor(deleteID);
			}
		}
		return handled;
	}
	
	/**
	 * Closes the waiting dialog first. A nonzero error shows the error dialog, and an answer of
	 * another placard type returns false without changing the list.
	 */
	protected boolean handleRankInfoAnswer(
	        ProtoPlayer.RankInfoAnswer m, int error)
	{
		boolean handled = false;
		cancelNetDialog();
		if (m != null && error == 0)
		{
			if (m.getType() == ProtoBasis.ePlacardType.PT_PLAYER_MILITARY_SCORES_TABLE)
			{
				handled = true;
				items.clear();
				int num = m.getFirstNthPmaCount();
				for (int i = 0; i < num; i++)
				{
					ProtoPlayer.RankInfoAnswer.PlayerMilitaryAchievementInfo pma = m.getFirstNthPma(i);
					items.add(pma);
					
				}
				ProtoPlayer.RankInfoAnswer.PlayerMilitaryAchievementInfo pma=m.getMyPosPma();
				// The own entry is added only when it ranks below the listed rows. Example: with
				// 10 top rows and an own order of 15 the list gets 11 rows, while an order of 7 is
				// already among them and is not repeated.
				if(pma.getOrder()>num){
					items.add(pma);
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
		setContentView(R.layout.layout_subplycbtscore);
		items = new ArrayList();
		pendingInfo = new ActorData();
		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnItemClickListener(new ScoreItemClickListener(this));
		adapter = new ScoreAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);

		// Registers before sending, so the reply has an observer to reach.
		RequestSender.addObserver(this);
		requestScoreData();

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
			// Back and onDestroy both unregister the observer, so it is removed whichever path
			// closes the screen.
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rank traffic is matched on arg1 14, which covers send failure, reply and timeout. On the
	 * reply code, arg1 54 goes to the common answer and 55 to friendship dissolution, with arg2
	 * passed as the error code.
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
				}else if (54 == msg.arg1)
				{
					bHdlGameMsg = handleCommonAnswer(
					        (ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
				} else if (55 == msg.arg1)
				{
					bHdlGameMsg = handleDissolveFriendship(
					        (ProtoPlayer.DissolveFriendship) msg.obj, msg.arg2);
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
