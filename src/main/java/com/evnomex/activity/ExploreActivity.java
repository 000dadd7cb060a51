/*
 * Collects the troop counts for an explore march and records the march once the server answers.
 * onCreate copies the target tile into target, caps each troop slider and input box by the city's
 * defense corps, and registers as socket observer. The request is tagged 27. handleExploreResult
 * then builds a DispatchOrder from target, the chosen forces and the server's delay task. It takes
 * the troops out of the city, adds the march's consumption to the resource thread, and closes the
 * page.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.City;
import com.evnomex.game.Corps;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceRate;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * Explore screen: the player picks how many troops of each branch to send to the tile passed as
 * "tileinfo". The march is recorded once the server accepts it (answer 27).
 */
public class ExploreActivity extends BaseActivity implements MessageHandler {

	/**
	 * Troops chosen for the march. handleExploreResult copies them into the order and subtracts
	 * them from the city.
	 */
	Corps forces = new Corps();
	/**
	 * Destination data taken from the tile. It also holds the target request, whose command id
	 * later gets the task id.
	 */
	DispatchOrder target = new DispatchOrder();
	boolean ignoreProgress = false;

	/**
	 * Copies what the explore request and the recorded march need from the tile. Types 7 and 8
	 * use the tile's own city name, the others the generic type name.
	 */
	protected void loadTarget(final Tile tile) {
		target.destPos.set(tile.position);
		target.destType = tile.type;
		if (7 == tile.type || 8 == tile.type) {
			target.destName = tile.cityName;
		} else {
			target.destName = BattleArrayUtil.getDestName(tile.type);
		}
		target.level = tile.level;
		target.ownerId = tile.ownerId;
		target.ownerName = tile.ownerName;
	}

	/**
	 * Each slider and input box is capped by the city's troops of that branch; a branch the city
	 * lacks keeps a cap of 0.
	 */
	protected void initTroopControls() {
		int footmanCount = 0;
		int cavalryCount = 0;
		int arrowCount = 0;
		int tankCount = 0;

		// Force types 0 to 3 feed the footman, cavalry, archer and tank controls, and other types
		// are ignored. A null corps leaves all four caps at 0.
		final Corps defenseCorps = GameContext.getInstance().getCity().defenseCorps;
		if (null != defenseCorps) {
			for (int i = 0; i < defenseCorps.getForceCount(); i++) {
				Force f = defenseCorps.getForce(i);
				if (0 == f.type) {
					footmanCount = f.number;
				} else if (1 == f.type) {
					cavalryCount = f.number;
				} else if (2 == f.type) {
					arrowCount = f.number;
				} else if (3 == f.type) {
					tankCount = f.number;
				}
			}
		}

		// One listener serves all four sliders.
		final ExploreTroopSeekBarListener seekBarListener = new ExploreTroopSeekBarListener(this);
		initTroopBar(R.id.sb_ftman, R.id.tv_footmansum, footmanCount, seekBarListener);
		initTroopBar(R.id.sb_cavalry, R.id.tv_cavalrysum, cavalryCount, seekBarListener);
		initTroopBar(R.id.sb_arrow, R.id.tv_arrowmansum, arrowCount, seekBarListener);
		initTroopBar(R.id.sb_tank, R.id.tv_tanksum, tankCount, seekBarListener);

		EditText edit = (EditText) findViewById(R.id.et_footmanselsum);
		// Each input watcher gets the same cap as its slider.
		edit.addTextChangedListener(new ExploreFootmanInputWatcher(this, edit, footmanCount));
		edit = (EditText) findViewById(R.id.et_cavalryselsum);
		edit.addTextChangedListener(new ExploreCavalryInputWatcher(this, edit, cavalryCount));
		edit = (EditText) findViewById(R.id.et_arrowmanselsum);
		edit.addTextChangedListener(new ExploreArrowmanInputWatcher(this, edit, arrowCount));
		edit = (EditText) findViewById(R.id.et_tankselsum);
		edit.addTextChangedListener(new ExploreTankInputWatcher(this, edit, tankCount));
	}

	private void initTroopBar(final int barId, final int sumId, final int count,
			final ExploreTroopSeekBarListener listener) {
		SeekBar bar = (SeekBar) findViewById(barId);
		// The slider maximum equals the available count, so a slider cannot pick more than the
		// city holds. The sum label shows that count.
		bar.setMax(count);
		bar.setOnSeekBarChangeListener(listener);
		((TextView) findViewById(sumId)).setText(Integer.toString(count));
	}

	protected boolean handleExploreResult(final ProtoPlayer.DelayTask dt, final int errorCode) {
		cancelNetDialog();

		// A missing task or a nonzero error code only shows the error. The page stays open and
		// keeps observing.
		if (null != dt && 0 == errorCode) {
			DispatchOrder order = new DispatchOrder();
			// The recorded order is a new DispatchOrder filled from target, not target itself.
			order.copyFrom(target);
			City city = GameContext.getInstance().getCity();
			order.cityId = city.cityId;
			order.cityName = city.name;
			order.cityPos.set(city.position);
			order.corps.copyFrom(forces);
			order.actionType = ActionType.MILIACTION_EXPLORE;
			// Milliseconds from the monotonic clock, as the military action screen counts them.
			order.startTime = System.nanoTime() / 1000000;
			// Duration and id come from the server's delay task.
			order.duration = dt.getRemainTime();
			order.id = dt.getTaskId();
			// The stored target request is rebuilt with the task id as its command id. Protobuf
			// messages are immutable, so toBuilder creates the changed copy.
			order.target = target.target.toBuilder().setCmd(target.target.getCmd().toBuilder().setId(dt.getTaskId())).build();
			order.state = 162;

			// The explorers leave the city's troops.
			Corps defenseCorps = city.defenseCorps;
			if (null != defenseCorps) {
				for (int i = 0; i < forces.getForceCount(); ++i) {
					Force f = forces.getForce(i);
					Force exist = defenseCorps.findForceByType(f.type);
					if (null != exist) {
						// Each chosen branch is subtracted from the city's force of the same type;
						// branches the city lacks are skipped.
						exist.number -= f.number;
					}
				}
			}

			GameContext.getInstance().getMilitaryTaskManager().addMilitaryAction(order);

			// Yields are scaled by 1000, so a yield of 0.5 becomes a rate of 500.
			ResourceRate r = new ResourceRate();
			for (int i = 0; i < dt.getConsumeRateCount(); ++i) {
				ProtoPlayer.Productivity p = dt.getConsumeRate(i);

				if (ProtoBasis.eResType.COPPER == p.getType()) {
					r.copper = (float) (p.getYield() * 1000.0);
				} else if (ProtoBasis.eResType.FOOD == p.getType()) {
					r.food = (float) (p.getYield() * 1000.0);
				} else if (ProtoBasis.eResType.IRON == p.getType()) {
					r.iron = (float) (p.getYield() * 1000.0);
				} else if (ProtoBasis.eResType.POPULATION == p.getType()) {
					r.population = (float) (p.getYield() * 1000.0);
				} else if (ProtoBasis.eResType.STONE == p.getType()) {
					r.stone = (float) (p.getYield() * 1000.0);
				} else if (ProtoBasis.eResType.WOOD == p.getType()) {
					r.wood = (float) (p.getYield() * 1000.0);
				}
			}
			ResourceSyncThread t = (ResourceSyncThread) GameContext.getInstance()
					.getScheduler().get("generateres");
			// The march's consumption is handed to the resource thread as an outgoing rate.
			t.addOutgoing(r);

			RequestSender.removeObserver(this);

			// The main activity, when held, is told through sendCommand; a null holder skips that
			// step.
			MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
			if (null != mainActivity) {
				mainActivity.sendCommand(8, 169, 0, null, null);
			}

			// Result code 0 equals RESULT_CANCELED, the same code the back key sets.
			setResult(0, null);
			finish();
		} else {
			showErrorDialog(errorCode);
		}
		// Returns true in both branches, so the answer counts as handled even on error.
		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without initialized game state the page closes before any layout or observer is set up.
		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_explore);

		// loadTarget reads the tile's fields directly, so the "tileinfo" extra must be present.
		loadTarget((Tile) getIntent().getSerializableExtra("tileinfo"));

		((Button) findViewById(R.id.btn_help)).setOnClickListener(new ExploreHelpClickListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new ExploreCloseClickListener(this));
		((Button) findViewById(R.id.btn_selectok)).setOnClickListener(new ExploreStartClickListener(this));

		initTroopControls();

		// Registered last, so a page that closes early never registers.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key cancels and unregisters before the key is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(final Message msg) {
		// 27 is the tag the explore request is sent with; arg2 carries the error code.
		switch (msg.what) {
		case 61441:
			// Only a failed send for tag 27 is reported; a successful send falls through to false.
			if (27 == msg.arg1 && 0 != msg.arg2) {
				return netSendFail();
			}
			break;
		case 61442:
			if (27 == msg.arg1) {
				return handleExploreResult((ProtoPlayer.DelayTask) msg.obj, msg.arg2);
			}
			break;
		case 61446:
			if (27 == msg.arg1) {
				return netTimeout();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
