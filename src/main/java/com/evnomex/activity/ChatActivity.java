/*
 * Shows an in-game chat screen with three channels, personal, world and alliance, each a
 * LinearLayout of message rows that showChannel swaps into one ScrollView. At creation the rows
 * are built from the GameContext chat lists, and onDestroy saves those lists back to per-player
 * paths. New messages arrive through socketHandleMsg, which routes them by arg1 to handlers that
 * append a row, flag the unread tab and may schedule a delayed scroll. chatType (0 personal, 1
 * world, 2 alliance) is the shared state read by tab drawing, the clear dialog, scrolling and
 * refresh. A repeating one-second timer refills a send counter that a successful send resets to
 * zero.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.LocationUtil;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.ActorData;
import com.evnomex.gameview.GamePopup;
import com.evnomex.gameview.GmButton;
import com.evnomex.gameview.GmTextView;
import com.evnomex.gameview.InfoDialog;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.game.ChatList;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import common.util.TimeFormat;

import java.util.List;

public class ChatActivity extends BaseActivity implements TimerCallback, MessageHandler
{
	private Button worldButton;
	private Button allianceButton;
	private Button directButton;
    private Button clearButton;
    
  
	/**
	 * When the screen is opened for a given player, its GmIntent carries that playerid and
	 * playername; it is shown only while the personal tab is active.
	 */
	GmButton selectPlayerButton;
    /**
     * All three layouts are inflated without a parent and kept for the activity's life, so a
     * hidden channel keeps gaining rows while only one layout sits in chatScrollView.
     */
    private LinearLayout worldLayout;
    private LinearLayout allianceLayout;
    private LinearLayout personalLayout;
    private ScrollView chatScrollView;
    /**
     * 0 selects personal chat, 1 world and 2 alliance, as decoded by updateTabBackgrounds,
     * showChannel, showClearDialog and scrollToBottom.
     */
    int chatType = 0;
    private InfoDialog playerMenu;
    /**
     * One listener instance serves every clickable name row; each row stores its sender and
     * receiver in its own GmIntent extras.
     */
    private ChatTextClickListener itemClickListener = new ChatTextClickListener(this);
    private ChatRefreshHandler refreshHandler = new ChatRefreshHandler(this);
    private GamePopup infoPopup;
	/**
	 * Shared game scheduler; tasks on it are keyed by name, so the same name is needed to cancel
	 * them.
	 */
	Scheduler timer = GameContext.getInstance().getScheduler();
	EditText inputEdit;
	/**
	 * sendCount starts full at 5, drops to 0 after a send succeeds and rises by one per timerCall
	 * until it is back at 5.
	 */
	int maxSendCount = 5;
	int sendCount = maxSendCount;
	/**
	 * Set when a message arrives for a channel that is not on screen; updateTabBackgrounds then
	 * draws that tab with its highlighted drawable.
	 */
	boolean allianceUnread = false;
	boolean personalUnread = false;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		// Leaves at once when the game state is not ready; none of the views, observer or timer
		// below are set up on this path.
		if(AppState.initialized == false)
		{
			this.finish();
			return;
		}
		

        setContentView(R.layout.layout_chat);
        
        // Missing extras give 0 and null, which fail the check further down and open the world
        // tab.
        long playerid = getIntent().getLongExtra("playerid", 0);
        String playername = getIntent().getStringExtra("playername");
        
       ((Button) findViewById(R.id.btn_help)).setOnClickListener(new ChatHelpClickListener(this));
       ((Button) findViewById(R.id.btn_close)).setOnClickListener(new ChatBackClickListener(this));
       
       // Opening chat resets the global unread flag.
       GameConfig.unreadFlag = false;
       
       ((Button) findViewById(R.id.btn_sendcontent)).setOnClickListener(new ChatSendClickListener(this));
       
       worldButton = (Button) findViewById(R.id.btn_world);
       worldButton.setOnClickListener(new ChatWorldTabClickListener(this));
       
       allianceButton = (Button) findViewById(R.id.btn_alliance);
       allianceButton.setOnClickListener(new ChatAllianceTabClickListener(this));
	    
      
       directButton = (Button) findViewById(R.id.btn_direct);
       directButton.setOnClickListener(new ChatPrivateTabClickListener(this));
       
       selectPlayerButton = (GmButton) findViewById(R.id.btn_selectplayer);
       selectPlayerButton.setOnClickListener(new ChatRefreshClickListener(this));
       
       
       chatScrollView = (ScrollView) findViewById(R.id.sv_chatcontent);
       inputEdit = (EditText) findViewById(R.id.edt_send);
       
       // Inflating with a null root gives standalone views that showChannel can later attach to
       // the scroll view.
       LayoutInflater inflator = getLayoutInflater();
       worldLayout = (LinearLayout) inflator.inflate(R.layout.chat_linearlayout, null);
       
       allianceLayout = (LinearLayout) inflator.inflate(R.layout.chat_linearlayout, null);
	    
       personalLayout = (LinearLayout) inflator.inflate(R.layout.chat_linearlayout, null);
       
       
       // A positive id plus a non-empty name opens the personal tab with that player preset on the
       // select button; anything else opens world chat.
       if(playerid > 0 && playername != null && playername.length() > 0)
       {
    	   chatType = 0;
    	   
    	      Intent gmIntent = selectPlayerButton.getGmIntent();
    	      selectPlayerButton.setText(playername);
    	      gmIntent.putExtra("playerid", playerid);
    	      gmIntent.putExtra("playername", playername);
       }
       else
       {
    	   chatType = 1;
       }
      
       clearButton = (Button) findViewById(R.id.btn_clearChatInfo);
       clearButton.setOnClickListener(new ChatClearClickListener(this));
       
       // History has to be loaded before showChannel so the chosen layout already holds its rows
       // when it is attached and the first delayed scroll is scheduled.
       loadHistory();
       updateTabBackgrounds(this.chatType);
       showChannel(this.chatType);
       // Registers this activity for socketHandleMsg. The Back key path in onKeyDown and onDestroy
       // remove it.
       RequestSender.addObserver(this);
       CityTimerTask ttask = new CityTimerTask(this);
		
		// The name "talktimer" must match the cancel calls in onKeyDown and onDestroy. It first fires after 1 s
		// and then every 1 s.
		timer.schedule("talktimer", ttask, 1000L, 1000L);
	}
	
	
	

	/**
	 * Appends every stored message to its channel's layout in list order without clearing first,
	 * so it relies on the freshly inflated, empty layouts from onCreate.
	 */
	protected void loadHistory()
	{
		ChatList allianceChat = GameContext.getInstance().getAllianceChat();
		ChatList personalChat = GameContext.getInstance().getPersonalChat();
		ChatList worldChat = GameContext.getInstance().getWorldChat();
		for(int i=0;i<allianceChat.size();i++)
		{
			ProtoPlayer.ChatData data = allianceChat.getChat(i);
			addAllianceMessage(data);
		}
		
		for(int i=0;i<worldChat.size();i++)
		{
			ProtoPlayer.ChatData data = worldChat.getChat(i);
			addWorldMessage(data);
		}
		for(int i=0;i<personalChat.size();i++)
		{
			ProtoPlayer.ChatData data = personalChat.getChat(i);

			addPersonalMessage(data);
		
		}		
	}
	
	
	//show different background if new coming contents
	protected void updateTabBackgrounds(int type)
	{
		// The selected tab gets its focused drawable. The other tabs get the light drawable when
		// their unread flag is set, or the plain one otherwise. The world tab has no unread flag,
		// so it never shows the light state.
		if (2 == type)
		{
			allianceButton
					.setBackgroundResource(R.drawable.chat_alliance_f);
		
			worldButton
					.setBackgroundResource(R.drawable.chat_world_nf);
			if(this.personalUnread)
				directButton
				.setBackgroundResource(R.drawable.chat_personal_light);
			else
				directButton
					.setBackgroundResource(R.drawable.chat_personal_nf);
			
			selectPlayerButton.setVisibility(View.INVISIBLE);

		}
		else if (type == 0)
		{
			directButton
					.setBackgroundResource(R.drawable.chat_personal_f);
			
			worldButton
					.setBackgroundResource(R.drawable.chat_world_nf);
			if(this.allianceUnread)
				allianceButton
				.setBackgroundResource(R.drawable.chat_alliance_light);
			else
				allianceButton
					.setBackgroundResource(R.drawable.chat_alliance_nf);
			
			selectPlayerButton.setVisibility(View.VISIBLE);
	
		}
		else if (1 == type)
		{
			worldButton
					.setBackgroundResource(R.drawable.chat_world_f);
			
		
			if(this.allianceUnread)
				allianceButton
				.setBackgroundResource(R.drawable.chat_alliance_light);
			else
				allianceButton
					.setBackgroundResource(R.drawable.chat_alliance_nf);
			if(this.personalUnread)
				directButton
				.setBackgroundResource(R.drawable.chat_personal_light);
			else
				directButton
					.setBackgroundResource(R.drawable.chat_personal_nf);
			
			selectPlayerButton.setVisibility(View.INVISIBLE);
			

		}
	}	
	
	/**
	 * Posts message code 13 to refreshHandler after ms milliseconds; the delay gives newly added
	 * rows time to be measured before the handler acts.
	 */
	public void scheduleScroll(long ms)
	{
		Message m = Message.obtain();
		m.what = 13;
		refreshHandler.sendMessageDelayed(m, ms);
		
	}
	
	//show popupmenu of chat players
	protected void showPlayerMenu(ActorData actor,boolean isFriend)
	{
		// The dialog and its three listeners are set up once on the first call; later calls reuse
		// it with the new actor and friend state.
		if(playerMenu == null)
		{
			playerMenu = InfoDialog.create(this, actor, isFriend);
			playerMenu.setOnChatListener(new ChatPlayerSelectListener(this));
			playerMenu.setOnMailListener(new ChatInfoClickListener(this));
			playerMenu.setOnFriendListener(new FriendRequestResultListener(this));
		}
		else
		{
			playerMenu.setInfo(actor, isFriend);
			playerMenu.show();
		}
		
	}
	
	protected void addWorldMessage(ProtoPlayer.ChatData data)
	{
		if(data != null)
		{
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();
			LayoutInflater inflator = this.getLayoutInflater();
			View chatView = inflator.inflate(R.layout.chat_item, null);
			TextView timeView = (TextView)chatView.findViewById(R.id.tv_chattime);
			timeView.setText(TimeFormat.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
			
			TextView contentView = (TextView)chatView.findViewById(R.id.tv_chatcontent);
			contentView.setText(data.getMsg());
			
			GmTextView playerView = (GmTextView)chatView.findViewById(R.id.gtv_player);
			Intent gmIntent = playerView.getGmIntent();
			gmIntent.putExtra("fromid", data.getFrom());
			gmIntent.putExtra("fromname", data.getFromName());
			gmIntent.putExtra("toid", data.getTo());
			gmIntent.putExtra("toname", data.getToName());
			// A sender id of 0 marks a system message, whose name is neither underlined nor
			// clickable.
			if(data.getFrom() != 0)//not system
			{
			  playerView.setText(data.getFromName());
			  playerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			  playerView.setOnClickListener(this.itemClickListener);
			}
			else
			{
				playerView.setText(data.getFromName());
			}
			
			// Rows sent by the local player color both name and text with the own-message color;
			// other senders color only the name.
			if(data.getFrom() == player.id)
			{
				playerView.setTextColor(0xff60ff00);
				contentView.setTextColor(0xff60ff00);
			}
			else
			{
				playerView.setTextColor(0xff00eaff);
			}
			
			// The first row in a layout hides its separator line, so only rows after it show a
			// divider above them.
			if(worldLayout.getChildCount() <= 0)
			{
				//no delimator now
				ImageView delimator = (ImageView)chatView.findViewById(R.id.iv_line);
				delimator.setVisibility(View.INVISIBLE);
			}
			worldLayout.addView(chatView);

		}
		
	}

	@Override
	public boolean socketHandleMsg(Message m) 
	{
		// Only m.what 61442 is handled; arg1 picks the payload type and arg2 carries the error
		// code. For any other what, or an unknown arg1, it returns false.
		boolean ret = false;
		switch(m.what)
		{
		case 61442:
			if(805 == m.arg1)
			{
				ProtoPlayer.ChatData data = (ProtoPlayer.ChatData)m.obj;
				ret = this.onChatMessage(data, m.arg2);
			}
			else if(12 == m.arg1)
			{
				ProtoBasis.CommonAnswer data =(ProtoBasis.CommonAnswer) m.obj;
				ret = this.onSendResult(data, m.arg2);
			}
			else if(54 == m.arg1)
			{
				ProtoBasis.CommonAnswer data =(ProtoBasis.CommonAnswer) m.obj;
				ret = this.onCommonAnswer(data, m.arg2);
			}
			else if(55 == m.arg1)
			{
				//remove dissolved friends
				ProtoPlayer.DissolveFriendship data = 
					(ProtoPlayer.DissolveFriendship) m.obj;
				ret = this.onFriendshipDissolved(data, m.arg2);
			}
			break;
		}
		return ret;
		
	}
	
	protected boolean onCommonAnswer(ProtoBasis.CommonAnswer data, int err)
	{
		return true;
	}
	
	protected boolean onFriendshipDissolved(ProtoPlayer.DissolveFriendship data,int err)
	{
		// Each id in the message is removed from the shared friend list, but only when the server
		// reports no error.
		if(data != null && err == 0)
		{
			List<Long> idlist = data.getFriendIdList();
			
			int sz = idlist.size();
			for(int i=0;i<sz;i++)
			{
				long id = idlist.get(i);
				GameContext.getInstance().getFriends().removeActor(id);
			}
		}
		// Returns false even after processing, unlike the other handlers here.
		return false;
	}
	
	protected boolean onChatMessage(ProtoPlayer.ChatData data, int err)
	{
		if(data != null)
		{
			if(err == 0)
			{
				// scrollHeight is the content left below the visible area, measured before the new
				// row is added. For example, a height of 1000, a scrollY of 600 and a viewport of
				// 400 give 0, which counts as at the bottom. With a scrollY of 300 it is 300, and
				// no auto-scroll follows.
				int scrollHeight = 0;
				if(data.getObject() == ProtoBasis.eChatObject.CHT_ALLIANCE)
				{
					scrollHeight = allianceLayout.getMeasuredHeight()- chatScrollView.getScrollY()-chatScrollView.getHeight();
					Log.e("marlo","scrollHeight is " + scrollHeight);
					addAllianceMessage(data);
					// The alliance tab is flagged as unread only when another tab is showing.
					if(chatType != 2)
					{
						allianceUnread = true;
						this.updateTabBackgrounds(chatType);
					
					}
				}
				else if(data.getObject() == ProtoBasis.eChatObject.CHT_PLAYER)
				{
					scrollHeight = personalLayout.getMeasuredHeight()- chatScrollView.getScrollY()-chatScrollView.getHeight();
					Log.e("marlo","scrollHeight is " + scrollHeight);
					addPersonalMessage(data);
					// A personal message seen here also resets the global unread flag.
					GameConfig.unreadFlag = false;
					if(chatType != 0)
					{
						personalUnread = true;
						this.updateTabBackgrounds(chatType);
					
					}
				}
				else if(data.getObject() == ProtoBasis.eChatObject.CHT_WORLD)
				{
					scrollHeight = worldLayout.getMeasuredHeight()- chatScrollView.getScrollY()-chatScrollView.getHeight();
					Log.e("marlo","scrollHeight is " + scrollHeight);
					addWorldMessage(data);
				}
				// An object type not listed above leaves scrollHeight at 0, so it still schedules
				// a scroll.
				if(scrollHeight <= 0)
				{
					scheduleScroll(1000);
				}
			}
		}
		
		return true;
		
	}
	
	protected boolean onSendResult(ProtoBasis.CommonAnswer data, int err)
	{
		if(data != null)
		{
			//clear content and restart the send cooldown
			if(err == 0)
			{
			  // A successful send clears the input and empties sendCount; the timer then refills
			  // it one step per tick.
			  inputEdit.setText("");
			  sendCount = 0;
			}
		}

		
		return true;
	}
	
    public void showClearDialog() 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.tips);

        // The personal-chat prompt is the default for chatType 0 and any value other than 1 or 2.
        String text = this.getString(R.string.isClearPlayerChat);
        if(this.chatType == 1)
        	text = this.getString(R.string.isClearWorldChat);
        else if(this.chatType == 2)
        	text = this.getString(R.string.isClearAllianceChat);
        builder.setMessage(text);

        builder.setPositiveButton(R.string.ok, new ChatLeaveDialogListener(this));
        builder.setNegativeButton(R.string.cancel, new ChatCancelListener(this));  
        builder.show();
    }
    
    protected void showChannel(int type)
    {
    	
    	this.chatType = type;
    	// The previous channel's layout is detached first, because a ScrollView may hold only one
    	// child.
    	chatScrollView.removeAllViews();
    	if(2 == this.chatType )
    	{
    		chatScrollView.addView(allianceLayout);
    		scheduleScroll(1000);
    	}
    	else if(type == 0)
    	{
    		chatScrollView.addView(personalLayout);
    		scheduleScroll(1000);
    	}
    	else if(1 == this.chatType)
    	{
    		chatScrollView.addView(worldLayout);
    		scheduleScroll(1000);
    	}
    }
    
    protected void addPersonalMessage(ProtoPlayer.ChatData data)
    {
		if(data != null)
		{
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();
			LayoutInflater inflator = this.getLayoutInflater();
			View chatView = inflator.inflate(R.layout.chat_item, null);
			TextView timeView = (TextView)chatView.findViewById(R.id.tv_chattime);
			timeView.setText(TimeFormat.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
			
			TextView contentView = (TextView)chatView.findViewById(R.id.tv_chatcontent);
			contentView.setText(data.getMsg());
			
			GmTextView playerView = (GmTextView)chatView.findViewById(R.id.gtv_player);
			Intent gmIntent = playerView.getGmIntent();
			gmIntent.putExtra("fromid", data.getFrom());
			gmIntent.putExtra("fromname", data.getFromName());
			gmIntent.putExtra("toid", data.getTo());
			gmIntent.putExtra("toname", data.getToName());
			playerView.setText(data.getFromName());
			playerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			playerView.setOnClickListener(itemClickListener);
			// For the local player's own messages, the name slot shows the chatsendto text plus
			// the recipient's name instead of the sender's.
			if(data.getFrom() == player.id)
			{
				playerView.setTextColor(0xff60ff00);
				contentView.setTextColor(0xff60ff00);
				playerView.setText(this.getString(R.string.chatsendto) + data.getToName());
				playerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}
			else
			{
				playerView.setTextColor(0xff00eaff);
			}
			if(personalLayout.getChildCount() <= 0)
			{
				//no delimator now
				ImageView delimator = (ImageView)chatView.findViewById(R.id.iv_line);
				delimator.setVisibility(View.INVISIBLE);
			}
			personalLayout.addView(chatView);

		}
	
    	
    }
    
	@Override
	public void timerCall() 
	{
		// Caps the counter at maxSendCount, so ticks while it is already full change nothing.
		if(sendCount <maxSendCount )
		{	sendCount++;
		}
		return;
		
	}  
	
	@Override
	protected void onDestroy()
	{
		RequestSender.removeObserver(this);
		timer.cancel("talktimer");
		super.onDestroy();
		
		// Saves each chat list under a path built from the player id, so every player keeps
		// separate history files.
		PlayerInfo player = GameContext.getInstance().getPlayerInfo();
		ChatList allianceChat = GameContext.getInstance().getAllianceChat();
		ChatList personalChat = GameContext.getInstance().getPersonalChat();
		ChatList worldChat = GameContext.getInstance().getWorldChat();
		
		String allianceid = LocationUtil.allianceChatPath(player.id);
		
		String worldid = LocationUtil.worldChatPath(player.id);
		
		String directid = LocationUtil.personalChatPath(player.id);
		
		
		allianceChat.save(allianceid);
		personalChat.save(directid);
		worldChat.save(worldid);
	}
	

	
	protected void scrollToBottom()
	{
		if(2 == this.chatType)
		{			
			
			// y > 0 means the content is taller than the viewport, and y2 is the distance still
			// hidden below. For example, a height of 1000, a viewport of 400 and a scrollY of 200
			// give y = 600 and y2 = 400. scrollBy then moves to scrollY 600, the exact bottom.
			int y = allianceLayout.getMeasuredHeight()- chatScrollView.getHeight(); 
			int y2 = allianceLayout.getMeasuredHeight()- chatScrollView.getScrollY()-chatScrollView.getHeight();
			
			if(y > 0 && y2> 0)
			{
				chatScrollView.scrollBy(0, y2);
			}
		}
		
		else if(chatType == 0)
		{
			int y = personalLayout.getMeasuredHeight()- chatScrollView.getHeight();
			int y2 = personalLayout.getMeasuredHeight()- chatScrollView.getScrollY()-chatScrollView.getHeight();
			
			if(y > 0 && y2>0)
			{
				chatScrollView.scrollBy(0, y2);
			}
		}
		else if(1 == this.chatType)
		{
			
			int y = worldLayout.getMeasuredHeight() - chatScrollView.getHeight();
			int y2 = worldLayout.getMeasuredHeight()- chatScrollView.getScrollY()-chatScrollView.getHeight();
			if(y > 0 && y2 > 0)
			chatScrollView.scrollBy(0, y2);
			
		}
		
	}
	
	protected void refreshAllChannels()
	{
		// Only the current channel is cleared and rebuilt from its stored list; any chatType other
		// than 1 or 2 rebuilds the personal channel.
		if(chatType == 1)
		{
			ChatList list = GameContext.getInstance().getWorldChat();
			worldLayout.removeAllViews();
			for(int i=0;i<list.size();i++)
			{
				ProtoPlayer.ChatData data = list.getChat(i);
				addWorldMessage(data);
			}
		}
		else if(chatType == 2)
		{
			ChatList list = GameContext.getInstance().getAllianceChat();
			allianceLayout.removeAllViews();
			for(int i=0;i<list.size();i++)
			{
				ProtoPlayer.ChatData data = list.getChat(i);
				addAllianceMessage(data);
			}
		}
		else
		{
			ChatList list = GameContext.getInstance().getPersonalChat();
			personalLayout.removeAllViews();
			for(int i=0;i<list.size();i++)
			{
				ProtoPlayer.ChatData data = list.getChat(i);
				addPersonalMessage(data);
			}
		}
	}
	
	
	  protected void showSelectPlayerDialog()
	    {
	    	if(this.infoPopup == null)
	        {
	       	 // Built once with its result listener; later calls only show the same popup again.
	       	 infoPopup = GamePopup.create(this, 3);
	       	 infoPopup.setOnResultListener(new ChatPlayerResultListener(this));
	        }
	       	else
	       	{
	       		infoPopup.show();
	       	}		    	
	    	
	    }
	  
	
	protected void addAllianceMessage(ProtoPlayer.ChatData data)
	{
		if(data != null)
		{
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();
			LayoutInflater inflator = this.getLayoutInflater();
			View chatView = inflator.inflate(R.layout.chat_item, null);
			TextView timeView = (TextView)chatView.findViewById(R.id.tv_chattime);
			timeView.setText(TimeFormat.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
			
			TextView contentView = (TextView)chatView.findViewById(R.id.tv_chatcontent);
			contentView.setText(data.getMsg());
			
			GmTextView playerView = (GmTextView)chatView.findViewById(R.id.gtv_player);
			Intent gmIntent = playerView.getGmIntent();
			gmIntent.putExtra("fromid", data.getFrom());
			gmIntent.putExtra("fromname", data.getFromName());
			gmIntent.putExtra("toid", data.getTo());
			gmIntent.putExtra("toname", data.getToName());
			playerView.setText(data.getFromName());
			playerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			playerView.setOnClickListener(itemClickListener);
			if(data.getFrom() == player.id)
			{
				playerView.setTextColor(0xff60ff00);
				contentView.setTextColor(0xff60ff00);
			}
			else
			{
				playerView.setTextColor(0xffffae00);
			}
			
			if(allianceLayout.getChildCount() <= 0)
			{
				//no delimator now
				ImageView delimator = (ImageView)chatView.findViewById(R.id.iv_line);
				delimator.setVisibility(View.INVISIBLE);
			}
			allianceLayout.addView(chatView);

		}	
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		switch (resultCode) 
		{ 
		default: 

			break; 
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
		   	// On Back the result is set to 0 and the observer and timer are released before the
		   	// key passes to the superclass; onDestroy repeats both releases.
		   	setResult(0, null);
		   	RequestSender.removeObserver(this);
		   	timer.cancel("talktimer");
		   
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
