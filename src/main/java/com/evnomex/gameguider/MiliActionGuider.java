/*
 * Shows the player's running military orders and the attacks on their own cities as a list of rows
 * with troop counts and live timers, and keeps those timers and status texts in step with the
 * server. refreshActionList copies orders and incoming attacks from the game's military task
 * manager into local list/map pairs, inflates one row per entry tagged with its id, and schedules
 * a one-second repeating timer whose timerCall posts to the activity's handler. Server replies
 * arrive through socketHandleMsg, which routes them by request type to handlers that move entries
 * into finished states via resetActionTime or markTaskCanceled. updateRemainingTimes then redraws
 * each row from its state, start time and duration. onCreate and refreshActionList register the
 * timer and the request observer, and close or the back key release them.
 */
package com.evnomex.gameguider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnomex.activity.BaseActivity;
import com.evnomex.game.ActionType;
import com.evnomex.game.CityEntry;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.Force;
import com.evnomex.game.MilitaryDurations;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;
import common.util.LongMap;
import common.util.TimeFormat;

import java.util.ArrayList;

/**
 * Activity that is also the timer callback and the network message handler. The static field
 * publishes the live instance so other code can reach it.
 */
public class MiliActionGuider extends BaseActivity implements TimerCallback, MessageHandler
{
	/**
	 * Set in onCreate and cleared in close. close finishes the activity through this field, so it
	 * must still point at this activity when close runs.
	 */
	public static MiliActionGuider instance;
	
	protected Dialog dialog;
	
	/**
	 * Orders by id, rebuilt together with actionList on each refresh. The list keeps row order and
	 * the map gives the lookup by id that the server handlers need. Both hold the same
	 * DispatchOrder objects, so a state change made through the map is seen when the list is
	 * walked.
	 */
	private LongMap actionMap = new LongMap(); 
	private ArrayList actionList = new ArrayList();; 
	
	/**
	 * Same pairing for the CityEntry records of attacks on own cities, filled from the manager's
	 * upgrade copy.
	 */
	private LongMap beAttackMap = new LongMap(); 
	private ArrayList beAttackList = new ArrayList();; 
	
	private int retryCount = 0;
	
	private int requestIndex = 0;
	
	/**
	 * Compared with the command id of common answers and reused as the command id of the follow-up
	 * sync request.
	 */
	private long lastRefreshTime = 0;
	
	GuideParam startParam = null;
	
	Button closeButton = null;
    
	/**
	 * Receives the timer's messages and those passed to postMessage. It is created with the
	 * activity, so it exists before the timer is scheduled.
	 */
	private MiliActionHandler handler = new MiliActionHandler(this);
	/**
	 * Started as the last step of onCreate.
	 */
	private MiliActionLocationPoller refreshThread = null;
    
	/**
	 * Maps a terrain type number to its display name for attack rows. Types outside 2 to 6 return
	 * null. Example: type 4 gives the farmland string.
	 */
	protected String getActionTypeName(int type)
	{
		String ret = null;
		if (4 == type)
		{
			ret = getString(R.string.t_farmland);
		}
		else if (2 == type)
		{
			ret = getString(R.string.t_forest);
		}
		else if (5 == type)
		{
			ret = getString(R.string.t_ironmine);
		}
		else if (3 == type)
		{
			ret = getString(R.string.t_mineral);
		}
		else if (6 == type)
		{
			ret = getString(R.string.t_mountainfort);
		}
		
		return ret;
	}
	
	/**
	 * Rebuilds the rows only when the manager reports at least one order or task; when both counts
	 * are zero, the existing rows stay and no timer is scheduled. Each section clears its list and
	 * map before copying, so no entry is doubled, and order rows come before attack rows. After
	 * both sections are filled, the "militaryaction" timer is scheduled with a one-second delay
	 * and period, and it is cancelled under that same name. setContentView must have run first,
	 * because this method looks up the list container.
	 */
	protected void refreshActionList()
	{
		MilitaryTaskManager taskMgr = GameContext.getInstance().getMilitaryTaskManager();
		
		if (taskMgr.getActionCount() > 0 || taskMgr.getTaskCount() > 0)
		{
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_miliactionlist); 
			
			if (linearLayout.getChildCount() > 0)
			{
				linearLayout.removeAllViews();
			}
			
			if(taskMgr.getActionCount() > 0)
			{
				actionList.clear();
				actionMap.clear();
				// The manager fills the passed list. The map is then built from it, so lookups by
				// id reach the same objects.
				taskMgr.copyMilitaryActions(actionList);
				
				for (int i=0; i<actionList.size(); i++)
				{
					DispatchOrder order = (DispatchOrder)actionList.get(i);
					actionMap.put(order.id, order);
				}
				
				addActionViews(linearLayout);
			}
			
			if(taskMgr.getTaskCount() > 0)
			{
				beAttackList.clear();
				beAttackMap.clear();
				taskMgr.copyUpgrades(beAttackList);
				
				for (int i=0; i<beAttackList.size(); i++)
				{
					CityEntry order = (CityEntry)beAttackList.get(i);
					beAttackMap.put(order.id, order);
				}
				
				addBeAttackViews(linearLayout);
			}
			
			//启动定时器
			GameContext.getInstance().getScheduler().schedule("militaryaction", new CityTimerTask(this), 1000L, 1000L);
		}
	}
	
	/**
	 * Packs the four values into a handler message, so the work runs on the handler's looper
	 * thread instead of the caller's.
	 */
	public void postMessage(int param1, int param2, int param3, Object obj)
	{
		Message message = handler.obtainMessage();
        message.what = param1;
        message.arg1 = param2;
        message.arg2 = param3;
        message.obj = obj;
        handler.sendMessage(message);
	}
	
	// status codes: 162 moving, 166 order taken, 179 exploring, 180 explore over,
	// 187 envoy report coming, 188 envoy over, 189 canceled, 5 about to finish;
	// attacks on own cities use 192 war will start, 194 war over
	protected void resetActionTime(long actionID)
	{
		// Moves an entry into its finished state and restarts its clock with zero duration. In
		// updateRemainingTimes, any elapsed time then exceeds the duration, so the finished branch
		// is taken on the next tick. Explore orders go to 180, missions to 188, any other order to
		// 166, and a city entry to 194. Orders are checked before city entries, and ids in neither
		// map are ignored. Example: an attack finished at time T gets state 166, startTime T and
		// duration 0; once pastTime reaches 1, it is greater than 0 and the attack-over text
		// shows.
		if (actionMap.containsKey(actionID))
		{
			DispatchOrder order = (DispatchOrder)actionMap.get(actionID);
			if (order.actionType == ActionType.MILIACTION_EXPLORE)
			{
				order.state = 180;
			}
			else if (order.actionType == ActionType.MILIACTION_MISSION)
			{
				order.state = 188;
			}
			else
			{
				order.state = 166;
			}
			
			// Times are milliseconds from the monotonic nanoTime clock, the base every
			// elapsed-time calculation here uses. Start times coming from the manager must share
			// that base for pastTime to be meaningful.
			order.startTime = System.nanoTime()/1000000;
			order.duration = 0;
		}
		else if (beAttackMap.containsKey(actionID))
		{
			CityEntry city = (CityEntry)beAttackMap.get(actionID);
			city.state = 194;
			city.startTime = System.nanoTime()/1000000;
			city.duration = 0;
		}
	}
	
	/**
	 * Inflates one row per order in actionList, in list order, and appends it to the container.
	 * The row's view tag is the order id, which findItemView matches; the button's tag is id+1.
	 * Example: order 40 gives a row tagged 40 and a button tagged 41.
	 */
	protected void addActionViews(LinearLayout linearLayout)
	{
		LayoutInflater inflater = this.getLayoutInflater(); 
		long remainTime = 0;
		// One timestamp for the whole loop, so every row is computed against the same instant.
		long currentTime = System.nanoTime()/1000000;

		for (int i=0; i<actionList.size(); i++)
		{
			DispatchOrder actionObject = (DispatchOrder)actionList.get(i);
			
			View view = inflater.inflate(R.layout.miliaction_item, null);
			
			Button button = (Button)view.findViewById(R.id.btn_selectok); 
			button.setTag(actionObject.id + 1);
			
			TextView text = (TextView)view.findViewById(R.id.tv_actiontype);
			
			if (ActionType.MILIACTION_DISPATCH == actionObject.actionType)
			{
				text.setText(getString(R.string.dispatch));
			}
			else if (ActionType.MILIACTION_EXPLORE == actionObject.actionType)
			{
				text.setText(getString(R.string.explore));
			}
			else if (ActionType.MILIACTION_MISSION == actionObject.actionType)
			{
				text.setText(getString(R.string.mission));
			}
			else if (ActionType.MILIACTION_ATTACK == actionObject.actionType)
			{
				text.setText(getString(R.string.attack));
			}
			
			TextView targetText = (TextView)view.findViewById(R.id.tv_target);
			if (!actionObject.destName.equals(""))
			{
				targetText.setText(actionObject.destName);
			}
			else
			{
				targetText.setText(actionObject.destName);
			}
			
			String startPosDesc = actionObject.cityName + "(" + (int)(actionObject.cityPos.x) + "," + (int)actionObject.cityPos.y + ")";
			String desPosDesc = actionObject.destName + "(" + (int)actionObject.destPos.x + "," + (int)actionObject.destPos.y + ")";
			
			String descText = startPosDesc + "-->" + desPosDesc;
			
			text = (TextView)view.findViewById(R.id.tv_miliDesc);
			text.setTextColor(getResources().getColor(R.color.Orange));
			
			text.setText(descText);
			
			// Only troop types 0 to 3 fill a count field. If several forces share a type, the last
			// one's number is shown; fields with no matching force keep the layout's text.
			for (int j=0; j<actionObject.corps.getForceCount(); j++)
			{
				Force force = actionObject.corps.getForce(j);
				if (force.type == 0)
				{
					TextView footman = (TextView)view.findViewById(R.id.tv_footmannums);
					footman.setText(Integer.toString(force.number));
				}
				else if (2 == force.type)
				{
					TextView arrowman = (TextView)view.findViewById(R.id.tv_arrowmannums);
					arrowman.setText(Integer.toString(force.number));
				}
				else if (1 == force.type)
				{
					TextView lancer = (TextView)view.findViewById(R.id.tv_cavalrymannums);
					lancer.setText(Integer.toString(force.number));
				}
				else if (3 == force.type)
				{
					TextView tank = (TextView)view.findViewById(R.id.tv_tanknums);
					tank.setText(Integer.toString(force.number));
				}
			}
			
			// Explore rows depend on state: 162 counts down toward arrival, 179 counts exploring
			// time up, and 5 shows the full explore length.
			if (actionObject.actionType == ActionType.MILIACTION_EXPLORE)
			{
				TextView descText1 = (TextView)view.findViewById(R.id.tv_remaintimedesc);
				TextView remainText = (TextView)view.findViewById(R.id.tv_remaintime);
				if (162 == actionObject.state)
				{
					long pastTime = currentTime - actionObject.startTime;
					remainTime = (actionObject.duration - pastTime)/1000;
					if (remainTime <= 0)
					{
						remainTime = 0;
					}
				}
				else if (179 == actionObject.state)
				{
					// While exploring, duration holds time already spent, so the shown seconds are
					// elapsed time plus that offset, capped at the explore length. Example:
					// startTime 10,000, now 40,000 and duration 5,000 give 35 seconds.
					remainTime = currentTime - actionObject.startTime + actionObject.duration;
					remainTime = remainTime/1000;
					
					if (remainTime >= MilitaryDurations.EXPLORE_DURATION/1000)
					{
						remainTime = MilitaryDurations.EXPLORE_DURATION/1000;
					}
					
					descText1.setText(getString(R.string.exploring));
					button.setText(R.string.fuckover);
				}
				else if (5 == actionObject.state)
				{
					remainTime = MilitaryDurations.EXPLORE_DURATION/1000;
					descText1.setText(getString(R.string.exploring));
					button.setText(R.string.fuckover);
				}
				
				remainText.setText(TimeFormat.format(remainTime));
			}
			else
			{
				TextView remainText = (TextView)view.findViewById(R.id.tv_remaintime);
				long pastTime = currentTime - actionObject.startTime;
				
				// Countdown in whole seconds, floored at zero. Example: duration 60,000 with
				// 45,500 ms elapsed gives 14, because integer division drops the half second.
				remainTime = (actionObject.duration - pastTime)/1000;
				if (remainTime <= 0)
				{
					remainTime = 0;
				}
				
				remainText.setText(TimeFormat.format(remainTime));	
			}
			
			// findItemView casts this tag to Long, so the boxed id stored here must be a Long.
			view.setTag(actionObject.id);
			linearLayout.addView(view);
		}
	}
	
	/**
	 * Closes the network dialog first. If the answer's command id equals lastRefreshTime, it marks
	 * that order canceled and asks the server for a military data sync under the same id. Returns
	 * true on every path, including errors.
	 */
	protected boolean handleCommonAnswer(ProtoBasis.CommonAnswer msg, int error)
	{
		cancelNetDialog();
		
		if(msg != null && error == 0)
		{
			if (msg.getCmd().getId() == lastRefreshTime)
			{
				markTaskCanceled(lastRefreshTime);
				long cityId = GameContext.getInstance().getCity().cityId;
				ProtoPlayer.VarDatPackReq.Builder builder = ProtoPlayer.VarDatPackReq.newBuilder();
				ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
				cmdBuilder.setCmd(ProtoBasis.eCommand.GET_VAR_DAT_FOR_MILITARY);
				cmdBuilder.setId(lastRefreshTime);
				builder.setCityId(cityId);
				builder.setCmd(cmdBuilder);
				
				builder.setSyncQueue(true);
				builder.setSyncCorps(true);
				builder.setSyncPlayerLevel(true);
				builder.setSyncProd(true);
				builder.setSyncRes(true);
				builder.setSyncReputation(true);
				
				// 74 is the request type that socketHandleMsg routes to handleVarDatPackAnswer, so
				// the reply to this sync lands there with the same command id.
				RequestSender.sendVarDatPack(builder.build(), 74);
			}
		}
		return true;
	}
	
	/**
	 * On success it returns true and, for mission or explore orders only, puts the task into its
	 * finished state; a dispatch, an attack or an unknown id changes nothing. On failure it shows
	 * an error dialog for the code and returns false.
	 */
	protected boolean handleExploreAnswer(ProtoPlayer.Explore msg, int error)
	{
		boolean success = false;
		
		cancelNetDialog();
		
		if (msg != null && error == 0)
		{
			success = true;
			
			long taskId = msg.getTaskId();
			
			DispatchOrder order = (DispatchOrder)actionMap.get(taskId);
			
			if (order != null && (order.actionType == ActionType.MILIACTION_MISSION || order.actionType == ActionType.MILIACTION_EXPLORE))
			{
				resetActionTime(msg.getTaskId());
			}
		}
		else
		{
			showErrorDialog(error);
		}
		
		return success;
	}
	
	/**
	 * Acts only on information of type 1, a report. The report's task id finishes the matching
	 * order or city entry, whatever its action type.
	 */
	protected boolean handleInformation(ProtoPlayer.Information msg, int error)
	{
		if(msg != null && error == 0)
		{
			switch (msg.getType().getNumber())
			{
				case 1:
				{
					long taskId = msg.getReport().getTaskId();
					
					if (actionMap.containsKey(taskId) || beAttackMap.containsKey(taskId))
					{
						resetActionTime(taskId);	
						Log.e("guhu", "mili action report ...");
					}
				}
				break;
					
				default:
					break;
			}
		}
			
		return true;
	}
	
	/**
	 * Walks every mail in the list. A type 1 report finishes an order only if that order is an
	 * attack, while a report for an attack on an own city always finishes that entry. Explore,
	 * mission and dispatch orders are left to their own answers.
	 */
	protected boolean handleMaillist(ProtoPlayer.Maillist msg, int error)
	{
		if (msg != null && error == 0)
		{
			for (int i=0; i<msg.getMailListCount(); i++)
			{
				ProtoPlayer.Information report = msg.getMailList(i);
				switch (report.getType().getNumber())
				{
					case 1:
					{	
						long taskId = report.getReport().getTaskId();
						if (actionMap.containsKey(taskId))
						{
							DispatchOrder order = (DispatchOrder)actionMap.get(taskId);
							if (order.actionType == ActionType.MILIACTION_ATTACK)
							{
								resetActionTime(taskId);
							}
						}
						else if (beAttackMap.containsKey(taskId))
						{
							resetActionTime(taskId);
						}
					}
					break;
					
					default:
						break;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Finishes an explore, mission or dispatch order whose id matches the reply's command id.
	 * Attack orders and city entries are not touched here.
	 */
	protected boolean handleVarDatPackAnswer(ProtoPlayer.VarDatPackAnswer msg, int error)
	{
		if(msg != null && error == 0)
		{
			long id = msg.getCmd().getId();
			DispatchOrder order = (DispatchOrder)actionMap.get(id);
			
			if (order != null && (order.actionType == ActionType.MILIACTION_EXPLORE || order.actionType == ActionType.MILIACTION_MISSION || order.actionType == ActionType.MILIACTION_DISPATCH))
			{
				resetActionTime(id);
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the close button's on-screen rectangle for anchor type 30 and null for any other
	 * type. onCreate must have set closeButton, and the layout must have been measured, or width
	 * and height read as zero.
	 */
	public ViewRect getAnchorRect(int type)
	{
		ViewRect rect = null;
		
		int[] location = new int[2];
	    
	    switch (type)
	    {
	    	case 30:
	    	{
	    		rect = new ViewRect();
	    		closeButton.getLocationOnScreen(location);
	    		rect.width = closeButton.getWidth();
				rect.height = closeButton.getHeight();
				rect.x = location[0];
				rect.y = location[1];
	    	}
	    	break;
	    	
	    	default:
	    		break;
	    }
		
		return rect;  
	}
    
	/**
	 * Dispatches socket messages. Kind 61446 is a network timeout; kind 61442 is a server reply
	 * whose arg1 is the request type, arg2 the error code and obj the parsed payload. Types 42 and
	 * 43 go to the explore handler, 15 to mail, 74 to data sync, 33 to common answers and 817 to
	 * information. Other types and other message kinds return false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean enableSwitch = false;
		
		switch (msg.what)
		{
			case 61446:
			{
				enableSwitch = netTimeout();
			}
			break;
			
			case 61442:
			{
				if (42 == msg.arg1 || 43 == msg.arg1)
				{
					enableSwitch = handleExploreAnswer((ProtoPlayer.Explore)msg.obj, msg.arg2);	
				}
				else if (15 == msg.arg1)
				{
					enableSwitch = handleMaillist((ProtoPlayer.Maillist)msg.obj, msg.arg2);
				}
				else if (74 == msg.arg1)
				{
					enableSwitch = handleVarDatPackAnswer((ProtoPlayer.VarDatPackAnswer)msg.obj, msg.arg2);
				}
				else if (33 == msg.arg1)
				{
					enableSwitch = handleCommonAnswer((ProtoBasis.CommonAnswer)msg.obj, msg.arg2);
				}
				else if (817 == msg.arg1)
				{
					enableSwitch = handleInformation((ProtoPlayer.Information)msg.obj, msg.arg2);
				}
			}
			break;
		}
	
		return enableSwitch;
	}
	
	/**
	 * Redraws the timer and status text of every row against one instant and advances the
	 * client-side states. A mission in 162 moves to 187 when its countdown reaches zero, then to 5
	 * when the second countdown runs out. An explore in 162 moves to 179, then to 5 once exploring
	 * time reaches the explore length. Finished states set by resetActionTime replace the timer
	 * with a status text. Each entry must have a row tagged with its id.
	 */
	protected void updateRemainingTimes()
	{
		long currentTime = System.nanoTime()/1000000;
		
		for(int i=0; i<actionList.size(); i++)
		{
			long id = ((DispatchOrder)actionList.get(i)).id;
			
			View itemView = findItemView(id);
            TextView remainingTime = (TextView)itemView.findViewById(R.id.tv_remaintime); 
			
			DispatchOrder order = (DispatchOrder)actionMap.get(id);
			if (remainingTime != null)
			{
				long pastTime = currentTime - order.startTime;
				// For attacks, the three state branches apply only after the duration has elapsed.
				// Before that, or in any other state, the countdown is shown.
				if (order.actionType == ActionType.MILIACTION_ATTACK)
				{
					if (pastTime > order.duration && 166 == order.state)
					{
						Log.e("guhu", "attack 1 !");
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.attackover));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						// The action button is taken as the first child of its container, so the
						// layout must keep it there.
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						
						button.setVisibility(View.VISIBLE);
						
						button.setText(getString(R.string.lookup));
					}
					else if (pastTime > order.duration && 162 == order.state)
					{
						Log.e("guhu", "attack 2 !");
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.WarWillStart));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if (pastTime > order.duration && 189 == order.state)
					{
						Log.e("guhu", "attack 3 !");
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.TaskBeCanceled));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else
					{
						long showTime = (order.duration - pastTime)/1000;
						if (showTime <= 0)
						{
							showTime = 0;
						}

						remainingTime.setText(TimeFormat.format(showTime));
						Log.e("guhu", "time...!" + showTime);
					}
				}
				else if (order.actionType == ActionType.MILIACTION_MISSION)
				{
					if (162 == order.state)
					{
						long showTime = (order.duration - pastTime)/1000;
						
						// When travel ends, the same fields are reused for the envoy phase: a
						// fresh startTime and the explore length as duration, then shown in
						// seconds. Example: if the explore length were 300,000 ms, the row would
						// switch to 187 and show 300 seconds.
						if (showTime <= 0)
						{
							showTime = MilitaryDurations.EXPLORE_DURATION;
							order.state = 187;
							order.startTime = System.nanoTime()/1000000;
							order.duration = showTime;
							showTime = showTime/1000;
						}
						
						remainingTime.setText(TimeFormat.format(showTime));	
					}
					else if (187 == order.state)
					{
						TextView status = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						status.setText(getString(R.string.envoying));
						
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						// Kept in milliseconds and divided only for display. The step to state 5
						// therefore happens only once the value is negative, not when it first
						// reaches zero.
						long showTime = order.duration - pastTime;
						if (showTime < 0)
						{
							showTime = 0;
							order.state = 5;
						}
						
						timeText.setText(TimeFormat.format(showTime/1000));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setText(getString(R.string.fuckover));
					}
					else if (5 == order.state)
					{
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.EnvoyWillOver));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						TextView remainText = (TextView)itemView.findViewById(R.id.tv_remaintime);
						remainText.setVisibility(View.INVISIBLE);
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if (188 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.envoyover));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if (189 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.TaskBeCanceled));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
				}
				else if (order.actionType == ActionType.MILIACTION_DISPATCH)
				{
					// Dispatch rows follow the attack pattern: status texts only once the duration
					// has passed, otherwise a countdown floored at zero.
					if (pastTime > order.duration && 166 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.dispatchover));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if (pastTime > order.duration && 162 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.CorpsWillArrive));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if (pastTime > order.duration && 189 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.TaskBeCanceled));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else
					{
						long showTime = (order.duration - pastTime)/1000;
						if (showTime <= 0)
						{
							showTime = 0;
						}
		
						remainingTime.setText(TimeFormat.format(showTime));
					}
				}
				else if (order.actionType == ActionType.MILIACTION_EXPLORE)
				{
					if (162 == order.state)
					{
						long showTime = (order.duration - pastTime)/1000;
						
						// On arrival the order enters 179 with a new start time and zero offset,
						// so the next tick counts exploring time up from zero.
						if (showTime <= 0)
						{
							showTime = 0;
							order.state = 179;
							order.startTime = System.nanoTime()/1000000;
							order.duration = 0;
						}
						
						remainingTime.setText(TimeFormat.format(showTime));
					}
					else if (179 == order.state)
					{
						TextView status = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						status.setText(getString(R.string.exploring));
						
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						// Counts up as elapsed time plus the stored offset, capped at the explore
						// length, and the row moves to 5 when the cap is reached. Example: offset
						// 0 and 120,500 ms elapsed show 120 seconds.
						long showTime = pastTime + order.duration;
						
						if (showTime >= MilitaryDurations.EXPLORE_DURATION)
						{
							showTime = MilitaryDurations.EXPLORE_DURATION;
							order.state = 5;
						}
						
						timeText.setText(TimeFormat.format(showTime/1000));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setText(getString(R.string.fuckover));
					}
					else if (5 == order.state)
					{
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.ExploreWillOver));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						TextView remainText = (TextView)itemView.findViewById(R.id.tv_remaintime);
						remainText.setVisibility(View.INVISIBLE);
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if (180 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.exploreover));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						// For a finished explore the whole button container is hidden, not only
						// the button.
						relay.setVisibility(View.INVISIBLE);
					}
					else if (189 == order.state)
					{
						TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
						timeText.setVisibility(View.INVISIBLE);
						
						TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
						willOverText.setText(getString(R.string.TaskBeCanceled));
						willOverText.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
						Button button = (Button)relay.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		// Rows for attacks on own cities. After the duration passes, 194 shows the attack-over
		// text with a visible look-up button and 192 shows the war-will-start text; otherwise a
		// countdown floored at zero is shown.
		for(int i=0; i<beAttackList.size(); i++)
		{
			long id = ((CityEntry)beAttackList.get(i)).id;
			View itemView = findItemView(id);
            TextView remainingTime = (TextView)itemView.findViewById(R.id.tv_remaintime);
            CityEntry order = (CityEntry)beAttackMap.get(id);
            
            if (remainingTime != null)
			{
				long pastTime = currentTime - order.startTime;
				
				if (pastTime > order.duration && 194 == order.state)
				{
					TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
					timeText.setVisibility(View.INVISIBLE);
					
					TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
					willOverText.setText(getString(R.string.attackover));
					willOverText.setTextColor(getResources().getColor(R.color.Orange));
					
					RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
					Button button = (Button)relay.getChildAt(0);
					button.setText(getString(R.string.lookup));
					button.setVisibility(View.VISIBLE);
				}
				else if (pastTime > order.duration && 192 == order.state)
				{
					TextView timeText = (TextView)itemView.findViewById(R.id.tv_remaintime); 
					timeText.setVisibility(View.INVISIBLE);
					
					TextView willOverText = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
					willOverText.setText(getString(R.string.WarWillStart));
					willOverText.setTextColor(getResources().getColor(R.color.Orange));
					
					RelativeLayout relay = (RelativeLayout)itemView.findViewById(R.id.rl_selectok); 
					Button button = (Button)relay.getChildAt(0);
					button.setVisibility(View.INVISIBLE);
				}
				else
				{
					long showTime = (order.duration - pastTime)/1000;
					
					if (showTime <= 0)
					{
						showTime = 0;
					}
	
					remainingTime.setText(TimeFormat.format(showTime));
				}
			}
		}
	}
	
	/**
	 * Only dispatch orders are marked here; an id missing from actionMap is ignored. The fresh
	 * start time and zero duration let the 189 branches in updateRemainingTimes apply on the next
	 * tick.
	 */
	protected void markTaskCanceled(long missionId)
	{
		 DispatchOrder order = (DispatchOrder)actionMap.get(missionId);
		 if (order != null)
		 {
			 order.state = 189;
			 order.startTime = System.nanoTime()/1000000;
			 order.duration = 0;
		 }
	}
	
	/**
	 * Builds rows for attacks on own cities with the same layout as order rows. These rows carry
	 * the attacker's name in the title, an empty target field and a hidden button. Row and button
	 * tags follow the same id and id+1 scheme.
	 */
	protected void addBeAttackViews(LinearLayout linearLayout)
	{
		LayoutInflater inflater = this.getLayoutInflater(); 
		long currentTime = System.nanoTime()/1000000;
		
		for (int i=0; i<beAttackList.size(); i++)
		{
			CityEntry actionObject = (CityEntry)beAttackList.get(i);
			
			View view = inflater.inflate(R.layout.miliaction_item, null);
			
			TextView text = (TextView)view.findViewById(R.id.tv_actiontype);
			text.setText(String.format(getString(R.string.beattackTitle), actionObject.aggressorName));
			
			Button button = (Button)view.findViewById(R.id.btn_selectok); 
			button.setTag(actionObject.id + 1);
			button.setVisibility(View.INVISIBLE);
			
			TextView targetText = (TextView)view.findViewById(R.id.tv_target);
			targetText.setText("");

			TextView orderDetail = (TextView)view.findViewById(R.id.tv_miliDesc);
			String srcCityName = actionObject.aggressorCityName;
			String srcPos = "(" + (int)actionObject.aggressorCityPos.x + "," + (int)actionObject.aggressorCityPos.y + ")";
			String targetCityName = "";
			int terrainType = actionObject.destination.type;
			
			// terrain types 7 and 8 show the target's own name, the others their type name
			if (terrainType == 7 || terrainType == 8)
			{
				targetCityName = actionObject.destination.cityName;
			}
			else
			{
				targetCityName = getActionTypeName(terrainType);
			}
			
			String targetPos = "(" + (int)actionObject.destination.position.x + "," + (int)actionObject.destination.position.y + ")";
			String descText = srcCityName + srcPos + "-->" + targetCityName + targetPos;
			
			orderDetail.setTextColor(getResources().getColor(R.color.Orange));
			orderDetail.setText(descText);
			
			// Same troop-type mapping as the order rows, filled from the attacker's corps.
			for (int j=0; j<actionObject.aggressorCorps.getForceCount(); j++)
			{
				Force force = actionObject.aggressorCorps.getForce(j);
				if (force.type == 0)
				{
					TextView footman = (TextView)view.findViewById(R.id.tv_footmannums);
					footman.setText(Integer.toString(force.number));
				}
				else if (2 == force.type)
				{
					TextView arrowman = (TextView)view.findViewById(R.id.tv_arrowmannums);
					arrowman.setText(Integer.toString(force.number));
				}
				else if (1 == force.type)
				{
					TextView lancer = (TextView)view.findViewById(R.id.tv_cavalrymannums);
					lancer.setText(Integer.toString(force.number));
				}
				else if (3 == force.type)
				{
					TextView tank = (TextView)view.findViewById(R.id.tv_tanknums);
					tank.setText(Integer.toString(force.number));
				}
			}
			
			TextView remainText = (TextView)view.findViewById(R.id.tv_remaintime);
			// Example: duration 90,000 with 30,500 ms elapsed shows 59 seconds.
			long pastTime = currentTime - actionObject.startTime;
			long remainTime = (actionObject.duration - pastTime)/1000;
			if (remainTime <= 0)
			{
				remainTime = 0;
			}
			
			remainText.setText(TimeFormat.format(remainTime));
			
			view.setTag(actionObject.id);
			linearLayout.addView(view);
		}
	}
	
	/**
	 * Scans the container in order, comparing each row's Long tag with the id, and returns null
	 * when no row matches. Every child must carry a Long tag, as the two row-building methods set.
	 */
	protected View findItemView(long id)
	{
		View view = null;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_miliactionlist);
	
		for (int i=0; i<linearLayout.getChildCount(); i++)
		{
			View temp = linearLayout.getChildAt(i);
			if (id == ((Long)(temp.getTag())).longValue())
			{
				view = temp;
				break;
			}
		}

		return view;
	}
	
	/**
	 * Cancels the timer under the name it was scheduled with, stops receiving replies and ends the
	 * statistics session. It then finishes the activity through the static instance and clears it.
	 */
	public void close()
	{
		GameContext.getInstance().getScheduler().cancel("militaryaction");
		RequestSender.removeObserver(this);
		
		StatisticsManager.getInstance().end("MiliActionGuider");
		
		MiliActionGuider.instance.finish();
		MiliActionGuider.instance = null;
	}

	/**
	 * No result codes are handled, so every result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		
        default:
            break;
		}
	}
	
	/**
	 * Order matters here. The layout is set before the close button and list container are looked
	 * up, and instance is set before the close listener that relies on it is attached. Rows are
	 * built before the observer is added, and the location poller starts last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Launch parameters from the intent extra; null when the extra is absent.
		startParam = (GuideParam)getIntent().getSerializableExtra("StartGuideParam");
		
		setContentView(R.layout.layout_miliaction);
        MiliActionGuider.instance = this;
        closeButton = (Button) findViewById(R.id.btn_close); 
        closeButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		close();
        	}
        });
        
        refreshActionList();
        
        RequestSender.addObserver(this);
        refreshThread = new MiliActionLocationPoller(this);
        refreshThread.start();
	}

	/**
	 * The back key stops the timer and the reply observer, then passes the key on to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//进入这个事件处理流程，说明这个activity是由用户主动关闭的
			MiliActionGuider.this.setResult(Activity.RESULT_CANCELED, null);
				
			//关闭timer
			GameContext.getInstance().getScheduler().cancel("militaryaction");
			// Stops further replies from reaching socketHandleMsg once the user leaves.
			RequestSender.removeObserver(this);
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The scheduled timer task calls this once a second. It only posts message 5 to the handler,
	 * so any UI work it triggers runs on the handler's thread rather than the timer's.
	 */
	@Override
	public void timerCall() 
	{
		Message message = handler.obtainMessage();
		message.what = 5;
		handler.sendMessage(message);
	}
}
