/*
 * Shows a screen of four governance rows (free-war time, VIP time, friend invitation and server
 * migration, going by their string resources), each inflated from one item layout with its own
 * button. buildItemList creates the rows and keeps the two countdown text views in fields, and
 * refreshTimeTexts later rewrites them from timers merged out of the game context's military task
 * manager. onCreate builds the list and schedules a repeating one-second task under the key
 * "officialgovern", whose ticks arrive in timerCall and are posted to the handler. The back key
 * cancels that task before finishing, and a successful result for request 1 rebuilds the list.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.TimeFormat;

import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.SyncTimerA;
import com.evnomex.game.SyncTimerB;
import com.evnomex.game.TimerCallback;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class OfficialGovernActivity extends BaseActivity implements TimerCallback{
	/**
	 * Number of rows buildItemList creates; the switch handles indexes 0 to 3, so a larger value
	 * would add rows with unset texts and button ids.
	 */
	private int itemCount = 4;
	private TextView freeWarTimeView = null;
	private TextView vipTimeView = null;
	
	
	private OfficialGovernHandler handler = new OfficialGovernHandler(this);

	/**
	 * Rewrites only the two countdown labels without rebuilding rows; the view fields must already
	 * be set by buildItemList, which onCreate runs first.
	 */
	final void refreshTimeTexts() {
		String warTimeString = null;
		String vipTimeString =null;
		SyncTimerA freeWarTimer = new SyncTimerA();
		GameContext.getInstance().getMilitaryTaskManager().mergeTimerA(freeWarTimer);
		
		// A freshly merged timer only counts as running when its state is 184; any other state
		// shows "0".
		if(freeWarTimer.state==184){		
			// Remaining seconds are duration minus elapsed seconds, with nanoTime scaled to
			// seconds; e.g. duration 3600, startTime 1000 and now 1600 give 3000, and negatives
			// clamp to 0.
			int  factTime=  (int)(freeWarTimer.duration-(System.nanoTime()/1000000000L - freeWarTimer.startTime));
			if(factTime<=0)
				factTime=0;		
			
			// The label is rewritten only when under one day is left; for a day or more the day
			// count set by buildItemList stays as it was.
			if(factTime/86400<1){
				warTimeString =getString(R.string.FreeWarTimeTip1)+TimeFormat.format(factTime)+ getString(R.string.bigAntiBrackets);			
				this.freeWarTimeView.setText(warTimeString);

			}	

		}else {
			warTimeString =getString(R.string.FreeWarTimeTip1)+"0"+getString(R.string.bigAntiBrackets);			
			this.freeWarTimeView.setText(warTimeString);	
		}
		
		SyncTimerB vipTimer = new SyncTimerB();
		GameContext.getInstance().getMilitaryTaskManager().mergeTimerB(vipTimer);	
		if(vipTimer.state==185){				
			int  factTime=  (int)(vipTimer.duration-(System.nanoTime()/1000000000L - vipTimer.startTime));
			if(factTime<=0)
				factTime=0;			
		
			if(factTime/86400<1){
				vipTimeString =getString(R.string.VIPTimeTip1)+TimeFormat.format(factTime)+getString(R.string.bigAntiBrackets);
				this.vipTimeView.setText(vipTimeString);

			}	

		}else {
			vipTimeString =getString(R.string.VIPTimeTip1)+"0"+getString(R.string.bigAntiBrackets);			
			this.vipTimeView.setText(vipTimeString);	
		}	
	}	

	public void buildItemList()
	{
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.GovernItemsList);
		// Clearing first lets onActivityResult call this again without doubling the rows.
		layout.removeAllViews();
		String timeString = null;
		
		for ( int i = 0; i < this.itemCount; i++ )
		{
			LayoutInflater inflater = getLayoutInflater();
			View entry = inflater.inflate(R.layout.govern_item, null);
			TextView name = (TextView)entry.findViewById(R.id.GovernItemName);
			TextView description = (TextView)entry.findViewById(R.id.GovernItemDescription);
			Button button = (Button)entry.findViewById(R.id.btn_governItem);		
			// Every row shares the same listener class; the id set on the button in the switch
			// below is what tells the rows apart.
			button.setOnClickListener(new OfficialGovernItemListener(this));			

			switch ( i )
			{
			case 0://免战时间设定
				this.freeWarTimeView = (TextView)entry.findViewById(R.id.GovernItemTips);
				name.setText(getString(R.string.FreeWarSet));
				SyncTimerA freeWarTimer = new SyncTimerA();
				GameContext.getInstance().getMilitaryTaskManager().mergeTimerA(freeWarTimer);
				if(freeWarTimer.state==184){
					
					// Same remaining-seconds arithmetic as refreshTimeTexts, but kept as a double
					// so the day split below can test for a remainder.
					double  factTime=  (double)freeWarTimer.duration-(double)(System.nanoTime()/1000000000 - freeWarTimer.startTime);
					if(factTime<=0)
						factTime=0;			
					
					// From one full day on, the label shows whole days rounded up instead of a
					// clock time.
					if((factTime/86400.0)>=1.0){
						int days;						
						// A partial day counts as a full one: 90000 s is 1.04 days with 3600 s
						// left over, so days becomes 2, while exactly 172800 s gives 2.
						if( (factTime%86400.0)>0.0)
							days=(int)((factTime/86400.0)+1.0);
						else 
							days=(int)(factTime/86400.0);
						
							timeString = getString(R.string.FreeWarTimeTip1) +days + getString(R.string.DayTip);
					}
					else{
						String timeValue=null;
						timeValue = TimeFormat.format((long)factTime);
						timeString =getString(R.string.FreeWarTimeTip1)+timeValue+ getString(R.string.bigAntiBrackets);

					}				


				} else {
					timeString = getString(R.string.FreeWarTimeTip1)+"0" +getString(R.string.bigAntiBrackets);
				}
				this.freeWarTimeView.setText(timeString);

				description.setText(getString(R.string.FreeWarSetDescription));
				// Button ids 1 to 4 replace the layout id and identify the row to its click
				// listener.
				button.setId(1);
				break;			

			case 1://vip时间设定
				this.vipTimeView = (TextView)entry.findViewById(R.id.GovernItemTips);
				name.setText(getString(R.string.VIPSet));
				SyncTimerB vipTimer = new SyncTimerB();
				GameContext.getInstance().getMilitaryTaskManager().mergeTimerB(vipTimer);				
				if(vipTimer.state==185){
					
					double  factTime=  (double)vipTimer.duration-(double)(System.nanoTime()/1000000000 - vipTimer.startTime);					
					if(factTime<=0)
						factTime=0;			
				
					
					// Unlike the free-war row, this tests strictly more than one day, so exactly
					// 86400 s is shown through TimeFormat.
					if((factTime/86400.0)>1.0){
						int days;						
						if((factTime%86400.0)>0.0)
							days=(int)((factTime/86400.0)+1.0);
						else
							days=(int)(factTime/86400.0);	
						
							timeString = getString(R.string.VIPTimeTip1) +days + getString(R.string.DayTip);
					}
					
					else{
						String timeValue=null;
						timeValue = TimeFormat.format((long)factTime);
						timeString =getString(R.string.VIPTimeTip1)+timeValue+getString(R.string.bigAntiBrackets);

					}			

				} else {
					timeString = getString(R.string.VIPTimeTip1)+"0"+getString(R.string.bigAntiBrackets);
				}
				this.vipTimeView.setText(timeString);
				description.setText(getString(R.string.VIPSetDescription));
				button.setId(2);
				break;

			case 2:
				//邀请好友加入游戏
				TextView vipText = (TextView)entry.findViewById(R.id.GovernItemTips);
				name.setText(getString(R.string.InviteFriendJoinGame));
				vipText.setVisibility(View.GONE);
				description.setText(getString(R.string.InviteFriendDescription));
				button.setId(3);
				break;
			case 3:
				//迁服
				TextView tipInfo = (TextView)entry.findViewById(R.id.GovernItemTips);
				name.setText(getString(R.string.MigrateServer));
				// The migration row always shows a fixed "0" value; it reads no timer.
				timeString = getString(R.string.MigrateServerTip1)+"0"+getString(R.string.bigAntiBrackets);
				
				tipInfo.setText(timeString);
				description.setText(getString(R.string.MigrateServerDescription));
				button.setId(4);
				break;
				
			
			}
			layout.addView(entry);
		}
	}
	/**
	 * Initialised with the activity, so the game context must already hold a scheduler when this
	 * screen is created.
	 */
	Scheduler eventManager =GameContext.getInstance().getScheduler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Without initialised app state the screen closes before any layout or timer is set up.
		if( !AppState.initialized )
		{
			//角色还未创建
			finish();
			return;
		}
		setContentView(R.layout.layout_officialgovern);
		Button btnHelp = (Button)this.findViewById(R.id.btn_help);
		btnHelp.setOnClickListener(new OfficialGovernHelpListener(this));

		Button btnClose = (Button)this.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OfficialGovernCloseListener(this));
		
		buildItemList();
		
		// Items must be built before the timer starts, because each tick can lead to refreshes of
		// the countdown views.
		CityTimerTask timerTask = new CityTimerTask(OfficialGovernActivity.this);
        eventManager.schedule("officialgovern", timerTask,
                1000L, 1000L);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void timerCall() {
		// The timer callback only posts a message with what 4; any view work is left to the
		// handler.
		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		
		switch(resultCode)
		{
		case RESULT_OK:
			// Only request code 1 with RESULT_OK rebuilds the list, which also re-binds the two
			// countdown view fields to the new rows.
			switch ( requestCode )
			{
			case 1://免战时间设定
				buildItemList();
				break;
			}

		default:
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
	        // Cancelling by the same key used in onCreate stops the repeating task so it does not
	        // outlive the screen.
	        eventManager.cancel("officialgovern");
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
