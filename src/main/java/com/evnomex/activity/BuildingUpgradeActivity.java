/*
 * Shows the upgrade screen for one resource building in the current city: a lumbermill, smeltry,
 * grange, quarry or residence. It reads the building id from the launching intent and looks up
 * current and next-level output and the next level's resource cost in config tables. It compares
 * that cost with the stock read from the scheduler's "generateres" entry and offers the upgrade
 * button only when all six resources suffice. onCreate renders once, registers as a network
 * observer and schedules a CityTimerTask named "fivebuildupgrade" that is given this activity as
 * its TimerCallback. Server replies arrive through socketHandleMsg. The back key, onDestroy and a
 * successful upgrade answer each remove the observer and cancel that task.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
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

public class BuildingUpgradeActivity extends BaseActivity implements TimerCallback, MessageHandler{

	private ConfigManager dataManager = ConfigManager.getInstance();
	/**
	 * Intent extra key under which the launching screen passes the building id; onCreate reads it
	 * with getLong.
	 */
	private String buildingIdKey = "subbuildingID";
	private int buildingLevel;
	/**
	 * Field copy of buildingLevel + 1, set in onCreate and checkResources; cost lookups use this
	 * row.
	 */
	private int nextLevel;
	long buildingId;
	/**
	 * Starts true and is only ever cleared by the shortage checks, so each fresh evaluation must
	 * set it back to true first, as reloadView and checkResources do.
	 */
	private boolean canUpgrade = true;
	/**
	 * Next-level cost row from the table matching the building type; updateView and checkResources
	 * both overwrite it.
	 */
	private ResourceAmount resourceCost;
	BuildingInfo building;
	
	GameContext gameManager = GameContext.getInstance();
	/**
	 * Receives the what=4 messages posted by timerCall.
	 */
	private BuildingUpgradeHandler handler = new BuildingUpgradeHandler(this);
	Scheduler commandManager = GameContext.getInstance().getScheduler();
	
	/**
	 * Looks for id among the sibling sub-buildings of the parent and returns its 1-based position,
	 * e.g. the third entry gives 3. It returns -1 when absent, so the label would end in "-1".
	 */
	public int findBuildingIndex(long id){
		BuildingInfo b = this.building.parent;
		for(int i = 0; i < b.subBuildings.size(); i++){
			long id2 = b.subBuildings.get(i).id;
			if(id == id2){
				return i+1;
			}
		}
		return -1;
	}
	public String toText(int n){
		return Integer.toString(n);
	}
	/**
	 * Fills every widget from the current building fields. It expects building, buildingLevel and
	 * nextLevel to be set already, as onCreate does before calling it.
	 */
	public void updateView(){
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		ImageView imgView = (ImageView) findViewById(R.id.buildingImg);
		TextView tvName = (TextView) findViewById(R.id.buildItemname);
		TextView tvLevel = (TextView) findViewById(R.id.buildItemlevel);
		TextView tvOutput = (TextView) findViewById(R.id.buildItemOutput);
		LinearLayout layNextOutput = (LinearLayout) findViewById(R.id.buildingupgrade3);
		TextView tvNextOutput = (TextView) findViewById(R.id.nextLevelOutput);
		String title = null;
		int imgId = 0;
		String name = null;
		int output = 0;
		// Each branch picks a label, an icon, an output table and a cost table for one building
		// type, plus the building-table row whose maxLevel caps the next-level preview.
		if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.LUMBERMILL){
			title = getString(LumbermillActivity.lumbermillLabel);
			name = title + Integer.toString(this.findBuildingIndex(this.buildingId));
			imgId = LumbermillActivity.woodIcon;
			output = dataManager.getLumbermillOutputTable(false).get(buildingLevel).output;
			resourceCost = dataManager.getLumbermillCostTable(false).get(nextLevel);
			
			int maxLevel = dataManager.getBuildingTable(false).get(1).maxLevel;
			// Shows the next-level output only below the cap; e.g. with maxLevel 20, level 19
			// shows level 20's output, while level 20 hides the whole preview row.
			if(buildingLevel <= maxLevel - 1 ){
				
				// This local nextLevel shadows the field but holds the same value, buildingLevel +
				// 1.
				int nextLevel = buildingLevel + 1;
				tvNextOutput.setText(toText(dataManager.getLumbermillOutputTable(false).get(nextLevel).output));
			}else{
				layNextOutput.setVisibility(View.GONE);
			}
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.SMELTRY){
			title = getString(LumbermillActivity.smelteryLabel);
			name = title + Integer.toString(this.findBuildingIndex(this.buildingId));
			imgId = LumbermillActivity.ironIcon;
			output = dataManager.getSmeltryOutputTable(false).get(buildingLevel).output;
			resourceCost = dataManager.getSmeltryCostTable(false).get(nextLevel);
			
			int maxLevel = dataManager.getBuildingTable(false).get(3).maxLevel;
			if(buildingLevel <= maxLevel - 1 ){
				int nextLevel = buildingLevel + 1;
				tvNextOutput.setText(toText(dataManager.getSmeltryOutputTable(false).get(nextLevel).output));
			}else{
				layNextOutput.setVisibility(View.GONE);
			}
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.GRANGE){
			title = getString(LumbermillActivity.farmlandLabel);
			name = title + Integer.toString(this.findBuildingIndex(this.buildingId));
			imgId = LumbermillActivity.grainIcon;
			output = dataManager.getGrangeOutputTable(false).get(buildingLevel).output;
			resourceCost = dataManager.getGrangeCostTable(false).get(nextLevel);
			
			int maxLevel = dataManager.getBuildingTable(false).get(4).maxLevel;
			if(buildingLevel <= maxLevel - 1 ){
				int nextLevel = buildingLevel + 1;
				tvNextOutput.setText(toText(dataManager.getGrangeOutputTable(false).get(nextLevel).output));
			}else{
				layNextOutput.setVisibility(View.GONE);
			}
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.QUARRY){
			title = getString(LumbermillActivity.quarryLabel);
			name = title + Integer.toString(this.findBuildingIndex(this.buildingId));
			imgId = LumbermillActivity.stoneIcon;
			output = dataManager.getQuarryOutputTable(false).get(buildingLevel).output;
			resourceCost = dataManager.getQuarryCostTable(false).get(nextLevel);
			
			int maxLevel = dataManager.getBuildingTable(false).get(2).maxLevel;
			if(buildingLevel <= maxLevel - 1 ){
				int nextLevel = buildingLevel + 1;
				tvNextOutput.setText(toText(dataManager.getQuarryOutputTable(false).get(nextLevel).output));
			}else{
				layNextOutput.setVisibility(View.GONE);
			}
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.RESIDENCE){
			title = getString(LumbermillActivity.dwellingsLabel);
			name = title + Integer.toString(this.findBuildingIndex(this.buildingId));
			imgId = LumbermillActivity.personIcon;
			output = dataManager.getResidenceOutputTable(false).get(buildingLevel).output;
			resourceCost = dataManager.getResidenceCostTable(false).get(nextLevel);
			
			int maxLevel = dataManager.getBuildingTable(false).get(5).maxLevel;
			if(buildingLevel <= maxLevel - 1 ){
				int nextLevel = buildingLevel + 1;
				tvNextOutput.setText(toText(dataManager.getResidenceOutputTable(false).get(nextLevel).output));
			}else{
				layNextOutput.setVisibility(View.GONE);
				
			}
		}
		
		
		tv_title.setText(title);
		imgView.setBackgroundResource(imgId); 
		tvName.setText(name); 
		tvLevel.setText(toText(buildingLevel));
		tvOutput.setText(toText(output));
		
		
		// Takes a snapshot of current stock from the scheduler entry "generateres", copied into a
		// fresh ResourceAmount.
		ResourceSyncThread syncThread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres"); 
		ResourceAmount res = new ResourceAmount();
		syncThread.readCurrent(res);
		
		TextView tvResWood = (TextView)findViewById(R.id.resWoodneed);
		// Each of the six comparisons that finds a shortfall clears canUpgrade and paints that
		// cost red. A short line only changes colour, and the number shown is always the cost
		// truncated to int.
		if(res.wood < resourceCost.wood){
			canUpgrade = false;
			tvResWood.setTextColor(getResources().getColor(R.color.ColorLack)); 
		}
		tvResWood.setText(toText((int) resourceCost.wood));
		
		TextView tvResGrain = (TextView)findViewById(R.id.resGrainneed);
		if(res.food < resourceCost.food){
			canUpgrade = false;
			tvResGrain.setTextColor(getResources().getColor(R.color.ColorLack)); 
		}
		tvResGrain.setText(toText((int) resourceCost.food));
		
		TextView tvResIron = (TextView)findViewById(R.id.resIronneed);
		if(res.iron < resourceCost.iron){
			canUpgrade = false;
			tvResIron.setTextColor(getResources().getColor(R.color.ColorLack)); 
		}
		tvResIron.setText(toText((int) resourceCost.iron));
		
		TextView tvResStone = (TextView)findViewById(R.id.resStoneneed);
		if(res.stone < resourceCost.stone){
			canUpgrade = false;
			tvResStone.setTextColor(getResources().getColor(R.color.ColorLack)); 
		}
		tvResStone.setText(toText((int) resourceCost.stone));
		
		TextView tvResCopper = (TextView)findViewById(R.id.resCoppercashneed);
		if(res.copper < resourceCost.copper){
			canUpgrade = false;
			tvResCopper.setTextColor(getResources().getColor(R.color.ColorLack)); 
		}
		tvResCopper.setText(toText((int) resourceCost.copper));
		
		TextView tvResGetPerson = (TextView)findViewById(R.id.resPersonneed);
		if(res.population < resourceCost.population){
			canUpgrade = false;
			tvResGetPerson.setTextColor(getResources().getColor(R.color.ColorLack)); 
		}
		tvResGetPerson.setText(toText((int) resourceCost.population));
		
		// The city hall's level selects the row of the building-level table whose reducePercent
		// shortens the time.
		int mainBuildingLevel = this.gameManager.getCity().findBuilding(CityBuildingIds.cityHallId).level;
		BuildingLevelConfig levelConfig = this.dataManager.getBuildingLevelTable(false).get(mainBuildingLevel);
		
		// upgrade time is reduced by the percentage granted at the main building's level
		float t =  resourceCost.time;
		// For example, t = 125 and reducePercent = 10 give 125 × 90 / 100 = 112.5, which the int
		// cast below truncates to 112.
		float time = (t * (100 - levelConfig.reducePercent))/100; 
		Countdown ts = new Countdown((int) time);

		// Countdown splits the truncated value into hour, minute and second fields, each shown
		// zero-padded.
		int hours = ts.hours;
		int mins = ts.minutes;
		int secs = ts.seconds;
		TextView tvV = (TextView)findViewById(R.id.TimerHourneed);
		tvV.setText(formatTwoDigits(hours));
		tvV = (TextView)findViewById(R.id.TimerMinneed);
		tvV.setText(formatTwoDigits(mins));
		tvV = (TextView)findViewById(R.id.TimerSecneed);
		tvV.setText(formatTwoDigits(secs));
		
		TextView tvResTip = (TextView)findViewById(R.id.resourceLackTip);
		Button btnUpgrade = (Button) findViewById(R.id.upgradeConfirm);
		// A click listener is attached only when all resources suffice; otherwise the button is
		// hidden and the shortage tip shown.
		if(this.canUpgrade){
			tvResTip.setVisibility(View.GONE);
			btnUpgrade.setVisibility(View.VISIBLE);
			btnUpgrade.setOnClickListener(new BuildingUpgradeConfirmListener(this));
		}else{
			tvResTip.setVisibility(View.VISIBLE);
			tvResTip.setTextColor(getResources().getColor(R.color.ColorLack));
			btnUpgrade.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 取得响应
	 */
	public boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer resp) {
		// Closes the network dialog for any answer. A null answer returns false with nothing else
		// done, and a non-OK code shows an error dialog with the code's number.
		boolean bResp = false; 
		cancelNetDialog();
		if(resp != null && ProtoBasis.eErrorCode.OK == resp.getErrCode()){
			// Stops replies and timer ticks before finishing, so nothing reaches this activity
			// after it closes.
			RequestSender.removeObserver(this);
			this.commandManager.cancel("fivebuildupgrade");
			resetTask();
			bResp = true;
			UpgradeTask task = new UpgradeTask();
			task.taskId = resp.getTaskId();
			task.cityId = this.gameManager.getCity().cityId;
			task.id = buildingId;
			task.upgradeType = UpgradeType.UPTYPE_BUILDING;
			task.level = buildingLevel;
			// Start time in milliseconds from System.nanoTime, a monotonic clock rather than wall
			// time. Anything comparing against it must read the same clock.
			task.startTime = System.nanoTime()/1000/1000;
			// Duration comes from the server's remaining time, not from the locally computed time
			// shown in updateView.
			task.duration = resp.getRemainTime();
			task.subType = building.type;
			task.state = 161;
			GameContext.getInstance().getMilitaryTaskManager().addUpgrade(task);
			// The main screen is notified only if ActivityHolder currently holds one; the cast
			// assumes it is a MainActivity.
			MainActivity sActivity = (MainActivity) ActivityHolder.activity;

			if (sActivity != null) {
				sActivity.sendCommand(8, 168,0,null,null);

			}	
			// Lets the launching screen tell a completed upgrade from RESULT_CANCELED on back.
			setResult(RESULT_OK);
			finish();
		}
		else if(resp != null){
			int code = resp.getErrCode().getNumber();
			showErrorDialog(code);
		}
		return bResp;
	}
	/**
	 * Pads single digits, e.g. 7 becomes "07" and 12 stays "12".
	 */
	public String formatTwoDigits(int n){
		return n < 10 ? "0" + Integer.toString(n) : Integer.toString(n);
	}
	
	/**
	 * Recomputes affordability without touching any view. It re-fetches the building by id, so
	 * level changes since onCreate are picked up, and resets the flag first so only current stock
	 * decides. It returns false if any of the six resources falls short; time is not checked.
	 */
	public boolean checkResources(){  
		this.canUpgrade = true;
		this.building = this.gameManager.getCity().findBuilding(buildingId); 
		this.buildingLevel = building.level;
		nextLevel = buildingLevel + 1;//下一等级
		//下一等级资源消耗
		if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.LUMBERMILL){
			resourceCost = dataManager.getLumbermillCostTable(false).get(nextLevel);
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.SMELTRY){
			resourceCost = dataManager.getSmeltryCostTable(false).get(nextLevel);
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.GRANGE){
			resourceCost = dataManager.getGrangeCostTable(false).get(nextLevel);
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.QUARRY){
			resourceCost = dataManager.getQuarryCostTable(false).get(nextLevel);
		}else if(ProtoBasis.eBuildingType.valueOf(building.type) == ProtoBasis.eBuildingType.RESIDENCE){
			resourceCost = dataManager.getResidenceCostTable(false).get(nextLevel);
		}

		//资源
		ResourceSyncThread syncThread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres"); 
		ResourceAmount res = new ResourceAmount();
		syncThread.readCurrent(res);
		//////资源消耗
		if(res.wood < resourceCost.wood){
			canUpgrade = false;
		}
		if(res.food < resourceCost.food){
			canUpgrade = false;
		}
		if(res.iron < resourceCost.iron){
			canUpgrade = false;
		}
		if(res.stone < resourceCost.stone){
			canUpgrade = false;
		}
		if(res.copper < resourceCost.copper){
			canUpgrade = false;
		}

		if(res.population < resourceCost.population){
			canUpgrade = false;
		}
		return canUpgrade;
	}
	/**
	 * Resets the flag first because updateView can only clear it, never set it.
	 */
	public void reloadView() {
		canUpgrade = true;
		this.updateView();
	}
	public void resetTask(){
		// Called after a successful upgrade answer; the value is written into the shared
		// BuildingInfo, so other screens reading this building see it.
		building.state = 1;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state the activity finishes before any layout, listener,
		// observer or timer is set up, so the later cleanup calls have nothing of this activity
		// registered.
		if(!AppState.initialized){
			finish();
		}else{
			this.setContentView(R.layout.layout_buildingupgrade);
			Button btn_help = (Button)findViewById(R.id.btn_help);
			btn_help.setOnClickListener(new BuildingUpgradeHelpClickListener(this));
			Button btn_close = (Button)findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new BuildingUpgradeCloseListener(this));
			Bundle bundle = this.getIntent().getExtras();
			// Bundle.getLong returns 0 when the extra is missing.
			this.buildingId = bundle.getLong(buildingIdKey); 
			
			this.building = this.gameManager.getCity().findBuilding(buildingId);
			this.buildingLevel = building.level;
			nextLevel = buildingLevel + 1;//下一等级
			// Runs after building and the two levels are set, since updateView reads them.
			this.updateView();
			//注册响应
			RequestSender.addObserver(this);
			CityTimerTask cityTask =  new CityTimerTask(this);
			// First tick after 1000 ms, then one every 1000 ms, until cancelled by name.
			commandManager.schedule("fivebuildupgrade", cityTask, 1000L, 1000L);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back cleans up and sets RESULT_CANCELED, yet the event is still passed on to super.
		case KeyEvent.KEYCODE_BACK:
			RequestSender.removeObserver(this);
			commandManager.cancel("fivebuildupgrade");
			setResult(RESULT_CANCELED,null);
			finish();
			break;			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Repeats the cleanup here so it also happens when the activity ends by some other path
		// than back or success.
		RequestSender.removeObserver(this);
		commandManager.cancel("fivebuildupgrade");
		super.onDestroy();
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only messages whose arg1 is 8 are acted on, and a send failure only counts when arg2 is
		// non-zero. Returning true marks the message handled; anything else returns false.
		switch (msg.what) {
		case 61442:

			if(8 == msg.arg1){				
				onUpgradeAnswer((ProtoPlayer.UpgradeAnswer)msg.obj);
				return true;
			}
			break;
		case 61441:
			if(8 == msg.arg1 && msg.arg2 != 0){	
				return netSendFail();
			}
			break;
		case 61446:
			if(8 == msg.arg1){	
				return netTimeout();
			}
			break;
		}
		return false;
	}

	@Override
	public void timerCall() {
		// Posts message 4 to the handler so the follow-up work runs where BuildingUpgradeHandler
		// processes messages instead of on the calling thread.
		Message msg = handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);
	}
}
