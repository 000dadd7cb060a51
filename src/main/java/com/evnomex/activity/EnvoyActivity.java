/*
 * Lets the player choose soldiers from the city's defense corps and send them on a mission to a
 * tile passed in through the intent. The activity registers as a network observer in onCreate, and
 * socketHandleMsg sends request-28 messages to a timeout, send-failure or result handler. On a
 * successful result, onEnvoyResult builds a DispatchOrder from tileInfo and armyList, takes the
 * sent troops out of the defense corps, and queues the order and its resource consumption. It then
 * tells the main activity and closes the screen. Both success and the back key unregister the
 * observer.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import engine.ActivityHolder;

import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.City;
import com.evnomex.game.Corps;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceRate;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoPlayer.DelayTask;
import com.evnomex.protocol.ProtoPlayer.Productivity;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class EnvoyActivity extends BaseActivity implements MessageHandler {
	/**
	 * Per-type totals read from the defense corps, passed as caps to the text listeners; a type
	 * missing from the corps keeps 0.
	 */
	private int footmanSum = 0;
	private int cavalrySum = 0;
	private int arrowSum = 0;
	private int tankSum = 0;
	boolean busy = false;
	
	/**
	 * Forces chosen for the mission; this class only reads it, copying it into the order and
	 * subtracting it from the defense corps on success.
	 */
	Corps armyList = new Corps();
	/**
	 * Destination tile from the "tileinfo" extra; onEnvoyResult reads its level, type, position
	 * and owner, so it must be set before a result arrives.
	 */
	Tile tileInfo;
	
	/**
	 * One slider listener is shared by all four sliders; force types 0 to 3 each set a slider's
	 * maximum, a total label and a sum field, and other types are ignored.
	 */
	protected void refreshSliders()
	{
		final Corps defCorps = GameContext.getInstance().getCity().defenseCorps;
		if (defCorps != null) {
			SoldierSliderListener sliderListener = new SoldierSliderListener(this);
			for (int i = 0; i < defCorps.getForceCount(); i++)
			{
				Force force = defCorps.getForce(i);
				if (2 == force.type)//arrow man
				{
					SeekBar sb = (SeekBar)findViewById(R.id.sb_arrow);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(sliderListener);
					((TextView)findViewById(R.id.tv_arrowmansum)).setText(Integer.toString(force.number));
					arrowSum = force.number;
				}
				else if (1 == force.type)//cavalry
				{
					SeekBar sb = (SeekBar)findViewById(R.id.sb_cavalry);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(sliderListener);
					((TextView)findViewById(R.id.tv_cavalrysum)).setText(Integer.toString(force.number));
					cavalrySum = force.number;
				}
				else if (0 == force.type)//footman
				{
					SeekBar sb = (SeekBar)findViewById(R.id.sb_ftman);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(sliderListener);
					((TextView)findViewById(R.id.tv_footmansum)).setText(Integer.toString(force.number));
					footmanSum = force.number;
				}
				else if (3 == force.type)//tank
				{
					SeekBar sb = (SeekBar)findViewById(R.id.sb_tank);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(sliderListener);
					((TextView)findViewById(R.id.tv_tanksum)).setText(Integer.toString(force.number));
					tankSum = force.number;
				}
			}
		}
		
		// These listeners are attached after the loop so they receive the totals just found; each
		// call adds a listener rather than replacing one.
		EditText footmanselsum = (EditText)findViewById(R.id.et_footmanselsum);
		footmanselsum.addTextChangedListener(new EnvoyFootmanTextSync(this, footmanselsum, footmanSum));
		
		EditText cavalryselsum = (EditText)findViewById(R.id.et_cavalryselsum);
		cavalryselsum.addTextChangedListener(new EnvoyCavalryTextSync(this, cavalryselsum, cavalrySum));
		
		EditText arrowmanselsum = (EditText)findViewById(R.id.et_arrowmanselsum);
		arrowmanselsum.addTextChangedListener(new ArrowCountUpdater(this, arrowmanselsum, arrowSum));
        
        EditText tankselsum = (EditText)findViewById(R.id.et_tankselsum);
        tankselsum.addTextChangedListener(new TankCountUpdater(this, tankselsum, tankSum));
	}
	
	/**
	 * Returns true in every case, so the message counts as handled even when it only shows an
	 * error.
	 */
	protected boolean onEnvoyResult(DelayTask task, int errCode)
	{
		cancelNetDialog();
		// On failure the screen stays open and the observer stays registered, so the player can
		// try again.
		if (null == task || errCode != 0) 
		{
			showErrorDialog(errCode);
			return true;
		}
		
		DispatchOrder order = new DispatchOrder();
		
		City city = GameContext.getInstance().getCity();
		order.cityId = city.cityId;
		order.cityName = city.name;
		order.cityPos.set(city.position);
		order.level = tileInfo.level;
		
		order.corps.copyFrom(armyList);
		order.corps.copyFrom(armyList);
		order.destType = tileInfo.type;
		order.destPos.set(tileInfo.position);

		int objtype = order.destType;
		// tile types 7 and 8 are named after the tile's city
		if (7 != objtype && 8 != objtype)
		{
			order.destName = BattleArrayUtil.getDestName(objtype);
		}
		else
		{
			order.destName = tileInfo.cityName;
		}
		
		order.ownerId = tileInfo.ownerId;
		order.ownerName = tileInfo.ownerName;
		
		order.actionType = ActionType.MILIACTION_MISSION;
		
		// Milliseconds from the monotonic clock, for example 5,000,000,000 ns / 1000 / 1000 = 5000
		// ms.
		order.startTime = System.nanoTime() / 1000 / 1000;
		order.id = task.getTaskId();
		order.duration = task.getRemainTime();
		
		order.state = 162;
		
		// Each sent type is subtracted from the matching defense force, for example 40 footmen
		// minus 15 sent leaves 25; types not in the defense corps are skipped.
		Corps cityCorps = GameContext.getInstance().getCity().defenseCorps;
		if (cityCorps != null)
		{
			for (int j = 0; j < armyList.getForceCount(); j++)
			{
				Force f = armyList.getForce(j);
				Force forceInCityDefense = cityCorps.findForceByType(f.type);
				if (null != forceInCityDefense)
				{
					forceInCityDefense.number -= f.number;
				}
			}
		}
		
		GameContext.getInstance().getMilitaryTaskManager().addMilitaryAction(order);
		
		// The scheduler entry is fetched by the "generateres" key and cast, so it must hold a
		// ResourceSyncThread.
		ResourceSyncThread resSyncThread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceRate rates = new ResourceRate();
		// Each yield is scaled by 1000 into a float, so a yield of 0.5 becomes 500; resource types
		// not listed leave their rate field unset.
		for (int j = 0; j < task.getConsumeRateCount(); j++)
		{
			Productivity rate = task.getConsumeRate(j);
			if (eResType.COPPER == rate.getType()) { rates.copper = (float)(rate.getYield() * 1000.0); }
			else if (eResType.FOOD == rate.getType()) { rates.food = (float)(rate.getYield() * 1000.0);}
			else if (eResType.IRON == rate.getType()) { rates.iron = (float)(rate.getYield() * 1000.0); }
			else if (eResType.POPULATION == rate.getType()) { rates.population = (float)(rate.getYield() * 1000.0); }
			else if (eResType.STONE == rate.getType()) { rates.stone = (float)(rate.getYield() * 1000.0); }
			else if (eResType.WOOD == rate.getType()) { rates.wood = (float)(rate.getYield() * 1000.0); }
		}
		resSyncThread.addOutgoing(rates);
		
		//send missionaction to mainactivity
		setResult(0, null);
		// Unregistering before finish stops later socket messages from reaching this closed
		// screen.
		RequestSender.removeObserver(this);
		// The main activity comes from a static holder and is only told about the mission if it is
		// set.
		MainActivity mainactivity = (MainActivity)ActivityHolder.activity;
		if (null != mainactivity) {
	        mainactivity.sendCommand(8,
	        		169, 
	        		0, null, null);
		}
		finish();
		
		Toast.makeText(this, getString(R.string.tEnvoySuccess), Toast.LENGTH_LONG).show();
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized app state the screen closes before inflating its layout, so no views
        // are looked up.
        if (!AppState.initialized) 
      	{
          	this.finish();
      		return;
      	}
        
		setContentView(R.layout.layout_envoy);

		tileInfo = (Tile)getIntent().getSerializableExtra("tileinfo");
		
		Button btnhelp = (Button)findViewById(R.id.btn_help);
		btnhelp.setOnClickListener(new EnvoyHelpClickListener(this));
		
		Button btnclose = (Button)findViewById(R.id.btn_close);
		btnclose.setOnClickListener(new EnvoyCloseClickListener(this));
		
		Button btnenvoy = (Button)findViewById(R.id.btn_selectok);
		btnenvoy.setOnClickListener(new EnvoySendEnvoyClickListener(this));
		
		refreshSliders();
		
		// Registration comes last, after the views and sliders exist, so a response never finds
		// them missing.
		RequestSender.addObserver(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets result 0 and unregisters before the default key handling runs.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			setResult(0, null);
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public boolean socketHandleMsg(Message msg) {
		// Only messages with arg1 28 are handled, and send failure also needs a nonzero arg2; a
		// result carries the DelayTask in obj and the error code in arg2, and any other message
		// returns false.
		boolean ret = false;
		switch (msg.what) {
		case 61446:
			if (msg.arg1 == 28) {
				ret = netTimeout();
			}
			break;
		case 61441:{
			if( msg.arg2 != 0 && msg.arg1 == 28  ){
				ret = netSendFail();
			}
		}
			break;
		case 61442:
            if (msg.arg1 == 28) {
            	ret = onEnvoyResult((DelayTask)msg.obj, msg.arg2);
            }
            break;
		}
		return ret;
	}
}
