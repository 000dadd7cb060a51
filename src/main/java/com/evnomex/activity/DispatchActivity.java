/*
 * Lets the player choose how many troops of four kinds to send from the current city's garrison to
 * a target passed in the launching Intent, then handles the server's reply. onCreate reads the
 * target, wires the buttons, calls initSliders and registers with RequestSender. initSliders caps
 * each seek bar and count field at that type's garrison size. socketHandleMsg sends replies tagged
 * 51 to onDispatchResult. On success that method records a DispatchOrder, subtracts the sent
 * troops from the garrison, adds the troops' consumption rate to the resource thread and closes
 * the screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import engine.ActivityHolder;
import engine.geom.Coordinate;

import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.Corps;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceRate;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Productivity;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class DispatchActivity extends BaseActivity implements MessageHandler{
	/**
	 * onDispatchResult copies these forces into the new order and subtracts each one from the
	 * garrison, so this must hold the sent numbers by the time the reply arrives.
	 */
	Corps selectedTroops = new Corps();//选择派遣的部队
	//集结地点信息
	private int targetId = 0;
	/**
	 * onCreate replaces this with the serializable "targetpos" extra; initSliders prints its x and
	 * y truncated to int.
	 */
	Coordinate targetPos = new Coordinate();
	String targetName="";
	/**
	 * Defaults to -1 when the Intent lacks "targettype", whereas targetId defaults to 0; it
	 * becomes the order's destType.
	 */
	int targetType = 0;
	
	/**
	 * Per-type garrison sizes set in initSliders; a type the garrison lacks keeps 0, so its text
	 * sync is built with a cap of 0.
	 */
	private int footmanMax = 0;
	private int cavalryMax = 0;
	private int arrowMax = 0;
	private int tankMax = 0;
	//驻防节点未回传
	boolean dispatching = false;
	
	@SuppressWarnings("deprecation")
	protected void initSliders() 
	{				
		City city = GameContext.getInstance().getCity();		
		
		Corps armyCorps = city.defenseCorps;
		if(armyCorps != null)
		{
			SeekBar sb;
			Force force;
			// One listener instance is shared by all four seek bars.
			DispatchSeekBarListener listener = new DispatchSeekBarListener(this);
			for(int i=0; i<armyCorps.getForceCount(); i++)
			{
				force = armyCorps.getForce(i);
				// Type codes pick widgets: 0 sb_ftman, 1 sb_cavalry, 2 sb_arrow, 3 sb_tank; other
				// types are skipped, and a repeated type overwrites the earlier max and label.
				if (2 == force.type) {
					sb = (SeekBar) findViewById(R.id.sb_arrow);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(listener);
					TextView textArrowmanMax = (TextView) findViewById(R.id.tv_arrowmansum);
					String str = Integer.toString(force.number);
					textArrowmanMax.setText(str);
					arrowMax = force.number;
				}
				else if (1 == force.type) {
					sb = (SeekBar) findViewById(R.id.sb_cavalry);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(listener);
					TextView textCavalrymanMax = (TextView) findViewById(R.id.tv_cavalrysum);
					String str = Integer.toString(force.number);
					textCavalrymanMax.setText(str);
					cavalryMax = force.number;
				}
				else if (0 == force.type) {
					sb = (SeekBar) findViewById(R.id.sb_ftman);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(listener);
					TextView textFootmanMax = (TextView) findViewById(R.id.tv_footmansum);
					String str = Integer.toString(force.number);
					textFootmanMax.setText(str);
					footmanMax = force.number;
				}
				else if (3 == force.type) {
					sb = (SeekBar) findViewById(R.id.sb_tank);
					sb.setMax(force.number);
					sb.setOnSeekBarChangeListener(listener);
					TextView textTankmanMax = (TextView) findViewById(R.id.tv_tanksum);
					String str = Integer.toString(force.number);
					textTankmanMax.setText(str);
					tankMax = force.number;
				}
			}			
		}		

		// Both arguments are "name(x,y)" strings; a city named A at (12.7, 40.2) gives "A(12,40)"
		// because the casts truncate.
		String desc = String.format( 
										getString(R.string.dispatchcorpsdesc), 
										city.name+"("+ (int)city.position.x + "," + (int)city.position.y+")", 
										targetName + "(" + (int)targetPos.x + "," + (int)targetPos.y +")"
									);
		
		//设置描述
		TextView mDispatchcorpsdesc = (TextView) findViewById(R.id.tv_dispatchcorpsdesc);
		mDispatchcorpsdesc.setText(desc);			
		
		//步兵
		EditText mFootmanselsum = (EditText) findViewById(R.id.et_footmanselsum);//步兵数目编辑框
		// Each sync receives the max captured in the loop above, so these must be created after
		// it.
		mFootmanselsum.addTextChangedListener(new DispatchFootmanTextSync(this, mFootmanselsum, footmanMax));
		//骑兵
		EditText mCavalryselsum = (EditText) findViewById((R.id.et_cavalryselsum));
		mCavalryselsum.addTextChangedListener(new DispatchCavalryTextSync(this, mCavalryselsum, cavalryMax));
		//弓箭
		EditText mArrowmanselsum = (EditText) findViewById(R.id.et_arrowmanselsum);
		mArrowmanselsum.addTextChangedListener(new DispatchArrowmanTextSync(this, mArrowmanselsum, arrowMax));
		//战车
		EditText mTankselsum = (EditText) findViewById(R.id.et_tankselsum);
		mTankselsum.addTextChangedListener(new DispatchTankTextSync(this, mTankselsum, tankMax));
	}
	
	/**
	 * A null task or a non-zero error shows the error dialog and leaves the screen open; it
	 * returns true in every case, so the message counts as handled.
	 */
	protected boolean onDispatchResult(ProtoPlayer.DelayTask result, int errorCode)
	{
		MainActivity mainActivity;
		
		cancelNetDialog();
		
		if (null == result || 0 != errorCode) {
			// 显示错误对话框
			showErrorDialog(errorCode);		
			return true;
		}
		
		// The local order mirrors the request: origin from the current city, destination from the
		// Intent fields, id and remaining time from the server's task.
		DispatchOrder action = new DispatchOrder();
		
		City city = GameContext.getInstance().getCity();
		action.cityId = city.cityId;
		action.cityName = city.name;
		action.cityPos.set(city.position);
		
		action.corps.copyFrom(selectedTroops);
		action.corps.copyFrom(selectedTroops);
				
		action.speed = 0;		
		
		action.destPos.set(targetPos);
		action.destType = targetType;
		action.destName = targetName;
		action.targetId = targetId;
		action.destName = targetName;
		action.actionType = ActionType.MILIACTION_DISPATCH;
		// Monotonic milliseconds from nanoTime, e.g. 5,000,000,000 ns gives 5000; this is not
		// wall-clock time, so anything compared with it needs the same clock.
		action.startTime = System.nanoTime() / 1000000;		
		
		//设置taskid
		action.id = result.getTaskId();		
		action.duration = result.getRemainTime();
		action.state = 162;
		
		//2.更新本地守备部队
		Corps defence = GameContext.getInstance().getCity().defenseCorps;
		if(defence != null) 
		{
			//安全起见 更新本地记录
			for(int i=0; i<selectedTroops.getForceCount(); i++) 
			{
				Force selForce = selectedTroops.getForce(i);
				//更新本地守备部队
				Force defForce = defence.findForceByType(selForce.type);
				if(defForce != null)
				{
					defForce.number -= selForce.number;
				}
			}
		}
				
		//3.增加本地行军任务记录
		GameContext.getInstance().getMilitaryTaskManager().addMilitaryAction(action);
				
		ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceRate rate = new ResourceRate();		
		//组装未来产量
		for(int i = 0; i < result.getConsumeRateCount(); i++)
		{
			Productivity pro = result.getConsumeRate(i);
			if(eResType.COPPER == pro.getType())
			{
				rate.copper = (float) (pro.getYield() * 1000.0);
			}
			else if(eResType.FOOD == pro.getType())
			{
				rate.food = (float) (pro.getYield() * 1000.0);
			}
			else if(eResType.IRON == pro.getType())
			{
				rate.iron = (float) (pro.getYield() * 1000.0);
			}
			else if(eResType.POPULATION == pro.getType())
			{
				rate.population = (float) (pro.getYield() * 1000.0);
			}
			else if(eResType.STONE == pro.getType())
			{
				rate.stone = (float) (pro.getYield() * 1000.0);
			}
			else if(eResType.WOOD == pro.getType())
			{
				rate.wood = (float) (pro.getYield() * 1000.0);
			}
		}
		// Adds the rate to the shared resource thread registered under "generateres".
		resSync.addOutgoing(rate);
		
		Intent data = new Intent();		
		setResult(RESULT_OK, data);
		// Unregistering before finishing stops later socket messages from reaching this activity.
		RequestSender.removeObserver(this);
		finish();
		

		mainActivity = (MainActivity)ActivityHolder.activity;
		if(mainActivity != null)
		{
			mainActivity.sendCommand(8, 169, 0, null, null);
		}
		
		finish();
		
		String succMsg = getString(R.string.tDispatchSuccess);
		Toast.makeText(this, succMsg, Toast.LENGTH_LONG).show();	
		
			
		return true;
	}	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case RESULT_OK:

			break;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state the activity closes before any layout is set or observer
		// registered.
		if(!AppState.initialized)
			finish();
		else{
			setContentView(R.layout.layout_dispatch);
			
			//获取集结地点信息
			targetId = getIntent().getIntExtra("targetid", 0);
			targetPos = (Coordinate) getIntent().getSerializableExtra("targetpos");
			targetName = getIntent().getStringExtra("targetname");
			targetType = getIntent().getIntExtra("targettype", -1);
			
			//帮助
			Button buttonhelp = (Button)findViewById(R.id.btn_help);
	        buttonhelp.setOnClickListener(new DispatchHelpClickListener(this));
			//关闭按钮
			Button btnclose = (Button)findViewById(R.id.btn_close);
			btnclose.setOnClickListener(new DispatchCancelClickListener(this));
			//派遣确认按钮
			Button btnselok = (Button)findViewById(R.id.btn_selectok);
			btnselok.setOnClickListener(new DispatchSendTroopsClickListener(this));
			
			
			// initSliders needs the layout and the target fields set above.
			initSliders();	
			
			// Undone in onDispatchResult on success and in onKeyDown on back.
			RequestSender.addObserver(this);
		}

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only clears the result and unregisters; the super call does the default back
			// handling.
			setResult(RESULT_CANCELED,null);
			RequestSender.removeObserver(this);
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Only arg1 51 is handled for what 61441, 61446 and 61442; for 61441 an arg2 of 0 is ignored,
	 * and every unmatched path returns false.
	 */
	public boolean socketHandleMsg(Message msg){
		switch (msg.what)
		{
		case 61441:
		{
			if( msg.arg2 == 0)
				break;
			if(51 == msg.arg1)
			{
				return netSendFail();
			}
			break;
		}
		case 61446:
		{
			if(51 == msg.arg1)
			{
				return netTimeout();
			}			
			
			break;
		}		
		case 61442:
		{
			if(51 == msg.arg1)
			{
				return onDispatchResult((ProtoPlayer.DelayTask)msg.obj, msg.arg2);
			}			
			
			break;
		}			
		default://其他消息，返回错误
			return false;
		}		
		
		return false;
	}	
}
