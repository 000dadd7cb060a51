/*
 * Lets the player send footmen from the city's defense corps to explore a tile, given as the
 * "tileinfo" intent extra. initFootmanBar sets the seek bar and count field from the defense
 * corps' type 0 force. sendExplore turns corps and the tile into an EXPLORE attack request tagged
 * 27. The reply with that tag reaches onExploreAnswer, which records a dispatch order, takes the
 * sent forces out of the defense corps, adds the outgoing consumption rates, notifies the main
 * screen and closes.
 */
package com.evnomex.gameguider;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import engine.ActivityHolder;

import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.game.ActionType;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.City;
import com.evnomex.game.Corps;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceRate;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class ExploreGuider extends BaseActivity implements MessageHandler {

	public static ExploreGuider instance = null;

	Tile tileInfo;
	/**
	 * Its force counts are what sendExplore sends and what onExploreAnswer subtracts from the
	 * defense corps.
	 */
	Corps corps = new Corps();
	/**
	 * Stays 0 when the defense corps is null or has no type 0 force, and is then passed to
	 * FootmanCountSync as 0.
	 */
	private int maxFootmen = 0;
	boolean sending = false;
	private ExploreHandler handler = new ExploreHandler(this);


	GuideParam guideParam = null;
	
	EditText footmanEdit = null;
	Button okButton = null;
	
	/**
	 * onCreate sets this to 26, the view id that getViewRect maps to the footman field.
	 */
	int selectedCount = 0;
	private ExploreLocationPoller timerThread = null;

	/**
	 * Only the first type 0 force configures the seek bar. The text watcher is added before the
	 * initial "5" is set, so it sees that first value.
	 */
	protected void initFootmanBar(){
		City city = GameContext.getInstance().getCity();
		
		Corps defenseCorps = city.defenseCorps;
		if(null != defenseCorps)
		{
			ExploreSeekBarListener seekBarListener = new ExploreSeekBarListener(this);

			for (int i = 0; i < defenseCorps.getForceCount(); i++) {
				Force fc = defenseCorps.getForce(i);
				if (0 == fc.type) {
					SeekBar seekbar = (SeekBar)findViewById(R.id.sb_ftman);

					seekbar.setMax( fc.number );
					seekbar.setOnSeekBarChangeListener( seekBarListener );

					TextView t = (TextView)findViewById(R.id.tv_footmansum);
					t.setText(Integer.toString(fc.number));
					
					maxFootmen = fc.number;

					// SeekBar clamps progress to its max, so with 3 footmen the bar shows 3.
					seekbar.setProgress(5);
					
					seekbar.setFocusable(false);

					break;
				}
			}
		}

		EditText selectFootmanTv = (EditText)findViewById(R.id.et_footmanselsum);

		selectFootmanTv.setFocusable(false);
		FootmanCountSync warcntSync = new FootmanCountSync( this, selectFootmanTv, maxFootmen ); 

		selectFootmanTv.addTextChangedListener( warcntSync );

		selectFootmanTv.setText(Integer.toString(5));
		
		footmanEdit = selectFootmanTv;
	}
	
	public void setSelectedCount( int val )
	{
		selectedCount = val;
	}
	
	public void sendMsg(int what, int arg1, int arg2, Object obj) {
		Message msgTmp = handler.obtainMessage();
		msgTmp.what = what;
		msgTmp.arg1 = arg1;
		msgTmp.arg2 = arg2;
		msgTmp.obj = obj;
		handler.sendMessage(msgTmp);
	}

	/**
	 * On success it records the dispatch, reduces the defense corps, registers resource drain and
	 * closes the screen. Otherwise it records an error, and the method always returns true.
	 */
	protected boolean onExploreAnswer( ProtoPlayer.DelayTask answer, int _ec ) {

		Statistic statistic = StatisticsManager.getInstance().getStatistic("ExploreGuider");
		statistic.begin();
		
        int ec = _ec;

		if( answer != null && ec == 0 )
		{
			DispatchOrder dt = new DispatchOrder();
			 
			City city = GameContext.getInstance().getCity();
			dt.cityId = city.cityId;
			dt.cityName = city.name;
			
			dt.cityPos.set( city.position );
			
			dt.corps.copyFrom(corps);
			
			dt.level = tileInfo.level;
			
			dt.destPos.set( tileInfo.position );
			
			dt.destType = tileInfo.type;
			// Tile types 7 and 8 carry a city name and other types get a generic name. sendExplore
			// uses the same rule, so the request and the stored order agree.
			if( 7 == dt.destType || 8 == dt.destType )
			{
				dt.destName = tileInfo.cityName;
			}
			else
			{
				dt.destName = BattleArrayUtil.getDestName(dt.destType);										
			}
			
			dt.ownerId = tileInfo.ownerId;
			dt.ownerName = tileInfo.ownerName;
			dt.actionType = ActionType.MILIACTION_EXPLORE;
			
			dt.startTime = (System.nanoTime())/1000000L;
			dt.id = answer.getTaskId();
			dt.duration = answer.getRemainTime();

			dt.state = 162;

			Corps defenseCorps = GameContext.getInstance().getCity().defenseCorps;
			
			if(null != defenseCorps)
			{
				// Each sent force is subtracted from the defense force of the same type, and types
				// absent from the defense are skipped. For example, 20 defending footmen with 5
				// sent leaves 15.
				for (int i = 0; i < corps.getForceCount(); i++) {
					Force corpsFc = corps.getForce(i);
	
					Force defenseFc = defenseCorps.findForceByType( corpsFc.type );
	
					if( null != defenseFc )
					{
						defenseFc.number = defenseFc.number - corpsFc.number;
					}
				}
			}
			
			GameContext.getInstance().getMilitaryTaskManager().addMilitaryAction(dt);
			
			// 消耗资源
			ResourceSyncThread sync = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
			
			ResourceRate rate = new ResourceRate();
			
			// Each yield is scaled by 1000 into its resource slot. Unknown types are ignored, and
			// a repeated type keeps its last value.
			for( int i = 0; i < answer.getConsumeRateCount(); i ++ )
			{
				ProtoPlayer.Productivity p = answer.getConsumeRate(i);
				
				if( ProtoBasis.eResType.COPPER == p.getType() )
				rate.copper = (float)(p.getYield()*1000.0);
				else if( ProtoBasis.eResType.FOOD == p.getType() )
				rate.food = (float)(p.getYield()*1000.0);				
				else if( ProtoBasis.eResType.IRON == p.getType() )
				rate.iron = (float)(p.getYield()*1000.0);				
				else if( ProtoBasis.eResType.POPULATION == p.getType() )
				rate.population = (float)(p.getYield()*1000.0);				
				else if( ProtoBasis.eResType.STONE == p.getType() )
				rate.stone = (float)(p.getYield()*1000.0);				
				else if( ProtoBasis.eResType.WOOD == p.getType() )
				rate.wood = (float)(p.getYield()*1000.0);				
			}
			
			sync.addOutgoing(rate);
			
			MainActivity mainActivity = (MainActivity)ActivityHolder.activity;				
			if( mainActivity != null )
			{
				mainActivity.sendCommand(8, 169, 0, null, null);					
				mainActivity.sendCommand( 65541, 0, 0, null, null );
			}
			
			close();

			
			statistic.setCount( statistic.getCount() + 1 );
		}
		else
		{
			// Records the answer's error code when there is an answer, otherwise the transport
			// code ec.
			statistic.recordError( answer != null ? answer.getErrCode().getNumber() : ec );
		}
		return true;
	}
	
	/**
	 * Id 26 maps to the footman field and 27 to the ok button. Any other id returns null.
	 */
	public ViewRect getViewRect(int viewid) {
		ViewRect rc = null;
		int location[] = new int[2];
		if (26 == viewid) {
			rc = new ViewRect();

			footmanEdit.getLocationOnScreen(location);
			
			rc.width = footmanEdit.getWidth();
			rc.height = footmanEdit.getHeight();
			rc.x = location[0];
			rc.y = location[1];	    	
		} 
		else if (27 == viewid) {
			rc = new ViewRect();

			okButton.getLocationOnScreen(location);
			
			rc.width = okButton.getWidth();
			rc.height = okButton.getHeight();
			rc.x = location[0];
			rc.y = location[1];	    	
		} 
		return rc;
	}
	
	public void close()
	{

		RequestSender.removeObserver(this);
		StatisticsManager.getInstance().end("ExploreGuider");
		instance.finish();
		instance = null;		
	}
	
	/**
	 * Every force is copied into the request, zero counts included, but the request is sent only
	 * if at least one count is positive. Otherwise a toast asks the player to choose troops.
	 */
	public void sendExplore()
	{
		boolean hasFootman = false;
		

		ProtoPlayer.Corps.Builder corpsCmd = ProtoPlayer.Corps.newBuilder();

		for (int i = 0; i < corps.getForceCount(); i++) {


			ProtoPlayer.ForcesBranch.Builder fcCmd = ProtoPlayer.ForcesBranch.newBuilder();

			Force fc = corps.getForce(i);		
			if( fc.number > 0 )
			{
				hasFootman = true;
			}

			fcCmd.setNumber( fc.number );
			fcCmd.setType(ProtoBasis.eForcesBranch.valueOf(fc.type));

			corpsCmd.addForce(fcCmd);
		}

		if( hasFootman )
		{

			
			City city = GameContext.getInstance().getCity();
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();
			
			ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();

			
			cmdBuilder.setCmd(ProtoBasis.eCommand.EXPLORE);
			
			ProtoPlayer.AttackData.Builder cmdAttack = ProtoPlayer.AttackData.newBuilder();

			cmdAttack.setCmd(cmdBuilder);

			cmdAttack.setAggressor(GameContext.getInstance().getPlayerInfo().id);

			cmdAttack.setCorps(corpsCmd);

			cmdAttack.setCityId( city.cityId );
			cmdAttack.setCityName(city.name);

			ProtoPlayer.Position.Builder ownerPositionCmd = ProtoPlayer.Position.newBuilder();
			// Positions are cast to int, which truncates any fraction.
			ownerPositionCmd.setX((int) city.position.x);
			ownerPositionCmd.setY((int) city.position.y);

			cmdAttack.setCityPos(ownerPositionCmd);
	
			cmdAttack.setAggressor( player.id );
			cmdAttack.setOwnerId( tileInfo.ownerId );
			cmdAttack.setOwnerName(tileInfo.ownerName);

			ownerPositionCmd = ProtoPlayer.Position.newBuilder();
			ownerPositionCmd.setX((int) tileInfo.position.x);
			ownerPositionCmd.setY((int) tileInfo.position.y);
	
			cmdAttack.setDestPos(ownerPositionCmd);
			cmdAttack.setDestType( ProtoBasis.eTileType.valueOf( tileInfo.type ) );			

			int destType = tileInfo.type;
			if( 7 == destType || 8 == destType )
			{
				cmdAttack.setDestName(tileInfo.cityName);
			}
			else
			{
				cmdAttack.setDestName(BattleArrayUtil.getDestName(destType));										
			}

			// Tag 27 is the arg1 that socketHandleMsg routes to onExploreAnswer.
			RequestSender.sendAttack(cmdAttack.build(), 27);
		}
		else
		{
			Toast.makeText( this, getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");
		tileInfo = (Tile) getIntent().getSerializableExtra("tileinfo");
		
		setContentView(R.layout.layout_explore);
           
        instance = this; 

        Button okbutton = (Button) findViewById(R.id.btn_selectok);
        okbutton.setOnClickListener(new ExploreConfirmListener(this));

        okButton = okbutton;
        
        ScrollView sv = (ScrollView) findViewById(R.id.sv_explore);
        sv.setOnTouchListener( new ScrollTouchListener(this) );

        initFootmanBar();
        RequestSender.addObserver( this );
        setSelectedCount( 26 );

		timerThread = new ExploreLocationPoller( this );
		timerThread.start();
    }
	 
    @Override      
    public boolean onKeyDown(int keyCode, KeyEvent event) {      
        // On back, the result is marked cancelled and replies stop, then the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {      
            setResult(RESULT_CANCELED, null);
            RequestSender.removeObserver(this);  
        }

        return super.onKeyDown(keyCode, event);      
    } 

	@Override
	public boolean socketHandleMsg(Message msg) {

    	int what = msg.what;
    	int arg1, arg2;
    	boolean handled = false;

    	switch (what) {
    		case 61442:
    			{
    				arg1 = msg.arg1;
    				arg2 = msg.arg2;
    				Object body = msg.obj;
    				
    				if( 27 == arg1 )
    				{
    					handled = onExploreAnswer((ProtoPlayer.DelayTask)body, arg2);
    				}

    			}
    		;break;	
    		
    		case 61446:
    			handled = netTimeout();
    			break;
    	}

		return handled;
	}


}
