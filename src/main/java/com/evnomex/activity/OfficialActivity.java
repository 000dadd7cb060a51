/*
 * Shows one building's city loyalty, level figures and upgrade countdown, and wires the
 * buy-loyalty, upgrade or speed-up and settings buttons. onCreate reads the building id from the
 * intent, loads the building and its level config, and calls refreshView. It then registers as an
 * observer and schedules a one-second timer whose ticks timerCall passes to the UpgradeHandler.
 * refreshView and refreshTimers share upgradeTask as the result of findUpgrade and compute the
 * remaining seconds the same way. refreshView also binds the timer TextViews, so it must run
 * before refreshTimers. Server replies reach socketHandleMsg; the answer routed to onBuildAnswer
 * updates loyalty and copper locally, and a matching VarDat answer or a request-1 result reloads
 * the building.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.data.table.LoyaltyConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class OfficialActivity extends BaseActivity implements TimerCallback, MessageHandler{

	private ConfigManager configManager = ConfigManager.getInstance();

	/**
	 * Config row for the building's current level; refreshView reads its population cap, copper
	 * cap and copper output.
	 */
	private BuildingLevelConfig buildingLevel;
	long buildingId;
	private BuildingInfo building;
	int currentLevel;
	/**
	 * Highest level, taken from the first building table entry; at this level refreshView hides
	 * the upgrade button.
	 */
	int maxLevel;
	/**
	 * Seconds left on the building's upgrade; it is 0 when no upgrade is running or the upgrade
	 * has overrun.
	 */
	private int remainSeconds;
	/**
	 * Bound in refreshView together with minView and secView, so refreshTimers needs refreshView
	 * to have run first.
	 */
	private TextView hourView;
	private TextView minView;
	private TextView secView;
	private String buildInfoKey = "buildInfo";
	/**
	 * Intent extra key under which onCreate expects the building id as a long.
	 */
	String buildingIdKey = "buildingID";
	String speedupIdKey = "speedupID";
	String speedupBuildingIdKey = "speedupBuildingID";

	GameContext gameContext = GameContext.getInstance();
	private UpgradeHandler handler;
	Scheduler scheduler;
	/**
	 * Reused as the out-value of findUpgrade; handleVarDatAnswer also matches incoming answers
	 * against its taskId.
	 */
	private UpgradeTask upgradeTask;

	/**
	 * Runs before onCreate, so the handler, scheduler and task holder exist before any timer tick
	 * or message can use them.
	 */
	public OfficialActivity()
	{
		handler = new UpgradeHandler(this);
		scheduler = GameContext.getInstance().getScheduler();
		upgradeTask = new UpgradeTask();
	}

	private boolean onBuildAnswer(ProtoBasis.CommonAnswer commonanswer)
	{
		boolean ret = false;
		cancelNetDialog();

        // Only an OK error code applies the purchase; a non-OK answer shows the error, and a null
        // answer does neither; both cases return false.
        if(commonanswer != null && ProtoBasis.eErrorCode.OK == commonanswer.getErrCode())
        {
            // Uses the same loyalty entry, fetched with key 1, as showBuyMindDialog, so the
            // amounts applied match the ones the dialog offered.
            LoyaltyConfig data = ConfigManager.getInstance().getUpgradeLevels(false).get(1);

            // 直接更新城市民心
        	City gameState = gameContext.getCity();
            // Loyalty is raised locally and capped at 100; e.g. 95 plus a gain of 10 gives 100.
            gameState.loyalty += data.mindGain;
            if (gameState.loyalty > 100) {
                gameState.loyalty = 100;
            }

            // 相应的消耗资源
            ResourceSyncThread rt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
            ResourceAmount rm = new ResourceAmount();
            rm.copper = data.copperCost;
            // Only copper is set in the amount, so copper is the only resource consumed.
            rt.consume(rm);

            // 重新刷新界面

            refreshView();

            ret = true;
        } else if (commonanswer != null) {
            showErrorDialog(commonanswer.getErrCode().getNumber());
        }

        return ret;
	}



    /**
     * Redraws only the countdown, looking the upgrade task up again on each call instead of
     * decrementing remainSeconds.
     */
    final void refreshTimers()
    {
        MilitaryTaskManager playerState = GameContext.getInstance().getMilitaryTaskManager();

        // Cleared first so a value left from an earlier lookup cannot pass the taskId > 0 test
        // below.
        upgradeTask.taskId = 0;
        upgradeTask.id = 0;
        playerState.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);

        if (upgradeTask.taskId > 0) {
        	long startTime = upgradeTask.startTime;
        	// Elapsed milliseconds from the monotonic clock, so startTime must be on the same
        	// millisecond base. Example: a duration of 90000 with 30500 ms passed gives (90000 -
        	// 30500) / 1000 = 59 seconds, with integer division dropping the rest.
        	long passTime = System.nanoTime() / 1000000  - startTime;
        	remainSeconds  = (int)((upgradeTask.duration - passTime) / 1000);
            // An overrun upgrade shows 00:00:00 instead of a negative time.
            if (remainSeconds <= 0) remainSeconds = 0;
        } else
            remainSeconds = 0;

        UpgradeCountdown t = new UpgradeCountdown(this, remainSeconds);

        hourView.setText(this.twoDigits(t.hours));
        minView.setText(this.twoDigits(t.minutes));
        secView.setText(this.twoDigits(t.seconds));
    }

	final void showBuyMindDialog()
	{
		LoyaltyConfig data = ConfigManager.getInstance().getUpgradeLevels(false).get(1);
		// The gain and cost come from the same entry that onBuildAnswer applies.
		String message = String.format(getString(R.string.buyMindDesc), data.mindGain, data.copperCost);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);

		builder.setTitle(R.string.tips);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.ok, new BuyMindOkListener(this));
		builder.setNegativeButton(R.string.cancel, new BuyMindCancelListener(this));

		builder.show();
	}

	/**
	 * Plain decimal text with no grouping, e.g. 12000 shows as 12000.
	 */
	public String formatNumber(int num)
	{
		return Integer.toString(num);
	}

	public void refreshView()
	{
		City sessionState = gameContext.getCity();
		int citymind = sessionState.loyalty;
        TextView tvCitymind = (TextView)findViewById(R.id.citymindValue);
		tvCitymind.setText(formatNumber(citymind));

		Button btnBuyMind = (Button)findViewById(R.id.btn_buyMind);

		// The buy button is shown only for a city of type 8 whose loyalty is below 100; at 100, or
		// for any other type, it is hidden.
		if (sessionState.type == 8) {
    		if(citymind < 100){
        		btnBuyMind.setVisibility(View.VISIBLE);
        		btnBuyMind.setOnClickListener(new BuyMindListener(this));
    		}else{
        		btnBuyMind.setVisibility(View.GONE);
    		}
    	} else {
    		btnBuyMind.setVisibility(View.GONE);
    	}

    	TextView tvCurlevel = (TextView)findViewById(R.id.curlevelValue);
    	tvCurlevel.setText(formatNumber(currentLevel));

    	TextView tvPopulaceUpper = (TextView)findViewById(R.id.populaceUpper);
    	tvPopulaceUpper.setText(formatNumber(buildingLevel.populationCap));

    	TextView tvCopperUpper = (TextView)findViewById(R.id.copperUpper);
    	tvCopperUpper.setText(formatNumber(buildingLevel.copperCap));

    	TextView tvCopperOutput = (TextView)findViewById(R.id.copperOutput);
    	tvCopperOutput.setText(formatNumber(buildingLevel.copperOutput));

    	TextView tvOfficialTopLevelTip = (TextView)findViewById(R.id.officialTopLevelTip);
    	Button btnUpgrade = (Button)findViewById(R.id.btn_upgrade);
    	LinearLayout llTimeView = (LinearLayout)findViewById(R.id.upgradetimeView);

    	hourView = (TextView)findViewById(R.id.TimerHourneed);
        minView = (TextView)findViewById(R.id.TimerMinneed);
        secView = (TextView)findViewById(R.id.TimerSecneed);

        // 查找升级任务
        MilitaryTaskManager playerState = GameContext.getInstance().getMilitaryTaskManager();

        upgradeTask.taskId = 0;
        upgradeTask.id = 0;
        playerState.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);

        // A running upgrade marks the building state 1 and turns the button into speed-up with the
        // countdown visible. Otherwise the state is 0 and the button upgrades until maxLevel,
        // where it is hidden and the top-level tip is shown.
        if (upgradeTask.taskId > 0) {
        	// 正在升级
        	building.state = 1;
        	long startTime = upgradeTask.startTime;
        	long passTime = System.nanoTime() / 1000000 - startTime;
        	remainSeconds  = (int)((upgradeTask.duration - passTime) / 1000);
            if (remainSeconds <= 0) remainSeconds = 0;

            UpgradeCountdown t = new UpgradeCountdown(this, remainSeconds);

            hourView.setText(this.twoDigits(t.hours));
            minView.setText(this.twoDigits(t.minutes));
            secView.setText(this.twoDigits(t.seconds));

        	btnUpgrade.setBackgroundResource(R.drawable.btnpress_speed);
        	btnUpgrade.setOnClickListener(new SpeedupListener(this));
        	llTimeView.setVisibility(View.VISIBLE);

        	tvOfficialTopLevelTip.setVisibility(View.GONE);
        } else {
        	// 还未升级
        	building.state = 0;
        	if(currentLevel < maxLevel){
        		tvOfficialTopLevelTip.setVisibility(View.GONE);

        		btnUpgrade.setBackgroundResource(R.drawable.btnpress_upgrade);
        		btnUpgrade.setOnClickListener(new UpgradeListener(this));
        		llTimeView.setVisibility(View.GONE);
        	} else {
        		tvOfficialTopLevelTip.setVisibility(View.VISIBLE);
        		tvOfficialTopLevelTip.setText(getString(R.string.BuildingUptoTopTip));
				tvOfficialTopLevelTip.setTextColor(getResources().getColor(R.color.Orange));
				btnUpgrade.setVisibility(View.GONE);
				llTimeView.setVisibility(View.GONE);
        	}
        }

        Button btnAutoSupply = (Button)findViewById(R.id.btn_autoSupply);
        btnAutoSupply.setOnClickListener(new AutoSupplyListener(this));

        Button btnFreeWarSet = (Button)findViewById(R.id.btn_freeWarSet);
        btnFreeWarSet.setOnClickListener(new FreeWarSetListener(this));

        Button btnVIPSet = (Button)findViewById(R.id.btn_VIPSet);
        btnVIPSet.setOnClickListener(new VipSetListener(this));

        Button btnBattleArraySet = (Button)findViewById(R.id.btn_battleArraySet);
        btnBattleArraySet.setOnClickListener(new BattleArraySetListener(this));

	}


	@Override
	public boolean socketHandleMsg(Message msg){
		// Answers with arg1 72 go to handleVarDatAnswer and those with 96 go to onBuildAnswer;
		// send failures and timeouts are handled only for 96.
		switch (msg.what) {
		case 61442:
			if (72 == msg.arg1) {
				return handleVarDatAnswer((ProtoPlayer.VarDatPackAnswer)msg.obj, msg.arg2);
			}else if (96 == msg.arg1) {
				return onBuildAnswer((ProtoBasis.CommonAnswer)msg.obj);
			}
			break;
		case 61441:
			if (msg.arg2 != 0 && 96 == msg.arg1 ) {
				return netSendFail();
			}
			break;
		case 61446:
			if (96 == msg.arg1 ) {
				return netTimeout();
			}
			break;
		}
		return false;
	}
	protected boolean handleVarDatAnswer(ProtoPlayer.VarDatPackAnswer answer, int ret) {
		// The building is reloaded only when the answer's command id equals the running upgrade's
		// taskId, yet true is returned for every answer.
		if (null != answer && 0 == ret) {
			if (answer.getCmd().getId() == upgradeTask.taskId) {
				reloadBuilding();
			}
		}
		return true;
	}

	public String twoDigits(int num)
	{
		// Pads single digits, e.g. 7 becomes 07 while 12 stays 12.
		if(num < 10)
			return "0" + Integer.toString(num);
		else
			return Integer.toString(num);
	}


	/**
	 * Reads the building again by id, so its level and level config row follow any change in the
	 * city, then redraws.
	 */
	public void reloadBuilding()
	{
    	City gameState = gameContext.getCity();
    	building = gameState.findBuilding(buildingId);
    	currentLevel = building.level;
		buildingLevel = configManager.getBuildingLevelTable(false).get(currentLevel);
		refreshView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		case RESULT_OK:
			// Only request code 1 returning RESULT_OK reloads the building; other results are
			// ignored.
			if(1 == requestCode)
			{
				reloadBuilding();
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        
        if (!AppState.initialized) {
            finish();
        } else {
        	setContentView(R.layout.layout_official);

        	Button Button = (Button)findViewById(R.id.btn_help);
            Button.setOnClickListener(new OfficialHelpListener(this));

            Button Button1 = (Button)findViewById(R.id.btn_close);
            Button1.setOnClickListener(new OfficialCloseListener(this));

            // getExtras must be non-null here and must carry the id under buildingIdKey.
            buildingId = this.getIntent().getExtras().getLong(buildingIdKey);

	    	City gameState = gameContext.getCity();
	    	building = gameState.findBuilding(buildingId);
	    	currentLevel = building.level;
			buildingLevel = configManager.getBuildingLevelTable(false).get(currentLevel);
			// maxLevel comes from entry 0 of the building table, not from an entry chosen by this
			// building.
			maxLevel = configManager.getBuildingTable(false).get(0).maxLevel;
        	// refreshView runs before the timer is scheduled, so the timer views are bound before
        	// the first tick.
        	refreshView();

        	RequestSender.addObserver(this);

            CityTimerTask ot = new CityTimerTask(this);
            // The first tick comes after one second, then one every second; the name is the key
            // that onKeyDown uses to cancel it.
            scheduler.schedule("officialupgrading", ot, 1000L, 1000L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 if (keyCode == KeyEvent.KEYCODE_BACK)
    	 {
    		 RequestSender.removeObserver(this);
    		 // Uses the same name as the schedule call in onCreate, which is how the timer is
    		 // found.
    		 scheduler.cancel("officialupgrading");
    		 this.setResult(RESULT_CANCELED,null);
    		 this.finish();
    	 }
    	 return super.onKeyDown(keyCode, event);
    }

	@Override
	public void timerCall()
	{
		// The tick is passed on as a message with what 4, so the handler does the view work on its
		// own thread instead of the timer's.
		Message m = handler.obtainMessage();
		m.what = 4;
		handler.sendMessage(m);
	}
}
