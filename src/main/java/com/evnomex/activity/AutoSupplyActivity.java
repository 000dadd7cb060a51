/*
 * Screen for buying a timed auto-supply scheme, either for the city or, when supplyType is 4, for
 * the alliance, and for switching its gold spending on or off. onCreate reads the type from the
 * intent and builds the views from the scheme table and the current stats. It then registers for
 * server answers and schedules a one-second "autosupply" tick, whose timerCall posts to handler.
 * socketHandleMsg routes answers by arg1 to four handlers. A successful purchase deducts
 * pendingGoldCost locally, stores new stats with the chosen scheme's duration and closes with
 * RESULT_OK.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.VipScheme;
import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceManager;
import com.evnomex.game.ResourceStats;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import common.util.TimeFormat;

import java.util.ArrayList;

public class AutoSupplyActivity extends BaseActivity implements TimerCallback, MessageHandler
{
	/**
	 * Raw list holding one CheckBox per scheme row, in table order; each box's view id is replaced
	 * by its scheme id in setupViews.
	 */
	ArrayList schemeCheckBoxes = new ArrayList();
	//选中的方案索引
	int selectedSchemeIndex = -1;
	/**
	 * Gold charged for the chosen scheme. It is set outside this class's shown methods and
	 * subtracted locally only after the server answers OK.
	 */
	int pendingGoldCost = 0;
	private TextView remainTimeView = null;
	private LinearLayout useGoldLayout = null;
	private CheckBox useGoldCheckBox = null;
	private AutoSupplyHandler handler = new AutoSupplyHandler(this);
	/**
	 * Shared scheduler that owns the "autosupply" tick; every exit path cancels that key so the
	 * tick does not outlive the screen.
	 */
	Scheduler timer = GameContext.getInstance().getScheduler();
	/**
	 * 4 selects the alliance data sources and strings throughout; any other value, including the
	 * intent default of 5, uses the city sources.
	 */
	int supplyType = 0;
	
	/**
	 * Per-tick update of the remaining time. It reads the same stats source that the matching
	 * purchase answer writes: the sync manager for type 4, the military task manager otherwise.
	 */
	final void refreshRemainTime()
	{
		ResourceStats stats = new ResourceStats();
		if(supplyType == 4)
		{
			GameContext.getInstance().getSyncManager().fetchStats(stats);
		}
		else
		{
			GameContext.getInstance().getMilitaryTaskManager().mergeStats(stats);
		}
		
		// Only state 212 shows a countdown and the gold option; the purchase answers store exactly
		// this state.
		if(stats.state == 212)
		{
			long nFormerTime = stats.startTime;
			// Whole seconds from System.nanoTime, the same clock the answer handlers use for
			// startTime, so the subtraction gives elapsed seconds.
			long nCurTime = System.nanoTime()/1000000000;
			int remainTime = (int)(stats.duration - (nCurTime - nFormerTime));
			if(remainTime <= 0)
			{
				remainTime = 0;
			}
			// 剩余不足一天时才逐秒刷新
			double rKaTime = remainTime / 86400;
			if(rKaTime < 1)
			{
				String result = TimeFormat.format(remainTime);
				remainTimeView.setText(result);
			}
			useGoldLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			remainTimeView.setText("0");
			useGoldLayout.setVisibility(View.GONE);
		}
	}
	
	//初始化视图
	public void setupViews()
	{
		remainTimeView = (TextView)findViewById(R.id.tv_curRemainTime);
		useGoldLayout = (LinearLayout)findViewById(R.id.ll_autoSupplyUseGold);
		useGoldCheckBox = (CheckBox)findViewById(R.id.cb_isUseGold);
		TextView tv = (TextView)findViewById(R.id.tv_autoSupplyDesc);
		if(supplyType == 4)
		{
			tv.setText(R.string.unionAutoSupplyDesc);
		}
		else
		{
			tv.setText(R.string.autoSupplyDesc);
		}
		tv = (TextView)findViewById(R.id.tv_useGoldDesc);
		if(supplyType == 4)
		{
			tv.setText(R.string.unionAutoSupplyUseGoldDesc);
		}
		else
		{
			tv.setText(R.string.autoSupplyUseGoldDesc);
		}
		
		String result = "0";
		ResourceStats stats = new ResourceStats();
		if(supplyType == 4)
		{
			GameContext.getInstance().getSyncManager().fetchStats(stats);
		}
		else
		{
			GameContext.getInstance().getMilitaryTaskManager().mergeStats(stats);
		}
		if(stats.state == 212)
		{
			long nFormerTime = stats.startTime;
			long nCurTime = System.nanoTime()/1000000000;
			int remainTime = (int)(stats.duration - (nCurTime - nFormerTime));
			if(remainTime <= 0)
			{
				remainTime = 0;
			}
			// Floating division, so partial days round up below. For example, 90000 gives about
			// 1.04, the remainder 3600 adds 1, and the cast gives "2" days. Exactly 86400 gives
			// 1.0, which is not above 1, so it falls to TimeFormat.
			double rKaTime = remainTime / 86400.0;
			if(rKaTime > 1)
			{
				if(remainTime % 86400 > 0)
				{
					rKaTime += 1;
				}
				result = ((int)rKaTime) + getString(R.string.Day);
			}
			else
			{				
				result = TimeFormat.format(remainTime);
			}
			useGoldLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			useGoldLayout.setVisibility(View.GONE);
		}
		remainTimeView.setText(result);
		
		
		LinearLayout autoSupplyListLayout = (LinearLayout) findViewById(R.id.ll_autoSupplySchemesList);
		int schemeId = 0;
		// Always reads the table with false, the same table the answer handlers look up by
		// selectedSchemeIndex.
		ArrayList supplyBaseList = ConfigManager.getInstance().getAutoSupplyTable(false).schemes;
		for (int i = 0; i < supplyBaseList.size(); i++)
		{
			VipScheme values= (VipScheme) supplyBaseList.get(i);
			View view = getLayoutInflater().inflate(R.layout.governscheme_item,null);
			TextView tx=(TextView)view.findViewById(R.id.SchemeDescription);
			tx.setText(values.description);
			CheckBox checkbox = (CheckBox)view.findViewById(R.id.SchemeCheckbox);
			checkbox.setOnClickListener(new AutoSupplySchemeClickListener(this));
			schemeId = values.id;
			// The scheme id replaces the checkbox's layout id, so the click listener can tell
			// which scheme was picked.
			checkbox.setId(schemeId);
			schemeCheckBoxes.add(checkbox);
			autoSupplyListLayout.addView(view);			
		}
		
		//添加处理函数		
		Button confirmBt = (Button)findViewById(R.id.btn_confirm);
		confirmBt.setOnClickListener(new AutoSupplyBuyClickListener(this));
		
		int ownGold = 0;
		if(4 == supplyType)
		{
			ResourceStock union_res = new ResourceStock();
			GameContext.getInstance().getAllianceResources().copyTo(union_res);
			ownGold = (int)union_res.gold;
		}
		else{
			// City gold comes from the scheduled "generateres" task, cast to ResourceSyncThread;
			// the cast to int drops any fraction.
			ResourceSyncThread gold_thread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");		
			ResourceAmount genRes = new ResourceAmount();
			gold_thread.readCurrent(genRes);
			ownGold = (int)genRes.gold;
		}
		
		tv = (TextView)findViewById(R.id.tv_ownGold);
		tv.setText(Integer.toString(ownGold));
		//金币复选框
		if(supplyType == 4)
		{
			AllianceData allianceInfo = GameContext.getInstance().getAllianceInfo();
			// The checkbox starts from the stored flag; the toggle answers write that flag and
			// resync the box.
			useGoldCheckBox.setChecked(allianceInfo.isEnabledSpendGoldAutoBuy);
		}
		else
		{
			City city = GameContext.getInstance().getCity();
			useGoldCheckBox.setChecked(city.spendGoldAutoBuy);
		}
		
		useGoldCheckBox.setOnClickListener(new AutoSupplyGoldToggleListener(this));	
		
	}
	
	/**
	 * Offers a charge screen through AutoSupplyChargeListener, or cancels through
	 * AutoSupplyDialogCancelListener.
	 */
	public void showChargeDialog(String strMessage)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        /* 设置Icon的图片 */
        alertDialog.setIcon(R.drawable.icon);
        /* 设置Title的内容 */
        alertDialog.setTitle(R.string.tips);
        /* 设置Content来显示一个信息 */
        alertDialog.setMessage(strMessage);
        /* 设置一个PositiveButton */
        alertDialog.setPositiveButton(R.string.chargeTitle, new AutoSupplyChargeListener(this) );          
        /* 设置一个NegativeButton */
        alertDialog.setNegativeButton(R.string.cancel, new AutoSupplyDialogCancelListener(this) );  
        alertDialog.show();
	}
	
    /**
     * City purchase answer. It returns true only on OK. An error code shows a dialog and returns
     * false; a null message does nothing and returns false.
     */
    public  boolean onSupplyAnswer(ProtoBasis.CommonAnswer msg)

    {
    	cancelNetDialog();
		boolean bOk = false;
		if(msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode())
		{			
			ResourceSyncThread gold_thread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");			
			ResourceAmount tempRes = new ResourceAmount();
			tempRes.gold = pendingGoldCost;
			// Local deduction mirrors the server's charge, so the gold shown elsewhere stays in
			// step without a refetch.
			gold_thread.consume(tempRes);

			// selectedSchemeIndex starts at -1, so a scheme must have been chosen before this
			// request was sent.
			VipScheme schemeBase = ConfigManager.getInstance().getAutoSupplyTable(false).getScheme(selectedSchemeIndex);
			ResourceStats stats = new ResourceStats();
			stats.startTime = System.nanoTime()/1000000000;
			stats.duration = schemeBase.duration;
			stats.state = 212;
			GameContext.getInstance().getMilitaryTaskManager().updateStats(stats);
			// Unregisters and cancels the tick before finish so no further answer or tick reaches
			// this closing screen.
			RequestSender.removeObserver(this);
			timer.cancel("autosupply");
			this.setResult(RESULT_OK);
			finish();
			bOk = true;
		}
		else if(msg != null)
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
		return bOk;
    }
	
	
    public void showMessageDialog(String strMessage)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        /* 设置Icon的图片 */
        alertDialog.setIcon(R.drawable.icon);
        /* 设置Title的内容 */
        alertDialog.setTitle(R.string.tips);
        /* 设置Content来显示一个信息 */
        alertDialog.setMessage(strMessage);
        /* 设置一个PositiveButton */
        alertDialog.setPositiveButton(R.string.ok, new AutoSupplySchemeConfirmListener(this) );          
        /* 设置一个NegativeButton */
        alertDialog.setNegativeButton(R.string.cancel, new AutoSupplyDialogCancelListener(this) );  
        alertDialog.show();
	}
	
    /**
     * A click on a CheckBox already flips its visible state. The flag changes only on OK, and the
     * box is then reset from the flag in every case, so a failed or null answer undoes the click.
     */
    public boolean onGoldToggleAnswer(ProtoBasis.CommonAnswer msg)
    {
    	cancelNetDialog();
    	if(msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode())
		{						
				//更新内存数据
				City city = GameContext.getInstance().getCity();
				city.spendGoldAutoBuy = !city.spendGoldAutoBuy;

		}
		else if(msg != null)
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
    	City city = GameContext.getInstance().getCity();
		useGoldCheckBox.setChecked(city.spendGoldAutoBuy);  		
		return true;
    }
    
	/**
	 * Alliance version of onSupplyAnswer. Gold leaves the alliance pool, and the stats go to the
	 * sync manager that refreshRemainTime reads for type 4.
	 */
	public boolean onUnionSupplyAnswer(ProtoBasis.CommonAnswer msg)
	{
		cancelNetDialog();

		boolean bOk = false;
		if(msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode())
		{			
			ResourceManager gold_thread = GameContext.getInstance().getAllianceResources();
			
			ResourceAmount tempRes = new ResourceAmount();
			tempRes.setGold(pendingGoldCost);
			gold_thread.subtractResources(tempRes);

			VipScheme schemeBase = ConfigManager.getInstance().getAutoSupplyTable(false).getScheme(selectedSchemeIndex);
			ResourceStats stats = new ResourceStats();
			stats.startTime = System.nanoTime()/1000000000;
			stats.duration = schemeBase.duration;
			stats.state = 212;
			GameContext.getInstance().getSyncManager().mergeStats(stats);
			RequestSender.removeObserver(this);
			timer.cancel("autosupply");
			this.setResult(RESULT_OK);
			finish();
			bOk = true;
		}
		else if(msg != null)
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
		return bOk;
	}
	
    /**
     * Same resync rule as onGoldToggleAnswer, applied to the alliance flag; it always returns
     * true.
     */
    public boolean onUnionGoldToggleAnswer(ProtoBasis.CommonAnswer msg)
    {
    	cancelNetDialog();
    	AllianceData allianceInfo = GameContext.getInstance().getAllianceInfo();
    	if(msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode())
		{						
				//更新内存数据
				allianceInfo.isEnabledSpendGoldAutoBuy = !allianceInfo.isEnabledSpendGoldAutoBuy;

		}
		else if(msg != null)
		{
			showErrorDialog(msg.getErrCode().getNumber());
		}
		useGoldCheckBox.setChecked(allianceInfo.isEnabledSpendGoldAutoBuy);
    	
		return true;
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without initialized state the screen closes at once, before any view, observer or timer
		// is set up.
		if(!AppState.initialized)
		{
			finish();
		}
		else
		{
			setContentView(R.layout.layout_autosupply);
			
			Button help = (Button)findViewById(R.id.btn_help);			
			help.setOnClickListener(new AutoSupplyHelpListener(this));
			
			Button btn = (Button)findViewById(R.id.btn_close);
			btn.setOnClickListener(new AutoSupplyCancelListener(this));	
			
			Intent local = getIntent();
			// Must be read before setupViews, which branches on it.
			supplyType = local.getIntExtra("type", 5);
			
			setupViews();
			RequestSender.addObserver(this);
			CityTimerTask ct = new CityTimerTask(this);		
			// First tick after 1000 ms, then every 1000 ms; each tick runs timerCall through
			// CityTimerTask.
			timer.schedule("autosupply",ct, 1000, 1000);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// Back cleans up and reports RESULT_CANCELED, but the event is still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{		
			RequestSender.removeObserver(this);
			timer.cancel("autosupply");
			//点击后退后不做任何操作
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		// Repeats the cleanup so that exits through close or other paths also release the observer
		// and the timer.
		RequestSender.removeObserver(this);
		timer.cancel("autosupply");
		super.onDestroy();
	}
	
	
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		// Returns the handler's result for a matched answer, otherwise false. Code 61442 carries
		// answers dispatched by arg1; 61441 with a nonzero arg2 and 61446 go to netSendFail and
		// netTimeout, but only for the four request codes used here.
		switch(msg.what)
		{
		case 61442:
			{
				switch(msg.arg1)
				{
				case 102:
					return onSupplyAnswer((ProtoBasis.CommonAnswer)msg.obj);
				case 103:
					return onGoldToggleAnswer((ProtoBasis.CommonAnswer)msg.obj);
				case 2047:
					return onUnionSupplyAnswer((ProtoBasis.CommonAnswer)msg.obj);
				case 2048:
					return onUnionGoldToggleAnswer((ProtoBasis.CommonAnswer)msg.obj);
				}
				break;
			}
		case 61441:
			{
				if(msg.arg2 != 0 &&
				   ((102 == msg.arg1) || 
				   (103 == msg.arg1) ||
				   (2047 == msg.arg1) ||
				   (2048 == msg.arg1)))
					return netSendFail();
				break;
			}
		case 61446:
			if((102 == msg.arg1) || 
			   (103 == msg.arg1) ||
			   (2047 == msg.arg1) ||
			   (2048 == msg.arg1))
				return netTimeout();
			break;
		}
		return false;
	}
	
	@Override
	public void timerCall()
	{
		// Posts what 4 to handler instead of touching views in this timer callback.
		Message msg = handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);
	}

}
