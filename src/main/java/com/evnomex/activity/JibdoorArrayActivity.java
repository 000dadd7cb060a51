/*
 * Shows one battle array's current and next level, the copper and time the next level costs, and a
 * learn or upgrade button when the player has enough copper. onCreate reads the array type from
 * the intent, draws everything through refreshView and registers with RequestSender to receive
 * network messages. socketHandleMsg passes replies whose arg1 is 8 to onUpgradeAnswer. On success,
 * onUpgradeAnswer records an UpgradeTask, notifies the main screen and finishes with RESULT_OK.
 * The observer is removed on success or on the back key.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityDefenceLevel;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.GameContext;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class JibdoorArrayActivity extends BaseActivity implements MessageHandler	
{
	private ConfigManager arrayManager = ConfigManager.getInstance();
	
	/**
	 * Starts true and is only ever set to false, by refreshView when current copper is below the
	 * cost; it decides whether the tip or the button is shown.
	 */
	boolean canAfford = true;
	/**
	 * Read from the "speedupType" extra; it keys the description table and the leader's battle
	 * array, and values 1 to 5 choose the image and name.
	 */
	int arrayType;
	private int level;
	private long startTime;
	/**
	 * Always level + 1; it selects the config row whose cost and time are shown.
	 */
	private int nextLevel;
	private BattleArrayData arrayRecord;
	private CityDefenceLevel levelInfo;
	private ResourceAmount resourceCost;
	private String speedupTypeKey = "speedupType";
	
	public String intToText(int value)
	{
		return Integer.toString(value);
	}
	
	GameContext gameData = GameContext.getInstance();
	private Scheduler moduleCache = GameContext.getInstance().getScheduler();	

	/**
	 * Fills the screen in a fixed order: description, image and name, level labels, then cost and
	 * time, then the button. The level must be known before the cost row can be looked up.
	 */
	public void refreshView()
	{		
		ImageView img = (ImageView) findViewById(R.id.battleArrayImg);
		TextView nameText = (TextView)findViewById(R.id.battleArrayName);
		TextView textLevelCur = (TextView)findViewById(R.id.arraycurLevel);
		TextView textLevelNext = (TextView)findViewById(R.id.arraynextLevel);
		
		TextView tvDescription = (TextView)findViewById(R.id.Description);
		tvDescription.setText(ConfigManager.getInstance().getBattleArrayTable(false).get(arrayType).description);
		
		switch (arrayType) {
		case 1:
			img.setImageResource(R.drawable.battle_arrows_light);
			nameText.setText(R.string.methodArrows);
			break;
		case 2:
			img.setImageResource(R.drawable.battle_trigrams_light);
			nameText.setText(R.string.methodTrigrams);
			break;
		case 3:
			img.setImageResource(R.drawable.battle_snake_light);
			nameText.setText(R.string.methodSnake);
			break;
		case 4:
			img.setImageResource(R.drawable.battle_fish_light);
			nameText.setText(R.string.methodFish);
			break;
		case 5:
			img.setImageResource(R.drawable.battle_cone_light);
			nameText.setText(R.string.methodCone);
			break;
		default:
			break;
		}
		
		// No record for this type means it has not been learned, so it counts as level 0.
		arrayRecord = gameData.getLeaderData().getBattleArray(arrayType);
		if (arrayRecord != null) {
			level = arrayRecord.level;
		}
		else {
			level = 0;
		}
		nextLevel = level + 1;
		// Example: level 2 shows skillful now and master next. At level 3, nextLevel 4 matches no
		// case and leaves the next-level label unchanged.
		switch(level)
		{
		case 0:
			textLevelCur.setText(R.string.unlearn);
			break;
		case 1:
			textLevelCur.setText(R.string.primary);
			break;
		case 2:
			textLevelCur.setText(R.string.skillful);
			break;
		case 3:
			textLevelCur.setText(R.string.master);
			break;
		default:
			break;
		}
		
		switch(nextLevel)
		{
		case 0:
			textLevelNext.setText(R.string.unlearn);
			break;
		case 1:
			textLevelNext.setText(R.string.primary);
			break;
		case 2:
			textLevelNext.setText(R.string.skillful);
			break;
		case 3:
			textLevelNext.setText(R.string.master);
			break;
		default:
			break;
		}
		//采集需要的资源的数量
		levelInfo = arrayManager.getBattleArrayLevels(false).getLevel(nextLevel);
		resourceCost = levelInfo.cost;		
		// The "generateres" scheduler entry is cast to ResourceSyncThread; readCurrent fills a
		// fresh ResourceAmount with the current stock.
		ResourceSyncThread generator = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount actually = new ResourceAmount();
		generator.readCurrent(actually);

		TextView resorucecopperCash = (TextView) this.findViewById(R.id.resCoppercashneed); 

		// Only copper is compared; no other resource in the cost affects canAfford.
		if(actually.copper < resourceCost.copper)
		{
			canAfford = false;
			resorucecopperCash.setTextColor(getResources().getColor(R.color.ColorLack));
		}
		resorucecopperCash.setText(intToText((int) resourceCost.copper));
		
		// The countdown object is used here only for its hours, minutes and seconds fields, which
		// show the required time.
		JibdoorArrayCountdown timer = new JibdoorArrayCountdown(this, (int)resourceCost.time);
		TextView tvHour = (TextView)this.findViewById(R.id.TimerHourneed);
	  	TextView tvMin = (TextView)this.findViewById(R.id.TimerMinneed);
	  	TextView tvSec = (TextView)this.findViewById(R.id.TimerSecneed); 
	  	tvHour.setText(twoDigits(timer.hours));
	  	tvMin.setText(twoDigits(timer.minutes));
	  	tvSec.setText(twoDigits(timer.seconds));
	  	
	  	TextView resourceLackTip = (TextView)this.findViewById(R.id.resourceLackTip);
	  	Button button_arrayLearn = (Button)this.findViewById(R.id.btn_arrayLearn);
	  	
	  	// When affordable, the tip is hidden and the button reads Learn at level 0 and Upgrade
	  	// otherwise. When not, the tip stays visible in the lack colour and the button is removed.
	  	if(canAfford){
	  		resourceLackTip.setVisibility(View.GONE);
	  		if (level == 0)
	  			button_arrayLearn.setText(R.string.learn);
	  		else
	  			button_arrayLearn.setText(R.string.upgrade);
 	  		button_arrayLearn.setOnClickListener(new JibdoorArrayUpgradeListener(this));
	  	}
	  	else
	  	{
	  		resourceLackTip.setTextColor(getResources().getColor(R.color.ColorLack));
	  		button_arrayLearn.setVisibility(View.GONE);
	  	}
	}
	
	/**
	 * Pads to two characters, e.g. 7 gives "07" and 42 gives "42".
	 */
	public String twoDigits(int digit){ 
    	String result = null;
    	if(digit < 10){
    		result = "0"+Integer.toString(digit);
    	}
    	else {
    		result = Integer.toString(digit);
    	}
    	return result;
    }
	
	/**
	 * Always closes the wait dialog first. On a null answer or an error code, it shows an error
	 * dialog when an answer exists and returns false, and the observer stays registered.
	 */
	public boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer answer)
	{		
		this.cancelNetDialog();
		
		if(null == answer  ||  ProtoBasis.eErrorCode.OK != answer.getErrCode())
		{
			if(null != answer)
				showErrorDialog(answer.getErrCode().getNumber());
			return false;
		}
		// Stops further network messages reaching this screen before it finishes.
		RequestSender.removeObserver(this);
		
		resetState();
		UpgradeTask outs = new UpgradeTask();
		outs.taskId = answer.getTaskId();
		outs.cityId = gameData.getCity().cityId;
		outs.upgradeType = UpgradeType.UPTYPE_BATTLEARRAY;
		outs.subType = arrayType;
		// Stores the level held before the upgrade, not nextLevel.
		outs.level =  level;
		// The start is taken in milliseconds from System.nanoTime; the server's remaining time
		// becomes the duration.
		outs.startTime = System.nanoTime()/1000000;
		outs.duration = answer.getRemainTime();
		outs.state = 161;
		GameContext.getInstance().getMilitaryTaskManager().addUpgrade(outs);
		// notify the main screen
		MainActivity activity = (MainActivity)ActivityHolder.activity;
		if (activity != null) {
			activity.sendCommand(8, 
					168, 
					0,
					null, null);
		}
		setResult(Activity.RESULT_OK);
		finish();
 		return true;
	}
	
	public void resetState(){
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app state is not initialized, the screen finishes without a layout or observer.
		if (AppState.initialized == false)
			this.finish();
		else {
			this.setContentView(R.layout.layout_jibdoorarray);

			Button button_help = (Button)this.findViewById(R.id.btn_help);
			button_help.setOnClickListener(new JibdoorArrayHelpListener(this));
			Button button_close = (Button)this.findViewById(R.id.btn_close);
			button_close.setOnClickListener(new JibdoorArrayCloseListener(this));
			
			Bundle extras = getIntent().getExtras();
			// getExtras must not be null. A missing key gives 0, which matches none of the image
			// cases.
			arrayType = extras.getInt(speedupTypeKey);
			
			startTime = gameData.getPlayerInfo().time;
			
			this.refreshView();
			RequestSender.addObserver(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Removes the observer and reports RESULT_CANCELED before finishing; the key is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(Activity.RESULT_CANCELED, null);
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Handles only messages whose arg1 is 8 and returns true when it consumed one. A send
		// failure is ignored when arg2 equals RESULT_CANCELED (0).
		switch(msg.what) {
		case 61441:		// send failed
			if (Activity.RESULT_CANCELED != msg.arg2 &&
			    8 == msg.arg1)
				return this.netSendFail();
			break;
		case 61442:		// answer received
			if (8 == msg.arg1) {
				this.onUpgradeAnswer((ProtoPlayer.UpgradeAnswer)msg.obj);
				return true;
			}
			break;
		case 61446:		// timed out
			if (8 == msg.arg1) {
				return this.netTimeout();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
