/*
 * Lets the player buy one of the configured free-war schemes, cancel an active one, and watch the
 * remaining time. onCreate builds the view through initView, registers with RequestSender and
 * schedules the "freewarset" task every second; each tick reaches timerCall, which posts message 4
 * to the activity's handler. The remaining time is recomputed from the timer A merged out of the
 * military task manager whenever its state is 184. Server answers come back through
 * socketHandleMsg. A successful purchase charges the scheme's gold cost, stores a new timer A and
 * closes the screen, and a successful cancel charges the cancel fee and resets the timer.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;
import common.util.TimeFormat;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.VipScheme;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.SyncTimerA;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class FreeWarSetActivity extends BaseActivity
  implements TimerCallback, MessageHandler
{

	/**
	 * Holds every scheme CheckBox added by initView, in table order; each box's id is its scheme
	 * id.
	 */
	ArrayList schemeCheckBoxes = new ArrayList();
	/**
	 * Scheme id passed to getScheme when a purchase answer succeeds; starts at -1.
	 */
	int selectedIndex = -1;
	int pendingState = 0;
	private TextView freeWarTimeView = null;
	private FreeWarSetHandler handler = new FreeWarSetHandler(this);

	Scheduler timerManager = GameContext.getInstance().getScheduler();
	/**
	 * Seconds left on the active free war, clamped at 0; initView and refreshTimeView set it, and
	 * it decides whether the cancel button is hidden.
	 */
	private int remainingSeconds = 0;
	private Button cancelButton = null;

	final void refreshTimeView()
	{
		Log.e("guhu", "free war update time view ----");

		SyncTimerA timerA = new SyncTimerA();
		GameContext.getInstance().getMilitaryTaskManager().mergeTimerA(timerA);
		if (timerA.state == 184) {
			// Elapsed time is System.nanoTime cut to whole seconds and compared with startTime:
			// with duration 3600, start 1000 and now 1600, the remainder is 3000.
			long warSetupTime = timerA.startTime;
			long currentTime = System.nanoTime() / 1000000000L;
			long duringTime = currentTime - warSetupTime;
			remainingSeconds = (int)(timerA.duration - duringTime);
			if (remainingSeconds <= 0) {
				remainingSeconds = 0;
			}

			// The text only updates while under two full days remain; with 180000 seconds left, the day
			// count set by initView stays on screen.
			if (remainingSeconds / 86400 <= 1) {
				String freeWarTime = TimeFormat.format(remainingSeconds);
				freeWarTimeView.setText(freeWarTime);
			}
		} else {
			remainingSeconds = 0;
			freeWarTimeView.setText("0");
		}

		// Once no time remains, the cancel button is made invisible (4 is View.INVISIBLE); nothing
		// here makes it visible again.
		if ((remainingSeconds <= 0) && (cancelButton != null))
			cancelButton.setVisibility(4);
	}

	public String toText(int value)
	{
		return Integer.toString(value);
	}

	public void initView()
	{
		freeWarTimeView = ((TextView)findViewById(R.id.curFreeWarTime));
		String freeWarTime;
		SyncTimerA timerA = new SyncTimerA();
		GameContext.getInstance().getMilitaryTaskManager().mergeTimerA(timerA);
		if (timerA.state == 184) {
			long warSetupTime = timerA.startTime;
			long currentTime = System.nanoTime() / 1000000000L;
			long duringTime = currentTime - warSetupTime;
			remainingSeconds = (int)(timerA.duration - duringTime);
			if (remainingSeconds <= 0) {
				remainingSeconds = 0;
			}

			// Two or more full days left show a whole day count, rounded up: 180000 seconds is 2
			// full days with 7200 left over, so 3 days, while exactly 172800 gives 2. Below 172800
			// the TimeFormat text is used, which refreshTimeView keeps updating.
			if (remainingSeconds / 86400 > 1) {
				int time = remainingSeconds % 86400 > 0 ? remainingSeconds / 86400 + 1 : remainingSeconds / 86400;
				freeWarTime = time + getString(R.string.Day);
			} else {
				freeWarTime = TimeFormat.format(remainingSeconds);
			}
		} else {
			freeWarTime = "0";
		}
		freeWarTimeView.setText(freeWarTime);

		LinearLayout schemesList = (LinearLayout)findViewById(R.id.FreeWarSchemesList);

		ArrayList lst = ConfigManager.getInstance().getFreeWarSchemeTable(false).schemes;

		for (int i = 0; i < lst.size(); i++) {
			VipScheme scheme = (VipScheme)lst.get(i);
			View inflate = getLayoutInflater().inflate(R.layout.governscheme_item, null);

			TextView tv = (TextView)inflate.findViewById(R.id.SchemeDescription);
			tv.setText(scheme.description);

			CheckBox cb = (CheckBox)inflate.findViewById(R.id.SchemeCheckbox);
			FreeWarSetSchemeCheckListener listener = new FreeWarSetSchemeCheckListener(this);
			cb.setOnClickListener(listener);
			// The CheckBox id is replaced with the scheme id, so the clicked view carries the
			// scheme it belongs to.
			cb.setId(scheme.id);
			schemeCheckBoxes.add(cb);
			schemesList.addView(inflate);
		}

		Button btnBuy = (Button)findViewById(R.id.btn_FreeWarSetConfirm);
		btnBuy.setOnClickListener(new FreeWarSetBuyButtonListener(this));

		// Current gold is read from the task registered as "generateres" in the scheduler; the
		// cast requires that task to be a ResourceSyncThread, and gold is truncated to int for
		// display.
		ResourceSyncThread srt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount curRes = new ResourceAmount();
		srt.readCurrent(curRes);

		TextView tvGold = (TextView)findViewById(R.id.OwnGoldCnt);
		tvGold.setText(toText((int)curRes.gold));

		cancelButton = (Button)findViewById(R.id.btn_CancelFreeWar);
		FreeWarSetCancelButtonListener cblis = new FreeWarSetCancelButtonListener(this);

		cancelButton.setOnClickListener(cblis);

		// remainingSeconds was just set above, so the cancel button starts hidden when no free war
		// is running.
		if (remainingSeconds <= 0)
			cancelButton.setVisibility(4);
	}

	public void showConfirmDialog(String tips)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.tips);
		builder.setMessage(tips);
		builder.setPositiveButton(R.string.chargeTitle, new FreeWarSetChargeDialogListener(this));
		builder.setNegativeButton(R.string.cancel, new FreeWarSetCancelDialogListener(this));
		builder.show();
	}

	public boolean onFreeWarSetAnswer(ProtoBasis.CommonAnswer answer)
	{
		boolean result = false;
		// The network progress dialog is closed for every answer, including null and error
		// answers.
		cancelNetDialog();
		if ((answer != null) && (ProtoBasis.eErrorCode.OK == answer.getErrCode())) {
			// On success the observer registration and the "freewarset" task are undone before the
			// activity finishes, the same cleanup the Back key does.
			RequestSender.removeObserver(this);
			timerManager.cancel("freewarset");
			VipScheme fscheme = ConfigManager.getInstance().getFreeWarSchemeTable(false).getScheme(selectedIndex);

			ResourceSyncThread srt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount consume = new ResourceAmount();
			// The scheme's cost is deducted as gold through consume on the same "generateres" task
			// that initView read.
			consume.gold = fscheme.cost;
			srt.consume(consume);

			// A fresh timer A gets the current nanoTime-based second, the scheme's duration and
			// state 184, the state that initView and refreshTimeView test for.
			SyncTimerA timerA = new SyncTimerA();
			timerA.ownerId = GameContext.getInstance().getPlayerInfo().id;
			long currentTime = System.nanoTime() / 1000000000L;
			timerA.startTime = currentTime;
			timerA.duration = fscheme.duration;
			timerA.state = 184;
			GameContext.getInstance().getMilitaryTaskManager().updateTimerA(timerA);

			GameContext.getInstance().getPlayerInfo().isAvoidWar = true;

			// -1 is RESULT_OK for the caller.
			setResult(-1);
			finish();
			// ActivityHolder.activity may be null, in which case command 8, 208 is simply not
			// sent.
			MainActivity activity = (MainActivity)ActivityHolder.activity;
			if (activity != null) {
				Log.e("guhu", "fresh status mark 1 ------");
				activity.sendCommand(8, 208, 0, null, null);
			}
			result = true;
		} else if (answer != null) {
			showErrorDialog(answer.getErrCode().getNumber());
		}
		return result;
	}

	public boolean onCancelFreeWarAnswer(ProtoBasis.CommonAnswer answer)
	{
		boolean result = false;
		cancelNetDialog();
		// Unlike a purchase, a successful cancel keeps the activity open and registered, and the
		// per-second task keeps running.
		if ((answer != null) && (ProtoBasis.eErrorCode.OK == answer.getErrCode())) {
			// The fee is item 1 of the cancel table, deducted as gold.
			IntConfigItem scheme = ConfigManager.getInstance().getCancelFreeWarTable(false).get(1);

			ResourceSyncThread srt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount consume = new ResourceAmount();
			consume.gold = scheme.value;
			srt.consume(consume);

			// If the merged timer no longer reports state 184 after resetTimerA, a later
			// refreshTimeView sets remainingSeconds to 0, shows "0" and hides the cancel button.
			GameContext.getInstance().getMilitaryTaskManager().resetTimerA();
			GameContext.getInstance().getPlayerInfo().isAvoidWar = false;

			MainActivity activity = (MainActivity)ActivityHolder.activity;
			if (activity != null) {
				activity.sendCommand(8, 208, 0, null, null);
			}

			result = true;
		} else if (answer != null) {
			showErrorDialog(answer.getErrCode().getNumber());
		}
		return result;
	}

	public void showTipDialog(String tips)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.tips);
		builder.setMessage(tips);
		builder.setPositiveButton(R.string.ok, new FreeWarSetRetryDialogListener(this));
		builder.setNegativeButton(R.string.cancel, new FreeWarSetDismissListener(this));
		builder.show();
	}

	public void showOkDialog(String tips)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.tips);
		builder.setMessage(tips);
		builder.setPositiveButton(R.string.ok, new FreeWarSetSchemeConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new FreeWarSetNoopDialogListener(this));
		builder.show();
	}

	@Override
	public void timerCall()
	{
		// The tick only posts message 4 to handler, so any view work happens on the handler's
		// looper rather than inside the scheduler's call.
		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		this.handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result code is ignored.
		switch (resultCode) {
		default:
			return;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (!AppState.initialized)
		{
			finish();
			return;
		}

		setContentView(R.layout.layout_freewarset);

		Button helpBtn = (Button)findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new FreeWarSetHelpClickListener(this));

		Button closeBtn = (Button)findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new FreeWarSetExitClickListener(this));

		// initView runs first, so the views and remainingSeconds it sets are in place before the
		// observer and the timer start.
		initView();
		RequestSender.addObserver(this);

		CityTimerTask task = new CityTimerTask(this);
		// First run after one second, then every second, under the name that both Back and a
		// successful purchase cancel.
		timerManager.schedule("freewarset", task, 1000L, 1000L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 4 is KeyEvent.KEYCODE_BACK; the cleanup matches a successful purchase, with result 0,
		// RESULT_CANCELED.
		if (keyCode == 4)
		{
			RequestSender.removeObserver(this);
			timerManager.cancel("freewarset");
			setResult(0, null);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		switch (msg.what) {
		// Answers are routed by request kind in arg1: 86 to the purchase handler and 97 to the
		// cancel handler, whose return value becomes this method's result.
		case 61442:
			if (86 == msg.arg1) {
				return onFreeWarSetAnswer((ProtoBasis.CommonAnswer)msg.obj);
			}
			if (97 == msg.arg1) {
				return onCancelFreeWarAnswer((ProtoBasis.CommonAnswer)msg.obj);
			}
			break;
		case 61441:
			// Messages 61441 with nonzero arg2 and 61446 are only acted on for request 86, through
			// netSendFail and netTimeout; for 97 they fall through to false.
			if ((msg.arg2 != 0) && (86 == msg.arg1))
				return netSendFail();
			break;
		case 61446:
			if (86 == msg.arg1) {
				return netTimeout();
			}
		}

		return false;
	}
}
