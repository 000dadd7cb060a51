/*
 * Screen for sending part of the player's army to reinforce a union city, with the city and union
 * ids taken from the launching intent. initTroopViews caps one seek bar and one text watcher per
 * troop type at the count the player owns, and shows the target city name. When a reinforce reply
 * (arg1 2027) succeeds, onReinforceReply records the march as a BattleTask, deducts the sent
 * forces from the local army, asks the server for fresh alliance data and closes the screen. A
 * personnel push (arg1 2501) that dismisses the player also closes it.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityInfo;
import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleTask;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class UnionReinforceActivity extends BaseActivity implements
		MessageHandler {
	/**
	 * The forces chosen for dispatch. onReinforceReply copies them into the task and subtracts
	 * them from the player's own army, so this must hold the final selection by the time the reply
	 * arrives.
	 */
	Corps troops = new Corps();

	int cityId = 0;

	private int unionId = 0;

	/**
	 * Per-type maxima read from the player's army in initTroopViews; a type the army lacks keeps
	 * 0, which then becomes that text watcher's limit.
	 */
	private int footmanCount = 0;
	private int cavalryCount = 0;
	private int arrowCount = 0;
	private int tankCount = 0;

	boolean reinforceSent = false;

	/**
	 * Only a successful PC_DISMISS change closes the screen; other personnel changes leave it
	 * open.
	 */
	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange data, int errcode) {
		if (data != null && errcode == 0
				&& data.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) {
			RequestSender.removeObserver(this);
			setResult(0, null);
			finish();
		}

	}

	protected void initTroopViews() {
		// This local is the player's whole army, shadowing the field of the same name that holds
		// the dispatch selection.
		Corps troops = GameContext.getInstance().getArmyData().troops;
		if (troops != null) {
			UnionReinforceSeekBarListener seekBarListener = new UnionReinforceSeekBarListener(this);
			for (int i = 0; i < troops.getForceCount(); ++i) {
				Force force = troops.getForce(i);
				// Types 0 to 3 map to the footman, cavalry, arrow and tank views by their ids, and
				// any other type is skipped. Each seek bar's maximum is the owned count, so with
				// 300 cavalry that bar runs from 0 to 300.
				if (2 == force.type) {
					SeekBar seekBar = (SeekBar) findViewById(R.id.sb_arrow);
					seekBar.setMax(force.number);
					seekBar.setOnSeekBarChangeListener(seekBarListener);
					TextView numTv = (TextView) findViewById(R.id.tv_arrowmansum);
					numTv.setText(Integer.toString(force.number));
					arrowCount = force.number;
				} else if (1 == force.type) {
					SeekBar seekBar = (SeekBar) findViewById(R.id.sb_cavalry);
					seekBar.setMax(force.number);
					seekBar.setOnSeekBarChangeListener(seekBarListener);
					TextView numTv = (TextView) findViewById(R.id.tv_cavalrysum);
					numTv.setText(Integer.toString(force.number));
					cavalryCount = force.number;
				} else if (0 == force.type) {
					SeekBar seekBar = (SeekBar) findViewById(R.id.sb_ftman);
					seekBar.setMax(force.number);
					seekBar.setOnSeekBarChangeListener(seekBarListener);
					TextView numTv = (TextView) findViewById(R.id.tv_footmansum);
					numTv.setText(Integer.toString(force.number));
					footmanCount = force.number;
				} else if (3 == force.type) {
					SeekBar seekBar = (SeekBar) findViewById(R.id.sb_tank);
					seekBar.setMax(force.number);
					seekBar.setOnSeekBarChangeListener(seekBarListener);
					TextView numTv = (TextView) findViewById(R.id.tv_tanksum);
					numTv.setText(Integer.toString(force.number));
					tankCount = force.number;
				}
			}
		}

		CityInfo cityData = ConfigManager.getInstance().getCityTable(false).getCity(cityId);
		TextView descTv = (TextView) findViewById(R.id.tv_dispatchcorpsdesc);
		// The markers are swapped with String.replace, not String.format. The result is the
		// reinforce description followed by the city name wrapped in a coloured font tag, which
		// Html.fromHtml then renders.
		String title = "%1$b<font color='#FFAE00'>%2$b</font>";
		title = title.replace("%1$b", this.getString(R.string.reinforceDesc));
		title = title.replace("%2$b", cityData.name);
		descTv.setText(Html.fromHtml(title));

		// Watchers are built after the loop so each one receives the count just found for its
		// type.
		EditText editText = (EditText) findViewById(R.id.et_footmanselsum);
		editText.addTextChangedListener(new UnionReinforceFootmanWatcher(this, editText,
				footmanCount));

		editText = (EditText) findViewById(R.id.et_cavalryselsum);
		editText.addTextChangedListener(new UnionReinforceCavalryWatcher(this, editText,
				cavalryCount));

		editText = (EditText) findViewById(R.id.et_arrowmanselsum);
		editText.addTextChangedListener(new UnionReinforceArrowWatcher(this, editText,
				arrowCount));
		
		editText = (EditText) findViewById(R.id.et_tankselsum);
		editText.addTextChangedListener(new UnionReinforceTankWatcher(this, editText,
				tankCount));
	}

	protected boolean onReinforceReply(ProtoPlayer.DelayTask data, int errcode) {
		cancelNetDialog();
		// A failed reply shows the error, keeps the screen open and still counts as handled.
		if (data == null || errcode != 0) {
			showErrorDialog(errcode);
			return true;
		}
		BattleTask et = new BattleTask();
		// Start time is in milliseconds from the monotonic nanoTime clock, e.g. 7,250,000,000 ns
		// becomes 7250 ms; the duration is the remaining time the server reported.
		et.startTime = System.nanoTime() / 1000000;
		et.duration = data.getRemainTime();
		et.id = data.getTaskId();
		et.actionType = ActionType.MILIACTION_UNION_REINFORCE;
		et.allianceId = this.unionId;
		et.destPos = this.cityId;
		et.corps.copyFrom(troops);
		et.state = 191;
		GameContext.getInstance().getSyncManager().addSubscription(et);

		// subtract the dispatched forces from the player's own troops
		Corps selfTroops = GameContext.getInstance().getArmyData().troops;
		if (selfTroops != null) {
			// Each dispatched force lowers the same type in the own army, so 500 owned and 120
			// sent leaves 380. Types the own army lacks are skipped.
			for (int i = 0; i < troops.getForceCount(); ++i) {
				Force force = troops.getForce(i);
				Force selfForce = selfTroops.findForceByType(force.type);
				if (selfForce != null) {
					selfForce.number -= force.number;
				}
			}
		}

		// The observer is removed before finishing so no later message reaches this closing
		// screen.
		RequestSender.removeObserver(this);
		MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
		if (mainActivity != null) {
			mainActivity.sendCommand(8, 169, 0, null, null);
		}

		// Requests AL_GET_VAR_DAT through a common request that carries nothing but the command.
		ProtoBasis.Instruction.Builder instruction = ProtoBasis.Instruction.newBuilder();
		instruction.setCmd(ProtoBasis.eCommand.AL_GET_VAR_DAT);
		ProtoBasis.CommonReq.Builder common = ProtoBasis.CommonReq.newBuilder();
		common.setCmd(instruction);
		RequestSender.sendCommonReq(common.build());
		
		setResult(0, null);
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_unionreinforce);
		((Button) findViewById(R.id.btn_help)).setOnClickListener(
				new UnionReinforceHelpListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(
				new UnionReinforceExitListener(this));
		((Button) findViewById(R.id.btn_selectok)).setOnClickListener(
				new UnionReinforceSubmitListener(this));

		Intent result = getIntent();
		// Both ids fall back to 0 when the extra is absent. cityId must be set before
		// initTroopViews, which looks the city up.
		cityId = result.getIntExtra("ucityid", 0);
		unionId = result.getIntExtra("unionid", 0);

		initTroopViews();
		RequestSender.addObserver(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Unlike the reply path, back does not call finish here; closing is left to the superclass
		// key handling.
		case KeyEvent.KEYCODE_BACK:
			setResult(0, null);
			RequestSender.removeObserver(this);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		// send result
		case 61441:
			if (msg.arg2 != 0 && 2027 == msg.arg1) {
				return netSendFail();
			}
			break;
		// reply received
		case 61442:
			// A reinforce reply returns straight away, so unionActivityExit only sees the other
			// replies, including the personnel push handled just below.
			if (2027 == msg.arg1) {
				return onReinforceReply((ProtoPlayer.DelayTask) msg.obj,
						msg.arg2);
			} else if (2501 == msg.arg1) {
				onPersonnelChange((ProtoAlliance.PushPersonnelChange) msg.obj, msg.arg2);
			}

			unionActivityExit(msg);
			break;
		// request timed out
		case 61446:
			if (2027 == msg.arg1) {
				return netTimeout();
			}
			break;
		default:
			break;
		}

		return false;
	}

}
