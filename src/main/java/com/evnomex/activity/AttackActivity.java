/*
 * Lets the player pick how many troops of four kinds to send against a tile, passed in through the
 * intent, then sends an attack request and records the result when the server answers. onCreate
 * reads the tile, wires the buttons, fills the sliders and inputs from the city's defense corps,
 * registers as a network observer and asks for the player's actor data. sendAttack serializes the
 * forces corps, battleArray and tile into an AttackData request. socketHandleMsg routes replies to
 * updateActorCounts or handleAttackResult, or to the base failure and timeout handlers. On
 * success, handleAttackResult builds a DispatchOrder, takes the troops from the city, updates
 * resource consumption and closes the screen.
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
import android.widget.Toast;

import engine.ActivityHolder;
import engine.geom.Coordinate;

import com.evnomex.TaskRunner;
import com.evnomex.battle.FieldScreen;
import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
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

import java.util.ArrayList;

public class AttackActivity extends BaseActivity implements MessageHandler {

	/**
	 * The troops that sendAttack serializes and that handleAttackResult later copies into the
	 * order and subtracts from the city, so both must see the same contents.
	 */
	Corps forces = new Corps();
	/**
	 * Target read from the "tileinfo" intent extra in onCreate; its type, position, owner and
	 * level feed both the request and the recorded order.
	 */
	Tile tile;
	ImageView battleIcon;
	/**
	 * Starts as BA_NONE and is sent unchanged by sendAttack unless reassigned.
	 */
	ProtoBasis.eBattleArray battleArray = ProtoBasis.eBattleArray.BA_NONE;

	/**
	 * Totals of each troop kind in the city's defense corps, set by initBattleControls and handed
	 * to the matching text watcher; a kind the city lacks stays 0.
	 */
	private int footmanCount = 0;
	private int cavalryCount = 0;
	private int arrowCount = 0;
	private int tankCount = 0;
	boolean attackSent = false;

	// Maps the target tile type to the attack command sent to the server
	protected int commandCode(final int ttp) {
		// Tile types 2 to 5 and 9 give 23, type 6 gives 29, and 7, 8 and any other value give 21;
		// socketHandleMsg matches replies against exactly these three codes.
		int result = 0;

		switch (ttp) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 9:
			result = 23;
			break;
		case 6:
			result = 29;
			break;
		case 7:
		case 8:
			result = 21;
			break;

		default:
			result = 21;
		}

		return result;
	}

	public void sendAttack() {

		ProtoPlayer.Corps.Builder builder = ProtoPlayer.Corps.newBuilder();

		// One ForcesBranch per Force, copying count and type; force.type must be a valid
		// eForcesBranch number.
		for (int i = 0; i < forces.getForceCount(); i++) {
			ProtoPlayer.ForcesBranch.Builder branch = ProtoPlayer.ForcesBranch
					.newBuilder();
			Force force = forces.getForce(i);
			branch.setNumber(force.number);
			branch.setType(ProtoBasis.eForcesBranch.valueOf(force.type));
			builder.addForce(branch);
		}

		City city = GameContext.getInstance().getCity();
		PlayerInfo player = GameContext.getInstance().getPlayerInfo();

		// Computed once and used both inside the instruction and as the send key, so the reply's
		// arg1 carries the same code.
		int cmd = commandCode(tile.type);

		ProtoBasis.Instruction.Builder command = ProtoBasis.Instruction
				.newBuilder();
		command.setCmd(ProtoBasis.eCommand.valueOf(cmd));

		ProtoPlayer.AttackData.Builder builderAA = ProtoPlayer.AttackData
				.newBuilder();
		builderAA.setCmd(command);
		builderAA.setAggressor(GameContext.getInstance().getPlayerInfo().id);
		builderAA.setCorps(builder);

		builderAA.setCityId(city.cityId);
		builderAA.setCityName(city.name);

		ProtoPlayer.Position.Builder cityPosBuilder = ProtoPlayer.Position
				.newBuilder();
		// Float coordinates are cast to int, dropping any fraction, e.g. 12.7 is sent as 12.
		cityPosBuilder.setX((int) city.position.x);
		cityPosBuilder.setY((int) city.position.y);
		builderAA.setCityPos(cityPosBuilder);

		builderAA.setAggressor(player.id);
		builderAA.setBattleArray(battleArray);

		builderAA.setOwnerId(tile.ownerId);
		builderAA.setOwnerName(tile.ownerName);

		ProtoPlayer.Position.Builder posBuilder = ProtoPlayer.Position
				.newBuilder();
		posBuilder.setX((int) tile.position.x);
		posBuilder.setY((int) tile.position.y);
		builderAA.setDestPos(posBuilder);

		builderAA.setDestType(ProtoBasis.eTileType.valueOf(tile.type));

		// Types 7 and 8 take the name stored on the tile; every other type gets a generic name
		// from BattleArrayUtil, and handleAttackResult repeats this choice for the order.
		if (7 != tile.type && 8 != tile.type) {
			builderAA.setDestName(BattleArrayUtil.getDestName(tile.type));
		} else {
			builderAA.setDestName(tile.cityName);
		}

		RequestSender.sendAttack(builderAA.build(), cmd);

		// The dialog stays up until a reply reaches handleAttackResult, which cancels it on both
		// success and error.
		showNetDialog(getString(R.string.dataRequesting));
	}

	/**
	 * Only the first actor in the answer is read, and its city, mountain fort and wilderness
	 * counts are copied only when its id matches the current player; true is returned even on
	 * error so the message counts as handled.
	 */
	protected boolean updateActorCounts(
			final ProtoPlayer.ActorListAnswer actorList, final int errorCode) {
		if (null != actorList && 0 == errorCode) {
			ProtoPlayer.Actor s = actorList.getActorList(0);
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();

			if (null != s && player.id == s.getId()) {
				player.cityNum = s.getCityNum();
				player.mountainFortNum = s.getMoutainFortNum();
				player.wildernessNum = s.getWildernessNum();
			}
		}
		return true;
	}

	protected boolean handleAttackResult(final ProtoPlayer.DelayTask dt,
			final int errorCode) {
		// Cancelled before branching so neither the success nor the error path leaves the dialog
		// showing.
		cancelNetDialog();

		if (null != dt && 0 == errorCode) {
			// The order mirrors what sendAttack sent, plus the server's task id and remaining
			// time.
			DispatchOrder order = new DispatchOrder();
			City city = GameContext.getInstance().getCity();
			order.cityId = city.cityId;
			order.cityName = city.name;
			order.cityPos.set(city.position);
			order.corps.copyFrom(forces);
			order.level = tile.level;
			order.destPos.set(tile.position);
			order.destType = tile.type;

			if (7 != order.destType && 8 != order.destType) {
				order.destName = BattleArrayUtil.getDestName(order.destType);
			} else {
				order.destName = tile.cityName;
			}

			order.ownerId = tile.ownerId;
			order.actionType = ActionType.MILIACTION_ATTACK;

			order.ownerName = tile.ownerName;
			// Milliseconds from System.nanoTime, a monotonic clock rather than wall time, so
			// durations must be measured against the same clock.
			order.startTime = System.nanoTime() / 1000000;
			order.duration = dt.getRemainTime();
			order.id = dt.getTaskId();
			order.state = 162;

			// Subtract the dispatched troops from the city's troops
			Corps yujiangce = GameContext.getInstance().getCity().defenseCorps;

			// Each sent type is subtracted from the matching defense force; types the city has no
			// entry for are skipped.
			if (null != yujiangce) {
				for (int i = 0; i < forces.getForceCount(); ++i) {
					Force f = forces.getForce(i);
					Force exist = yujiangce.findForceByType(f.type);

					if (null != exist) {
						exist.number -= f.number;
					}
				}
			}

			GameContext.getInstance().getMilitaryTaskManager().addMilitaryAction(order);

			setResult(0, null);
			ResourceSyncThread t = (ResourceSyncThread) GameContext
					.getInstance().getScheduler()
					.get("generateres");
			// Each yield is multiplied by 1000, so a consumption of 0.25 is stored as 250;
			// resource types not listed leave their field at its default.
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
			// The rate goes to the resource thread registered in the scheduler under
			// "generateres".
			t.addOutgoing(r);
			// Removed before finish so later network replies no longer reach this activity.
			RequestSender.removeObserver(this);

			// Get main activity
			MainActivity mainActivity = (MainActivity) ActivityHolder.activity;

			if (null != mainActivity) {
				mainActivity.sendCommand(8, 169, 0, null, null);
			}

			// Only when the field screen is showing is the target coordinate added to its attack
			// targets, with a second command sent to the main activity.
			if (TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen) {
				Coordinate c = new Coordinate(tile.position.x, tile.position.y);
				((FieldScreen) TaskRunner.getInstance().getCurrentScreen()).attackTargets
						.add(c);
				// Update tiles
				if (null != mainActivity) {
					mainActivity.sendCommand(53251, 213, 0, null, null);
				}
			}

			// The toast is built after finish, still using this activity as its context.
			finish();

			Toast.makeText(this, getString(R.string.tAttackSuccess),
					Toast.LENGTH_LONG).show();

		} else {
			// On error the activity stays open and registered as observer, so the player can try
			// again.
			showErrorDialog(errorCode);

		}
		return true;
	}

	protected void initBattleControls() {
		// One listener is shared by all five formation icons.
		final BattleArrayPickListener pickListener = new BattleArrayPickListener(this);
		final ImageView bagua = (ImageView) findViewById(R.id.iv_bagua);
		final ImageView fish = (ImageView) findViewById(R.id.iv_yulin);
		final ImageView snake = (ImageView) findViewById(R.id.iv_changshe);
		final ImageView arrow = (ImageView) findViewById(R.id.iv_shifeng);
		final ImageView taper = (ImageView) findViewById(R.id.iv_zhuixing);

		// Shadows the forces field: this is the city's defense corps, used only to size the
		// controls.
		final Corps forces = GameContext.getInstance().getCity().defenseCorps;

		if (null != forces) {
			final AttackSeekBarListener attackSeekBarListener = new AttackSeekBarListener(
					this);

			for (int i = 0; i < forces.getForceCount(); i++) {
				Force f = forces.getForce(i);

				// Types 0 to 3 map to footman, cavalry, archer and tank; each slider's maximum is
				// the available count, e.g. 120 cavalry gives a range of 0 to 120. Other types are
				// ignored.
				if (2 == f.type) {
					final SeekBar sbArrow = (SeekBar) findViewById(R.id.sb_arrow);
					sbArrow.setMax(f.number);
					sbArrow.setOnSeekBarChangeListener(attackSeekBarListener);
					TextView tv = (TextView) findViewById(R.id.tv_arrowmansum);
					tv.setText(Integer.toString(f.number));
					arrowCount = f.number;
				} else if (1 == f.type) {
					final SeekBar sbCavalry = (SeekBar) findViewById(R.id.sb_cavalry);
					sbCavalry.setMax(f.number);
					sbCavalry
							.setOnSeekBarChangeListener(attackSeekBarListener);
					TextView tv = (TextView) findViewById(R.id.tv_cavalrysum);
					tv.setText(Integer.toString(f.number));
					cavalryCount = f.number;
				} else if (0 == f.type) {
					final SeekBar sbFtman = (SeekBar) findViewById(R.id.sb_ftman);
					sbFtman.setMax(f.number);
					sbFtman.setOnSeekBarChangeListener(attackSeekBarListener);
					TextView tv = (TextView) findViewById(R.id.tv_footmansum);
					tv.setText(Integer.toString(f.number));
					footmanCount = f.number;
				} else if (3 == f.type) {
					final SeekBar sbTank = (SeekBar) findViewById(R.id.sb_tank);
					sbTank.setMax(f.number);
					sbTank.setOnSeekBarChangeListener(attackSeekBarListener);
					TextView tv = (TextView) findViewById(R.id.tv_tanksum);
					tv.setText(Integer.toString(f.number));
					tankCount = f.number;
				}
			}
		}

		ArrayList<BattleArrayData> bas = GameContext.getInstance()
				.getLeaderData().battleArrays;

		if (null != bas) {

			for (int i = 0; i < bas.size(); i++) {
				BattleArrayData f = bas.get(i);
				TextView tv = null;

				// Formation types 1 to 5 map to their icons, which are lit and made clickable only
				// when the leader's level for them is above 0.
				if (2 == f.type) {
					if (f.level > 0) {
						bagua.setBackgroundResource(R.drawable.battle_trigrams_light);
						bagua.setOnClickListener(pickListener);
						tv = (TextView) findViewById(R.id.tv_bagualevel);
					}

				} else if (5 == f.type) {
					if (f.level > 0) {
						taper.setBackgroundResource(R.drawable.battle_cone_light);
						taper.setOnClickListener(pickListener);
						tv = (TextView) findViewById(R.id.tv_zhuixinglevel);
					}

				} else if (1 == f.type) {
					if (f.level > 0) {
						arrow.setBackgroundResource(R.drawable.battle_arrows_light);
						arrow.setOnClickListener(pickListener);
						tv = (TextView) findViewById(R.id.tv_shifenglevel);
					}

				} else if (4 == f.type) {
					if (f.level > 0) {
						fish.setBackgroundResource(R.drawable.battle_fish_light);
						fish.setOnClickListener(pickListener);
						tv = (TextView) findViewById(R.id.tv_yulinlevel);
					}

				} else if (3 == f.type) {
					if (f.level > 0) {
						snake.setBackgroundResource(R.drawable.battle_snake_light);
						snake.setOnClickListener(pickListener);
						tv = (TextView) findViewById(R.id.tv_changshelevel);
					}

				}

				// Levels 1 to 3 select a label; any other level leaves the text unchanged.
				switch (f.level) {
				case 1:
					tv.setText(R.string.beginnerLevel);
					break;
				case 2:
					tv.setText(R.string.skilledLevel);
					break;
				case 3:
					tv.setText(R.string.masterLevel);
					break;
				default:
					break;
				}
			}
		}

		// The watchers receive the counts captured by the loop above, so that loop must run first.
		final EditText etFootman = (EditText) findViewById(R.id.et_footmanselsum);
		etFootman.addTextChangedListener(new AttackFootmanInput(this,
				etFootman, footmanCount));

		final EditText etCavalry = (EditText) findViewById(R.id.et_cavalryselsum);
		etCavalry.addTextChangedListener(new AttackCavalryInput(this,
				etCavalry, cavalryCount));

		final EditText etArrow = (EditText) findViewById(R.id.et_arrowmanselsum);
		etArrow.addTextChangedListener(new AttackArrowInput(this, etArrow,
				arrowCount));

		final EditText etTank = (EditText) findViewById(R.id.et_tankselsum);
		etTank.addTextChangedListener(new AttackTankInput(this, etTank,
				tankCount));

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishes before setContentView, leaving tile and every view unset.
		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_attack);

		// Must be present in the intent, since sendAttack and handleAttackResult dereference it.
		tile = (Tile) getIntent().getSerializableExtra("tileinfo");

		// Help button
		final Button btnHelp = (Button) findViewById(R.id.btn_help);
		btnHelp.setOnClickListener(new TileAttackHelpClickListener(this));
		// Close button
		final Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new TileAttackCloseClickListener(this));
		// Confirm button
		final Button btnOk = (Button) findViewById(R.id.btn_selectok);
		btnOk.setOnClickListener(new AttackConfirmClickListener(this));

		// Runs after setContentView because it looks views up by id.
		initBattleControls();
		// Registered before the request below so the actor answer, arg1 68, reaches
		// socketHandleMsg.
		RequestSender.addObserver(this);

		PlayerInfo player = GameContext.getInstance().getPlayerInfo();
		RequestSender.sendGetActorByName(player.name, player.id);

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back clears the result and unregisters the observer, then still passes the key on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0, null);
			RequestSender.removeObserver(this);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(final Message msg) {
		// arg1 carries the command code and arg2 the error code; only the three attack codes and
		// 68 are acted on, and returning false leaves any other message unhandled here.
		switch (msg.what) {
		case 61441:
			if ((21 == msg.arg1) || (23 == msg.arg1) || (29 == msg.arg1)) {
				if (0 != msg.arg2) {
					// A nonzero error on a send event for an attack goes to the shared failure
					// handler.
					return netSendFail();
				}
			}
			break;
		case 61442:
			if ((21 == msg.arg1) || (23 == msg.arg1) || (29 == msg.arg1)) {
				return handleAttackResult((ProtoPlayer.DelayTask) msg.obj,
						msg.arg2);
			} else if (68 == msg.arg1) {
				return updateActorCounts(
						(ProtoPlayer.ActorListAnswer) msg.obj, msg.arg2);
			}
			break;
		case 61446:
			if ((21 == msg.arg1) || (23 == msg.arg1) || (29 == msg.arg1)) {
				// Timeouts are handled only for attack requests; a timeout on the actor request
				// falls through to false.
				return netTimeout();
			}
			break;
		default:
			break;
		}

		return false;
	}
}
