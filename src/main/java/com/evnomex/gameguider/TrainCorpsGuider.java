/*
 * Screen for choosing how many soldiers of one type to train in a barracks. onCreate reads the
 * guide parameter, building id and force type from the intent; initViews fills the stats and cost
 * views, links the seek bar and count field through their listeners, and caps the bar at the
 * largest count the stored resources allow. As a RequestSender observer it routes a training reply
 * to onTrainReply, which on success deducts resources, records a local TrainTask, notifies the
 * main activity and BarracksGuider, and closes. A GuideThread watches trainButton.
 */
package com.evnomex.gameguider;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.Countdown;
import com.evnomex.activity.MainActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingData;
import com.evnomex.data.table.SoldierStats;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TrainTask;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
  *  点击建兵出兵选择界面
  */
public class TrainCorpsGuider extends BaseActivity implements MessageHandler
{
	/**
	 * Set in onCreate and cleared by finishGuide and the back key; finishGuide closes the screen
	 * through it, so it must still be set when that runs.
	 */
	public static TrainCorpsGuider instance = null;
	private ConfigManager configData = ConfigManager.getInstance();

	private GameContext gameManager = GameContext.getInstance();
	private SoldierStats soldierStats;
	private ResourceAmount baseStats;	//兵种基础数据
	private ResourceAmount trainStats;
	/**
	 * Assigned in initViews only for force types 0 to 3; any other type leaves it null.
	 */
	ProtoBasis.eForcesBranch forcesBranch;	//兵种类别
	private int forceType;
    /**
     * Defaults to 0 when the intent has no buildingID extra; refreshNeeds(false) looks this id up
     * in the current city.
     */
    long buildingId ;	//点击的建筑物ID

    // 总的生产数量     
	float maxTrainCount;
	/**
	 * Soldier count that buildTrainStats multiplies into the costs and onTrainReply stores in the
	 * TrainTask.
	 */
	int selectedCount = 0;
	GuideParam startGuideParam = null;

    // 控件
	SeekBar soldierSeekBar;
	EditText soldierCountInput;
	
    private TextView woodNeedText;
    private TextView grainNeedText;
    private TextView ironNeedText;
    private TextView stoneNeedText;
    private TextView copperNeedText;
    private TextView personNeedText;
    private TextView timerHourText;
    private TextView timerMinuteText;
    private TextView timerSecondText;
    
    Button trainButton = null;
        
    // 算出来的需求值
    private float woodNeed;
    private float grainNeed;
    private float ironNeed;
    private float stoneNeed;
    private float copperNeed;
    private float personNeed;
    /**
     * Training seconds for the seek bar count, without the barracks level reduction that
     * refreshNeeds(false) applies.
     */
    private float trainSeconds;
	
	/**
	 * Receives messages from postMessage and is also handed to the GuideThread started in
	 * onCreate.
	 */
	private GuideHandler  messageHandler = new GuideHandler(this, "TrainCorpsGuider");
	//deamon methods between threads
	public void postMessage(int msgType, int para1, int para2, Object obj)
	{
		// Messages come from the handler's pool and are queued to its looper, so a worker thread
		// can call this while handling happens on the handler's thread.
		Message msg=messageHandler.obtainMessage();
		msg.what = msgType;
		msg.arg1 = para1;
		msg.arg2 = para2;
		msg.obj = obj;
		messageHandler.sendMessage(msg);
	}

    // 计算最大可生产数量
    public int calculateMaxTrainCount()
    {
    	// 已存在的资源量
    	ResourceSyncThread generateSyncThread =(ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
        // The current stock is read from the generateres scheduler task into a fresh
        // ResourceAmount.
        ResourceAmount storedRes = new ResourceAmount();
        generateSyncThread.readCurrent(storedRes);
        
    	// The result is the minimum of stock divided by per-soldier cost over wood, food, iron,
    	// stone, copper and population; gold and time do not limit it. Example: a stock of
    	// 1000/600/300/500/900/40 against costs of 50/20/30/25/45/2 gives 20, 30, 10, 20, 20 and
    	// 20, so 10.
    	maxTrainCount = storedRes.wood / baseStats.wood;
        maxTrainCount = maxTrainCount < (storedRes.food / baseStats.food) ? maxTrainCount :(storedRes.food / baseStats.food);
        maxTrainCount = maxTrainCount < (storedRes.iron / baseStats.iron) ? maxTrainCount :(storedRes.iron / baseStats.iron);
        maxTrainCount = maxTrainCount < (storedRes.stone / baseStats.stone) ? maxTrainCount :(storedRes.stone / baseStats.stone);
        maxTrainCount = maxTrainCount < (storedRes.copper / baseStats.copper) ? maxTrainCount :(storedRes.copper / baseStats.copper);
        maxTrainCount = maxTrainCount < (storedRes.population / baseStats.population) ? maxTrainCount :(storedRes.population / baseStats.population);
        
        return (int)maxTrainCount;
    }

    // 解析生产数量
    public int parseCount(String countString)
    {
    	// Integer.parseInt throws NumberFormatException for empty or non-numeric text.
    	return Integer.parseInt(countString);
    }
    public String formatCount(int count)
    {
		return Integer.toString(count);
    }
    
    // 设置需要的资源数量
    public void refreshNeeds(boolean bySeekBar)
    {
    	// With bySeekBar, the views show totals for the seek bar's count: each per-soldier cost
    	// times progress, and the time as baseStats.time times progress. Otherwise they show one
    	// soldier's cost and a time reduced by the barracks level's reducePercent.
    	if (bySeekBar)
    	{
	        // Values are truncated to int only for display; the need fields keep the floats.
	        // Example: wood 50 at progress 12 shows 600.
	        woodNeed = baseStats.wood * soldierSeekBar.getProgress();
	        woodNeedText.setText(formatCount((int)woodNeed));
	        
	        grainNeed = baseStats.food * soldierSeekBar.getProgress();
	        grainNeedText.setText(formatCount((int)grainNeed));
	        
	        ironNeed = baseStats.iron * soldierSeekBar.getProgress();
	        ironNeedText.setText(formatCount((int)ironNeed));
	        
	        stoneNeed = baseStats.stone * soldierSeekBar.getProgress();
	        stoneNeedText.setText(formatCount((int)stoneNeed));
	        
	        copperNeed = baseStats.copper * soldierSeekBar.getProgress();
	        copperNeedText.setText(formatCount((int)copperNeed));
	        
	        personNeed = baseStats.population * soldierSeekBar.getProgress();
	        personNeedText.setText(formatCount((int)personNeed));
	        
	        trainSeconds = baseStats.time * soldierSeekBar.getProgress();	
			
			// The total is split into hours, minutes and seconds for the three timer fields.
			Countdown timeFormatter = new Countdown((int)trainSeconds);
			timerHourText.setText(twoDigits(timeFormatter.hours));
			timerMinuteText.setText(twoDigits(timeFormatter.minutes));
			timerSecondText.setText(twoDigits(timeFormatter.seconds));
    	}
    	else
    	{    		
	        woodNeedText.setText(formatCount((int)baseStats.wood));
	        grainNeedText.setText(formatCount((int)baseStats.food));
	        ironNeedText.setText(formatCount((int)baseStats.iron));
	        stoneNeedText.setText(formatCount((int)baseStats.stone));
	        copperNeedText.setText(formatCount((int)baseStats.copper));
	        personNeedText.setText(formatCount((int)baseStats.population));
	        
	        // 获取当前城市的信息
	    	City city = gameManager.getCity(); 
	    	// The building with buildingId must exist in the current city, and the barracks table
	    	// must have an entry for its level.
	    	int buildingLevel = city.findBuilding(buildingId).level;
	        
	        BuildingData bd = configData.getBarracksTable(false).get(buildingLevel);
	        
	        // Example: time 120 with reducePercent 25 gives 120 * 75 / 100 = 90 seconds, shown as
	        // 00, 01, 30.
	        float trainTime =  baseStats.time * (100-bd.reducePercent) /100;
	        
	        Countdown tf = new Countdown((int)trainTime);        
	        
			timerHourText.setText(twoDigits(tf.hours));
			timerMinuteText.setText(twoDigits(tf.minutes));
			timerSecondText.setText(twoDigits(tf.seconds));
    	}

    }
    
    /**
     * Pads values below 10 with a leading zero for the timer fields: 7 becomes 07, and 12 stays
     * 12.
     */
    public String twoDigits(int number)
    {
    	if (number < 10)
    		return ("0" + Integer.toString(number));
    	else
    		return Integer.toString(number);
    }

    /**
     * Must run after setContentView and after forceType and buildingId are set, since it looks up
     * views, the stats and cost rows for forceType, and the building. Cost data is loaded before
     * calculateMaxTrainCount and refreshNeeds, which both use it.
     */
    public void initViews()
    {
    	// 设置页面用户可见信息
    	TextView title = (TextView)findViewById(R.id.tv_title);    	
        ImageView soldierImage = (ImageView)findViewById(R.id.soldierImg);
        TextView soldierName = (TextView)findViewById(R.id.soldierKindname);

        // Types outside 0 to 3 leave the image, name, title and forcesBranch unset, but the stats
        // are still looked up by forceType.
        switch (forceType)
        {
        case 0: 
        	forcesBranch = ProtoBasis.eForcesBranch.FOOTMAN;
        	soldierImage.setImageResource(R.drawable.soldier_infantry);
        	soldierName.setText(R.string.infantry);
        	title.setText(R.string.infantryTitle);
        	break;
        	
        case 1:
			forcesBranch = ProtoBasis.eForcesBranch.CAVALRY;
        	soldierImage.setImageResource(R.drawable.soldier_cavalry);
        	soldierName.setText(R.string.cavalry);
        	title.setText(R.string.cavalryTitle);
        	break;
        	
        case 2:
        	forcesBranch = ProtoBasis.eForcesBranch.ARCHER;
        	soldierImage.setImageResource(R.drawable.soldier_bower);
        	soldierName.setText(R.string.bower);
        	title.setText(R.string.bowerTitle);
        	break;
        case 3:
        	forcesBranch = ProtoBasis.eForcesBranch.TANK;
        	soldierImage.setImageResource(R.drawable.soldier_chariot);
        	soldierName.setText(R.string.chariot);
        	title.setText(R.string.chariotTitle);
        	break;
        	
        default: break;
        }

        soldierStats = configData.getSoldierStatsTable(false).get(forceType);
        baseStats = configData.getSoldierCostTable(false).get(forceType);
		
        // set text for the stats display
        TextView ttv;
        
        ttv = (TextView)findViewById(R.id.lifeValue);
        ttv.setText(formatCount(soldierStats.life));
        ttv = (TextView)findViewById(R.id.attackValue);
        ttv.setText(formatCount(soldierStats.attack));
        ttv = (TextView)findViewById(R.id.defenseValue);
        ttv.setText(formatCount(soldierStats.defense));
        ttv = (TextView)findViewById(R.id.scopeValue);
        ttv.setText(formatCount(soldierStats.scope));
        ttv = (TextView)findViewById(R.id.speedValue);
        ttv.setText(formatCount(soldierStats.speed));
        ttv = (TextView)findViewById(R.id.loadValue);
        ttv.setText(formatCount(soldierStats.load));
        ttv = (TextView)findViewById(R.id.FoodConsumeValue);
        ttv.setText(formatCount(soldierStats.foodConsume));
		
		
        woodNeedText = (TextView)findViewById(R.id.resWoodneed);
        grainNeedText = (TextView)findViewById(R.id.resGrainneed);
        ironNeedText = (TextView)findViewById(R.id.resIronneed);
        stoneNeedText = (TextView)findViewById(R.id.resStoneneed);
        copperNeedText = (TextView)findViewById(R.id.resCoppercashneed);
        personNeedText = (TextView)findViewById(R.id.resPersonneed);
        
        timerHourText = (TextView)findViewById(R.id.TimerHourneed);
        timerMinuteText = (TextView)findViewById(R.id.TimerMinneed);
        timerSecondText = (TextView)findViewById(R.id.TimerSecneed);
        
        soldierCountInput = (EditText)findViewById(R.id.soldierCount);        
        soldierSeekBar = (SeekBar)findViewById(R.id.soldierSeekBar);
		
        // seeker's action listener
        soldierSeekBar.setOnSeekBarChangeListener(new TrainSeekBarListener(this));
        // The listener is attached first so it receives these changes. Progress is set to 5 before
        // setMax; if the computed max is smaller, setMax lowers the progress to it, so a max of 3
        // starts the bar at 3.
        soldierSeekBar.setProgress(5);
        soldierSeekBar.setMax(calculateMaxTrainCount());
        	  
    	soldierCountInput.setOnEditorActionListener(new TrainCountEditorListener(this));        	
        // Filled from the progress after that clamping, so the field matches the bar.
        soldierCountInput.setText(formatCount(soldierSeekBar.getProgress()));
        
    	Button trainConfirm = (Button)findViewById(R.id.trainConfirm);
    	trainConfirm.setOnClickListener(new TrainConfirmListener(this));
    	// Kept for getButtonRect and as the view the GuideThread watches.
    	trainButton = trainConfirm;
    	
    	// 设置资源的判定    	
        refreshNeeds(false);
        ((TextView)findViewById(R.id.MaxTrainCount)).setText(formatCount((int)maxTrainCount)); 
    }

    //builds the resources consumed by the selected count
    public ResourceAmount buildTrainStats()
    {    	
    	// Each call replaces trainStats; every cost, gold and time included, is multiplied by
    	// selectedCount, so wood 50 with a count of 10 gives 500.
    	trainStats = new ResourceAmount();
    	
		trainStats.copper = baseStats.copper * selectedCount;
		trainStats.gold = baseStats.gold * selectedCount;
    	trainStats.food = baseStats.food * selectedCount;
		trainStats.iron = baseStats.iron * selectedCount;
		trainStats.population = baseStats.population * selectedCount;
		trainStats.stone = baseStats.stone * selectedCount;
    	trainStats.time = baseStats.time * selectedCount;
		trainStats.wood = baseStats.wood * selectedCount;        		

		return trainStats;
    }
    
    /**
     * Only button id 20 is known: it returns trainButton's screen position and size, and any other
     * id returns null.
     */
    public ViewRect getButtonRect(int buttonId)
    {
    	ViewRect vRect = null;
    	int[] loc = new int[2];

    	
    	switch(buttonId)
    	{
    	case 20:    		
			vRect = new ViewRect();
			trainButton.getLocationOnScreen(loc);
			
			vRect.width = trainButton.getWidth();
			vRect.height = trainButton.getHeight();		
			vRect.x = loc[0];
			vRect.y = loc[1]; 
    		break;
    	default:
    		break;
    	}
    	
    	return vRect;   	
    };
    
    /**
     * Deducts the totals from buildTrainStats from the stock kept by the generateres task, so
     * selectedCount must hold the trained count when this runs.
     */
    public void saveStats()
    {
        // consume resource
        ResourceSyncThread resGen = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
        resGen.consume(buildTrainStats());
    }
	
	/**
	 * Unregisters from RequestSender, ends the TrainCorpsGuider statistics entry, finishes the
	 * screen through the static instance, then clears it.
	 */
	public void finishGuide()
	{
		RequestSender.removeObserver(this);
	    StatisticsManager.getInstance().end("TrainCorpsGuider");  
	    
		TrainCorpsGuider.instance.finish();
	    TrainCorpsGuider.instance = null;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before initViews, which needs forceType and buildingId; both
        // default to 0 when absent.
        super.onCreate(savedInstanceState);
    	startGuideParam = (GuideParam)getIntent().getSerializableExtra("StartGuideParam");
        buildingId = getIntent().getLongExtra("buildingID", 0);
        forceType = getIntent().getIntExtra("forceType", 0);

        this.setContentView(R.layout.layout_barrackstrain);

        // 保存一个静态的指针
        TrainCorpsGuider.instance = this;

        // 设置界面显示
        initViews();
        
        RequestSender.addObserver(this);
        
		// Started last because trainButton is only assigned inside initViews.
		workerThread = new GuideThread(trainButton, messageHandler);
		workerThread.start();
    }
    
    private GuideThread workerThread = null;
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back unregisters, returns RESULT_CANCELED and clears the instance without ending the
	    // statistics entry as finishGuide does; the key event still goes to the base class.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	RequestSender.removeObserver(this);
	        setResult(RESULT_CANCELED, null);
	    	finish();	
	    	TrainCorpsGuider.instance = null;
	    }

		return super.onKeyDown(keyCode, event);
	}	
    
    @Override
    public boolean socketHandleMsg(Message msg)
    {
    	boolean result = false;
    	// msg.what 61442 with arg1 46 carries a DelayTask training reply, and 61446 goes to the
    	// inherited netTimeout. True marks the message as handled; other codes and other arg1
    	// values give false.
    	switch (msg.what)
    	{
    	case 61442:
			if (46 == msg.arg1)
			{
				onTrainReply((ProtoPlayer.DelayTask)msg.obj);
				result = true;
			}
    		break;
    		
    	case 61446:
    		result = netTimeout(); 
    		break;

		default: 
			result = false;;
			break;
    	}

    	return result;
    }
   
    // ---------------------------------network msgProc methods-----------------------------------------------------
    public boolean onTrainReply(ProtoPlayer.DelayTask trainBuildingReply)
    {
		// Returns true in every path. For a null reply or a non-OK error code, it records the
		// error number when a reply exists and returns while still registered, so a later reply
		// can be handled. On success it unregisters first, deducts resources, adds the task,
		// notifies other screens, closes, then counts one success.
		boolean result = true;
		Statistic stats = StatisticsManager.getInstance().getStatistic("TrainCorpsGuider");
		stats.begin();   
		
    	if (null == trainBuildingReply || ProtoBasis.eErrorCode.OK != trainBuildingReply.getErrCode())
    	{
        	if (null != trainBuildingReply)
        		stats.recordError(trainBuildingReply.getErrCode().getNumber());
    		return result;
    	}

    	RequestSender.removeObserver(TrainCorpsGuider.this);
    	
    	// consume resource
        saveStats();
    	        	            
    	// 把任务添加到本地
    	TrainTask buildTask;
		buildTask = new TrainTask();
    	// System.nanoTime is monotonic, so startTime is in milliseconds comparable only with other
    	// nanoTime-based times, not with wall-clock time.
    	buildTask.startTime = System.nanoTime()/1000000L;    		
    	// The duration is the remaining time from the reply, not one computed from the cost table.
    	buildTask.duration = trainBuildingReply.getRemainTime();
		buildTask.state = 163;
    	buildTask.force.id = trainBuildingReply.getTaskId();	    	    	
    	buildTask.force.type = forceType;
    	// selectedCount is the same count that saveStats just deducted for.
    	buildTask.force.number = selectedCount;
    	gameManager.getMilitaryTaskManager().addBuildJob(gameManager.getCity().cityId, buildTask);
        
    	// 刷新界面
    	MainActivity mb = (MainActivity) ActivityHolder.activity;
    	if (null != mb)
    	{
    		// Command 8 with argument 170 goes to the main activity only when an activity is held.
    		mb.sendCommand(8, 170, 0, null, null);
    	}
    	
    	// BarracksGuider.current must be set here; it receives message 104.
    	BarracksGuider.current.sendHandlerMessage(104, 0, 0, null);
    	
    	finishGuide();
		
		// The success count is raised after finishGuide has already ended the statistics entry.
		stats.setCount(stats.getCount() + 1);

    	return result;
    }
}
