/*
 * Shows the upgrade screen for one storage building, picked by the "buildingid" intent extra, and
 * starts or speeds up its upgrade. refresh reads the building from the city, fills in current and
 * next capacity, the next-level cost against current resources and the shortened build time, then
 * looks for a running upgrade to choose between upgrade mode and speed-up mode. In speed-up mode a
 * scheduler entry named "containupgrade" runs a CityTimerTask built on this screen, and timerCall
 * hands each tick to the handler. Server replies arrive through socketHandleMsg, which records a
 * new upgrade task or refreshes the screen when that task ends. The static instance field is set
 * in onCreate and cleared by close and the back key.
 */
package com.evnomex.gameguider;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;
import common.util.TimeFormat;

import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.data.table.StoreCapacityTable;
import com.evnomex.data.table.StoreCapacity;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class DepotUpGuider extends BaseActivity implements TimerCallback, MessageHandler {
	/**
	 * Points at the open screen. close calls finish through it, so it must still be set when close
	 * runs.
	 */
	public static DepotUpGuider instance = null;

	/**
	 * Holds the building type (bi.type), not its level: 6 and 7 pick the tables in refresh, and
	 * onUpgradeAnswer stores it as the task level.
	 */
	int level = 0;
	long buildingId = 0;
	/**
	 * curLevel is only updated for types 6 and 7. refresh compares it with topLevel three times to
	 * decide whether the next-level views, cost row and button are shown.
	 */
	private int curLevel = 0;
	private int topLevel = 0; 
	/**
	 * While an upgrade is running, the ok button stays active even when resources are short,
	 * because it then acts as speed-up.
	 */
	boolean speeding = false;
	private boolean resLacking = false;
	/**
	 * Reused as the output argument of findUpgrade. id and taskId are zeroed before each lookup so
	 * that a miss leaves them at zero.
	 */
	UpgradeTask taskInfo = new UpgradeTask();
	/**
	 * Cost of the next level, looked up by bi.level + 1. It is null when the table has no entry,
	 * and it is the amount consumed once the server accepts the upgrade.
	 */
	private ResourceAmount resCost;

	private DepotUpHandler handler = new DepotUpHandler(this);

	GuideParam guideParam = null;
	Button okButton = null;
	private Button closeButton = null;
	private GuideThread timerThread = null;
	
	/**
	 * Rebuilds every view from the current city state. It runs from onCreate, when a task ends and
	 * when a matching data pack arrives, and it sets okButton for getViewRect.
	 */
	protected void refresh()
	{
		ImageView iv = (ImageView) findViewById(R.id.iv_buildingsnap);

		City city = GameContext.getInstance().getCity();

		// bi is dereferenced at once, so buildingId must name a building in the city.
		BuildingInfo bi = city.findBuilding( buildingId );
 
         level = bi.type;
		
		BuildingConfig db = ConfigManager.getInstance().getBuildingTable(false).get(level);
		
		int curEffect = 0;
		int nextEffect = 0;		
		TextView title = (TextView) findViewById(R.id.tv_title);
		
		// Type 6 reads the store tables and type 7 the cellar tables. Any other type leaves both
		// effects at 0 and keeps the previous resCost and topLevel.
		if (6 == level) {
			//仓库
			StoreCapacityTable cb = ConfigManager.getInstance().getStoreCapacities(false);
			StoreCapacity curlevel = cb.get(bi.level);
			// With no entry for the next level, nextEffect stays 0.
			StoreCapacity nxtlevel = cb.get(bi.level + 1);
			
			curLevel = bi.level;
			
			curEffect = (curlevel != null) ? curlevel.capacity : 0;
			nextEffect = (nxtlevel != null) ? nxtlevel.capacity : 0;
			
			title.setText(R.string.depotname);
			iv.setImageResource(R.drawable.s_storage);
			
			resCost = ConfigManager.getInstance().getStoreUpgradeCosts(false).get(bi.level + 1);
			topLevel = ConfigManager.getInstance().getBuildingTable(false).get(6).maxLevel;

			
		} else if (7 == level) {
			//地窖
			StoreCapacityTable cb = ConfigManager.getInstance().getCellarCapacities(false);
			StoreCapacity curlevel = cb.get(bi.level);
			StoreCapacity nxtlevel = cb.get(bi.level + 1);
			
			curLevel = bi.level;
			
			curEffect = (curlevel != null) ? curlevel.capacity : 0;
			nextEffect = (nxtlevel != null) ? nxtlevel.capacity : 0;

			resCost = ConfigManager.getInstance().getCellarUpgradeCosts(false).get(bi.level + 1);
			
			iv.setImageResource(R.drawable.s_cellarage);
			title.setText(R.string.cellarname);
			topLevel = ConfigManager.getInstance().getBuildingTable(false).get(7).maxLevel;

		} 
		TextView tv = (TextView) findViewById(R.id.tv_curlevel);
		tv.setText( Integer.toString(bi.level) );

		tv = (TextView) findViewById(R.id.tv_curleveleffect);
		tv.setText( Integer.toString(curEffect) );

		tv = (TextView) findViewById(R.id.nextlevelcapDesc);

		TextView etv = (TextView) findViewById(R.id.tv_nextleveleffect);					

		// Below the top level the next capacity is shown. For example, curLevel 10 with topLevel
		// 10 takes the else branch, which shows the top-level tip and hides the number.
		if( this.curLevel < this.topLevel )
		{

			etv.setText( Integer.toString(nextEffect) );
		}
		else
		{

			tv.setText( R.string.BuildingUptoTopTip );
			tv.setTextColor(this.getResources().getColor(R.color.Orange));
			etv.setVisibility(View.GONE);
		}


		tv = (TextView) findViewById(R.id.tv_leveldesc);
		tv.setText( db.description );
		
		LinearLayout layoutNextLevelResource;
		layoutNextLevelResource = (LinearLayout) findViewById(R.id.ll_explore17);

		resLacking = false;
		if( this.curLevel < this.topLevel )
		{
			// A null cost leaves the resource views untouched and resLacking false, so the button
			// stays enabled.
			if (resCost != null)
			{
				// The "generateres" scheduler entry is cast to ResourceSyncThread, and readCurrent
				// fills curres with the amounts on hand now.
				ResourceSyncThread sync = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
				
				ResourceAmount curres = new ResourceAmount();
				sync.readCurrent(curres);
				
				TextView tv2 = (TextView) findViewById(R.id.tv_reswood);
				tv2.setText(Integer.toString((int)resCost.wood));
				// Any one short resource marks the cost red and sets resLacking. The flag is
				// cleared at the start of each cost check.
				if(curres.wood < resCost.wood)
				{
					tv2.setTextColor(getResources().getColor(R.color.ColorLack));
					resLacking = true;
				}
				
				tv2 = (TextView) findViewById(R.id.tv_resstone);
				tv2.setText(Integer.toString((int)resCost.stone));
				if(curres.stone < resCost.stone)
				{
					tv2.setTextColor(getResources().getColor(R.color.ColorLack));
					resLacking = true;
				}

				tv2 = (TextView) findViewById(R.id.tv_resiron);
				tv2.setText(Integer.toString((int)resCost.iron));
				if(curres.iron < resCost.iron)
				{
					tv2.setTextColor(getResources().getColor(R.color.ColorLack));
					resLacking = true;
				}

				tv2 = (TextView) findViewById(R.id.tv_resgrain);
				tv2.setText(Integer.toString((int)resCost.food));
				if(curres.food < resCost.food)
				{
					tv2.setTextColor(getResources().getColor(R.color.ColorLack));
					resLacking = true;
				}

				tv2 = (TextView) findViewById(R.id.tv_rescopper);
				tv2.setText(Integer.toString((int)resCost.copper));
				if(curres.copper < resCost.copper)
				{
					tv2.setTextColor(getResources().getColor(R.color.ColorLack));
					resLacking = true;
				}
				
				tv2 = (TextView) findViewById(R.id.tv_respopulation);
				tv2.setText(Integer.toString((int)resCost.population));
				if(curres.population < resCost.population)
				{
					tv2.setTextColor(getResources().getColor(R.color.ColorLack));
					resLacking = true;
				}
				
				tv2 = (TextView) findViewById(R.id.tv_restimer);

				// The city hall's level selects the reducePercent used below.
				BuildingInfo bi2 = city.findBuilding(CityBuildingIds.cityHallId);
				
				BuildingLevelConfig cityCfg = ConfigManager.getInstance().getBuildingLevelTable(false).get(bi2.level);
				
				// The displayed time is cut by the main city's reducePercent. For example,
				// a time of 600 with reducePercent 20 shows 600 * 80 / 100 = 480.
				float tm = resCost.time;

				tm = (float)(100 - cityCfg.reducePercent)*tm/100;
				
				// The (long) cast drops any fraction of a second before formatting.
				tv2.setText(TimeFormat.format((long)(tm)));
			}
		}
		else
		{
			layoutNextLevelResource.setVisibility(View.GONE);
		}
		

		MilitaryTaskManager ctrl = GameContext.getInstance().getMilitaryTaskManager();

		taskInfo.taskId = 0;
		taskInfo.id = 0;					
		ctrl.findUpgrade( buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
		
		// Speed-up mode needs both a match on this building and a positive task id.
		if( taskInfo.id == buildingId && taskInfo.taskId > 0 )
		{
			setSpeedUpMode( true );
		}
		else
		{
			setSpeedUpMode( false );			
		}

							
		Button okbutton = (Button) findViewById(R.id.btn_selectok);

		if( this.curLevel < this.topLevel )
		{
			// The button is disabled only when a resource is short and no upgrade is running. At
			// the top level it is hidden instead.
			if( resLacking && (! speeding) )
			{
				okbutton.setClickable(false);
				okbutton.setFocusable(false);
				okbutton.setBackgroundResource(R.drawable.btn_com_nf);
	
				okbutton.setTextColor(getResources().getColor(R.color.Gray));
			}
			else
			{
				okbutton.setOnClickListener(new DepotOkListener(this));
			}
		}
		else
		{
			okbutton.setVisibility(View.GONE);		
		}
		
		okButton = okbutton;
	}

	/**
	 * For action code 171 the upgrade is looked up again. The countdown is stopped and the screen
	 * rebuilt only when the lookup finds no task id and no matching building.
	 */
	protected void onTaskEnd( int actionCode )
	{
		if( actionCode == 171 )
		{

			MilitaryTaskManager ctrl = GameContext.getInstance().getMilitaryTaskManager();

			taskInfo.taskId = 0;
			taskInfo.id = 0;					
			ctrl.findUpgrade( buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
			
			if( taskInfo.taskId <= 0 && taskInfo.id != buildingId )
			{
			
				Scheduler scheduler = GameContext.getInstance().getScheduler();
				scheduler.cancel("containupgrade");
				
				refresh();
			}
		}
	}

	/**
	 * Queues the values on the handler instead of acting on them directly, so they are handled
	 * later on the handler's thread.
	 */
	public void sendMsg(int what, int arg1, int arg2, Object obj) {
		Message msgTmp = handler.obtainMessage();
		msgTmp.what = what;
		msgTmp.arg1 = arg1;
		msgTmp.arg2 = arg2;
		msgTmp.obj = obj;
		handler.sendMessage(msgTmp);
	}
	
	/**
	 * Switches the button label and the remaining-time row. INVISIBLE, unlike GONE, keeps the
	 * row's space in the layout. Scheduling and cancelling both use the "containupgrade" name, so
	 * the other methods can stop the same countdown.
	 */
	protected void setSpeedUpMode( boolean spdup )
	{	
		Button okbutton = (Button) findViewById(R.id.btn_selectok);

		Scheduler scheduler = GameContext.getInstance().getScheduler();

		if (spdup) {
			okbutton.setText( getString(R.string.speedup) );
			speeding = true;
			
			View lyt = findViewById(R.id.ll_remaintime);
			lyt.setVisibility( View.VISIBLE );
			
			// 倒计时
			scheduler.schedule("containupgrade", new CityTimerTask(DepotUpGuider.this), 1000, 1000);
		} else {
			okbutton.setText( getString(R.string.upgrade) );
			speeding = false;
			
			View lyt = findViewById(R.id.ll_remaintime);
			lyt.setVisibility( View.INVISIBLE );
			
			scheduler.cancel("containupgrade");

		}		
	}
	
	/**
	 * On success it builds a task in state 161, registers it with the task manager, consumes
	 * resCost, copies the task into taskInfo and enters speed-up mode. On failure it records the
	 * answer's error code when there is an answer. The network dialog is dismissed on both paths,
	 * and the method always reports the message as handled.
	 */
	protected boolean onUpgradeAnswer( ProtoPlayer.UpgradeAnswer answer, int _ec )
    {		
		Statistic statistic = StatisticsManager.getInstance().getStatistic("DepotUpGuider");
		statistic.begin();
		cancelNetDialog();
		
        int ec = _ec;		
		
		if( answer != null && ec == 0 )
		{
			UpgradeTask task = new UpgradeTask();
			
			task.id = buildingId;

			task.upgradeType = UpgradeType.UPTYPE_BUILDING;
			task.state = 161;
			task.level = level;
			task.taskId = answer.getTaskId();
			task.duration = answer.getRemainTime();
			
			// Milliseconds from the monotonic nanoTime clock. updateRemainTime reads the same
			// clock, so elapsed time stays consistent.
			task.startTime = System.nanoTime()/1000000L;
				
			GameContext.getInstance().getMilitaryTaskManager().addUpgrade( task );
			
			// 消耗资源
			ResourceSyncThread sync = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
			sync.consume(resCost);
			
			taskInfo.taskId = 0;
			taskInfo.id = 0;
			taskInfo.copyFrom(task);

			if( taskInfo.taskId > 0 )
			{
				if( buildingId == taskInfo.id )
				{
					setSpeedUpMode( true );
				}
			}

			// ActivityHolder.activity may be null, and then no command is sent.
			MainActivity mainActivity = (MainActivity)ActivityHolder.activity;
			if( mainActivity != null )
			{
				mainActivity.sendCommand(8, 168, 0, null, null);
			}
			
			statistic.setCount( statistic.getCount() + 1 );
		}
		else
		{
			if( answer != null )
			{
				statistic.recordError( answer.getErrCode().getNumber() );
			}
		}

		return true;
    }
        
    /**
     * The screen is refreshed only when the command id of the pack equals the task id of the
     * tracked upgrade.
     */
    protected boolean onVarDatPackAnswer(ProtoPlayer.VarDatPackAnswer answer, int _ec)
    {
    	if( answer != null )
    	{
            int ec = _ec;		
			
			if( ec == 0 )
			{			
				long taskId = answer.getCmd().getId();

				if( taskId == taskInfo.taskId )
				{
					Scheduler scheduler = GameContext.getInstance().getScheduler();
					scheduler.cancel("containupgrade");

					refresh();
				}
			}
    	}
    	    	
    	return true;
    }
	
	/**
	 * View ids 12 and 13 map to the ok button and 15 to the close button, each with its screen
	 * position and size. Any other id returns null.
	 */
	public ViewRect getViewRect(int viewid) {
		ViewRect rc = null;
		
		int location[] = new int[2];
		
		if(12 == viewid || 13 == viewid )
	    {
	    	rc = new ViewRect();

	    	okButton.getLocationOnScreen(location);
	    	
	    	rc.width = okButton.getWidth();
	    	rc.height = okButton.getHeight();
	    	rc.x = location[0];
	    	rc.y = location[1];	    	
	    }
		else if( 15 == viewid )
		{
	    	rc = new ViewRect();

	    	closeButton.getLocationOnScreen(location);
	    	
	    	rc.width = closeButton.getWidth();
	    	rc.height = closeButton.getHeight();
	    	rc.x = location[0];
	    	rc.y = location[1];	    	
		}
		return rc;
	}	
	
	/**
	 * Counts down from startTime plus duration, both in milliseconds. For example, startTime
	 * 10000, duration 60000 and now 25000 give ct 15000 and etc 45 seconds. With no matching task,
	 * st and rt are 0, etc goes negative, and the countdown stops at 00:00:00.
	 */
	protected void updateRemainTime(){

		long st = 0;
		long rt = 0;
		if (taskInfo.id == buildingId && taskInfo.taskId > 0) {
			st = taskInfo.startTime;
			rt = taskInfo.duration;
		}
		
		long ct = System.nanoTime()/1000000L - st; 
		long etc = (rt - ct)/1000;
		TextView tv = (TextView) this.findViewById(R.id.tv_remaincount);
		// Integer division means that less than one second left already counts as finished.
		if (etc > 0) {
			tv.setText(TimeFormat.format(etc));
		} else {
			tv.setText("00:00:00");
			
			Scheduler scheduler = GameContext.getInstance().getScheduler();
			scheduler.cancel("containupgrade");
		}
	}
	
	@Override
    public void timerCall() {
		Message msg = handler.obtainMessage();
		msg.what = 5;
		handler.sendMessage(msg);
	}
	
	/**
	 * Stops the countdown and stops receiving network messages before finishing, so no tick or
	 * reply reaches a finished screen.
	 */
	public void close()
	{
		Scheduler scheduler = GameContext.getInstance().getScheduler();
		scheduler.cancel("containupgrade");

		RequestSender.removeObserver(this);
		StatisticsManager.getInstance().end("DepotUpGuider");
		instance.finish();
		instance = null;		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:

			if( 2 == requestCode )
			{

				MilitaryTaskManager ctrl = GameContext.getInstance().getMilitaryTaskManager();

				taskInfo.taskId = 0;
				taskInfo.id = 0;					
				ctrl.findUpgrade( buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
			}

			break;
		}

	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");
		buildingId = getIntent().getLongExtra("buildingid", 0);
		
		setContentView(R.layout.layout_containerupgrade);
           
        instance = this; 
        
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				close();
			}
		});

        refresh();
        
		RequestSender.addObserver( this );		

		timerThread = new GuideThread( okButton, handler );
		timerThread.start();
    }
	   
    @Override      
    public boolean onKeyDown(int keyCode, KeyEvent event) {      
        if (keyCode == KeyEvent.KEYCODE_BACK) {      
            setResult(RESULT_CANCELED, null);
            Scheduler scheduler = GameContext.getInstance().getScheduler();
            scheduler.cancel("containupgrade");
            RequestSender.removeObserver(this);    
            StatisticsManager.getInstance().end("DepotUpGuider");
            instance = null;
        }

        return super.onKeyDown(keyCode, event);      
    } 
    
	@Override
	public boolean socketHandleMsg(Message msg)
	{
    	int what = msg.what;
    	int arg1, arg2;
    	boolean handled = false;

    	switch (what) {
    		case 8:
    			{
    				arg1 = msg.arg1;
    				onTaskEnd( arg1 );
    			}
    		;break;
    		
    		case 61442:
    			{
    				arg1 = msg.arg1;
    				arg2 = msg.arg2;
    				Object body = msg.obj;
    				
    				if( 8 == arg1 )
    				{
    					handled = onUpgradeAnswer((ProtoPlayer.UpgradeAnswer)body, arg2);
    				}

    				else if( 72 == arg1 )
    				{
    					handled = onVarDatPackAnswer((ProtoPlayer.VarDatPackAnswer)body, arg2);
    				}
    			}	
    			break;	
    			
    		case 61446:
    			handled = netTimeout();
    			break;
    	}

		return handled;		
	} 
}
