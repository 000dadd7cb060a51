/*
 * Lets the player choose how many troops of each type to send, and which alliance battle formation
 * to use, for an alliance attack on the city whose id comes in the intent. It then books the
 * accepted attack locally. onCreate reads the city and alliance ids, wires the buttons, seekbars
 * and count editors through setupViews, and registers the activity as a network observer. Replies
 * arrive in socketHandleMsg. A successful task reply goes to handleTaskResult, which builds a
 * BattleTask from forces, battleArray, cityId and unionId, deducts the sent troops from the army,
 * asks for fresh alliance data and finishes.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.TaskRunner;
import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.AllianceBattleArrayData;
import com.evnomex.game.BattleTask;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.battle.AllianceAttackScreen;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class UnionAttackActivity extends BaseActivity implements MessageHandler{
	/**
	 * Troops chosen for this attack. handleTaskResult copies them into the new BattleTask and
	 * subtracts them from the army, so they must hold the selection at the moment the server reply
	 * arrives.
	 */
	Corps forces = new Corps();
	ImageView imageView ;
	/**
	 * Starts as BA_NONE. handleTaskResult stores its protocol number on the task.
	 */
	ProtoBasis.eBattleArray battleArray = ProtoBasis.eBattleArray.BA_NONE;
	
	int cityId = 0;
	private int unionId = 0;
    /**
     * Per-type army totals read in setupViews and handed to the matching count watcher. A type the
     * army lacks keeps 0.
     */
    private int footmanCount = 0;
    private int cavalryCount = 0;
    private int arrowCount = 0;
    private int tankCount = 0;
    boolean modified = false;
	
    /**
     * Binds the views to the current game state. Each troop type in the army gets its seekbar max
     * and total label set to its number. Each formation with a level above 0 gets a lit image, the
     * shared click listener and a level label. It must run after setContentView, because every
     * view is looked up by id.
     */
    protected void setupViews(){
		ImageView bagua = (ImageView)this.findViewById(R.id.iv_bagua);
    	ImageView yulin = (ImageView)this.findViewById(R.id.iv_yulin);
    	ImageView changshe = (ImageView)this.findViewById(R.id.iv_changshe);

    	ImageView shifeng  = (ImageView)this.findViewById(R.id.iv_shifeng);
    	ImageView zhuixing  = (ImageView)this.findViewById(R.id.iv_zhuixing);
    	
    	TextView text = null;
    	
    	UnionBattleArrayClickListener listener = new UnionBattleArrayClickListener(this);
    	Corps corps = GameContext.getInstance().getArmyData().troops;
    	
    	// One seekbar listener serves all four bars. With no troops data the bars and totals keep
    	// their layout defaults and all four counts stay 0.
    	if(corps!=null) {
    		UnionAttackSeekBarListener seekbarchange = new UnionAttackSeekBarListener(this);
    		// Force.type picks the views: 0 footman, 1 cavalry, 2 arrow, 3 tank, and other types
    		// are ignored. Example: a type 1 Force with number 250 sets the cavalry bar max to
    		// 250, shows "250" and sets cavalryCount to 250.
    		for(int i=0; i<corps.getForceCount(); i++) {
    			Force force = corps.getForce(i);
    			if(2 == force.type) {
    		    	SeekBar seekbar = (SeekBar)this.findViewById(R.id.sb_arrow);
    		    	seekbar.setMax(force.number);
    		    	seekbar.setOnSeekBarChangeListener(seekbarchange);
    		    	text = (TextView)this.findViewById(R.id.tv_arrowmansum);
    		    	text.setText(Integer.toString(force.number));
    		    	arrowCount = force.number;
    			}
    	    	else if(1 == force.type) {
    	    		SeekBar seekbar = (SeekBar)this.findViewById(R.id.sb_cavalry);
    	    		seekbar.setMax(force.number);
    	       		seekbar.setOnSeekBarChangeListener(seekbarchange);
    	       		text = (TextView)this.findViewById(R.id.tv_cavalrysum);
    	    		text.setText(Integer.toString(force.number));
    	    		cavalryCount = force.number;
    	    	}
    	    	else if(0 == force.type) {
    	    		SeekBar seekbar = (SeekBar)this.findViewById(R.id.sb_ftman);
    	    		seekbar.setMax(force.number);
    	    		seekbar.setOnSeekBarChangeListener(seekbarchange);
    	    		text = (TextView)this.findViewById(R.id.tv_footmansum);
    	    		text.setText(Integer.toString(force.number));
    	    		footmanCount = force.number;
    	    	}  			
    	    	else if(3 == force.type) {
    	    		SeekBar seekbar = (SeekBar)this.findViewById(R.id.sb_tank);
    	    		seekbar.setMax(force.number);
    	    		seekbar.setOnSeekBarChangeListener(seekbarchange);
    	    		text = (TextView)this.findViewById(R.id.tv_tanksum);
    	    		text.setText(Integer.toString(force.number));
    	    		tankCount = force.number;
    	    	}
    		}
    	}
    	
    	ArrayList<AllianceBattleArrayData> battleArrayList = GameContext.getInstance().getTechState().allianceBattleArrays.list;
    	if(battleArrayList!=null) {
    		for(int i=0; i<battleArrayList.size(); i++) {
    			AllianceBattleArrayData barray = battleArrayList.get(i);
    			// Reset so the level label below belongs only to this formation. Types 1 to 5 map
    			// to shifeng, bagua, changshe, yulin and zhuixing, and only a level above 0 lights
    			// the image and makes it clickable.
    			text = null;
    			if(2 == barray.type) {
    				if(barray.level>0) {
    					bagua.setBackgroundResource(R.drawable.battle_trigrams_light);
    					bagua.setOnClickListener(listener);
    					text = (TextView)findViewById(R.id.tv_bagualevel);
    				}
    			}
    			else if(3 == barray.type) {
    				if(barray.level>0) {
    					changshe.setBackgroundResource(R.drawable.battle_snake_light);
    					changshe.setOnClickListener(listener);
    					text = (TextView)findViewById(R.id.tv_changshelevel);
    				}
    			}
    			else if(1 == barray.type) {
    				if(barray.level>0) {
    					shifeng.setBackgroundResource(R.drawable.battle_arrows_light);
    					shifeng.setOnClickListener(listener);
    					text = (TextView)findViewById(R.id.tv_shifenglevel);
    				}
    			}
    			else if(4 == barray.type) {
    				if(barray.level>0) {
    					yulin.setBackgroundResource(R.drawable.battle_fish_light);
    					yulin.setOnClickListener(listener);
    					text = (TextView)findViewById(R.id.tv_yulinlevel);
    				}
    			}
    			else if(5 == barray.type) {
    				if(barray.level>0) {
    					zhuixing.setBackgroundResource(R.drawable.battle_cone_light);
    					zhuixing.setOnClickListener(listener);
    					text = (TextView)findViewById(R.id.tv_zhuixinglevel);
    				}
    			}
    			// Levels 1, 2 and 3 pick the beginner, skilled and master string. Any other level,
    			// such as 0, leaves the label untouched.
    			switch(barray.level) {
    			case 1:
    				text.setText(R.string.beginnerLevel);
    				break;
    			case 2:
    				text.setText(R.string.skilledLevel);
    				break;
    			case 3:
    				text.setText(R.string.masterLevel);
    				break;
    			}
    		}
    	}
		/* 四种兵种的编辑框，添加被监听的实例       */
        EditText editText = (EditText)this.findViewById(R.id.et_footmanselsum);
        // Each watcher gets its edit box and the army total counted above, so the troop loop has
        // to finish before these are built.
        FootmanCountWatcher textChangedListener = new FootmanCountWatcher(this ,editText,footmanCount);
        editText.addTextChangedListener(textChangedListener);    
  	
        EditText editText2 = (EditText)this.findViewById(R.id.et_cavalryselsum);
        CavalryCountWatcher textChangedListener2 = new CavalryCountWatcher(this,editText2,cavalryCount); 		
        editText2.addTextChangedListener(textChangedListener2);    

        EditText editText3 = (EditText)this.findViewById(R.id.et_arrowmanselsum);
        ArrowCountWatcher textChangedListener3 = new ArrowCountWatcher(this, editText3,arrowCount);
        editText3.addTextChangedListener(textChangedListener3);    

        EditText editText4 = (EditText)this.findViewById(R.id.et_tankselsum);
        TankCountWatcher textChangedListener4 = new TankCountWatcher(this, editText4,tankCount);
        editText4.addTextChangedListener(textChangedListener4);    		
    }
	
	/**
	 * Handles the server's answer to the attack request and closes the net dialog in every case. A
	 * null task or a nonzero errorcode shows an error, using the task's own error code when a task
	 * exists. Otherwise the attack is recorded and the activity finishes. It returns true on both
	 * paths, so the message counts as handled.
	 */
	protected boolean handleTaskResult(ProtoPlayer.DelayTask task, int errorcode){
		cancelNetDialog();

		if(task == null || errorcode!=0){
			showErrorDialog(task != null ? task.getErrCode().getNumber() : errorcode);
		}
		else{
			BattleTask btask = new BattleTask();
			// Start time in milliseconds from the monotonic clock: nanoTime 7,250,000,000 gives
			// 7250. It pairs with duration, the server's remaining time.
			btask.startTime = System.nanoTime()/1000000L;
			btask.duration = task.getRemainTime();
			btask.id = task.getTaskId();
			btask.actionType = ActionType.MILIACTION_UNION_ATTACK;
			btask.allianceId = unionId;
			btask.destPos = cityId;
			
			btask.battleArray = battleArray.getNumber();	
			// The chosen troops are copied into the task before the loop below reduces the army,
			// so the task keeps the full amounts sent.
			btask.corps.copyFrom(forces);
			Corps corps = GameContext.getInstance(). getArmyData().troops;
			if(corps!=null) {
				// Each sent force is subtracted from the army force of the same type. Example: the
				// army holds 300 cavalry and 120 are sent, leaving 180. A sent type missing from
				// the army is skipped.
				for(int i =0; i<forces.getForceCount(); i++) {
					Force force = forces.getForce(i);
					Force toForce = corps.findForceByType(force.type);
					if(toForce!=null) {
						toForce.number-=force.number;
					}
				}
			}

			btask .state = 191;
			GameContext.getInstance().getSyncManager().addSubscription(btask);
			
			// This path does not pass through the back key, so the observer is removed here before
			// the activity finishes.
			RequestSender.removeObserver(this);
			
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			if (activity != null) {
				activity.sendCommand(8, 177,
						0, null, null);
			}
			
			// The current screen is cast to AllianceAttackScreen, so this path expects that screen
			// to be showing. It gets action id 211 and is posted through the activity holder.
			AllianceAttackScreen screen = (AllianceAttackScreen)TaskRunner.getInstance().getCurrentScreen();
			screen.setActionId(211);
			
			ActivityHolder.activity.postRunnable(screen);
			
			// Requests AL_GET_VAR_DAT in a one-command CommonReq. This activity has already
			// unregistered, so it does not see the reply.
			ProtoBasis.Instruction.Builder instbuilder = ProtoBasis.Instruction.newBuilder();
    		instbuilder.setCmd(ProtoBasis.eCommand.AL_GET_VAR_DAT);

    		ProtoBasis.CommonReq.Builder reqbuilder = ProtoBasis.CommonReq.newBuilder();
    		reqbuilder.setCmd(instbuilder);
    		RequestSender.sendCommonReq(reqbuilder.build());

			setResult(RESULT_CANCELED, null);
			finish();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state the activity closes before any view or observer is set up.
		if(!AppState.initialized){
			finish();
			return;
		}
		setContentView(R.layout.layout_unionattack);
		
        Button btn = (Button)this.findViewById(R.id.btn_help);
        btn.setOnClickListener(new AttackHelpClickListener(this));
    	
    	btn = (Button)this.findViewById(R.id.btn_close);
    	btn.setOnClickListener(new AttackCloseClickListener(this));

    	btn = (Button)this.findViewById(R.id.btn_selectok);
    	btn.setOnClickListener(new UnionAttackConfirmClickListener(this));
		
    	// A missing extra leaves the id at 0.
    	cityId = getIntent().getIntExtra("ucityid", 0);
    	unionId = getIntent().getIntExtra("unionid", 0);
     	
        setupViews();
		
        // Registration follows setupViews, so no reply is handled before the troop counts are
        // filled in.
        RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 if (keyCode == KeyEvent.KEYCODE_BACK){
			 setResult(RESULT_CANCELED, null);
			 // The observer is removed only on back.
			 RequestSender.removeObserver(this);
		 }
		 return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A dismissal push without error detaches this activity from the network and closes it. Other
	 * personnel changes and error pushes are ignored.
	 */
	private void handlePersonnelChange(ProtoAlliance.PushPersonnelChange change, int errcode){
		if(change!=null && errcode==0){
			ProtoBasis.ePersonnelChange ch = change.getChange();
			if(ProtoBasis.ePersonnelChange.PC_DISMISS==ch){
				RequestSender.removeObserver(this);
				UnionAttackActivity.this.setResult(RESULT_CANCELED, null);
				this.finish();
			}
		}
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		case 61442: // data received
			// Task replies (arg1 2026) return handleTaskResult's result. Every other received
			// message, including a 2501 push after handlePersonnelChange, goes on to
			// unionActivityExit.
			if(2026==msg.arg1){
				return handleTaskResult((ProtoPlayer.DelayTask)msg.obj, msg.arg2);
			}
			else if(2501==msg.arg1){
				handlePersonnelChange((ProtoAlliance.PushPersonnelChange)msg.obj, msg.arg2);
			}
        	unionActivityExit(msg);
			break;
		case 61441: // send failed
			// A send failure is acted on only for the 2026 request with a nonzero arg2. Anything
			// else returns false as unhandled.
			if(msg.arg2 == 0 || 2026 !=msg.arg1){
				return false;
			}
			return netSendFail();
		case 61446: // send timed out
			if(2026 !=msg.arg1){
				return false;
			}
			return netTimeout();
		}
		return false;
	}
}
