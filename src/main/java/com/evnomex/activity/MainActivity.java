/*
 * Runs the engine inside an activity and turns the codes it posts into Android screens and
 * dialogs. onCreate makes a landscape bitmap the engine display, shows it through EngineView and
 * sets up TaskRunner from the intent. onResume publishes this activity and display in
 * ActivityHolder and starts frameTask, which calls step every FRAME_MS until onPause clears
 * running. sendCommand queues messages on a main-looper Handler, and handleMessage routes them to
 * openScreen, refresh, openDialog and the other handlers. The dialog fields hold the dialog last
 * shown of each kind, and the target fields hold the data their listeners read.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;
import engine.Application;
import engine.GameAppListener;
import engine.GameScreen;
import engine.graphics.Graphics;

import com.evnomex.TaskRunner;
import com.evnomex.battle.BattleScreen;
import com.evnomex.battle.AllianceBattleScreen;
import com.evnomex.battle.FieldScreen;
import com.evnomex.battle.ScoutScreen;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.JobProgress;
import com.evnomex.game.LocationEntry;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.game.UpgradeLevelInfo;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.ChargeActivity;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * The game's main screen. It hosts the engine screens through TaskRunner (the city by default,
 * or the screen named by the "screenid" extra) and turns the message codes that screens,
 * listeners and the network send it into the activities and dialogs they name.
 */
public class MainActivity extends BaseActivity implements Application, MessageHandler, Handler.Callback {

	/**
	 * Opened in a pop-up web window by code 1/97; it stays empty until assigned elsewhere.
	 */
	public static String activityUrl = "";

	/**
	 * 40 ms between frames gives about 25 frames per second.
	 */
	static final int FRAME_MS = 40;

	TaskRunner taskRunner;
	/**
	 * 100 marks the main city screen; any other value means this activity was opened for one
	 * screen, which changes onResume and leaveScreen.
	 */
	int screenId = 100;
	/**
	 * Kept so that onResume can rebuild the same screen with the same extras.
	 */
	Bundle params;
	Handler handler;
	Graphics display;
	EngineView engineView;
	long lastFrame = 0;
	/**
	 * Set in onResume and cleared in onPause; frameTask reposts itself only while it is true, so a
	 * frame already queued stops the loop after running once.
	 */
	boolean running = false;

	/**
	 * Each field holds the dialog last shown of its kind; showTip dismisses popupDialog before
	 * replacing it.
	 */
	Dialog mainDialog;
	Dialog secondaryDialog;
	Dialog altDialog;
	Dialog locationDialog;
	Dialog popupDialog;

	/**
	 * The fields from here to locationDescInput are filled when a dialog opens and read by that
	 * dialog's listeners.
	 */
	ProtoPlayer.Position.Builder positionBuilder;
	Tile targetTile;
	City capitalCity;
	int requiredAmount = 0;
	/**
	 * Filled with the player's current resources when the migrate dialog opens; it stays empty if
	 * the resource thread is missing.
	 */
	ResourceAmount account = new ResourceAmount();
	Tile troopEntry;
	Tile selectedTile;
	EditText locationDescInput;

	final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// The delta is the real time since the last frame, so a late frame advances further; a
			// 55 ms gap gives 0.055 seconds.
			step((now - lastFrame) / 1000.0f);
			lastFrame = now;
			if (running) {
				// Each frame posts the next one, which makes one self-renewing chain.
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A main-looper Handler with this class as callback runs handleMessage on the UI thread,
		// whatever thread sent the message.
		handler = new Handler(Looper.getMainLooper(), this);
		// Engine code reaches the activity and display through these static fields, which onResume
		// sets again each time the activity returns.
		ActivityHolder.activity = this;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The longer side is the width and the shorter side the height, so the display is
		// landscape in any orientation; a 720x1280 screen gives a 1280x720 bitmap.
		int width = Math.max(dm.widthPixels, dm.heightPixels);
		int height = Math.min(dm.widthPixels, dm.heightPixels);
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		display = new Graphics(frame);
		ActivityHolder.display = display;
		engineView = new EngineView(this);
		engineView.bitmap = frame;
		setContentView(engineView);

		Intent intent = getIntent();
		screenId = intent.getIntExtra("screenid", 100);
		params = intent.getExtras();
		// Null extras are replaced with an empty bundle so that later reads and onResume do not
		// need a null check.
		if (params == null) {
			params = new Bundle();
		}

		RequestSender.addObserver(this);
		taskRunner = TaskRunner.getInstance();
		// TaskRunner gets its screen, task arguments, reload flag and params before create builds
		// the screen.
		taskRunner.setStep(screenId);
		taskRunner.setTask(intent.getLongExtra("arg1", 0L), intent.getIntExtra("arg2", 0));
		taskRunner.setReload(intent.getBooleanExtra("isforward", false));
		taskRunner.setParams(params);
		taskRunner.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHolder.activity = this;
		ActivityHolder.display = display;
		// With no current screen, the main screen goes home and a single-screen activity rebuilds
		// its screen from screenId and params.
		if (taskRunner.getCurrentScreen() == null) {
			if (screenId == 100) {
				taskRunner.goHome();
			} else {
				taskRunner.setStep(screenId);
				taskRunner.setParams(params);
				taskRunner.create();
			}
		}
		ActivityHolder.host.attach(taskRunner);
		running = true;
		lastFrame = SystemClock.uptimeMillis();
		// Removing first makes sure a second onResume does not start a second frame chain.
		handler.removeCallbacks(frameTask);
		handler.postDelayed(frameTask, FRAME_MS);
	}

	@Override
	protected void onPause() {
		running = false;
		handler.removeCallbacks(frameTask);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		RequestSender.removeObserver(this);
		// Null removes every pending callback and message, including commands not yet handled.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * One frame: the current screen advances by delta seconds and draws on the display, which the
	 * view then shows.
	 */
	public void step(float delta) {
		// The canvas is cleared to black each frame, so the screen draws over a blank display.
		ActivityHolder.display.getCanvas().drawColor(Color.BLACK);
		taskRunner.render(delta);
		// invalidate makes EngineView.onDraw copy the updated bitmap to the screen.
		engineView.invalidate();
	}

	@Override
	public void postRunnable(Runnable runnable) {
		// The runnable runs later on the main thread, after messages already queued.
		handler.post(runnable);
	}

	@Override
	public void log(String tag, String message) {
		android.util.Log.i(tag, message);
	}

	@Override
	public GameAppListener getAppListener() {
		return taskRunner;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the engine first. Back is then consumed: only on ScoutScreen does it
		// ask before exiting, and on other screens it does nothing.
		ActivityHolder.host.keyDown(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (taskRunner.getCurrentScreen() instanceof ScoutScreen) {
				showExitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		ActivityHolder.host.keyUp(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The one message method: safe from any thread, handled in order on the main looper.
	 */
	public void sendCommand(int what, int arg1, int arg2, Object obj, Bundle extras) {
		// Extras travel as the message data, so handleMessage can read them through peekData.
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		if (extras != null) {
			msg.setData(extras);
		}
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// peekData returns null when no data was attached, and that null is what openScreen
		// receives.
		Bundle extras = msg.peekData();
		switch (msg.what) {
		case 1:
			openScreen(msg.arg1, msg.arg2, msg.obj, extras);
			break;
		case 2:
			showNetDialog((String) msg.obj);
			break;
		case 6:
			leaveScreen();
			break;
		case 8:
			refresh(msg.arg1, msg.obj);
			break;
		case 9:
			openDialog(msg.arg1, msg.arg2, msg.obj);
			break;
		case 10:
			refuse(msg.arg1, msg.arg2);
			break;
		case 14:
			replayBattle();
			break;
		case 53250:
			goToLocation((LocationEntry) msg.obj);
			break;
		case 53251:
			// FieldScreen is run as a runnable on the main thread; with any other screen the code
			// does nothing.
			if (taskRunner.getCurrentScreen() instanceof FieldScreen) {
				postRunnable((FieldScreen) taskRunner.getCurrentScreen());
			}
			break;
		case 53252:
			GameContext.getInstance().syncPlayerData();
			break;
		case 65541:
			if (taskRunner.getCurrentScreen() instanceof FieldScreen) {
				// The field screen stops observing the network before TaskRunner returns to the
				// city.
				RequestSender.removeObserver((FieldScreen) taskRunner.getCurrentScreen());
				taskRunner.goHome();
			}
			break;
		default:
			break;
		}
		// Every code, known or not, counts as handled.
		return true;
	}

	/**
	 * Code 1/n: opens screen n. Buildings carry their id in extras ("buildingID"), map tiles come
	 * as obj.
	 */
	void openScreen(int which, int arg2, Object obj, Bundle extras) {
		// The message extras are copied first, so each activity gets them along with its own
		// extras below.
		Intent intent = new Intent();
		if (extras != null) {
			intent.putExtras(extras);
		}
		switch (which) {
		case 1:
			intent.putExtra("buildindinfo", (BuildingInfo) obj);
			intent.setClass(this, BuildActivity.class);
			break;
		case 2:
			intent.setClass(this, ResInfoActivity.class);
			break;
		case 3:
			intent.setClass(this, TreasureActivity.class);
			break;
		case 4:
			intent.setClass(this, MailActivity.class);
			break;
		case 5:
			intent.setClass(this, JibdoorActivity.class);
			break;
		case 6:
			intent.setClass(this, AcademyActivity.class);
			break;
		case 7:
			intent.setClass(this, BarracksActivity.class);
			break;
		case 8:
		case 9:
		case 16:
		case 17:
		case 18:
			intent.setClass(this, LumbermillActivity.class);
			break;
		case 19:
			intent.setClass(this, OfficialActivity.class);
			break;
		case 20:
			intent.putExtra("tileinfo", (Tile) obj);
			intent.setClass(this, DetectActivity.class);
			break;
		case 21:
			intent.putExtra("tileinfo", (Tile) obj);
			intent.setClass(this, ExploreActivity.class);
			break;
		case 22:
			intent.putExtra("tileinfo", (Tile) obj);
			intent.setClass(this, AttackActivity.class);
			break;
		case 23:
		case 24:
			// The "buildingID" key in the message extras is passed on under the key "buildingid".
			intent.putExtra("buildingid", extras.getLong("buildingID"));
			intent.setClass(this, ContainUpgradeActivity.class);
			break;
		case 25:
			intent.setClass(this, MiliActionActivity.class);
			break;
		case 32:
		case 33:
			intent.putExtra("buildingid", extras.getLong("buildingID"));
			intent.setClass(this, DefenBuildingActivity.class);
			break;
		case 34:
			intent.setClass(this, MyCitiesActivity.class);
			break;
		case 37:
			intent.setClass(this, ChatActivity.class);
			break;
		case 38:
			intent.setClass(this, JobSystemActivity.class);
			break;
		case 39:
			intent.setClass(this, MarketActivity.class);
			break;
		case 40:
			intent.setClass(this, ShoppingMallActivity.class);
			break;
		case 41:
			// An allianceId of 0 means the player is in no alliance, so the join screen opens
			// instead.
			if (GameContext.getInstance().getPlayerInfo().allianceId != 0L) {
				intent.setClass(this, UnionActivity.class);
			} else {
				intent.setClass(this, UnionNoJoinActivity.class);
			}
			break;
		case 48:
			intent.setClass(this, HeroActivity.class);
			break;
		case 49:
			intent.setClass(this, AccountManageActivity.class);
			break;
		case 50:
			intent.setClass(this, RankingActivity.class);
			break;
		case 51:
			intent.putExtra("tileinfo", (Tile) obj);
			intent.setClass(this, EnvoyActivity.class);
			break;
		case 53:
		case 56:
		case 84:
			// Codes 53, 56 and 84 share the "ucityid" extra taken from arg2; the code alone picks
			// the activity.
			intent.putExtra("ucityid", arg2);
			intent.setClass(this, which == 53 ? UnionDetectActivity.class
					: which == 56 ? UnionWithdrawActivity.class : UnionAttackActivity.class);
			break;
		case 54:
		case 55:
			// For codes 54 and 55, the target position and alliance id come from the
			// AllianceAttack in obj; the id is narrowed to int.
			ProtoAlliance.AllianceAttack attack = (ProtoAlliance.AllianceAttack) obj;
			intent.putExtra("ucityid", attack.getDestPos());
			intent.putExtra("unionid", (int) attack.getAllianceId());
			intent.setClass(this, which == 54 ? UnionAttackActivity.class : UnionReinforceActivity.class);
			break;
		case 65:
			intent.putExtra("targettile", (Tile) obj);
			intent.setClass(this, WithdrawTroopsActivity.class);
			break;
		case 66:
			Tile target = (Tile) obj;
			// The dispatch screen gets the tile's fields one by one rather than the Tile itself.
			intent.putExtra("targetpos", target.position);
			intent.putExtra("targetid", target.tileId);
			intent.putExtra("targetname", target.cityName);
			intent.putExtra("targettype", target.type);
			intent.setClass(this, DispatchActivity.class);
			break;
		case 67:
			intent.putExtra("tileinfo", (Tile) obj);
			intent.setClass(this, MoveCityActivity.class);
			break;
		case 68:
			intent.putExtra("tileinfo", (Tile) obj);
			intent.setClass(this, CreateCityActivity.class);
			break;
		case 69:
			intent.setClass(this, FavoriteActivity.class);
			break;
		case 70:
			intent.putExtra("ParamForUpgrade", (UpgradeLevelInfo) obj);
			intent.setClass(this, DialogActivity.class);
			break;
		case 71:
			intent.putExtra("mailID", ((Long) obj).longValue());
			intent.setClass(this, BattleLookupActivity.class);
			break;
		case 72:
			intent.putExtra("reportid", extras.getLong("reportId"));
			intent.putExtra("isforward", extras.getBoolean("isforward"));
			intent.putExtra("reporttype", extras.getInt("reporttype"));
			intent.setClass(this, BattleNewResultActivity.class);
			break;
		case 80:
			// Codes 80 and 81 open a dialog and return, so no activity is started.
			showFirstChargeDialog();
			return;
		case 81:
			showChargeDialog();
			return;
		case 82:
			intent.setClass(this, TimeManageActivity.class);
			break;
		case 83:
			intent.setClass(this, MyLandActivity.class);
			break;
		case 85:
			intent.setClass(this, PrayTreeActivity.class);
			break;
		case 86:
			intent.setClass(this, ActivityActivity.class);
			break;
		case 87:
			intent.setClass(this, TranscriptActivity.class);
			break;
		case 88:
			intent.putExtra("chapter", extras.getInt("curChapter"));
			intent.putExtra("section", arg2);
			intent.setClass(this, TranscriptDetectActivity.class);
			break;
		case 89:
			intent.putExtra("chapter", extras.getInt("curChapter"));
			intent.putExtra("section", arg2);
			intent.setClass(this, TranscriptSelectCorpsActivity.class);
			break;
		case 96:
			// Equipment crafting only sends a request here; socketHandleMsg handles the answer
			// under 61442/115.
			ProtoPlayer.EquipCraftReq.Builder craft = ProtoPlayer.EquipCraftReq.newBuilder();
			craft.setCmd(ProtoBasis.Instruction.newBuilder().setCmd(ProtoBasis.eCommand.CRAFT_EQUIP));
			RequestSender.sendEquipCraft(craft.build());
			showNetDialog(getString(R.string.dataRequesting));
			return;
		case 97:
			showPopNetWindow(activityUrl);
			return;
		default:
			// Unknown codes start nothing.
			return;
		}
		// Every screen is started with request code 0.
		startActivityForResult(intent, 0);
	}

	/**
	 * The city's red alert: the warning of an attack on the player (type 0) or the alliance (1).
	 */
	public void showRedAlert(int alertType) {
		Intent intent = new Intent();
		intent.putExtra("alertType", alertType);
		intent.setClass(this, BattleTipActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Code 6: back from a battle or the alliance map. A screen opened on its own closes with its
	 * activity; the main screen goes back to the city. The end of a new player's story battle
	 * has the login screen open role creation (65546).
	 */
	void leaveScreen() {
		// The main screen stays open and returns to the city; a single-screen activity ends its
		// screen and closes with RESULT_OK.
		if (screenId == 100) {
			taskRunner.goHome();
			return;
		}
		taskRunner.exitScreen();
		setResult(RESULT_OK, null);
		finish();
		// This check runs after finish, so the login screen is told to open role creation while
		// this activity closes.
		if (platformLogin.instance != null && platformLogin.instance.mIsDramaBattle) {
			platformLogin.instance.postMessage(65546, 0, 0, null);
		}
	}

	/**
	 * Code 8/x: the city data changed (x says what); a net dialog waiting for it closes and the
	 * city screen redraws.
	 */
	void refresh(int what, Object obj) {
		// Updates 197 and 173 leave any net dialog open; every other update closes it.
		if (what != 197 && what != 173) {
			cancelNetDialog();
		}
		GameScreen screen = taskRunner.getCurrentScreen();
		// Only ScoutScreen gets the new state and is run; other screens ignore the update.
		if (screen instanceof ScoutScreen) {
			((ScoutScreen) screen).setState(what);
			postRunnable((ScoutScreen) screen);
		}
	}

	/**
	 * Code 9/n: the tile and guide dialogs.
	 */
	void openDialog(int which, int arg2, Object obj) {
		switch (which) {
		case 4096:
			showAbandonDialog(arg2);
			break;
		case 4097:
			showGiveUpDialog((Tile) obj);
			break;
		case 4098:
			showMigrateDialog((Tile) obj);
			break;
		case 4099:
			showWithdrawDialog((Tile) obj);
			break;
		case 4100:
			showLocationDialog((Tile) obj);
			break;
		case 4101:
			showSearchDialog();
			break;
		case 4102:
			// Code 4102 dismisses the current tip, if any.
			if (popupDialog != null) {
				popupDialog.dismiss();
			}
			break;
		case 4105:
			Intent peerup = new Intent();
			peerup.setClass(this, PeerupDialogActivity.class);
			startActivity(peerup);
			break;
		case 4106:
			Intent jobs = new Intent();
			jobs.setClass(this, JobSystemActivity.class);
			startActivityForResult(jobs, 0);
			break;
		case 4107:
			showBattleCountdown();
			break;
		default:
			break;
		}
	}

	/**
	 * Code 10/a/b: a map command the checks refused.
	 */
	void refuse(int kind, int reason) {
		// Kind 1 is the action limit. Kind 2 is the attack limit when reason is 1 and a protected
		// tile otherwise. Kind 3 is the build limit. Other kinds show nothing.
		if (kind == 1) {
			showTip(R.string.tipActionLimit);
		} else if (kind == 2 && reason == 1) {
			showTip(R.string.tipAttackLimit);
		} else if (kind == 2) {
			showTip(R.string.tipTileProtected);
		} else if (kind == 3) {
			showTip(R.string.tipBuildLimit);
		}
	}

	/**
	 * Code 14: the battle on screen plays again.
	 */
	void replayBattle() {
		GameScreen screen = taskRunner.getCurrentScreen();
		if (screen instanceof BattleScreen) {
			((BattleScreen) screen).postEvent(14);
			postRunnable((BattleScreen) screen);
		} else if (screen instanceof AllianceBattleScreen) {
			((AllianceBattleScreen) screen).postEvent(14);
			postRunnable((AllianceBattleScreen) screen);
		}
	}

	/**
	 * Code 53250: the world map opens on a location, or the map on screen moves to it.
	 */
	void goToLocation(LocationEntry location) {
		GameScreen screen = taskRunner.getCurrentScreen();
		if (screen instanceof FieldScreen) {
			((FieldScreen) screen).moveTo(location.x, location.y);
		} else if (screen instanceof ScoutScreen) {
			((ScoutScreen) screen).openField(location.x, location.y);
		}
	}

	public void showTip(int id) {
		showTip(getString(id));
	}

	public void showTip(String text) {
		// Only one tip is shown at a time; a new tip replaces the old one.
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		View layout = LayoutInflater.from(this).inflate(R.layout.poptipdialog, null);
		((TextView) layout.findViewById(R.id.TipsInfo)).setText(text);
		layout.findViewById(R.id.btn_closeDialog).setOnClickListener(new DismissPopupClickListener(this));
		layout.findViewById(R.id.btn_tipOk).setOnClickListener(new DismissPopupClickListener(this));
		popupDialog = new Dialog(this, R.style.comdialog);
		popupDialog.setContentView(layout);
		popupDialog.setOnDismissListener(new ClearPopupOnDismissListener(this));
		popupDialog.show();
	}

	/**
	 * A confirm dialog on the pop-tip layout: OK, close, and a cancel button added beside them.
	 */
	Dialog confirmDialog(String text, View.OnClickListener ok, View.OnClickListener close, View.OnClickListener cancel) {
		View layout = LayoutInflater.from(this).inflate(R.layout.poptipdialog, null);
		((TextView) layout.findViewById(R.id.TipsInfo)).setText(text);
		Button okButton = (Button) layout.findViewById(R.id.btn_tipOk);
		okButton.setOnClickListener(ok);
		layout.findViewById(R.id.btn_closeDialog).setOnClickListener(close);
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(cancel);
		((LinearLayout) okButton.getParent()).addView(cancelButton);
		Dialog dialog = new Dialog(this, R.style.comdialog);
		dialog.setContentView(layout);
		// The dialog is returned without being shown, so callers can set a dismiss listener before
		// show.
		return dialog;
	}

	void showGiveUpDialog(Tile tile) {
		// The tile's position is kept as a non-relative Position for GiveUpCityClickListener;
		// coordinates are truncated to int.
		positionBuilder = ProtoPlayer.Position.newBuilder();
		positionBuilder.setX((int) tile.position.x);
		positionBuilder.setY((int) tile.position.y);
		positionBuilder.setIsRelative(false);
		mainDialog = confirmDialog(getString(R.string.giveUpLandTip, (int) tile.position.x, (int) tile.position.y),
				new GiveUpCityClickListener(this), new DismissMainDialogClickListener(this),
				new DismissMainDialogRepeatClickListener(this));
		mainDialog.setOnDismissListener(new ClearMainDialogOnDismissListener(this));
		mainDialog.show();
	}

	void showMigrateDialog(Tile tile) {
		targetTile = tile;
		capitalCity = GameContext.getInstance().getCity();
		IntConfigItem cost = null;
		// City type 7 reads config row 1 and type 8 row 2; any other type costs 0.
		if (capitalCity.type == 7) {
			cost = ConfigManager.getInstance().getCityConfigTable(false).get(1);
		} else if (capitalCity.type == 8) {
			cost = ConfigManager.getInstance().getCityConfigTable(false).get(2);
		}
		requiredAmount = cost != null ? cost.value : 0;
		account = new ResourceAmount();
		ResourceSyncThread resources = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		if (resources != null) {
			resources.readCurrent(account);
		}
		secondaryDialog = confirmDialog(getString(R.string.migrateCityTip, (int) tile.position.x, (int) tile.position.y, requiredAmount),
				new MigrateCityClickListener(this), new DismissDialogWClickListener(this),
				new DismissDialogWAltClickListener(this));
		secondaryDialog.setOnDismissListener(new ClearDialogWOnDismissListener(this));
		secondaryDialog.show();
	}

	void showWithdrawDialog(Tile tile) {
		troopEntry = tile;
		altDialog = confirmDialog(getString(R.string.withdrawTroopsTip, (int) tile.position.x, (int) tile.position.y),
				new ConfirmTargetClickListener(this), new DismissDialogAClickListener(this),
				new DismissDialogAAltClickListener(this));
		altDialog.setOnDismissListener(new ClearDialogAOnDismissListener(this));
		altDialog.show();
	}

	void showLocationDialog(Tile tile) {
		selectedTile = tile;
		View layout = LayoutInflater.from(this).inflate(R.layout.addfavorite, null);
		EditText x = (EditText) layout.findViewById(R.id.et_posX);
		EditText y = (EditText) layout.findViewById(R.id.et_posY);
		x.setText(String.valueOf((int) tile.position.x));
		y.setText(String.valueOf((int) tile.position.y));
		// Only the description can be edited; the coordinates come from the tile.
		x.setEnabled(false);
		y.setEnabled(false);
		locationDescInput = (EditText) layout.findViewById(R.id.et_desc);
		layout.findViewById(R.id.btn_add).setOnClickListener(new SaveLocationClickListener(this));
		layout.findViewById(R.id.btn_closeDialog).setOnClickListener(new DismissLocationDialogClickListener(this));
		locationDialog = new Dialog(this, R.style.comdialog);
		locationDialog.setContentView(layout);
		locationDialog.setOnDismissListener(new ClearLocationDialogOnDismissListener(this));
		locationDialog.show();
	}

	void showSearchDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.addfavorite, null);
		final EditText x = (EditText) layout.findViewById(R.id.et_posX);
		final EditText y = (EditText) layout.findViewById(R.id.et_posY);
		layout.findViewById(R.id.et_desc).setVisibility(View.GONE);
		final Dialog dialog = new Dialog(this, R.style.comdialog);
		layout.findViewById(R.id.btn_closeDialog).setOnClickListener(new CloseDialogClickListener(this, dialog));
		layout.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationEntry entry = new LocationEntry();
				try {
					entry.setX(Integer.parseInt(x.getText().toString().trim()));
					entry.setY(Integer.parseInt(y.getText().toString().trim()));
				} catch (NumberFormatException e) {
					// Empty or non-numeric input keeps the dialog open and does nothing.
					return;
				}
				dialog.dismiss();
				goToLocation(entry);
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	void showAbandonDialog(final int territoryId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips);
		builder.setMessage(getString(R.string.abandonTerritoryTip, territoryId));
		builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				// Confirming sends the cede request for this territory id and waits under a net
				// dialog.
				RequestSender.sendCedeLand(territoryId);
				showNetDialog(getString(R.string.dataRequesting));
			}
		});
		builder.setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this));
		builder.show();
	}

	void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips);
		builder.setMessage(R.string.exitGameTip);
		builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this));
		builder.show();
	}

	void showReconnectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips);
		builder.setMessage(R.string.gameServerConnectTimeOut);
		builder.setPositiveButton(R.string.netReconnect, new HeartbeatRestartListener(this));
		builder.setNegativeButton(R.string.cancel, new EmptyDialogAltClickListener(this));
		builder.setOnKeyListener(new KeyBackDismissListener(this));
		// The dialog cannot be cancelled by touch; the key listener and the two buttons are the
		// only ways out.
		builder.setCancelable(false);
		builder.show();
	}

	void showChargeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.chargeTitle);
		builder.setMessage(R.string.chargeTip);
		builder.setPositiveButton(R.string.chargeTitle, new OpenChargeOnClickListener(this));
		builder.setNegativeButton(R.string.cancel, new EmptyDialogAlt2ClickListener(this));
		builder.show();
	}

	/**
	 * The first-charge gift: claimed through job 10324 once it is done, otherwise the button leads
	 * to the charge screen.
	 */
	void showFirstChargeDialog() {
		JobProgress job = GameContext.getInstance().getJobManager().findJob(10324);
		// A one-element array lets the click listener read the flag; a missing job counts as not
		// done.
		boolean[] confirmed = { job != null && job.achieveTimes >= job.totalTimes };
		View layout = LayoutInflater.from(this).inflate(R.layout.poptipdialog, null);
		((TextView) layout.findViewById(R.id.TipsInfo)).setText(confirmed[0] ? R.string.firstChargeReady : R.string.firstChargeTip);
		Dialog dialog = new Dialog(this, R.style.comdialog);
		Button ok = (Button) layout.findViewById(R.id.btn_tipOk);
		ok.setOnClickListener(new FinishJobOrChargeClickListener(this, dialog, confirmed));
		layout.findViewById(R.id.btn_closeDialog).setOnClickListener(new CloseDialogClickListener(this, dialog));
		// The OK button fades from full to 0.3 alpha and back every 500 ms until the dialog is
		// dismissed.
		Animation blink = new AlphaAnimation(1.0f, 0.3f);
		blink.setDuration(500L);
		blink.setRepeatCount(Animation.INFINITE);
		blink.setRepeatMode(Animation.REVERSE);
		ok.startAnimation(blink);
		dialog.setOnDismissListener(new ClearButtonAnimationOnDismissListener(this, ok));
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Code 9/4107: the campaign troops are on their way; a 3-2-1 countdown, then the battle.
	 */
	void showBattleCountdown() {
		int[] frames = { R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3,
				R.drawable.digit_4, R.drawable.digit_5, R.drawable.digit_6, R.drawable.digit_7,
				R.drawable.digit_8, R.drawable.digit_9 };
		// time[0] indexes frames by digit, so the countdown starts on digit 3; the array is shared
		// with the handler, which counts it down.
		int[] time = { 3 };
		ImageView image = new ImageView(this);
		image.setImageResource(frames[time[0]]);
		Dialog dialog = new Dialog(this, R.style.comdialog);
		dialog.setContentView(image);
		dialog.setCancelable(false);
		dialog.show();
		// The first tick comes one second after the dialog appears.
		new BattleCountdownHandler(this, time, dialog, image, frames).sendMessageDelayed(new Message(), 1000L);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only the activity in the foreground handles network messages.
		if (ActivityHolder.activity != this) {
			return false;
		}
		if (msg.what == 61449) {
			cancelNetDialog();
			showReconnectDialog();
		} else if (msg.what == 61442 && (msg.arg1 == 84 || msg.arg1 == 18 || msg.arg1 == 52 || msg.arg1 == 66
				|| msg.arg1 == 2029)) {
			cancelNetDialog();
			if (msg.arg2 != 0) {
				showErrorDialog(msg.arg2);
			}
		} else if (msg.what == 61442 && msg.arg1 == 115) {
			cancelNetDialog();
			ProtoPlayer.EquipCraftAns made = (ProtoPlayer.EquipCraftAns) msg.obj;
			if (made.getErrCode() != ProtoBasis.eErrorCode.OK) {
				showErrorDialog(made.getErrCode().getNumber());
			} else {
				// After a successful craft the knapsack is requested again so the new equipment
				// appears.
				RequestSender.sendGetKnapsack(GameContext.getInstance().getPlayerInfo().id);
				showTip(R.string.makeEquipmentDone);
			}
		}
		// Returns false in every case, so other observers still receive the message.
		return false;
	}

	/**
	 * Shows the engine display and passes touches, scaled to display pixels, to the engine input.
	 */
	static class EngineView extends View {
		Bitmap bitmap;
		final Rect target = new Rect();

		EngineView(Context context) {
			super(context);
			setFocusable(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The bitmap is stretched to fill the whole view, whatever the view's size.
			target.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(bitmap, null, target, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches are scaled from view to bitmap pixels; a 1280-wide bitmap in a 640-wide view
			// gives sx 2, so x 100 becomes 200. A zero-sized view uses 1.
			float sx = getWidth() > 0 ? bitmap.getWidth() / (float) getWidth() : 1.0f;
			float sy = getHeight() > 0 ? bitmap.getHeight() / (float) getHeight() : 1.0f;
			// Down and up events report only the pointer that changed, while move reports every
			// pointer.
			int index = event.getActionIndex();
			int x = (int) (event.getX(index) * sx);
			int y = (int) (event.getY(index) * sy);
			int pointer = event.getPointerId(index);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				ActivityHolder.host.touchDown(x, y, pointer, 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				ActivityHolder.host.touchUp(x, y, pointer, 0);
				return true;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					ActivityHolder.host.touchDragged((int) (event.getX(i) * sx), (int) (event.getY(i) * sy),
							event.getPointerId(i));
				}
				return true;
			default:
				return super.onTouchEvent(event);
			}
		}
	}
}
