/*
 * Lists, in one panel, the player's own marches, explorations, missions and dispatches, the
 * attacks aimed at the player, and the alliance's attacks, reinforcements and incoming groups.
 * Each row shows troop counts and a per-second countdown. The load methods copy entries from the
 * game managers into lists plus id-keyed LongMaps, then inflate one row per entry tagged with its
 * id. The update methods, driven by a scheduled timer that posts through a handler, redraw each
 * row from its state, startTime and duration. Server frames reach socketHandleMsg, whose handlers
 * move entries into finished or canceled states that the next tick draws. The activity registers
 * with RequestSender in onCreate, and onKeyDown unregisters it and stops the timer on the back
 * key.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.StringTable;
import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.CityEntry;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.Force;
import com.evnomex.game.MilitaryDurations;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceVarDatPack;
import com.evnomex.protocol.ProtoAlliance.PushPersonnelChange;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.CommonReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.Explore;
import com.evnomex.protocol.ProtoPlayer.Information;
import com.evnomex.protocol.ProtoPlayer.Maillist;
import com.evnomex.protocol.ProtoPlayer.VarDatPackAnswer;
import com.evnomex.protocol.ProtoPlayer.VarDatPackReq;
import com.evnomex.statistics.StatisticsProxy;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import common.util.LongMap;
import common.util.TimeFormat;

import java.util.ArrayList;

/**
 * Serves as the tick target for CityTimerTask and as a frame observer for RequestSender. Every
 * time here is in milliseconds taken as System.nanoTime()/1000000. Deltas are only meaningful when
 * an entry's startTime is on that same clock.
 */
public class MiliActionActivity extends BaseActivity implements TimerCallback, MessageHandler{
	/**
	 * Gold-recall dialog for union tasks; showUnionRecallDialog builds it once and reuses it on
	 * later calls.
	 */
	protected Dialog goldRecallDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch has only an empty default branch, so no result code from a started activity
		// changes anything on this screen.
		switch (resultCode) {
		default:
			break;
		}

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized game state the screen closes at once, before any layout, listener,
		// timer or observer is set up.
		if( !AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_miliaction);
		// 设置界面基本元素的事件侦听器
		Button button = (Button) findViewById(R.id.btn_help);
		// The help, close and select-ok buttons of the frame get their listeners here; the per-row
		// buttons are wired later by the add methods.
		button.setOnClickListener(new MiliHelpClickListener(this));
		
		button = (Button) findViewById(R.id.btn_close);
		button.setOnClickListener(new CloseActivityClickListener(this));
		
		button = (Button) findViewById(R.id.btn_selectok);
		button.setOnClickListener(new VipSetClickListener(this));
		
		// Own actions must load before union actions. loadMilitaryActions empties the panel and
		// loadUnionActions only appends to it. Each load must also run before its update call,
		// because the update methods look up the rows that the load created.
		loadMilitaryActions();
		updateRemainTimes();
		loadUnionActions();
		updateUnionTimes();
		//设置协议帧处理器
		RequestSender.addObserver(this);
		
		//模块启动统计
		StatisticsProxy.getInstance().record(StatisticsProxy.MILITARY_MODULE);
	}

	 /**
	  * Own actions keyed by id. taskList keeps the manager's order for building and updating rows,
	  * and taskMap gives reply handlers direct lookup. loadMilitaryActions refills both from one
	  * copy, so they hold the same objects.
	  */
	 LongMap taskMap = new LongMap();
	 private ArrayList taskList = new ArrayList();
	

	/* 被攻打列表*/
	private LongMap attackedMap = new LongMap();
	/**
	 * Same pair for attacks aimed at the player, holding CityEntry objects instead of
	 * DispatchOrder.
	 */
	private ArrayList attackedList = new ArrayList();
	
	/**
	 * Receives the per-second tick from timerCall as message 5.
	 */
	private RefreshHandler handler = new RefreshHandler(this);
	
	/**
	 * Puts one entry into its finished state. The state is chosen by action type, startTime is set
	 * to now and duration to zero, so on the next tick delta exceeds duration and the update
	 * method swaps the countdown for a finished label. An explore goes to 180, a mission to 188,
	 * every other own action to 166, and an attack on the player to 194. An id found in neither
	 * map changes nothing.
	 */
	protected void resetActionTimer(long taskId)
	{
		if( taskMap.containsKey(taskId))
		{
			//在自己的列表里面（出击、探索、任务）
			DispatchOrder task = (DispatchOrder)taskMap.get(taskId);
			if( ActionType.MILIACTION_EXPLORE == task.actionType)
			{
				//探索结束
				task.state = 180;
				task.startTime = System.nanoTime()/1000000;
				task.duration = 0;
				
			}
			else if( ActionType.MILIACTION_MISSION == task.actionType)
			{
				//任务结束
				task.state = 188;
				
				task.startTime = System.nanoTime()/1000000;
				task.duration = 0;
			}
			else
			{
				//攻打城市、野地，出击
				task.state = 166;
				task.startTime = System.nanoTime()/1000000;
				task.duration = 0;
			}
		}
		else if( attackedMap.containsKey(taskId))
		{
			//在被攻打列表里面（被攻打、战报）
			CityEntry mili = (CityEntry)attackedMap.get(taskId);
			mili.state = 194;
			
			mili.startTime = System.nanoTime()/1000000;
			mili.duration = 0;
		}
		
	}
	
	/**
	 * Rebuilds the own-action and incoming-attack rows from MilitaryTaskManager. The panel and all
	 * four collections are cleared first, so a reload never keeps stale rows. With no actions and
	 * no tasks it stops right after clearing: the panel stays empty and no timer is registered
	 * here.
	 */
	protected void loadMilitaryActions() {//加载军事任务列表
		//找到出征行动面板
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_miliactionlist);
		
		if (layout.getChildCount() > 0) 
		{
			layout.removeAllViews();
		}
		
		MilitaryTaskManager player = GameContext.getInstance().getMilitaryTaskManager();
	
		taskList.clear();
		taskMap.clear();
		attackedList.clear();
		attackedMap.clear();
		if( player.getActionCount() <= 0 && player.getTaskCount() <= 0)
			return;
		
		if( player.getActionCount() > 0)
		{
			taskList.clear();
			taskMap.clear();
			// The manager copies its actions into the list, and the map is then built from that
			// list. A state change made through taskMap is therefore seen when updateRemainTimes
			// walks taskList.
			player.copyMilitaryActions(taskList);
			
			for(int index = 0; index < taskList.size(); index++)
			{
				DispatchOrder task = (DispatchOrder)taskList.get(index);
				taskMap.put(task.id, task);
			}
			
			// Own-action rows are added before incoming-attack rows, so the panel reads own
			// actions, then attacks on the player, then whatever loadUnionActions appends.
			addTaskViews(layout);
		}
		
		if( player.getTaskCount() > 0)
		{
			attackedList.clear();
			attackedMap.clear();
			// Incoming attacks come from the same manager's task list and are indexed by id the
			// same way.
			player.copyMilitaryTasks(attackedList);
			
			for(int index = 0; index < attackedList.size(); index++)
			{
				CityEntry mili = (CityEntry)attackedList.get(index);
				attackedMap.put(mili.id, mili);
			}
					
			addAttackedViews(layout);
		}
		
		
		// Registers the repeating task under the name "militaryaction", with 1000 passed for both
		// timing arguments. loadUnionActions registers under the same name, and onKeyDown cancels
		// by it.
		GameContext.getInstance().getScheduler().schedule(
				"militaryaction", new CityTimerTask(this), 1000, 1000);//将定时执行的任务注册到网络层		

	}

	@Override
	public void timerCall() {
		// Only posts message 5 to the handler; no view is touched inside this call.
		Message msg = handler.obtainMessage();
		msg.what = 5;
		handler.sendMessage(msg);
		
	}
	

	/**
	 * Ignores null pushes and nonzero results. Any other personnel push reloads both lists. Own
	 * actions are reloaded first because only loadMilitaryActions clears the panel.
	 */
	private void onPersonnelChange(PushPersonnelChange mail, int result) {
		if( mail == null || result != 0)
			return;
		
		//刷新军事行动列表
		loadMilitaryActions();
		loadUnionActions();
		
	};

	
	@Override
	public boolean socketHandleMsg(Message message) {
		// 进行协议帧分发，调用相应处理过程
		boolean bFlag = false;

		// message.what picks the kind of event, arg1 the command the frame belongs to, and arg2
		// the result code. Any frame not handled by a returning branch ends with false.
		switch (message.what) {
		case 61441:
			// A frame of kind 61441 with a nonzero code for command 42, 43, 33 or 2028 goes to
			// netSendFail; the same commands under kind 61446 go to netTimeout. Any other command
			// of these kinds falls through to false.
			if( 0 != message.arg2)
			{
				if( 42 == message.arg1 || 43 == message.arg1 || 33 == message.arg1 || 2028 == message.arg1)
				{
					return netSendFail();
				}
			}
			break;
		case 61446:
			if ( 42 == message.arg1 || 43 == message.arg1 || 33 == message.arg1 || 2028 == message.arg1)
			{
				return netTimeout();
			}
			break;
		case 61442:

			// For replies of kind 61442, arg1 selects both the handler and the type that
			// message.obj is cast to.
			if( message.arg1 == 42 || message.arg1 == 43)
			{
				return onExploreEnd((Explore)message.obj, message.arg2);//协议帧处理方法
			}
			else if( message.arg1 == 15)
			{
				// A mail-list reply feeds the union check first and then the own-action check; the
				// own-action handler's result is what gets returned.
				onUnionMailList((Maillist)message.obj, message.arg2);
				return onMailList((Maillist)message.obj, message.arg2);//协议帧处理方法
				
			}
			else if( message.arg1 == 74)
			{
				return onVarDatAnswer((VarDatPackAnswer)message.obj, message.arg2);//协议帧处理方法
			}
			else if (message.arg1 == 33) {
				return onMilitaryVarDatAnswer((CommonAnswer)message.obj, message.arg2);//协议帧处理方法
			}
			else if (message.arg1 == 817) {
				return onReportInfo((Information)message.obj, message.arg2);//协议帧处理方法
			}
			else if (message.arg1 == 15) {
				return onUnionMailList((Maillist)message.obj, message.arg2);//协议帧处理方法
			}
			else if (message.arg1 == 2028) {
				return onCommonVarDatAnswer((CommonAnswer)message.obj, message.arg2);//协议帧处理方法
			}
			else if (message.arg1 == 2043) {
				return onUnionVarDat((AllianceVarDatPack)message.obj, message.arg2);//协议帧处理方法
			}
			else if (message.arg1 == 2613) {
				return onUnionReport((Information)message.obj, message.arg2);//协议帧处理方法
			}
			else if( message.arg1 == 2501)
			{
				// A personnel push reloads the lists but then falls through to the final return of
				// false.
				onPersonnelChange((PushPersonnelChange)message.obj, message.arg2);
			}
			break;
		}
		return bFlag;
	}

	



	/**
	 * Handles the answer to command 33. The network dialog is closed first. A failure shows an
	 * error for the result code and stops, and an answer whose command id differs from
	 * pendingTaskId is ignored. On a match the task is marked canceled and a variable-data request
	 * for that task is sent.
	 */
	protected boolean onMilitaryVarDatAnswer(CommonAnswer answer, int result) {
		this.cancelNetDialog();
		if( answer == null || result != 0)
		{
			showErrorDialog(result);
			return true;
		}
		
		long taskId = answer.getCmd().getId();
		if( taskId != this.pendingTaskId)
			return true;
		
		// The task is marked canceled before the follow-up request goes out, so its row shows
		// TaskBeCanceled on the next tick without waiting for the second answer.
		cancelTask(pendingTaskId);
		long cityId = GameContext.getInstance().getCity().cityId;
	    // The request names the city and the same task id, sets every sync flag, and is sent with
	    // tag 74. Its answer therefore arrives as command 74 and is handled by onVarDatAnswer.
	    VarDatPackReq.Builder builder = VarDatPackReq.newBuilder();
	    Instruction.Builder builder2 = Instruction.newBuilder();
	    builder2.setCmd( eCommand.GET_VAR_DAT_FOR_MILITARY);
	    builder2.setId(pendingTaskId);
	    builder.setCityId(cityId);
	    builder.setCmd(builder2);
        builder.setSyncQueue(true);
        builder.setSyncCorps(true);
        builder.setSyncPlayerLevel(true);
        builder.setSyncProd(true);
        builder.setSyncRes(true);
        builder.setSyncReputation(true);
	    RequestSender.sendVarDatPack(builder.build(), 74);
		return true;
	}
	
	/**
	 * Explore-result dialog; the first showExploreResult call creates it and later calls keep it.
	 */
	Dialog resultDialog;
	/**
	 * Handles answers to commands 42 and 43. Unlike the other handlers it returns false on a null
	 * body or a nonzero result, after showing the error. A task found in taskMap is moved to its
	 * finished state if it is a mission or an explore, and only an explore opens the result
	 * dialog. Unknown ids and other action types change nothing.
	 */
	protected boolean onExploreEnd(Explore explore, int result)
	{
		cancelNetDialog();
		if( explore == null || result != 0)
		{
			showErrorDialog(result);
			return false;
		}
		else
		{
			long taskId = explore.getTaskId();
			Log.e("guhu", "end explore/envoy task ID ----->" + taskId);
			DispatchOrder task = (DispatchOrder)taskMap.get(taskId);
			if( task != null)
			{
				if( task.actionType == ActionType.MILIACTION_MISSION || task.actionType == ActionType.MILIACTION_EXPLORE)
					resetActionTimer(explore.getTaskId());
				if( task.actionType == ActionType.MILIACTION_EXPLORE)
					showExploreResult(explore);
			}
		}
		return true;
	};

	 
	
	/**
	 * config.value is a format string with one placeholder. It is filled with the first reaped
	 * amount if there is one, otherwise the total troops in the corps, otherwise the chest item
	 * name. Forces of 100 and 50, for example, fill in 150. Returns null when the explore table
	 * has no entry for the mark. The placeholder is left unfilled when none of the three applies
	 * or the chest item is not in the item table.
	 */
	private String buildExploreDesc(Explore explore)
	{
		StringTable st = ConfigManager.getInstance().getStringTable(false);
		ConfigItem config = ConfigManager.getInstance().getExploreTable(false).getItem(explore.getMark());
		String rewardDesc = null;
		if( null != config)
		{
			// The localized explore label, destination name and coordinates come first, and
			// config.value is appended after them. That appended text carries the placeholder that
			// String.format fills below.
			rewardDesc = st.getString("explore") + BattleArrayUtil.getDestName(0) + "(" + explore.getDest().getX() + "," + explore.getDest().getY() + ")";
			rewardDesc +=config.value;
			Corps corps = explore.getCorps();
			if( explore.getReapCount() > 0)
			{
				rewardDesc = String.format(rewardDesc, explore.getReap(0).getAmount());
			}
			else if( corps.getForceCount() > 0)
			{
				// Troop numbers from every force in the corps are summed before formatting.
				int number = 0;
				for(int index = 0; index < corps.getForceCount(); index++)
				{
					number += corps.getForce(index).getNumber();
				}
				rewardDesc = String.format(rewardDesc, number);
			}
			else if( explore.getChest().getId() != 0)
			{
				ItemConfig config1 = ConfigManager.getInstance().getItemTable(false).getItem(explore.getChest().getCfgNo());
				if( null != config1)
				{
					rewardDesc = String.format(rewardDesc, config1.name);
				}
			}
		}
		return rewardDesc;
		
	}
	
	
	/**
	 * Searches the layout's direct children for the one whose tag equals taskId and returns null
	 * when none matches. Children with no tag are skipped, such as the separator line that
	 * loadUnionActions inserts. This is the lookup updateUnionTimes uses.
	 */
	protected View findItemView(long taskId, LinearLayout layout)
	{
		for(int index = 0; index < layout.getChildCount(); index++)
		{
			View view = layout.getChildAt(index);
			if( null == view.getTag())
				continue;
			if( taskId == ((Long)view.getTag()).longValue())
				return view;
		}
		
		return null;
	};
	
	// 在军事行动面板中按标签查找条目视图
	protected View findViewByTaskId(long taskId)
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_miliactionlist);
		for(int index = 0; index < layout.getChildCount(); index++)
		{
			View view = layout.getChildAt(index);
			if( taskId == ((Long)view.getTag()).longValue())
				return view;
		}
		
		return null;
	}
	
	public void showExploreResult(Explore explore)
	{
		// The description is set only when the dialog is first built. Later calls just show the
		// existing dialog again if it is hidden, so its text stays the one from the first explore.
		if( null == resultDialog)
		{
			
			resultDialog = new Dialog(MiliActionActivity.this,R.style.comdialog);
			View resultView = getLayoutInflater().inflate(R.layout.endtask_result,null);//获取对话框视图
			
			TextView tv = (TextView) resultView.findViewById(R.id.tv_taskResultDes);
			String desc = buildExploreDesc(explore);
			tv.setText(desc);
			
			Button button = (Button) resultView.findViewById(R.id.btn_confirm);
			button.setOnClickListener(new ResultConfirmClickListener(this));
			
			// Confirm and dismiss both go to listener objects that receive this activity.
			resultDialog.setOnDismissListener(new ResultDismissListener(this));
			//将View装入Dialog对话框
			resultDialog.setContentView(resultView);
			//显示对话框
			resultDialog.show();
		}
		else if( !resultDialog.isShowing())
		{
			resultDialog.show();
		}
	}
	
	public void showMessageDialog(String msg) 
	{
		 // Builds and shows a new alert on every call. Its positive button is wired to
		 // ChargeClickListener and its negative button to NoOpDialogClickListener.
		 AlertDialog.Builder builder= new AlertDialog.Builder(MiliActionActivity.this);
		 builder.setIcon(R.drawable.icon);
	     builder.setTitle(R.string.tips);
	     builder.setMessage(msg); 
         builder.setPositiveButton(R.string.chargeTitle, new ChargeClickListener(this));
         builder.setNegativeButton(R.string.cancel, new NoOpDialogClickListener(this));
         builder.show();
       
	}
	
	/**
	 * Handles the answer to command 2043. Failures return true without any message. For a known
	 * reinforcement task, resetUnionTimer moves the row into finished state 178. Union attacks and
	 * unknown ids are left as they are.
	 */
	protected boolean onUnionVarDat(AllianceVarDatPack unionPack, int result)
	{
		this.cancelNetDialog();
		if( unionPack == null || result != 0)
		{
			return true;
		}
		
		long baId = unionPack.getCmd().getId();
		com.evnomex.game.BattleTask task = (com.evnomex.game.BattleTask)this.unionTaskMap.get(baId);
		if( task != null && ActionType.MILIACTION_UNION_REINFORCE == task.actionType)
		{
			resetUnionTimer(baId);
		}
		return true;
	};
	
	
	/**
	 * Handles the report push for command 817. Only type 1 reports are checked: their task id is
	 * matched against own actions and incoming attacks, and a hit finishes that entry. Other
	 * report types return true with no change.
	 */
	protected boolean onReportInfo(Information report, int result)
	{
		if( report == null || result != 0)
		{
			return true;
		}
		
		switch (report.getType().getNumber())
		{
		case 1:
			long battleId = report.getReport().getTaskId();
			if( taskMap.containsKey(battleId) || attackedMap.containsKey(battleId))
			{
				resetActionTimer(battleId);
				Log.e("guhu", "mili action report ...");
			}
			break;
		}
		
		return true;
	};
	
	
	/**
	 * Scans a mail list for type 1 reports. An own action with a matching id is finished only when
	 * it is an attack. An incoming attack with a matching id is finished whatever its kind. Ids in
	 * neither map are skipped.
	 */
	protected boolean onMailList(Maillist mailList, int result)
	{
		if( mailList == null || result != 0)
			return true;
		for(int index = 0; index < mailList.getMailListCount(); index++)
		{
			Information info = mailList.getMailList(index);
			switch (info.getType().getNumber())
			{
			case 1:
				long battleId = info.getReport().getTaskId();
				if( taskMap.containsKey(battleId))
				{
					DispatchOrder task = (DispatchOrder)taskMap.get(battleId);
					if( task.actionType == ActionType.MILIACTION_ATTACK)
					{
						resetActionTimer(battleId);
					}
				}
				else if(attackedMap.containsKey(battleId))
				{
					resetActionTimer(battleId);
				}
				break;
			}
		}
		
		return true;
		
	};
	
	/**
	 * Plain decimal text with no digit grouping; the union recall dialog uses it for its amounts.
	 */
	public String formatInt(int value) {
		return Integer.toString(value);
	}
	
	/**
	 * Handles the answer to the request tagged 74. A matching explore, mission or dispatch is
	 * moved to its finished state through resetActionTimer. Attack tasks, unknown ids and failed
	 * answers are left untouched.
	 */
	protected boolean onVarDatAnswer(VarDatPackAnswer pack, int result)
	{
		if( pack == null || result != 0)
			return true;
		
		long taskId = pack.getCmd().getId();
		DispatchOrder task = (DispatchOrder)taskMap.get(taskId);
		if( task != null && (task.actionType == ActionType.MILIACTION_EXPLORE
				|| task.actionType == ActionType.MILIACTION_MISSION
				|| task.actionType == ActionType.MILIACTION_DISPATCH))
		{
			resetActionTimer(taskId);
		}
		
		return true;
	};

	/**
	 * Maps terrain codes 2 to 6 to localized names and returns null for any other code.
	 * addAttackedViews handles codes 7 and 8 itself by using the city name.
	 */
	protected String getTerrainName(int type)
	{
		String str = null;
		if( 4 == type)
		{
			str = getString(R.string.t_farmland);
		}
		else if( 2 == type)
		{
			str = getString(R.string.t_forest);
		}
		else if( 5 == type)
		{
			str = getString(R.string.t_ironmine);
		}
		else if( 3 == type)
		{
			str = getString(R.string.t_mineral);
		}
		else if( 6 == type)
		{
			str = getString(R.string.t_mountainfort);
		}
		
		return str;
	};
	//按时间刷新
	protected void updateRemainTimes()
	{
		// Runs once after loading and then on every tick. It uses one timestamp for the whole pass
		// and expects every listed entry to already have a row. While no label branch applies, a
		// row shows (duration - delta)/1000 seconds, floored at zero. For example, a 90000 ms
		// duration started 30000 ms ago shows 60.
		long time = System.nanoTime()/1000000;
		for(int index = 0; index < taskList.size(); index++)
		{
			DispatchOrder dispatch = (DispatchOrder)taskList.get(index);
			long taskId = dispatch.id;
			View itemView = findViewByTaskId(taskId);
			TextView tv = (TextView) itemView.findViewById(R.id.tv_remaintime);
			DispatchOrder task = (DispatchOrder)taskMap.get(taskId);
			
			if( tv != null)
			{
				long delta = time - task.startTime ;
				
				// Attack rows change label only after the countdown has passed. In 166 they show
				// attackover and reveal the lookup button, in 162 WarWillStart with the button
				// hidden, and in 189 TaskBeCanceled. Until then every state still counts down.
				if( task.actionType == ActionType.MILIACTION_ATTACK)
				{
					if( delta > task.duration && 166 == task.state)//攻打城市、野地
					{//显示 已结束
						Log.e("guhu", "attack 1 !");
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.attackover));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.VISIBLE);
						button.setText(getString(R.string.lookup));
					}
					else if(delta > task.duration && 162 == task.state)
					{//显示 将开战
						Log.e("guhu", "attack 2 !");
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.WarWillStart));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(delta > task.duration && 189 == task.state)
					{//任务被取消
						Log.e("guhu", "attack 3 !");
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.TaskBeCanceled));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else
					{//显示 时间
						long Rtime = (task.duration - delta)/1000;
						if( Rtime <= 0)
						{
							Rtime = 0;
						}
						tv.setText(TimeFormat.format(Rtime));
						Log.e("guhu", "time...!" + Rtime);
					}
				}
				else if( task.actionType == ActionType.MILIACTION_MISSION)
				{
					// Missions advance their own state here. In 162 the march counts down, and at
					// zero the task switches to 187 with a new startTime and envoyMaxTime as its
					// duration. Each switch is only drawn on the following tick. States 188 and
					// 189 come from resetActionTimer and cancelTask.
					if( 162 == task.state)
					{
						long Rtime = (task.duration - delta)/1000;
						if( Rtime <= 0)
						{
							task.state = 187;
							task.startTime = System.nanoTime()/1000000;
							task.duration = MilitaryDurations.envoyMaxTime;
							Rtime = 0;
							Log.e("guhu", "envoy max time ----->" + 0);
						}
						String itemTime = TimeFormat.format(Rtime);
						tv.setText(itemTime);
						Log.e("guhu", "envoy marching time ----->" + itemTime);
					}
					else if( 187 == task.state)
					{
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.envoying));
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						// Rtime stays in milliseconds here and is divided only when formatted. It
						// turns negative once the whole duration has passed, for example delta
						// 30001 against a duration of 30000, and then the task switches to 5.
						long Rtime = task.duration-delta;
						if( Rtime < 0)
						{
							Rtime = 0;
							task.state = 5;
						}
						String itemTime =  TimeFormat.format(Rtime/1000);
						tv2.setText(itemTime);
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setText(getString(R.string.fuckover));
						Log.e("guhu", "envoy envoying time ----->" + itemTime);
					}
					else if( 5 == task.state)
					{
						// State 5 hides the time and the button and shows EnvoyWillOver until a
						// finish or cancel moves the task on.
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.EnvoyWillOver));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(188 == task.state)
					{
						tv.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.envoyover));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if( 189 == task.state)
					{
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.TaskBeCanceled));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
				}
				else if(task.actionType == ActionType.MILIACTION_DISPATCH)
				{
					// Dispatch rows follow the attack pattern with dispatchover and
					// CorpsWillArrive labels, and the button stays hidden in every finished case.
					if(delta > task.duration && 166 == task.state)
					{
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.dispatchover));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(delta > task.duration && 162 == task.state)
					{
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.CorpsWillArrive));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(delta > task.duration && 189 == task.state)//调动任务被取消
					{
						
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.TaskBeCanceled));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else
					{
						long Rtime = (task.duration - delta)/1000;
						if(Rtime <= 0)
							Rtime = 0;
						tv.setText(TimeFormat.format(Rtime));
					}
				}
				else if(task.actionType == ActionType.MILIACTION_EXPLORE)
				{
					// Explore rows: in 162 the march counts down, and at zero the task moves to
					// 179 with duration 0, so the count-up below starts from zero elapsed.
					if( 162 == task.state)
					{
						long Rtime = (task.duration - delta)/1000;
						if( Rtime <= 0)
						{
							Rtime = 0;
							task.state = 179;
							task.startTime = System.nanoTime()/1000000;
							task.duration = 0;
						}
						tv.setText(TimeFormat.format(Rtime));
					}
					else if( 179 == task.state)
					{
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.exploring));
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						// In state 179 the clock counts up, and duration holds time already spent.
						// With 40000 ms since startTime and a duration of 20000, the row shows 60
						// seconds. At EXPLORE_DURATION the display stops there and the task moves to
						// state 5.
						long Rtime = delta + task.duration;
						if( Rtime >= MilitaryDurations.EXPLORE_DURATION)
						{
							Rtime = MilitaryDurations.EXPLORE_DURATION;
							task.state = 5;
						}
						
						tv2.setText(TimeFormat.format(Rtime/1000));
						
						RelativeLayout layout = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)layout.getChildAt(0);
						button.setText(getString(R.string.fuckover));
					}
					else if( 5 == task.state)
					{
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.ExploreWillOver));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						RelativeLayout rl =  (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(180 == task.state)
					{
						// Finished explores hide the whole button container, not just the button.
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.exploreover));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						RelativeLayout layout = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						layout.setVisibility(View.INVISIBLE);
						
					}
					else if(189 == task.state)
					{
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.TaskBeCanceled));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		// Incoming attacks use CityEntry states. In 194, set by resetActionTimer, they show
		// attackover and reveal the lookup button; in 192 they show WarWillStart once the
		// countdown has passed; otherwise they show the time left.
		for(int index = 0; index < attackedList.size(); index++)
		{
			CityEntry mili = (CityEntry)attackedList.get(index);
			long battleId = mili.id;
			View itemView = findViewByTaskId(battleId);
			TextView tv = (TextView) itemView.findViewById(R.id.tv_remaintime);
			CityEntry cityItem = (CityEntry)attackedMap.get(battleId);
			if( tv != null)
			{
				long delta = time - cityItem.startTime;
				
				if( delta > cityItem.duration && 194 == cityItem.state)
				{//显示 已结束
					TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
					tv1.setVisibility(View.INVISIBLE);
					
					TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
					tv2.setText(getString(R.string.attackover));
					tv2.setTextColor(getResources().getColor(R.color.Orange));
					
					RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
					Button button = (Button)rl.getChildAt(0);
					button.setText(getString(R.string.lookup));
					button.setVisibility(View.VISIBLE);
				}
				else if( delta > cityItem.duration && 192 == cityItem.state)
				{//显示 将开战
					TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
					tv1.setVisibility(View.INVISIBLE);
					
					TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
					tv2.setText(getString(R.string.WarWillStart));
					tv2.setTextColor(getResources().getColor(R.color.Orange));
					
					RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
					Button button = (Button)rl.getChildAt(0);
					button.setVisibility(View.INVISIBLE);
				}
				else
				{//显示 时间
					long Rtime = (cityItem.duration - delta)/1000;
					if( Rtime <=0 )
					{
						Rtime=0;
					}
					tv.setText(TimeFormat.format(Rtime));
					
				}
			}
		}
	};
	
	
	/**
	 * Marks an own action canceled as state 189, with startTime now and duration 0, so its row
	 * shows TaskBeCanceled on the next tick. Unknown ids change nothing.
	 */
	protected void cancelTask(long taskId)
	{
		DispatchOrder task = (DispatchOrder)taskMap.get(taskId);
		if( task != null)
		{
			task.state = 189;
			task.startTime = System.nanoTime()/1000000;
			task.duration = 0;
		}
	}
	/**
	 * Inflates one row per own action, in taskList order. The first remaining time uses the same
	 * formula as updateRemainTimes, so the first tick does not jump.
	 */
	protected void addTaskViews(LinearLayout layout)
	{
		LayoutInflater inflater = this.getLayoutInflater();
		long cur = System.nanoTime()/1000000;
		long ms = 0;
		for(int index = 0; index < taskList.size(); index++)
		{
			DispatchOrder dispatch = (DispatchOrder)taskList.get(index);
			
			View itemView = inflater.inflate(R.layout.miliaction_item, null);
			Button button = (Button)itemView.findViewById(R.id.btn_selectok);
			// The button carries the action id plus one, for example 41 for action 40. The row
			// itself is tagged with the plain id, which is what findViewByTaskId matches.
			button.setTag(dispatch.id + 1);
			TextView tv;
			tv = (TextView) itemView.findViewById(R.id.tv_actiontype);
			// The button's click listener depends on the action type; an action of any other type
			// gets no listener.
			if( ActionType.MILIACTION_DISPATCH == dispatch.actionType)
			{
				tv.setText(getString(R.string.dispatch));
				//回调
				button.setOnClickListener(new CitySelectClickListener(this));
			}
			else if( ActionType.MILIACTION_EXPLORE == dispatch.actionType)
			{
				tv.setText(getString(R.string.explore));
				//回调
				button.setOnClickListener(new CityActionClickListener(this));
			}
			else if(ActionType.MILIACTION_MISSION == dispatch.actionType)
			{
				tv.setText(getString(R.string.mission));
				//回调
				button.setOnClickListener(new StateActionClickListener(this));
			}
			else if(ActionType.MILIACTION_ATTACK == dispatch.actionType)
			{
				tv.setText(getString(R.string.attack));
				//回调
				button.setOnClickListener(new ReportClickListener(this));
			}
			
			
			tv = (TextView)itemView.findViewById(R.id.tv_target);
			if(!dispatch.destName.equals(""))
			{
				tv.setText(dispatch.destName);
			}
			else
			{
				tv.setText(dispatch.destName);
			}
			
			// The description reads source city and position, an arrow, then destination and
			// position, with coordinates truncated to int.
			String source = dispatch.cityName + "(" + (int)dispatch.cityPos.x + "," + (int)dispatch.cityPos.y + ")";
			String target =dispatch.destName + "(" + (int)dispatch.destPos.x + "," + (int)dispatch.destPos.y + ")";
			
			String Msg = source + "-->" + target;
			TextView tv2;
			tv2 = (TextView)itemView.findViewById(R.id.tv_miliDesc);
			tv2.setTextColor(getResources().getColor(R.color.Orange));
			tv2.setText(Msg);
			
			// Force types 0, 2, 1 and 3 fill the footman, arrowman, cavalry and tank counts. Other
			// types are not shown, and a repeated type overwrites the earlier number.
			for(int index2 = 0; index2 < dispatch.corps.getForceCount(); index2++)
			{
				Force force = dispatch.corps.getForce(index2);
				if( force.type == 0)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_footmannums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
				else if(2 == force.type)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_arrowmannums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
				else if(1 == force.type)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_cavalrymannums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
				else if(3 == force.type)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_tanknums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
			}
	
			
			if( dispatch.actionType == ActionType.MILIACTION_EXPLORE)//探索
			{
				TextView tv1;
				TextView tv0;
				tv1 = (TextView)itemView.findViewById(R.id.tv_remaintime);
				tv0 = (TextView)itemView.findViewById(R.id.tv_remaintimedesc);
				// Explore rows start in the form updateRemainTimes will keep: time left in 162,
				// elapsed exploring time capped at EXPLORE_DURATION in 179, and the full duration
				// in 5.
				if( 162 == dispatch.state)
				{
					//行进中
					long delta = cur - dispatch.startTime;
					ms = (dispatch.duration - delta)/1000;
					if( ms <=0 )
						ms = 0;
					
				}
				else if( 179 == dispatch.state)
				{
					//探索中
					tv0.setText(getString(R.string.exploring));
					
					// Elapsed time plus duration, capped at EXPLORE_DURATION, follows the count-up
					// rule in updateRemainTimes.
					long delta = cur - dispatch.startTime + dispatch.duration;
					ms = delta/1000;
					if( ms >=MilitaryDurations.EXPLORE_DURATION/1000 )
						ms = MilitaryDurations.EXPLORE_DURATION/1000;
					
					button.setText(R.string.fuckover);
					
				}
				else if( 5 == dispatch.state)
				{
					//探索即将结束
					ms = MilitaryDurations.EXPLORE_DURATION/1000;
					tv0.setText(getString(R.string.exploring));
					button.setText(R.string.fuckover);
				}
				
				String result = TimeFormat.format(ms);
				tv1.setText(result);
			}
			else
			{
				//出击、调动、任务
				tv = (TextView)itemView.findViewById(R.id.tv_remaintime);
				
				// Attack, dispatch and mission rows all start as a plain countdown; their state
				// labels appear from the first tick on.
				long delta = cur - dispatch.startTime;
				ms = (dispatch.duration - delta)/1000;
				if( ms <=0 )
					ms = 0;
				
				tv.setText(TimeFormat.format(ms));
				
			}
			
			
			// The row tag is what both find methods match, so it must equal the id used as the map
			// key.
			itemView.setTag(dispatch.id);
			layout.addView(itemView);
	
		}
	}
	
	
	
	/**
	 * Recall dialog built once by showRecallDialog and reshown on later calls.
	 */
	protected Dialog resRecallDialog = null;
	/**
	 * Command id that onCommonVarDatAnswer accepts; answers for any other id are dropped. It
	 * starts at 0.
	 */
	long pendingVarId = 0;
	/**
	 * Gold balance and cost read while showRecallDialog builds its dialog; they are not read again
	 * when the dialog is only reshown.
	 */
	int accountSurplus2 = 0;
	int recallCost2 = 0;

	private ImageView separatorView = null;
	
	/**
	 * Built only on the first call. The cost comes from cost-table entry 2 and the balance from
	 * the alliance resources. Each text line is a template whose markers are swapped by plain
	 * string replacement, not String.format, and then parsed with Html.fromHtml so the number is
	 * drawn in the font color. With a tip of "Cost: ", a cost of 50 and a label of "gold", the
	 * markup becomes "Cost: <font ...>50</font>gold".
	 */
	public void showRecallDialog() 
	{
		if( null == resRecallDialog)
		{
			resRecallDialog = new Dialog(MiliActionActivity.this,R.style.comdialog);
			View recallView = getLayoutInflater().inflate(R.layout.unionrecall,null);//获取对话框视图
			Button button = (Button) recallView.findViewById(R.id.btn_closeDialog);
			button.setOnClickListener(new ClearDialogClickListener(this));
			recallCost2 = ConfigManager.getInstance().getCostTable(false).get(2).value;
			TextView tView = (TextView) recallView.findViewById(R.id.RecallConsumeTips);
			String text = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
			String w1 = getString(R.string.RecallConsumeTip1);
			text = text.replace("%1$b", w1);
			String strRecallCost = Integer.toString(recallCost2);
			text = text.replace("%2$b", strRecallCost);
			String w2 = getString(R.string.GoldLabel);
			text = text.replace("%3$b", w2);
			Spanned spanner = Html.fromHtml(text);
			tView.setText(spanner);
			
			ResourceStock res = new ResourceStock();
			// The alliance stock is copied into a local ResourceStock, and only its gold, cast to
			// int, is kept.
			GameContext.getInstance().getAllianceResources().copyTo(res);
			accountSurplus2 = (int)res.gold;
		
			tView = (TextView) recallView.findViewById(R.id.AccountSurplusTips);
			text = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
			w1 = getString(R.string.AccountSurplusTip1);
			text = text.replace("%1$b", w1);
			String strAccountSurplus = Integer.toString(accountSurplus2);
			text = text.replace("%2$b", strAccountSurplus);
			w2 = getString(R.string.GoldLabel);
			text = text.replace("%3$b", w2);
			spanner = Html.fromHtml(text);
			tView.setText(spanner);
			button = (Button) recallView.findViewById(R.id.btn_recallOk);
			button.setOnClickListener(new AllianceRecallClickListener(this));
			
			button = (Button) recallView.findViewById(R.id.btn_recallCancel);
			button.setOnClickListener(new ClearDialogClickListener(this));
			// Close, cancel and dismiss are all wired to listener objects that receive this
			// activity.
			resRecallDialog.setOnDismissListener(new ResRecallDismissListener(this));
			//将View装入Dialog对话框
			resRecallDialog.setContentView(recallView);
			//显示对话框
			resRecallDialog.show();
		}
		else if( !resRecallDialog.isShowing())
		{
			resRecallDialog.show();
		}
	}
	
	/**
	 * Alliance actions: BattleTask entries from the sync manager's subscriptions, indexed by id
	 * the same way as the own-action pair.
	 */
	LongMap unionTaskMap = new LongMap();
	private ArrayList unionTaskList = new ArrayList();
	
	/**
	 * Groups attacking alliance targets, held as Group objects and indexed by id.
	 */
	private LongMap unionAttackedMap = new LongMap();
	private ArrayList unionAttackedList = new ArrayList();
	

	/**
	 * Handles the union report for command 2613. Only type 9 reports count; a matching union task
	 * or group is finished through resetUnionTimer.
	 */
	protected boolean onUnionReport(Information report, int result)
	{
		if( report == null || result != 0)
		{
			return true;
		}
		
		switch (report.getType().getNumber())
		{
		case 9:
			long battleId = report.getReport().getTaskId();
			if( unionTaskMap.containsKey(battleId) || unionAttackedMap.containsKey(battleId))
			{
				resetUnionTimer(battleId);
			}
			break;
		}
		
		return true;
	};
	
	
	/**
	 * Scans a mail list for type 9 reports. A union task is finished only when it is a union
	 * attack, while a matching group is always finished. Reinforcements finish only through
	 * onUnionVarDat.
	 */
	protected boolean onUnionMailList(Maillist mailList, int result)
	{
		if( mailList == null || result != 0)
			return true;
		for(int index = 0; index < mailList.getMailListCount(); index++)
		{
			Information info = mailList.getMailList(index);
			switch (info.getType().getNumber())
			{
			case 9:
				long battleId = info.getReport().getTaskId();
				if( unionTaskMap.containsKey(battleId))
				{
					com.evnomex.game.BattleTask task = (com.evnomex.game.BattleTask)unionTaskMap.get(battleId);
					if( task.actionType == ActionType.MILIACTION_UNION_ATTACK)
					{
						resetUnionTimer(battleId);
					}
				}
				else if(unionAttackedMap.containsKey(battleId))
				{
					resetUnionTimer(battleId);
				}
				break;
			}
		}
		
		return true;
		
	};
	
	/**
	 * Handles the answer to command 2028. On failure the error shown is the answer's own code when
	 * a body exists, otherwise the frame result. Only an answer for pendingVarId goes on: the task
	 * is marked canceled and an AL_GET_VAR_DAT request for the same id is sent.
	 */
	protected boolean onCommonVarDatAnswer(CommonAnswer answer, int result)
	{
		this.cancelNetDialog();
		if( answer == null || result != 0)
		{
			showErrorDialog(answer == null ? result : answer.getErrCode().getNumber());
			return true;
		}
		
		long taskId = answer.getCmd().getId();
		if( taskId != this.pendingVarId)
			return true;
		
		markUnionTaskCanceled(pendingVarId);
		
        CommonReq.Builder builder = CommonReq.newBuilder();
	    Instruction.Builder builder2 = Instruction.newBuilder();
	    builder2.setCmd( eCommand.AL_GET_VAR_DAT);
	    builder2.setId(pendingVarId);
	    builder.setCmd(builder2);
	   
	    RequestSender.sendCommonReq(builder.build());
		return true;
	}
	
	/**
	 * State 190 with duration 0 makes updateUnionTimes show TaskBeCanceled on the next tick;
	 * unknown ids change nothing.
	 */
	protected void markUnionTaskCanceled(long taskId)
	{
		
		com.evnomex.game.BattleTask task = (com.evnomex.game.BattleTask)this.unionTaskMap.get(taskId);
		if( task != null)
		{
			task.startTime = System.nanoTime()/1000000;
			task.duration = 0;
			task.state = 190;
		}
	}
	
	protected void updateUnionTimes()
	{
		// Union rows are found with findItemView because the panel may hold the untagged separator
		// line.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_miliactionlist);
		long time = System.nanoTime()/1000000;
		
		for(int index = 0; index < unionTaskList.size(); index++)
		{
			com.evnomex.game.BattleTask task = (com.evnomex.game.BattleTask)this.unionTaskList.get(index);
			long taskId = task.id;
			View itemView = findItemView(taskId, layout);
			TextView tv = (TextView) itemView.findViewById(R.id.tv_remaintime);
			com.evnomex.game.BattleTask unionTask = (com.evnomex.game.BattleTask)unionTaskMap.get(taskId);
			if( tv != null)
			{
				long delta = time - unionTask.startTime;
				// Union attacks in 178 show attackover and reveal the lookup button, in 191
				// WarWillStart, and in 190 TaskBeCanceled. Each label appears only after the
				// countdown has passed.
				if( unionTask.actionType == ActionType.MILIACTION_UNION_ATTACK)
				{
					if( delta > unionTask.duration && 178 == unionTask.state)//攻打城市、野地
					{//显示 已结束
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.attackover));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setText(getString(R.string.lookup));
						button.setVisibility(View.VISIBLE);
					}
					else if(delta > unionTask.duration && 191 == unionTask.state)
					{//显示 将开战
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.WarWillStart));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(delta > unionTask.duration && 190 == unionTask.state)
					{//任务被取消
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv1.setVisibility(View.INVISIBLE);
						
						TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv2.setText(getString(R.string.TaskBeCanceled));
						tv2.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else
					{//显示 时间
						long Rtime = (unionTask.duration - delta)/1000;
						if( Rtime <=0 )
						{
							Rtime=0;
						}
						tv.setText(TimeFormat.format(Rtime));
					}
				}
				else if( unionTask.actionType == ActionType.MILIACTION_UNION_REINFORCE)
				{
					// Reinforcements use the same states with actionover and CorpsWillArrive, and
					// keep the button hidden.
					if(delta > unionTask.duration && 178 == unionTask.state)
					{
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.actionover));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(delta > unionTask.duration && 191 == unionTask.state)
					{
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.CorpsWillArrive));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else if(delta > unionTask.duration && 190 == unionTask.state)//调动任务被取消
					{
						
						TextView tv0 = (TextView) itemView.findViewById(R.id.tv_remaintime);
						tv0.setVisibility(View.INVISIBLE);
						
						TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
						tv1.setText(getString(R.string.TaskBeCanceled));
						tv1.setTextColor(getResources().getColor(R.color.Orange));
						
						RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
						Button button = (Button)rl.getChildAt(0);
						button.setVisibility(View.INVISIBLE);
					}
					else
					{
						long Rtime = (unionTask.duration - delta)/1000;
						if(Rtime <= 0)
							Rtime = 0;
						tv.setText(TimeFormat.format(Rtime));
					}
				}
			}
		}
		
		for(int index = 0; index < unionAttackedList.size(); index++)
		{
			com.evnomex.game.Group mili = (com.evnomex.game.Group)unionAttackedList.get(index);
			long battleId = mili.id;
			View itemView = findItemView(battleId, layout);
			TextView tv = (TextView) itemView.findViewById(R.id.tv_remaintime);
			com.evnomex.game.Group group = (com.evnomex.game.Group)this.unionAttackedMap.get(battleId);
			if( tv != null)
			{
				long delta = time - group.startTime;
				
				// Groups mirror incoming attacks: 194 from resetUnionTimer reveals the lookup
				// button, and 192 shows WarWillStart after the countdown.
				if( delta > group.duration && 194 == group.state)
				{//显示 已结束
					TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
					tv1.setVisibility(View.INVISIBLE);
					
					TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
					tv2.setText(getString(R.string.attackover));
					tv2.setTextColor(getResources().getColor(R.color.Orange));
					
					RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
					Button button = (Button)rl.getChildAt(0);
					button.setText(getString(R.string.lookup));
					button.setVisibility(View.VISIBLE);
				}
				else if( delta > group.duration && 192 == group.state)
				{//显示 将开战
					TextView tv1 = (TextView) itemView.findViewById(R.id.tv_remaintime);
					tv1.setVisibility(View.INVISIBLE);
					
					TextView tv2 = (TextView) itemView.findViewById(R.id.tv_remaintimedesc);
					tv2.setText(getString(R.string.WarWillStart));
					tv2.setTextColor(getResources().getColor(R.color.Orange));
					
					RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_selectok);
					Button button = (Button)rl.getChildAt(0);
					button.setVisibility(View.INVISIBLE);
				}
				else
				{//显示 时间
					long Rtime = (group.duration - delta)/1000;
					if( Rtime <=0 )
					{
						Rtime = 0;
					}
					tv.setText(TimeFormat.format(Rtime));
				}
			}
		}
	};
	
	
	/**
	 * Appends union rows after the own rows without clearing the panel, so it must follow
	 * loadMilitaryActions. All four union collections are cleared first. With no subscriptions and
	 * no groups it returns before adding anything or scheduling the timer.
	 */
	protected void loadUnionActions() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_miliactionlist);
		SyncManager syncMgr = GameContext.getInstance().getSyncManager();
		unionTaskList.clear();
		unionTaskMap.clear();
		unionAttackedList.clear();
		unionAttackedMap.clear();
		if( syncMgr.subscriptionCount() <= 0 && syncMgr.groupCount() <= 0)
			return;
		
		MilitaryTaskManager player = GameContext.getInstance().getMilitaryTaskManager();
		// The separator line is added only when own rows sit above it. It is full width and 10 px
		// tall, with 5 px margins above and below, and carries no tag.
		if( player.getActionCount() > 0 || player.getTaskCount() > 0)
		{
			ImageView imageView = new ImageView(MiliActionActivity.this); //行与行间加上分隔线
			imageView.setImageResource(R.drawable.line);
			layout.addView(imageView);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10);
			ll.setMargins(0, 5, 0, 5);
			imageView.setLayoutParams(ll);
		}
		
		if( syncMgr.subscriptionCount() > 0)
		{
			unionTaskList.clear();
			unionTaskMap.clear();
			// Subscriptions are copied from the sync manager and indexed by id, like the own
			// actions.
			syncMgr.copySubscriptionsTo(unionTaskList);
			
			for(int index = 0; index < unionTaskList.size(); index++)
			{
				com.evnomex.game.BattleTask battle = (com.evnomex.game.BattleTask)unionTaskList.get(index);
				unionTaskMap.put(battle.id, battle);
			}
			
			addUnionTaskViews(layout);
		}
		
	
		
		if( syncMgr.groupCount() > 0)
		{
			unionAttackedList.clear();
			unionAttackedMap.clear();
			syncMgr.copyGroupsTo(unionAttackedList);

			for(int index = 0; index < unionAttackedList.size(); index++)
			{
				com.evnomex.game.Group group = (com.evnomex.game.Group)unionAttackedList.get(index);
				unionAttackedMap.put(group.id, group);
			}
			
			addUnionAttackedViews(layout);
		}
		
		
		// Uses the same "militaryaction" name as loadMilitaryActions and onKeyDown.
		GameContext.getInstance().getScheduler().schedule(
				"militaryaction", new CityTimerTask(this), 1000, 1000);//将定时执行的任务注册到网络层
		
	}
	
	/**
	 * Finishes a union entry: tasks go to 178 and groups to 194, each with startTime now and
	 * duration 0. Unknown ids change nothing.
	 */
	protected void resetUnionTimer(long taskId)
	{
		if( unionTaskMap.containsKey(taskId))
		{
			com.evnomex.game.BattleTask battleTask = (com.evnomex.game.BattleTask)unionTaskMap.get(taskId);
			battleTask.startTime = System.nanoTime()/1000000;
			battleTask.duration = 0;
			battleTask.state = 178;
			
		}
		else if(unionAttackedMap.containsKey(taskId))
		{
			com.evnomex.game.Group group = (com.evnomex.game.Group)unionAttackedMap.get(taskId);
			group.startTime = System.nanoTime()/1000000;
			group.duration = 0;
			group.state = 194;
		}
	}
	
	/**
	 * Inflates one union row per subscription. The button carries id plus one and the row carries
	 * the plain id, as with own rows. Attack and reinforcement rows share
	 * TroopReportClickListener.
	 */
	protected void addUnionTaskViews(LinearLayout layout)
	{
		LayoutInflater inflater = this.getLayoutInflater();
		long cur = System.nanoTime()/1000000;
		long ms = 0;
		for(int index = 0; index < unionTaskList.size(); index++)
		{
			com.evnomex.game.BattleTask task = (com.evnomex.game.BattleTask)unionTaskList.get(index);
			
			View itemView = inflater.inflate(R.layout.unionmiliaction_item, null);
			Button button = (Button)itemView.findViewById(R.id.btn_selectok);
			button.setTag(task.id + 1);
			TextView tv;
			//行动类型
			tv = (TextView) itemView.findViewById(R.id.tv_actiontype);
			PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
			if( ActionType.MILIACTION_UNION_ATTACK == task.actionType)
			{
				tv.setText(getString(R.string.attack));
				//回调
				button.setOnClickListener(new TroopReportClickListener(this));
				// With allyAuth equal to 1 the row's button is hidden, so that player gets no
				// button on alliance attack or reinforcement rows.
				if( playerInfo.allyAuth == 1)
				{
					button.setVisibility(View.INVISIBLE);
				}
			}
			else if( ActionType.MILIACTION_UNION_REINFORCE == task.actionType)
			{
				tv.setText(getString(R.string.reinforce));
				//回调
				button.setOnClickListener(new TroopReportClickListener(this));
				if( playerInfo.allyAuth == 1)
				{
					button.setVisibility(View.INVISIBLE);
				}
			}
			
			//攻击目标
			TextView tView = (TextView)itemView.findViewById(R.id.tv_target);
			// The target name is looked up in the city table by the task's destination position.
			tView.setText(ConfigManager.getInstance().getCityTable(false).getCity(task.destPos).name);
			
			for(int index2 = 0; index2 < task.corps.getForceCount(); index2++)
			{//各兵种数量
				Force force = task.corps.getForce(index2);
				if( force.type == 0)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_footmannums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
				else if(2 == force.type)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_arrowmannums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
				else if(1 == force.type)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_cavalrymannums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
				else if(3 == force.type)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_tanknums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
			}

			TextView tv1 = (TextView)itemView.findViewById(R.id.tv_remaintime);
			long delta = cur - task.startTime;
			ms = (task.duration - delta)/1000;
			if( ms <=0 )
				ms = 0;
			tv1.setText(TimeFormat.format(ms));
			itemView.setTag(task.id);
			layout.addView(itemView);
		}
	}
	
	/**
	 * Rows for groups attacking alliance targets. The title is formatted with the aggressor name
	 * and the target with the group's destination name. The button starts hidden until
	 * updateUnionTimes reveals it in state 194.
	 */
	protected void addUnionAttackedViews(LinearLayout layout)
	{
		LayoutInflater inflater = this.getLayoutInflater();
		long cur = System.nanoTime()/1000000;
		for(int index = 0; index < unionAttackedList.size(); index++)
		{
			com.evnomex.game.Group group = (com.evnomex.game.Group)unionAttackedList.get(index);
			View itemView = inflater.inflate(R.layout.unionmiliaction_item, null);
			TextView tv;
			tv = (TextView)itemView.findViewById(R.id.tv_actiontype);
			tv.setText(String.format(getString(R.string.beattackTitle), group.aggressorName));
	
			Button button = (Button)itemView.findViewById(R.id.btn_selectok);
			button.setTag(group.id + 1);
			button.setOnClickListener(new OpenTroopReportClickListener(this));
			button.setVisibility(View.INVISIBLE);
			
			
			
			tv = (TextView)itemView.findViewById(R.id.tv_target);
			tv.setText(String.format(getString(R.string.battleSiteDesc), group.destName));
			
			for(int index2 = 0; index2 < group.corps.getForceCount(); index2++)
			{
				Force force = group.corps.getForce(index2);
				if( force.type == 0)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_footmannums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
				else if(2 == force.type)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_arrowmannums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
				else if(1 == force.type)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_cavalrymannums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
				else if(3 == force.type)
				{
					tv = (TextView)itemView.findViewById(R.id.tv_tanknums);
					String strnumber = Integer.toString(force.number);
					tv.setText(strnumber);
				}
			}		
			TextView tv1 = (TextView)itemView.findViewById(R.id.tv_remaintime);
			long delta = cur - group.startTime;
			long ms = (group.duration - delta)/1000;
			if( ms <=0 )
				ms = 0;
			tv1.setText(TimeFormat.format(ms));
			itemView.setTag(group.id);
			layout.addView(itemView);
		}
	}
	
	/**
	 * Rows for attacks on the player. The button starts hidden until updateRemainTimes reveals it
	 * in state 194, and the target field is left blank. The troop counts come from the aggressor's
	 * corps.
	 */
	protected void addAttackedViews(LinearLayout layout)
	{
		LayoutInflater inflater = this.getLayoutInflater();
		long cur = System.nanoTime()/1000000;

		for(int index = 0; index < attackedList.size(); index++)
		{
			CityEntry mili = (CityEntry)attackedList.get(index);
			
			View itemView = inflater.inflate(R.layout.miliaction_item, null);
			TextView tView;
			tView = (TextView)itemView.findViewById(R.id.tv_actiontype);
			tView.setText(String.format(getString(R.string.beattackTitle), mili.aggressorName));
			Button button = (Button)itemView.findViewById(R.id.btn_selectok);
			button.setTag(mili.id + 1);
			button.setOnClickListener(new OpenReportClickListener(this));
			button.setVisibility(View.INVISIBLE);
			tView = (TextView)itemView.findViewById(R.id.tv_target);
			tView.setText("");
			tView = (TextView)itemView.findViewById(R.id.tv_miliDesc);
			String strFrom = mili.aggressorCityName;
			String pos = "(" + (int)mili.aggressorCityPos.x + "," + (int)mili.aggressorCityPos.y + ")";
			// Destination types 7 and 8 show the city name; other types use getTerrainName.
			int terrainType = mili.destination.type;
			String strTo;
			if( 7 == terrainType || 8 == terrainType)
			{
				strTo = mili.destination.cityName;
			}
			else
			{
				strTo = this.getTerrainName(terrainType);
			}
			String posTo = "(" + (int)mili.destination.position.x + "," + (int)mili.destination.position.y + ")";
			String Msg = strFrom + pos + "-->" + strTo + posTo;
			tView.setTextColor(getResources().getColor(R.color.Orange));
			tView.setText(Msg);
			
			for(int index2 = 0; index2 < mili.aggressorCorps.getForceCount(); index2++)
			{
				Force force = mili.aggressorCorps.getForce(index2);
				if( force.type == 0)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_footmannums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
				else if(2 == force.type)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_arrowmannums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
				else if(1 == force.type)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_cavalrymannums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
				else if(3 == force.type)
				{
					tView = (TextView)itemView.findViewById(R.id.tv_tanknums);
					String strnumber = Integer.toString(force.number);
					tView.setText(strnumber);
				}
			}
			TextView tv1 = (TextView)itemView.findViewById(R.id.tv_remaintime);
			long delta = cur - mili.startTime;
			long ms = (mili.duration - delta)/1000;
			if( ms <=0 )
				ms = 0;
			tv1.setText(TimeFormat.format(ms));
			itemView.setTag(mili.id);
			layout.addView(itemView);
		}
	}
	
	/**
	 * Built only on the first call, like showRecallDialog, but the cost comes from cost-table
	 * entry 1 and the balance from the resource thread registered as "generateres". Both amounts
	 * go through formatInt. Later calls only reshow the dialog.
	 */
	public void showUnionRecallDialog() 
	{
		if( null == goldRecallDialog)
		{
			goldRecallDialog = new Dialog(MiliActionActivity.this,R.style.comdialog);
            
			View recallView = getLayoutInflater().inflate(R.layout.unionrecall,null);//获取对话框视图
            Button button = (Button) recallView.findViewById(R.id.btn_closeDialog);
            button.setOnClickListener(new DismissDialogClickListener(this));
             	
			recallCost = ConfigManager.getInstance().getCostTable(false).get(1).value;
			TextView tView = (TextView) recallView.findViewById(R.id.RecallConsumeTips);
			String text = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
			String w1 = getString(R.string.RecallConsumeTip1);
			text = text.replace("%1$b", w1);
			String strRecallCost = formatInt(recallCost);
			text = text.replace("%2$b", strRecallCost);
			String w2 = getString(R.string.GoldLabel);
			text = text.replace("%3$b", w2);
			Spanned spanner = Html.fromHtml(text);
			tView.setText(spanner);
			
			ResourceSyncThread resynd = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount resourceAmount = new ResourceAmount();
			// The thread's current amounts are read into a new ResourceAmount, and only the gold,
			// cast to int, is shown.
			resynd.readCurrent(resourceAmount);
			accountSurplus = (int)resourceAmount.gold;
		
			tView = (TextView) recallView.findViewById(R.id.AccountSurplusTips);
			text = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
			w1 = getString(R.string.PlayerAccountSurplusTip1);
			text = text.replace("%1$b", w1);
			String strAccountSurplus = formatInt(accountSurplus);
			text = text.replace("%2$b", strAccountSurplus);
			w2 = getString(R.string.GoldLabel);
			text = text.replace("%3$b", w2);
			spanner = Html.fromHtml(text);
			tView.setText(spanner);
			
			button = (Button) recallView.findViewById(R.id.btn_recallOk);
			button.setOnClickListener(new CancelTaskClickListener(this));
			
			button = (Button) recallView.findViewById(R.id.btn_recallCancel);
			button.setOnClickListener(new DismissDialogOnceClickListener(this));
			goldRecallDialog.setOnDismissListener(new GoldRecallDismissListener(this));
			//将View装入Dialog对话框
			goldRecallDialog.setContentView(recallView);
			//显示对话框
			goldRecallDialog.show();
		}
		else if( !goldRecallDialog.isShowing())
		{
			goldRecallDialog.show();
		}
	}
	
	/**
	 * Amounts shown in the union recall dialog, set when it is first built.
	 */
	int accountSurplus = 0;
	int recallCost = 0;
	/**
	 * Command id that onMilitaryVarDatAnswer accepts; it starts at 0.
	 */
	long pendingTaskId = 0;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_CANCELED, stops the "militaryaction" timer and removes this
		// observer before the key is handed on. Every other key goes straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED,null);
			GameContext.getInstance().getScheduler().cancel("militaryaction");
			// 从消息侦听器列表中删除当前activity的消息处理器
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
