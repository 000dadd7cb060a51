/*
 * Plays back a stored battle report as an animated scene, then sends a command that carries the
 * report id on to the next view. openBattle sets the display scale and asks DataManager to load
 * the assets. start builds seven sprite groups in a fixed order, and loadReport creates one unit
 * view per force and plays the first step that is not NOP. playCourse sends each step to the move
 * animation, the attacking-side animation or the defending-side animation. The report is read
 * again through getReport wherever it is needed, so reportId, isForward, reportType and the drama
 * flag must not change while a battle plays. render advances and draws the groups every frame, and
 * run drains events queued by postEvent, where a replay rebuilds everything through reset.
 */
package com.evnomex.battle;

import static com.evnomex.protocol.ProtoBasis.eBattleSide.BS_DEFENSIVE;
import static com.evnomex.protocol.ProtoBasis.eBattleSide.BS_OFFENSIVE;
import static com.evnomex.protocol.ProtoBasis.eForcesBranch.FB_PITFALL;
import static com.evnomex.protocol.ProtoBasis.eForcesBranch.FB_TOWER;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_COUNTERSTRIKE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_CRITICAL_STRIKE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_DODGE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_FIRE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_MOVE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_NOP;
import static com.evnomex.protocol.ProtoBasis.eTileType.BASE_CITY;
import static com.evnomex.protocol.ProtoBasis.eTileType.TOWN;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import engine.ActivityHolder;
import engine.GameScreen;
import engine.asset.ResourceCache;
import engine.geom.Coordinate;
import engine.geom.Rect;
import engine.graphics.Frame;
import engine.graphics.ImageHolder;
import engine.graphics.TextureCropper;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.action.FadeAction;
import engine.scene.ui.action.MoveAction;
import engine.scene.ui.action.ScaleAction;
import engine.scene.ui.action.SequenceFrames;
import engine.scene.ui.action.TextChangeAction;
import engine.scene.ui.sprite.ImageSprite;
import engine.scene.ui.sprite.TextSprite;
import engine.util.EventQueue;
import engine.util.ScaleType;

import tracker.LifecycleHub;

import com.evnomex.activity.MainActivity;
import com.evnomex.data.CityActionSet;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.DefenseStats;
import com.evnomex.data.table.StringTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.MusicPlayer;
import com.evnomex.game.TimerCallback;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.sprite.SoldierSprite;
import com.evnomex.sprite.TowerSprite;
import com.evnomex.sprite.TrapSprite;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * Implements GameScreen for drawing and input, TimerCallback for timerCall and Runnable for the
 * event pass in run; all three entry points share the fields below.
 */
public class BattleScreen implements GameScreen, TimerCallback, Runnable {
	/**
	 * render draws the seven groups in the order they are declared here, from background to
	 * battleDescLayer, so later groups paint over earlier ones.
	 */
	protected SpriteGroup background;
	protected SpriteGroup playerInfo1Layer;
	protected SpriteGroup playerInfo2Layer;
	protected SpriteGroup troopsLayer;
	protected SpriteGroup battleSceneLayer;
	protected SpriteGroup bottomMenu;
	protected SpriteGroup battleDescLayer;

	/**
	 * Id of the report to play; getReport looks it up in the mailbox chosen by isForward and
	 * reportType, and the result command carries it in its bundle.
	 */
	protected long reportId = 0;
	/**
	 * Report type 19 selects the system mailbox, shows the victim's name on the right panel and
	 * passes the engage location to loadBattleAssets; other values keep the defaults.
	 */
	protected int reportType = 0;

	/**
	 * Index of the step being played; loadReport moves it past leading NOP steps before the first
	 * call to playCourse.
	 */
	protected int courseIndex = 0;

	/**
	 * Attacking units, keyed by branch type number; playCourse looks up the attacker here for both
	 * offensive and defensive steps.
	 */
	private UnitMap attackerUnits = new UnitMap();
	/**
	 * Towers and pitfalls are keyed by building id rather than type, because a step names them
	 * through getBuildingId1 or getBuildingId2.
	 */
	private UnitMap towerUnits = new UnitMap();
	private UnitMap pitfallUnits = new UnitMap();
	/**
	 * Defending soldiers, keyed by branch type number like attackerUnits.
	 */
	private UnitMap defenderUnits = new UnitMap();

	/**
	 * Attached to the final action of each step's animation; reset replaces it along with the unit
	 * maps.
	 */
	private BattleCourseStepListener animationListener = new BattleCourseStepListener(this);

	/**
	 * In this class it is set only by loadReport, and only for a report with no steps.
	 */
	private boolean battleOver = false;
	/**
	 * Total dt since the screen was built; reset sets it back to 0.
	 */
	private float elapsedTime = 0;
	/**
	 * Only dispose sets this; after that, run does nothing.
	 */
	private boolean paused = false;

	/**
	 * The description from the previous step; showCourseText moves it to the upper label.
	 */
	protected java.lang.String lastDescText = "";
	protected java.lang.String currentDescText = "";
	/**
	 * When this equals exactly 10, the next run call restarts the screen and sets it back to 0.
	 */
	protected int startDelay = 0;
	/**
	 * Read once when the screen is constructed; soldier power labels and both description labels
	 * use it.
	 */
	protected Typeface typeface = GameContext.getInstance().getTypeface();

	/**
	 * Stops render from sending the result command more than once per battle; reset clears it for
	 * a replay.
	 */
	private boolean reportOpened = false;

	/**
	 * loadReport gives it the two formations and both corps before the forces are placed; reset
	 * replaces it.
	 */
	private ReportDeploymentPlanner battleFlow = new ReportDeploymentPlanner(this);
	/**
	 * Slot list for the defending towers and pitfalls; buildDefenderUnits fills it, sorts it and
	 * then builds units in the sorted order.
	 */
	ForceSlotList forceLayout = new ForceSlotList(this);
	/**
	 * Timer key. Both timerCall and dispose() cancel it.
	 */
	java.lang.String playOverKey = "forAnimationPlayOver";
	/**
	 * In getReport this selects the player mailbox unless reportType is 19; the result view
	 * receives it as isforward.
	 */
	boolean isForward = false;
	/**
	 * Event codes from postEvent. Every access synchronizes on this queue, because run drains it
	 * and postEvent adds to it.
	 */
	private EventQueue pendingEvents = new EventQueue();

	/**
	 * Builds the sprite and power label for one branch and returns them wrapped in a UnitView. pos
	 * is a fraction of the battle area, and type only makes the sprite and label names unique. A
	 * pitfall becomes a TrapSprite, a tower a TowerSprite and any other branch a SoldierSprite;
	 * each is added to troopsLayer.
	 */
	protected UnitView createUnit(int type, ProtoPlayer.ForcesBranch branch, Coordinate pos, boolean isLeft) {
		// The label size is 18, or 14 when the clamped scale is below 1.
		int textSize = 18;
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		if (gameScale < 1) {
			textSize = 14;
		}
		float screenWidth = ActivityHolder.display.getWidth();
		float screenHeight = ActivityHolder.display.getHeight();
		float originX = 0;
		float originY = 0;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		Coordinate coord = new Coordinate();

		// If the display is at least 800 wide and 480 high, the battle area is a centred 800x480
		// box; a smaller display uses the whole screen. Example: 1280x720 gives origin (240, 120),
		// so pos (0.04, 0.17) lands at x = 240 + 32 = 272 and y = 120 + 81.6 = 201.6.
		if ((screenWidth < 800) || (screenHeight < 480)) {
		} else {
			originX = (screenWidth - 800) / 2;
			originY = (screenHeight - 480) / 2;
			screenWidth = 800;
			screenHeight = 480;
		}

		float x = originX + screenWidth * pos.x;
		float y = originY + screenHeight * pos.y;

		UnitView unit = new UnitView();
		// info holds a copy of the branch, including its original troop number. count starts at
		// that number and the animations lower it as troops die.
		unit.info.copyFrom(branch);
		unit.count = branch.getNumber();
		if (FB_PITFALL == branch.getType()) {
			ImageHolder trapTex = (ImageHolder) cache.get("bat_trap", ImageHolder.class);
			// The sheets hold three frames side by side, and the resting frame here is the first
			// third.
			Frame trapFrame = new Frame(trapTex, 0, 0, trapTex.getWidth() / 3, trapTex.getHeight());
			TrapSprite trapSprite = new TrapSprite(troopsLayer, "trap" + type, new Rect(x, y, 0.0f, 0.0f), trapFrame);
			troopsLayer.addSprite(trapSprite);
			// The centre is read back from the sprite instead of from x and y, because the Rect
			// passed in has zero size. Indicator and effect icons are later centred on this point.
			coord.x = trapSprite.getX() + trapSprite.getWidth() / 2.0f;
			coord.y = trapSprite.getY() + trapSprite.getHeight() / 2.0f;
			unit.center.set(coord);
			unit.sprite = trapSprite;
			// The label sits textSize above the sprite and spans its width. For traps and towers
			// it is kept only on the UnitView and is not added to a group here.
			TextSprite power = new TextSprite(battleSceneLayer, "power" + type, Integer.toString(unit.count), 1, textSize, -1, new Rect(trapSprite.getX(), trapSprite.getY() - textSize, trapSprite.getWidth(), 30.0f));
			unit.powerLabel = power;
		} else if (FB_TOWER == branch.getType()) {
			ImageHolder towerTex = (ImageHolder) cache.get("bat_arrowtower", ImageHolder.class);
			Frame towerFrame = new Frame(towerTex, 0, 0, towerTex.getWidth() / 3, towerTex.getHeight());
			TowerSprite towerSprite = new TowerSprite(troopsLayer, "arrowtower" + type, new Rect(x, y, 0.0f, 0.0f), towerFrame);
			troopsLayer.addSprite(towerSprite);
			coord.x = towerSprite.getX() + towerSprite.getWidth() / 2.0f;
			coord.y = towerSprite.getY() + towerSprite.getHeight() / 2.0f;
			unit.center.set(coord);
			unit.sprite = towerSprite;
			TextSprite power = new TextSprite(battleSceneLayer, "power" + type, Integer.toString(unit.count), 1, textSize, -1, new Rect(towerSprite.getX(), towerSprite.getY() - textSize, towerSprite.getWidth(), 30.0f));
			unit.powerLabel = power;
		} else {
			Frame soldierFrame;
			// Left-side soldiers take the first third of the getMoveTexture1 sheet. Right-side
			// soldiers take the last third of the getSoldierTexture sheet; for example, a
			// 300-pixel sheet gives a frame that starts at x = 200.
			if (isLeft) {
				ImageHolder soldierTex = getMoveTexture1(branch.getType().getNumber());
				soldierFrame = new Frame(soldierTex, 0, 0, soldierTex.getWidth() / 3, soldierTex.getHeight());
			} else {
				ImageHolder soldierTex = getSoldierTexture(branch.getType().getNumber());
				soldierFrame = new Frame(soldierTex, soldierTex.getWidth() - soldierTex.getWidth() / 3, 0, soldierTex.getWidth() / 3, soldierTex.getHeight());
			}
			Coordinate origin = new Coordinate(x, y);
			// The sprite gets !isLeft for the right side and the full GameConfig.scale, not the
			// clamped value used for the label size.
			SoldierSprite soldierSprite = new SoldierSprite(troopsLayer, "soldier" + type, new Rect(x, y, 0.0f, 0.0f), soldierFrame, origin, !isLeft, branch.getType().getNumber(), GameConfig.scale);
			troopsLayer.addSprite(soldierSprite);
			coord.x = soldierSprite.getX() + soldierSprite.getWidth() / 2.0f;
			coord.y = soldierSprite.getY() + soldierSprite.getHeight() / 2.0f;
			unit.center.set(coord);
			TextSprite power = new TextSprite(battleSceneLayer, "power" + type, Integer.toString(unit.count), 1, textSize, -1, new Rect(soldierSprite.getX(), soldierSprite.getY() - textSize, soldierSprite.getWidth(), 30.0f));
			power.setAlignment(1);
			power.setTypeface(typeface);
			battleSceneLayer.addSprite(power);
			unit.powerLabel = power;
			unit.sprite = soldierSprite;
		}
		return unit;
	}

	/**
	 * Builds the scene for the current report, in an order that matters. buildDescLayer sizes
	 * itself from bottomMenu. loadReport needs troopsLayer, battleSceneLayer and battleDescLayer,
	 * because it creates units and shows the first step's text. onCreate is an empty protected
	 * method that runs before anything is built.
	 */
	public void start() {
		onCreate();
		buildBackground();
		buildPlayerInfo();
		buildSceneLayers();
		buildBottomMenu();
		buildDescLayer();

		loadReport(reportId);

		// Marks the app as being in battle (dispose clears this), switches to the battle music and
		// posts this Runnable to LifecycleHub.
		AppState.inBattle = true;
		MusicPlayer.getInstance().switchMusic(R.raw.fight, true);
		LifecycleHub.post(this);
	}

	/**
	 * Advances and draws one frame. When battleOver is set and elapsedTime exceeds 3 (in dt
	 * units), it sends command (1, 72) to MainActivity once, with the report id, isForward and
	 * reportType in the bundle. It then updates three groups and draws all seven in order,
	 * skipping any group not yet built.
	 */
	@Override
	public void render(float dt) {
		elapsedTime += dt;

		if (battleOver) {
			if (elapsedTime > 3 && !reportOpened) {
				reportOpened = true;
				MainActivity activity = (MainActivity) ActivityHolder.activity;

				Bundle bundle = new Bundle();
				bundle.putLong("reportId", reportId);
				bundle.putBoolean("isforward", isForward);
				bundle.putInt("reporttype", reportType);
				activity.sendCommand(1, 72, 0, null, bundle);
			}
		}

		// Only background, troopsLayer and battleSceneLayer are updated, so actions on the other
		// four groups never advance.
		updateLayers(dt);

		if (null != background) {
			background.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}

		if (null != playerInfo1Layer) {
			playerInfo1Layer.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}

		if (null != playerInfo2Layer) {
			playerInfo2Layer.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}

		if (null != troopsLayer) {
			troopsLayer.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}

		if (null != battleSceneLayer) {
			battleSceneLayer.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}

		if (null != bottomMenu) {
			bottomMenu.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}

		if (null != battleDescLayer) {
			battleDescLayer.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
		}
	}

	/**
	 * Must be called before openBattle and start, because getReport, openBattle and
	 * buildPlayerInfo all read reportType.
	 */
	public void setReportType(int type) {
		reportType = type;
	}

	/**
	 * Sets the id that getReport reads; openBattle also sets it.
	 */
	public void setReportId(long id) {
		reportId = id;
	}

	/**
	 * Prepares a battle. It sets GameConfig.scale unless the player has fixed the scale, stores
	 * the id and direction, and asks DataManager to load assets for the destination and both
	 * avatars, with ReportLoadCallback as the listener.
	 */
	public void openBattle(long reportId, boolean forward) {
		// Unless the scale is fixed, it is the display width over 800: 1280 gives 1.6 and 640
		// gives 0.8. The local copy passed to loadBattleAssets is capped at 1.
		if (!GameContext.getInstance().getPlayerInfo().scaleFixed) {
			GameConfig.scale = (ActivityHolder.display.getWidth() / 800.0f);
		}
		float scale = GameConfig.scale;
		if ((scale > 1)) {
			scale = 1.0f;
		}
		// Both fields must be set before getReport runs, because getReport uses them to choose the
		// mailbox and the entry.
		this.reportId = reportId;
		isForward = forward;

		ProtoPlayer.Report report = getReport();

		ProtoBasis.eTileType station = report.getDestType();
		int cityID = report.getAvatarId1();
		int cityID2 = report.getAvatarId2();

		// The listener is registered before loadBattleAssets is called.
		DataManager.getInstance().setLoadListener(new ReportLoadCallback(this));

		// The engage location's x is passed only for report type 19; otherwise the location is -1.
		int location = -1;
		if (19 == reportType) {
			location = report.getEngageLocation().getX();
		}
		DataManager.getInstance().loadBattleAssets(station.getNumber(), cityID, cityID2, location, scale);
	}

	/**
	 * Animates a step made by the defending side. Here def is the unit that acts (a pitfall, tower
	 * or defending soldier, taken from branch1 in playCourse), and atk is the attacking soldier
	 * that takes the hit. def plays its attack and an indicator plays over def. Then the effect
	 * frames and the word for a crit or dodge play over atk, and atk.count drops by the number of
	 * dead.
	 */
	protected void playCombatAnimation(UnitView def, UnitView atk, ProtoPlayer.BattleCourse course, float delay) {
		// The text size is 24, or 16 when GameConfig.scale is below 1; the damage label is 1.5
		// times that, so 36 or 24.
		int textSize = 24;
		float scale = GameConfig.scale;
		if (scale > 1) {
			scale = 1;
		}
		if (scale < 1) {
			textSize = 16;
		}
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		// On a counterstrike, a word sprite is created above def with time values of 0, and every
		// later value in this step is shifted by 0.5.
		if (course.getOp() == MO_COUNTERSTRIKE) {
			ImageHolder fanjiTexture = (ImageHolder) cache.get("bat_word_fanji", ImageHolder.class);
			Frame fanjiFrame = new Frame(fanjiTexture, 0, 0, fanjiTexture.getWidth(), fanjiTexture.getHeight());
			ImageSprite fanjiSprite = new ImageSprite(battleSceneLayer, fanjiFrame, ScaleType.stretch, "counterstrike", new Rect(def.powerLabel.getX() - fanjiTexture.getWidth() * 1 / 2, def.sprite.getY() - 30, fanjiTexture.getWidth(), fanjiTexture.getHeight()));
			fanjiSprite.setVisible(false);
			battleSceneLayer.addSprite(fanjiSprite);
			FadeAction fadeAction = FadeAction.create(0, true);
			fanjiSprite.addAction(fadeAction);
			MoveAction moveAction = MoveAction.create(0, 0, 0, 1);
			fanjiSprite.addAction(moveAction);
			ScaleAction scaleAction = ScaleAction.create(1);
			fanjiSprite.addAction(scaleAction);
		}
		// displayTime is the running time value for the step. For a plain fire by a defending
		// soldier it is 0, then 0.2 after the indicator and 0.4 before the effect. That gives 1.4
		// for the effect frames and atk's hit, and 2.4 for the final ScaleAction; a counterstrike
		// adds 0.5 to each.
		float displayTime = 0;
		if (course.getOp() == MO_COUNTERSTRIKE) {
			displayTime = 0.5f;
		} else {
			displayTime = 0;
		}
		// Type 5 is cast to TrapSprite and type 4 to TowerSprite, so any other def must hold a
		// SoldierSprite. The trap plays with 0 whatever the op, and destroyAt gets 0.5.
		if (5 == def.info.type) {
			TrapSprite trapSprite = (TrapSprite) def.sprite;
			ImageHolder trapTex = getSoldierTexture(5);
			trapSprite.playAttack(trapTex, 0, 0.15f);
			trapSprite.destroyAt(0.5f);
		} else if (4 == def.info.type) {
			((TowerSprite) def.sprite).playAttack(getSoldierTexture(4), displayTime, 0.15f);
		} else {
			SoldierSprite defSprite = (SoldierSprite) def.sprite;
			defSprite.playAttack(getSoldierTexture(def.info.type), false, displayTime, 0.2f);
		}
		// Traps get no indicator over themselves, so for a trap displayTime reaches only 0.2 and
		// the final action gets 2.2.
		if (5 == def.info.type) {
		} else {
			ArrayList arrayList = new ArrayList();
			addHitIconsBy(arrayList, def.info.type, false);
			// The first frame only sizes and places the indicator: centred on def's centre and
			// aligned with the bottom of def's sprite.
			Frame indicatorFrame = (Frame) arrayList.get(0);
			float indicatorX = def.center.x - indicatorFrame.getRegionWidth() / 2;
			float indicatorY = def.sprite.getY() + def.sprite.getHeight() - indicatorFrame.getRegionHeight();
			ImageSprite indicator = new ImageSprite(battleSceneLayer, null, ScaleType.stretch, null, new Rect(indicatorX, indicatorY, indicatorFrame.getRegionWidth(), indicatorFrame.getRegionHeight()));
			battleSceneLayer.addSprite(indicator);
			displayTime += 0.2f;
			// The second argument is 1 divided by the frame count, for example 0.1 for 10 frames,
			// so the frame count times that value is always 1.
			SequenceFrames frames = SequenceFrames.create(displayTime, 1.0f / arrayList.size(), false, arrayList);
			indicator.addAction(frames);
			ScaleAction indicatorScale = ScaleAction.create(1 + displayTime);
			indicator.addAction(indicatorScale);
		}
		// The effect over atk depends on the op: crit frames, the 17 dodge frames, or hit frames
		// for any other op.
		ArrayList indicatorFrames = new ArrayList();
		if (course.getOp() == MO_CRITICAL_STRIKE) {
			addCritIcons(indicatorFrames, def.info.type);
		} else {
			if (course.getOp() == MO_DODGE) {
				addDodgeIcons(indicatorFrames);
			} else {
				addHitIcons(indicatorFrames, def.info.type, false);
			}
		}
		// Placed like the indicator but on atk's centre, which playMoveAnimation shifts whenever a
		// unit moves.
		Frame effectFrame = (Frame) indicatorFrames.get(0);
		float effectX = atk.center.x - effectFrame.getRegionWidth() / 2;
		float effectY = atk.sprite.getY() + atk.sprite.getHeight() - effectFrame.getRegionHeight();
		ImageSprite effectSprite = new ImageSprite(battleSceneLayer, null, ScaleType.stretch, null, new Rect(effectX, effectY, effectFrame.getRegionWidth(), effectFrame.getRegionHeight()));
		battleSceneLayer.addSprite(effectSprite);
		displayTime += 0.2f;
		SequenceFrames effectFrames = SequenceFrames.create(displayTime + 1, 1.0f / indicatorFrames.size(), false, indicatorFrames);
		effectSprite.addAction(effectFrames);
		ScaleAction effectScale = ScaleAction.create(displayTime + 2);
		// This ScaleAction gets the largest time value in the step, displayTime + 2, so
		// animationListener sits on the step's final action.
		effectScale.setListener(animationListener);
		effectSprite.addAction(effectScale);
		// The crit or dodge word sits right of atk's label by half of atk's sprite width, 20 above
		// the sprite; a plain hit shows no word.
		if (course.getOp() == MO_CRITICAL_STRIKE) {
			ImageHolder critTexture = (ImageHolder) cache.get("bat_word_baoji", ImageHolder.class);
			Frame critFrame = new Frame(critTexture, 0, 0, critTexture.getWidth(), critTexture.getHeight());
			ImageSprite critSprite = new ImageSprite(battleSceneLayer, critFrame, ScaleType.stretch, "crit", new Rect(atk.powerLabel.getX() + atk.sprite.getWidth() * 1.0f / 2, atk.sprite.getY() - 20, critTexture.getWidth(), critTexture.getHeight()));
			critSprite.setVisible(false);
			battleSceneLayer.addSprite(critSprite);
			FadeAction critFade = FadeAction.create(displayTime + 1, true);
			critSprite.addAction(critFade);
			MoveAction critMove = MoveAction.create(0, 0, displayTime + 1, 1);
			critSprite.addAction(critMove);
			ScaleAction critScale = ScaleAction.create(displayTime + 2);
			critSprite.addAction(critScale);
		} else {
			if (course.getOp() == MO_DODGE) {
				ImageHolder dodgeTex = (ImageHolder) cache.get("bat_word_shan", ImageHolder.class);
				Frame dodgeFrame = new Frame(dodgeTex, 0, 0, dodgeTex.getWidth(), dodgeTex.getHeight());
				ImageSprite dodgeSprite = new ImageSprite(battleSceneLayer, dodgeFrame, ScaleType.stretch, "shan", new Rect(atk.powerLabel.getX() + atk.sprite.getWidth() * 1.0f / 2, atk.sprite.getY() - 20, dodgeTex.getWidth(), dodgeTex.getHeight()));
				dodgeSprite.setVisible(false);
				battleSceneLayer.addSprite(dodgeSprite);
				FadeAction dodgeFade = FadeAction.create(displayTime + 1, true);
				dodgeSprite.addAction(dodgeFade);
				MoveAction dodgeMove = MoveAction.create(0, 0, displayTime + 1, 1);
				dodgeSprite.addAction(dodgeMove);
				ScaleAction dodgeScale = ScaleAction.create(displayTime + 2);
				dodgeSprite.addAction(dodgeScale);
			}
		}
		// atk is cast to SoldierSprite, so it must hold one.
		SoldierSprite atkSprite = (SoldierSprite) atk.sprite;
		atkSprite.playHit(displayTime + 1, 0.2f, -10, 0);
		// When troops die, count drops by getDead and a '-N' label fades in over the power label
		// and rises 40 over 0.75. The power label switches to the new count at displayTime + 1.75.
		// Example: 100 troops losing 40 show '-40' and then '60'.
		if (course.getDead() > 0) {
			atk.count = atk.count - course.getDead();
			String damageText = "" + Integer.toString(-course.getDead());
			TextSprite damageLabel = new TextSprite(battleSceneLayer, null, damageText, 1, (textSize * 3) / 2, -65536, new Rect(atk.powerLabel.getX(), atk.powerLabel.getY(), atk.powerLabel.getWidth(), atk.powerLabel.getHeight()));
			damageLabel.setAlignment(1);
			damageLabel.setVisible(false);
			battleSceneLayer.addSprite(damageLabel);
			TextChangeAction labelChange = TextChangeAction.create(Integer.toString(atk.count), displayTime + 1.75f);
			atk.powerLabel.addAction(labelChange);
			FadeAction labelFade = FadeAction.create(displayTime + 1, true);
			damageLabel.addAction(labelFade);
			MoveAction labelMove = MoveAction.create(0, -40, displayTime + 1, 0.75f);
			damageLabel.addAction(labelMove);
			ScaleAction labelScale = ScaleAction.create(displayTime + 1.75f);
			damageLabel.addAction(labelScale);
			// With a positive info.number only the sign matters. At 0 or below, the label fades
			// out and the sprite is destroyed at the same time value as the text change.
			float troopRatio = (float) atk.count / (float) atk.info.number;
			atkSprite.updateTroopsAt(displayTime + 1.75f);
			if (troopRatio <= 0) {
				((TextSprite) atk.powerLabel).addAction(FadeAction.create(displayTime + 1.75f, false));
				atkSprite.destroyAt(displayTime + 1.75f);
			}
		}
	}

	/**
	 * Animates a move step. A word sprite appears next to the unit's label, the sprite walks while
	 * its label slides the same distance, and unit.center moves so later effects land on the new
	 * spot. Nothing happens if branch1 has no unit on the moving side, and on the defending side
	 * only soldiers are searched.
	 */
	protected void playMoveAnimation(ProtoPlayer.BattleCourse course) {
		UnitView unit;

		if (course.getOffensive() == BS_OFFENSIVE) {
			unit = attackerUnits.getByType(course.getBranch1().getNumber());
		} else {
			unit = defenderUnits.getByType(course.getBranch1().getNumber());
		}

		if (null != unit) {
			// The word goes 20 above the sprite. Offensive units get it right of their label by
			// half the sprite width; defensive units get it left of their label by half the word's
			// width.
			float destY = unit.sprite.getY() - 20;
			ResourceCache cache = DataManager.getInstance().getResourceCache();
			ImageHolder moveTex = (ImageHolder) cache.get("bat_word_qianjin", ImageHolder.class);
			float destX;
			boolean direction = false;
			if (course.getOffensive() == BS_OFFENSIVE) {
				destX = unit.powerLabel.getX() + unit.sprite.getWidth() * 1.0f / 2;
				direction = true;
			} else {
				destX = unit.powerLabel.getX() - moveTex.getWidth() * 1 / 2;
				direction = false;
			}
			Frame moveFrame = new Frame(moveTex, 0, 0, moveTex.getWidth(), moveTex.getHeight());
			ImageSprite moveSprite = new ImageSprite(battleSceneLayer, moveFrame, ScaleType.stretch, "forward", new Rect(destX, destY, moveTex.getWidth(), moveTex.getHeight()));
			moveSprite.setVisible(false);
			battleSceneLayer.addSprite(moveSprite);
			FadeAction moveFade = FadeAction.create(0.2f, true);
			moveSprite.addAction(moveFade);
			MoveAction moveAction = MoveAction.create(0, 0, 0.2f, 0.5f);
			moveSprite.addAction(moveAction);
			ScaleAction moveScale = ScaleAction.create(0.2f + 0.5f);
			moveSprite.addAction(moveScale);
			SoldierSprite soldierSprite = (SoldierSprite) unit.sprite;
			int location = 0;

			ProtoPlayer.Report report = getReport();

			// The displacement is taken as a share of the battlefield distance, and moving the
			// full distance covers 0.35 of the battle width, at most 800. Example: a displacement
			// of 20 out of 100 gives offsetX 0.07, which on a 1280-wide display is 0.07 * 800 = 56
			// pixels.
			location = report.getBattlefieldDistance();
			float offsetX = (float) course.getDisplacement() / (float) location * 0.35f;
			float distance = offsetX * (float) Math.min(ActivityHolder.display.getWidth(), 800);
			Log.e("zeno", "offsetX " + offsetX + " distance" + distance);
			ImageHolder soldierTex;
			// Offensive units walk right using the getMoveTexture sheet; defensive units use the
			// getMoveTexture2 sheet and a negated distance.
			if (direction) {
				soldierTex = getMoveTexture(unit.info.type);
			} else {
				soldierTex = getMoveTexture2(unit.info.type);
				distance = -distance;
			}
			// Both values count offsetX in steps of 0.03, with a floor of 1. For offsetX 0.07,
			// frameCount is 2 and frameRate is max(1, 1.1667) = 1.1667. frameRate is also the
			// fourth argument of the label's move, so the label uses the same value as the sprite.
			int frameCount = Math.max(1, (int) (offsetX / 0.03f));
			float frameRate = Math.max(1.0f, offsetX * 0.5f / 0.03f);
			soldierSprite.playMove(unit.info.type, soldierTex, direction, 0.2f, frameRate, distance, frameCount);
			MoveAction soldierMove = MoveAction.create(distance, 0, 0.2f, frameRate);
			unit.powerLabel.addAction(soldierMove);
			// The label's move carries animationListener for this step.
			soldierMove.setListener(animationListener);
			// The centre moves by the same distance as the sprite; y stays the same.
			Coordinate coord = new Coordinate(unit.center.x, unit.center.y);
			coord.x = coord.x + distance;
			unit.center.set(coord);
		}
	}

	/**
	 * Creates a left-side unit for each attacker branch that has troops. Each unit is placed by
	 * getOffsetFor, named by getFaceOffset and stored by type. Branches with 0 or fewer troops get
	 * no unit, so playCourse finds nothing for steps that name them.
	 */
	protected void buildAttackerUnits(ProtoPlayer.Corps corps) {
		if ((null != corps) && (corps.getForceCount() > 0)) {
			ProtoPlayer.ForcesBranch branch;
			for (int idx = 0; idx < corps.getForceCount(); idx++) {
				branch = corps.getForce(idx);
				if (branch.getNumber() > 0) {
					UnitView unit = createUnit(getFaceOffset(branch.getType().getNumber()), branch, getOffsetFor(branch.getType().getNumber()), true);
					attackerUnits.putByType(branch.getType().getNumber(), unit);
				}
			}
		}
	}

	/**
	 * Every type uses the same dodge sheet with 17 frames, laid out in rows of 5, 5, 5 and 2.
	 */
	protected void addDodgeIcons(ArrayList arrayList) {
		layoutFrames(arrayList, (ImageHolder) DataManager.getInstance().getResourceCache().get("bat_shan", ImageHolder.class), 17);
	}

	/**
	 * The frame count comes from getCritOffset; type 3, for example, gives 19 frames in 4 rows.
	 */
	protected void addCritIcons(ArrayList arrayList, int type) {
		int count = getCritOffset(type);
		layoutFrames(arrayList, getCritTexture(type), count);
	}

	/**
	 * Fills the effect frames for a hit, based on the acting unit's type; isLeft is true when an
	 * attacker acts. Type 0 acting on the left and type 2 acting on the right read the
	 * getSufferTexture sheet left to right. Type 0 on the right and type 2 on the left read the
	 * getHitTexture sheet right to left. All other types use the getSufferTexture sheet.
	 */
	protected void addHitIcons(ArrayList arrayList, int type, boolean isLeft) {
		int count = getAttackOffset(type);
		if (0 == type) {
			if (isLeft) {
				layoutFrames(arrayList, getSufferTexture(type), count);
			} else {
				layoutFramesRight(arrayList, getHitTexture(type), count);
			}
		} else if (2 == type) {
			if (isLeft) {
				layoutFramesRight(arrayList, getHitTexture(type), count);
			} else {
				layoutFrames(arrayList, getSufferTexture(type), count);
			}
		} else {
			layoutFrames(arrayList, getSufferTexture(type), count);
		}
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int id) {
		return false;
	}

	/**
	 * Touches go only to bottomMenu. When mIsDramaBattle is set, that group holds no buttons.
	 */
	@Override
	public boolean touchDown(int x, int y, int id, int pointerIndex) {
		return ((null != bottomMenu) && bottomMenu.touchDown(x, y, id, pointerIndex));
	}

	/**
	 * Replays the battle from the beginning. It restores every per-battle field, drops queued
	 * events, clears the seven groups and calls start. start must already have run, because every
	 * group is cleared without a null check. run calls this while holding the pendingEvents lock,
	 * and Java monitors are reentrant, so the nested synchronized block does not block.
	 */
	public void reset() {
		lastDescText = "";
		currentDescText = "";
		courseIndex = 0;

		attackerUnits = new UnitMap();
		towerUnits = new UnitMap();
		pitfallUnits = new UnitMap();
		defenderUnits = new UnitMap();
		animationListener = new BattleCourseStepListener(this);
		battleOver = false;
		elapsedTime = 0;
		paused = false;
		reportOpened = false;
		battleFlow = new ReportDeploymentPlanner(this);
		forceLayout = new ForceSlotList(this);
		synchronized (pendingEvents) {
			pendingEvents.clear();
		}

		// battleSceneLayer and troopsLayer are not replaced: buildSceneLayers creates them only
		// when null. They are reused after clear(), while the other five layers are built anew.
		background.clear();
		troopsLayer.clear();
		battleSceneLayer.clear();
		playerInfo1Layer.clear();
		playerInfo2Layer.clear();
		bottomMenu.clear();
		battleDescLayer.clear();

		start();
	}

	protected void updateLayers(float dt) {
		if (null != background) {
			background.update(dt);
		}
		if (null != troopsLayer) {
			troopsLayer.update(dt);
		}
		if (null != battleSceneLayer) {
			battleSceneLayer.update(dt);
		}
	}

	/**
	 * Back sends command (6, 0, 0) to MainActivity and returns true; every other key returns
	 * false.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		boolean handled = false;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(6, 0, 0, null, null);
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean touchUp(int x, int y, int id, int pointerIndex) {
		return ((null != bottomMenu) && bottomMenu.touchUp(x, y, id, pointerIndex));
	}

	/**
	 * Builds both sides' units and starts the first step, using the report from getReport.
	 * Defenders from corps2 are built before attackers from corps1, after battleFlow has placed
	 * both sides.
	 */
	protected void loadReport(long reportId) {
		ProtoPlayer.Report report = getReport();

		// The forces are placed only after the arrays and both corps are set.
		battleFlow.setFormations(report.getBattleArray1().getNumber(), report.getBattleArray2().getNumber());
		battleFlow.addLeftCorps(report.getCorps1());
		battleFlow.addRightCorps(report.getCorps2());
		battleFlow.placeLeftForces();

		battleFlow.placeRightForces();
		buildDefenderUnits(report.getCorps2());
		buildAttackerUnits(report.getCorps1());
		// If every step is NOP, the loop never sets courseIndex, so it stays 0 and step 0 is still
		// played.
		courseIndex = 0;
		int count = report.getBattleCourseCount();
		// skip leading steps in which nothing happens
		for (int idx = courseIndex; idx < count; idx++) {
			ProtoPlayer.BattleCourse course = report.getBattleCourse(idx);
			if (course.getOp() == MO_NOP) {
				continue;
			}
			courseIndex = idx;
			break;
		}
		// This holds whenever the report has at least one step, because courseIndex is then at
		// most count - 1.
		if (courseIndex < report.getBattleCourseCount()) {

			playCourse(courseIndex);
		}
		// An empty report is over at once; render then opens the result once elapsedTime exceeds 3.
		if (report.getBattleCourseCount() > 0) {
		} else {
			battleOver = true;
		}
	}

	/**
	 * Animates a step made by the attacking side: atk is the acting soldier and def is the tower
	 * or defending soldier that is hit. atk plays its attack and an indicator plays over atk, then
	 * the effect and word play over def. Finally a tower loses durability or a soldier loses
	 * troops. The time values match playCombatAnimation: a plain fire gives 1.4 for the effect and
	 * 2.4 for the final action, and a counterstrike adds 0.5.
	 */
	protected void playAttackAnimation(UnitView atk, UnitView def, ProtoPlayer.BattleCourse course, float delay) {
		int textSize = 24;
		float scale = GameConfig.scale;
		if (scale > 1) {
			scale = 1;
		}
		if (scale < 1) {
			textSize = 16;
		}
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		// On a counterstrike, the word sits right of atk's label by half the sprite width, 30
		// above the sprite.
		if (course.getOp() == MO_COUNTERSTRIKE) {
			ImageHolder fanjiTexture = (ImageHolder) cache.get("bat_word_fanji", ImageHolder.class);
			Frame fanjiFrame = new Frame(fanjiTexture, 0, 0, fanjiTexture.getWidth(), fanjiTexture.getHeight());
			ImageSprite fanjiSprite = new ImageSprite(battleSceneLayer, fanjiFrame, ScaleType.stretch, "counterstrike", new Rect(atk.powerLabel.getX() + atk.sprite.getWidth() * 1.0f / 2, atk.sprite.getY() - 30, fanjiTexture.getWidth(), fanjiTexture.getHeight()));
			fanjiSprite.setVisible(false);
			battleSceneLayer.addSprite(fanjiSprite);
			FadeAction fadeAction = FadeAction.create(0, true);
			fanjiSprite.addAction(fadeAction);
			MoveAction moveAction = MoveAction.create(0, 0, 0, 1);
			fanjiSprite.addAction(moveAction);
			ScaleAction scaleAction = ScaleAction.create(1);
			fanjiSprite.addAction(scaleAction);
		}
		float startTime = 0;
		if (course.getOp() == MO_COUNTERSTRIKE) {
			startTime = 0.5f;
		} else {
			startTime = 0;
		}
		// atk must hold a SoldierSprite; it plays its attack from the getMoveTexture1 sheet.
		SoldierSprite atkSprite = (SoldierSprite) atk.sprite;
		ImageHolder moveTex = getMoveTexture1(atk.info.type);
		atkSprite.playAttack(moveTex, true, 0 + startTime, 0.2f);
		if (5 == atk.info.type) {
		} else {
			ArrayList arrayList = new ArrayList();
			addHitIconsBy(arrayList, atk.info.type, true);
			Frame indicatorFrame = (Frame) arrayList.get(0);
			float indicatorX = atk.center.x - indicatorFrame.getRegionWidth() / 2;
			float indicatorY = atk.sprite.getY() + atk.sprite.getHeight() - indicatorFrame.getRegionHeight();
			ImageSprite indicator = new ImageSprite(battleSceneLayer, null, ScaleType.stretch, null, new Rect(indicatorX, indicatorY, indicatorFrame.getRegionWidth(), indicatorFrame.getRegionHeight()));
			battleSceneLayer.addSprite(indicator);
			startTime += 0.2f;
			SequenceFrames frames = SequenceFrames.create(startTime, 1.0f / arrayList.size(), false, arrayList);
			indicator.addAction(frames);
			ScaleAction indicatorScale = ScaleAction.create(1 + startTime);
			indicator.addAction(indicatorScale);
		}
		ArrayList indicatorFrames = new ArrayList();
		if (course.getOp() == MO_CRITICAL_STRIKE) {
			addCritIcons(indicatorFrames, atk.info.type);
		} else {
			if (course.getOp() == MO_DODGE) {
				addDodgeIcons(indicatorFrames);
			} else {
				addHitIcons(indicatorFrames, atk.info.type, true);
			}
		}
		Frame effectFrame = (Frame) indicatorFrames.get(0);
		float effectX = def.center.x - effectFrame.getRegionWidth() / 2;
		float effectY = def.sprite.getY() + def.sprite.getHeight() - effectFrame.getRegionHeight();
		ImageSprite effectSprite = new ImageSprite(battleSceneLayer, null, ScaleType.stretch, null, new Rect(effectX, effectY, effectFrame.getRegionWidth(), effectFrame.getRegionHeight()));
		battleSceneLayer.addSprite(effectSprite);
		startTime += 0.2f;
		SequenceFrames effectFrames = SequenceFrames.create(startTime + 1, 1.0f / indicatorFrames.size(), false, indicatorFrames);
		effectSprite.addAction(effectFrames);
		ScaleAction effectScale = ScaleAction.create(startTime + 2);
		effectScale.setListener(animationListener);
		effectSprite.addAction(effectScale);
		// The crit and dodge words sit left of def's label by half the word's width, 20 above the
		// sprite, which is the reverse of playCombatAnimation's placement.
		if (course.getOp() == MO_CRITICAL_STRIKE) {
			ImageHolder critTexture = (ImageHolder) cache.get("bat_word_baoji", ImageHolder.class);
			Frame critFrame = new Frame(critTexture, 0, 0, critTexture.getWidth(), critTexture.getHeight());
			ImageSprite critSprite = new ImageSprite(battleSceneLayer, critFrame, ScaleType.stretch, "crit", new Rect(def.powerLabel.getX() - critTexture.getWidth() * 1 / 2, def.sprite.getY() - 20, critTexture.getWidth(), critTexture.getHeight()));
			critSprite.setVisible(false);
			battleSceneLayer.addSprite(critSprite);
			FadeAction critFade = FadeAction.create(startTime + 1, true);
			critSprite.addAction(critFade);
			MoveAction critMove = MoveAction.create(0, 0, startTime + 1, 1);
			critSprite.addAction(critMove);
			ScaleAction critScale = ScaleAction.create(startTime + 2);
			critSprite.addAction(critScale);
		} else {
			if (course.getOp() == MO_DODGE) {
				ImageHolder dodgeTex = (ImageHolder) cache.get("bat_word_shan", ImageHolder.class);
				Frame dodgeFrame = new Frame(dodgeTex, 0, 0, dodgeTex.getWidth(), dodgeTex.getHeight());
				ImageSprite dodgeSprite = new ImageSprite(battleSceneLayer, dodgeFrame, ScaleType.stretch, "shan", new Rect(def.powerLabel.getX() - dodgeTex.getWidth() * 1 / 2, def.sprite.getY() - 20, dodgeTex.getWidth(), dodgeTex.getHeight()));
				dodgeSprite.setVisible(false);
				battleSceneLayer.addSprite(dodgeSprite);
				FadeAction dodgeFade = FadeAction.create(startTime + 1, true);
				dodgeSprite.addAction(dodgeFade);
				MoveAction dodgeMove = MoveAction.create(0, 0, startTime + 1, 1);
				dodgeSprite.addAction(dodgeMove);
				ScaleAction dodgeScale = ScaleAction.create(startTime + 2);
				dodgeSprite.addAction(dodgeScale);
			}
		}
		// Towers lose getDamage from their durability instead of troops, and destroyAt gets
		// startTime + 2 once none is left. Example: durability 30 of 30, hit for 12, drops to 18,
		// a ratio of 0.6, so the tower stands. Without level stats, capacity is 10 and durability
		// keeps the value UnitView started it with.
		if (4 == def.info.type) {
			int capacity = def.info.maxDurability;
			def.durability = def.durability - course.getDamage();
			float healthRatio = (float) def.durability / capacity;
			TowerSprite towerSprite = (TowerSprite) def.sprite;
			float boltSpeed = startTime + 2;
			if (healthRatio <= 0) {
				towerSprite.destroyAt(boltSpeed);
			}
		} else {
			// Any other def must hold a SoldierSprite. playHit gets 10 as its third argument here
			// and -10 in playCombatAnimation.
			SoldierSprite defSprite = (SoldierSprite) def.sprite;
			defSprite.playHit(startTime + 1, 0.2f, 10, 0);
			// Losses work as in playCombatAnimation: count drops, '-N' rises 40 over 0.75, the
			// label switches to the new count, and a unit with no troops left is destroyed at
			// startTime + 1.75.
			if (course.getDead() > 0) {
				def.count = def.count - course.getDead();
				String damageText = "" + Integer.toString(-course.getDead());
				TextSprite damageLabel = new TextSprite(battleSceneLayer, null, damageText, 1, (textSize * 3) / 2, -65536, new Rect(def.powerLabel.getX(), def.powerLabel.getY(), def.powerLabel.getWidth(), def.powerLabel.getHeight()));
				damageLabel.setAlignment(1);
				damageLabel.setVisible(false);
				battleSceneLayer.addSprite(damageLabel);
				TextChangeAction labelChange = TextChangeAction.create(Integer.toString(def.count), startTime + 1.75f);
				def.powerLabel.addAction(labelChange);
				FadeAction labelFade = FadeAction.create(startTime + 1, true);
				damageLabel.addAction(labelFade);
				MoveAction labelMove = MoveAction.create(0, -40, startTime + 1, 0.75f);
				damageLabel.addAction(labelMove);
				ScaleAction labelScale = ScaleAction.create(startTime + 1.75f);
				damageLabel.addAction(labelScale);
				float troopRatio = (float) def.count / (float) def.info.number;
				defSprite.updateTroopsAt(startTime + 1.75f);
				if (troopRatio <= 0) {
					((TextSprite) def.powerLabel).addAction(FadeAction.create(startTime + 1.75f, false));
					defSprite.destroyAt(startTime + 1.75f);
				}
			}
		}
	}

	/**
	 * Builds the right-side units in two passes. The first pass adds each pitfall with slot -1,
	 * and each tower with slots 11, 13, 15 in corps order, to forceLayout. After sortSlots, the
	 * second pass walks forceLayout.forces and creates one unit per entry in that order, so the
	 * sorted order decides each unit's position on screen.
	 */
	protected void buildDefenderUnits(ProtoPlayer.Corps corps) {
		if ((null != corps) && (corps.getForceCount() > 0)) {
			ProtoPlayer.ForcesBranch branch;
			int towerIndex = 0;
			for (int idx = 0; idx < corps.getForceCount(); idx++) {
				branch = corps.getForce(idx);
				if (branch.getType() == FB_PITFALL) {
					forceLayout.addSlot(branch, -1);
				} else {
					if (branch.getType() == FB_TOWER) {
						// Tower slot values run 11, 13, 15 and onward, following the towers' order
						// in the corps.
						forceLayout.addSlot(branch, 11 + towerIndex * 2);
						towerIndex++;
					}
				}
			}
		}
		// sortSlots also runs for a null or empty corps.
		forceLayout.sortSlots();
		if ((null != corps) && (corps.getForceCount() > 0)) {
			int towerCount = 0;
			int pitfallCount = 0;
			for (int idx = 0; idx < forceLayout.forces.size(); idx++) {
				ForceSlot slot = (ForceSlot) forceLayout.forces.get(idx);
				ProtoPlayer.ForcesBranch branch = slot.branch;
				if (branch.getType() == FB_PITFALL) {
					DefenseStats defense;
					defense = ConfigManager.getInstance().getTrapLevels(false).getStats(branch.getLevel());
					// The n-th pitfall in sorted order gets slot 1 + 4n (1, 5, 9, 13), which names
					// the sprite and picks its place through getPitfallPosition. A fifth pitfall
					// gets slot 17, which that table does not list.
					UnitView unit = createUnit(1 + pitfallCount * 4, branch, getPitfallPosition(1 + pitfallCount * 4), false);
					// The maximum durability defaults to 10. When the branch level has stats, both
					// the maximum and the current durability take defense.life.
					unit.info.maxDurability = 10;
					if (null != defense) {
						unit.info.maxDurability = defense.life;
						unit.durability = defense.life;
					}
					// Keyed by building id, which playCourse reads through getBuildingId1 or
					// getBuildingId2.
					pitfallUnits.putById(branch.getId(), unit);
					pitfallCount++;
				} else {
					if (branch.getType() == FB_TOWER) {
						DefenseStats defense;
						defense = ConfigManager.getInstance().getArrowTowerLevels(false).getStats(branch.getLevel());
						// Towers use 3 + 4n (3, 7, 11, 15) with getTowerSlot, the same scheme as
						// pitfalls shifted by 2.
						UnitView unit = createUnit(3 + towerCount * 4, branch, getTowerSlot(3 + towerCount * 4), false);
						unit.info.maxDurability = 10;
						if (null != defense) {
							unit.info.maxDurability = defense.life;
							unit.durability = defense.life;
						}
						towerUnits.putById(branch.getId(), unit);
						towerCount++;
					} else {
						// Soldier entries are built only if forceLayout.forces already holds them,
						// because this method adds only pitfalls and towers. Such a unit is named
						// by getSoldierLane and placed by getTowerPosition.
						if (branch.getNumber() > 0) {
							UnitView unit = createUnit(getSoldierLane(branch.getType().getNumber()), branch, getTowerPosition(branch.getType().getNumber()), false);
							defenderUnits.putByType(branch.getType().getNumber(), unit);
						}
					}
				}
			}
		}
	}

	/**
	 * Fills the indicator frames that play over the acting unit, with the frame count from
	 * getHitOffset. Type 0 acting on the right reads the mirrored getSendTexture sheet from right
	 * to left. Every other case reads the getSendTextureMirror sheet, which is loaded as is, from
	 * left to right.
	 */
	protected void addHitIconsBy(ArrayList arrayList, int type, boolean isLeft) {
		int count = getHitOffset(type);
		if (0 == type) {
			if (isLeft) {
				layoutFrames(arrayList, getSendTextureMirror(type), count);
			} else {
				layoutFramesRight(arrayList, getSendTexture(type), count);
			}
		} else {
			layoutFrames(arrayList, getSendTextureMirror(type), count);
		}
	}

	/**
	 * Cuts count frames from a 5-column sheet like layoutFrames, but reads each row from the
	 * right, so column 0 starts at width - frameWidth. Example: a 500-wide sheet with count 7
	 * gives x = 400, 300, 200, 100, 0 on row 0 and 400, 300 on row 1, each row half the sheet
	 * height.
	 */
	protected void layoutFramesRight(ArrayList arrayList, ImageHolder tex, int count) {
		int frameWidth = tex.getWidth() / 5;
		// count must be positive: rowCount is ceil(count / 5) and divides the height, so a count
		// of 0 would divide by zero.
		int rowCount = (int) Math.ceil((double) count / 5.0);
		int frameHeight = tex.getHeight() / rowCount;
		int yPos = 0;
		for (int row = 0; row < rowCount; row++) {
			int xPos = tex.getWidth() - frameWidth;
			yPos = row * frameHeight;
			for (int col = 0; col < 5; col++) {
				if (row * 5 + col + 1 > count) {
					break;
				}
				xPos = tex.getWidth() - frameWidth - col * frameWidth;
				Frame tile = new Frame(tex, xPos, yPos, frameWidth, frameHeight);
				arrayList.add(tile);
			}
		}
	}

	/**
	 * Reads the report for the current battle again on every call. A drama battle uses the report
	 * stored on platformLogin. Otherwise the report comes from the battle-report mailbox, from the
	 * player mailbox when isForward is set, or from the system mailbox for reportType 19, which
	 * takes precedence over isForward. The id must be present in the chosen mailbox.
	 */
	protected ProtoPlayer.Report getReport() {
		ProtoPlayer.Report reportData = null;
		if (platformLogin.instance.mIsDramaBattle) {
			reportData = platformLogin.instance.mBattleReport;
		} else {
			CityActionSet reportTable = GameContext.getInstance().getBattleReportMailbox();
			if (isForward) {
				reportTable = GameContext.getInstance().getPlayerMailbox();
			}
			if (19 == reportType) {
				reportTable = GameContext.getInstance().getSystemMailbox();
			}
			reportData = reportTable.findById(reportId).info.getReport();
		}
		return reportData;
	}

	@Override
	public boolean keyUp(int keyCode) {
		return false;
	}

	/**
	 * Empty; start calls it before anything else is built.
	 */
	protected void onCreate() {
	}

	/**
	 * Writes the text for step index to the lower label and moves the previous text up. A step
	 * counts as the viewer's own when its side matches the viewer: the aggressor watching an
	 * offensive step, or anyone else watching a defensive step. Own steps use keys battledesc1 to
	 * 4 and 10 with colour -1; the other side's steps use keys 5 to 9 with colour -65536.
	 */
	protected void showCourseText(int index) {
		lastDescText = currentDescText;
		ProtoPlayer.Report reportData = getReport();
		ProtoPlayer.BattleCourse course = reportData.getBattleCourse(index);
		StringTable stringTable = ConfigManager.getInstance().getStringTable(false);
		// self is true when the viewing player is the report's aggressor.
		boolean self = false;
		if (reportData.getAggressor() == GameContext.getInstance().getPlayerInfo().id) {
			self = true;
		}
		java.lang.String desc = "";
		boolean isOwnAction = false;
		if ((self && course.getOffensive() == BS_OFFENSIVE) || (!self && course.getOffensive() == BS_DEFENSIVE)) {
			// A pitfall step names only the unit it hit (branch2) and the number of dead.
			if (course.getBranch1() == FB_PITFALL) {
				desc = stringTable.getString("battledesc10");
				desc = desc.replace("%1$b", getUnitName(course.getBranch2().getNumber()));
				desc = desc.replace("%2$b", Integer.toString(course.getDead()));
				isOwnAction = true;
			} else {
				if (course.getOp() == MO_FIRE) {
					desc = stringTable.getString("battledesc1");
				} else {
					if (course.getOp() == MO_CRITICAL_STRIKE) {
						desc = stringTable.getString("battledesc3");
					} else {
						if (course.getOp() == MO_COUNTERSTRIKE) {
							desc = stringTable.getString("battledesc4");
						}
					}
				}
				// Fire, crit and counterstrike share one set of placeholders: %1$b is the actor,
				// %2$b the target and %3$b the dead. Example: the aggressor watching an offensive
				// MO_FIRE step gets battledesc1 filled in this way, in colour -1. Dodge and any
				// other op that is not a move leave desc empty, which still moves the old line up
				// and blanks the lower label.
				if (desc.length() > 0) {
					desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
					desc = desc.replace("%2$b", getUnitName(course.getBranch2().getNumber()));
					desc = desc.replace("%3$b", Integer.toString(course.getDead()));
					isOwnAction = true;
				} else {
					if (course.getOp() == MO_MOVE) {
						desc = stringTable.getString("battledesc2");
						desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
						desc = desc.replace("%2$b", Integer.toString(course.getDisplacement()));
						isOwnAction = true;
					}
				}
			}
		} else {
			if ((self && course.getOffensive() == BS_DEFENSIVE) || (!self && course.getOffensive() == BS_OFFENSIVE)) {
				if (course.getBranch1() == FB_PITFALL) {
					desc = stringTable.getString("battledesc5");
					desc = desc.replace("%1$b", getUnitName(course.getBranch2().getNumber()));
					desc = desc.replace("%2$b", Integer.toString(course.getDead()));
					isOwnAction = false;
				} else {
					if (course.getOp() == MO_FIRE) {
						desc = stringTable.getString("battledesc6");
					} else {
						if (course.getOp() == MO_CRITICAL_STRIKE) {
							desc = stringTable.getString("battledesc8");
						} else {
							if (course.getOp() == MO_COUNTERSTRIKE) {
								desc = stringTable.getString("battledesc7");
							}
						}
					}
					if (desc.length() > 0) {
						desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
						desc = desc.replace("%2$b", getUnitName(course.getBranch2().getNumber()));
						desc = desc.replace("%3$b", Integer.toString(course.getDead()));
						isOwnAction = false;
					} else {
						if (course.getOp() == MO_MOVE) {
							desc = stringTable.getString("battledesc9");
							desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
							desc = desc.replace("%2$b", Integer.toString(course.getDisplacement()));
							isOwnAction = false;
						}
					}
				}
			}
		}
		// the previous line keeps the colour it was shown with
		TextSprite descLabel = (TextSprite) battleDescLayer.findSprite("battledescnow");
		int nowColor = descLabel.getColor();
		TextSprite lastDescLabel = (TextSprite) battleDescLayer.findSprite("battledesclast");
		lastDescLabel.setText(lastDescText);
		lastDescLabel.setColor(nowColor);
		currentDescText = desc;
		descLabel.setText(currentDescText);
		if (isOwnAction) {
			descLabel.setColor(-1);
		} else {
			descLabel.setColor(-65536);
		}
	}

	/**
	 * Turns a branch type number into a name from the string table, using keys footman, cavalry,
	 * archer, chariot, arrowtower and trap for 0, 1, 2, 3, 4 and 5. Any other number gives an
	 * empty string.
	 */
	protected java.lang.String getUnitName(int id) {
		StringTable stringTable = ConfigManager.getInstance().getStringTable(false);
		java.lang.String nameText = "";
		if (0 == id) {
			nameText = stringTable.getString("footman");
		} else {
			if (1 == id) {
				nameText = stringTable.getString("cavalry");
			} else {
				if (2 == id) {
					nameText = stringTable.getString("archer");
				} else {
					if (3 == id) {
						nameText = stringTable.getString("chariot");
					} else {
						if (5 == id) {
							nameText = stringTable.getString("trap");
						} else {
							if (4 == id) {
								nameText = stringTable.getString("arrowtower");
							}
						}
					}
				}
			}
		}
		return nameText;
	}

	/**
	 * Builds the two name panels at the top of the screen. The left panel carries the aggressor's
	 * name. The right panel is flush with the right edge and shows the victim's name for report
	 * type 19 or for a city or town destination, and otherwise the destination name from
	 * BattleArrayUtil.
	 */
	protected void buildPlayerInfo() {
		int textSize = 18;
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		if (gameScale < 1) {
			textSize = 14;
		}
		int screenWidth = ActivityHolder.display.getWidth();
		ProtoPlayer.Report reportData = getReport();
		ResourceCache cache = DataManager.getInstance().getResourceCache();

		ImageHolder playerInfo1BgTex = (ImageHolder) cache.get("bat_player1", ImageHolder.class);
		float panelWidth = playerInfo1BgTex.getWidth();
		float panelHeight = playerInfo1BgTex.getHeight();
		Rect leftPanelRect = new Rect(0, 0, panelWidth, panelHeight);
		playerInfo1Layer = new SpriteGroup("playerinfo1", leftPanelRect);

		// The face sprite is added before the background sprite that carries the name text.
		ImageHolder playerInfo1FaceTex = (ImageHolder) cache.get("atk_face", ImageHolder.class);
		int faceWidth = playerInfo1FaceTex.getWidth();
		int faceHeight = playerInfo1FaceTex.getHeight();
		Frame playerInfo1FaceFrame = new Frame(playerInfo1FaceTex, 0, 0, faceWidth, faceHeight);
		ImageSprite playerInfo1FaceSprite = new ImageSprite(playerInfo1Layer, playerInfo1FaceFrame, ScaleType.stretch, "player1face", new Rect(0, 0, playerInfo1FaceTex.getWidth(), playerInfo1FaceTex.getHeight()));
		playerInfo1Layer.addSprite(playerInfo1FaceSprite);

		ImageHolder playerInfo1BgTex2 = (ImageHolder) cache.get("bat_player1", ImageHolder.class);
		Frame playerInfo1BgFrame = new Frame(playerInfo1BgTex2, 0, 0, playerInfo1BgTex2.getWidth(), playerInfo1BgTex2.getHeight());
		ImageSprite playerInfo1BgSprite = new ImageSprite(playerInfo1Layer, playerInfo1BgFrame, ScaleType.stretch, "player1bg", new Rect(0, 0, playerInfo1BgTex2.getWidth(), playerInfo1BgTex2.getHeight()));
		playerInfo1BgSprite.setTextSize(textSize);
		playerInfo1BgSprite.setTextColor(-1);
		int text1StartRight = 78;
		int text1StartTop = 2;
		int text1InnerLeft = 10;
		int text1InnerTop = 38;
		// Text paddings are scaled down only when the scale is below 1, with truncation: at 0.8,
		// the left panel's 78, 2, 10 and 38 become 62, 1, 8 and 30.
		if (gameScale < 1) {
			text1StartRight = (int) (78 * gameScale);
			text1StartTop = (int) (2 * gameScale);
			text1InnerLeft = (int) (10 * gameScale);
			text1InnerTop = (int) (38 * gameScale);
		}
		playerInfo1BgSprite.setTextPadding(text1StartRight, text1StartTop, text1InnerLeft, text1InnerTop);
		playerInfo1BgSprite.setText(reportData.getAggressorName());
		playerInfo1Layer.addSprite(playerInfo1BgSprite);

		ImageHolder playerInfo2BgTex = (ImageHolder) cache.get("bat_player2", ImageHolder.class);
		float defensePanelX = screenWidth - playerInfo2BgTex.getWidth();
		float defensePanelWidth = playerInfo2BgTex.getWidth();
		float defensePanelHeight = playerInfo2BgTex.getHeight();
		Rect rightPanelRect = new Rect(defensePanelX, 0, defensePanelWidth, defensePanelHeight);
		playerInfo2Layer = new SpriteGroup("playerinfo2", rightPanelRect);

		ImageHolder playerInfo2FaceTex = (ImageHolder) cache.get("defense_face", ImageHolder.class);
		int defenseFaceWidth = playerInfo2FaceTex.getWidth();
		int defenseFaceHeight = playerInfo2FaceTex.getHeight();
		Frame playerInfo2FaceFrame = new Frame(playerInfo2FaceTex, 0, 0, defenseFaceWidth, defenseFaceHeight);
		// Right-panel sprites use screen x positions, the same coordinates as the group's rect, so
		// the face sits at the right edge of the screen.
		ImageSprite playerInfo2FaceSprite = new ImageSprite(playerInfo2Layer, playerInfo2FaceFrame, ScaleType.stretch, "player2face", new Rect(screenWidth - defenseFaceWidth, 0, defenseFaceWidth, defenseFaceHeight));
		playerInfo2Layer.addSprite(playerInfo2FaceSprite);

		ImageHolder playerInfo2BgTex2 = (ImageHolder) cache.get("bat_player2", ImageHolder.class);
		float textBoxX = screenWidth - playerInfo2BgTex2.getWidth();
		Frame playerInfo2BgFrame = new Frame(playerInfo2BgTex2, 0, 0, playerInfo2BgTex2.getWidth(), playerInfo2BgTex2.getHeight());
		ImageSprite playerInfo2BgSprite = new ImageSprite(playerInfo2Layer, playerInfo2BgFrame, ScaleType.stretch, "player2bg", new Rect(textBoxX, 0, playerInfo2BgTex2.getWidth(), playerInfo2BgTex2.getHeight()));
		playerInfo2BgSprite.setTextSize(textSize);
		playerInfo2BgSprite.setTextColor(-1);
		int text2StartRight = 10;
		int text2StartTop = 2;
		int text2InnerLeft = 78;
		int text2InnerTop = 38;
		if (gameScale < 1) {
			text2StartRight = (int) (10 * gameScale);
			text2StartTop = (int) (2 * gameScale);
			text2InnerLeft = (int) (78 * gameScale);
			text2InnerTop = (int) (38 * gameScale);
		}
		playerInfo2BgSprite.setTextPadding(text2StartRight, text2StartTop, text2InnerLeft, text2InnerTop);
		// Report type 19 always shows the victim's name; other reports show it only for a city or
		// town destination.
		if (19 == reportType) {
			playerInfo2BgSprite.setText(reportData.getVictimName());
		} else {
			if ((reportData.getDestType() == BASE_CITY) || (reportData.getDestType() == TOWN)) {
				playerInfo2BgSprite.setText(reportData.getVictimName());
			} else {
				playerInfo2BgSprite.setText(BattleArrayUtil.getDestName(reportData.getDestType().getNumber()));
			}
		}
		playerInfo2Layer.addSprite(playerInfo2BgSprite);
	}

	@Override
	public void resize(int w, int h) {
	}

	/**
	 * Gives the sprite-name index for attacker units: 0, 4, 8 and 12 for types 0, 2, 1 and 3, and
	 * 0 for any other type. Defending soldiers use getSoldierLane (2, 6, 10, 14), pitfalls 1 + 4n
	 * and towers 3 + 4n, so up to four of each never share a name.
	 */
	protected int getFaceOffset(int type) {
		int value = 0;
		if (2 == type) {
			value = 4;
		} else {
			if (1 == type) {
				value = 8;
			} else {
				if (0 == type) {
					value = 0;
				} else {
					if (3 == type) {
						value = 12;
					}
				}
			}
		}
		return value;
	}

	/**
	 * Builds two equal buttons at the bottom right, result and close, which share one
	 * ReportMenuListener. Example at scale 1 on an 800x480 display with a 120x50 button: spacing
	 * is 24, the group is 264 wide at x = 800 - 264 - 80 = 456 and y = 430, and the close button
	 * starts at 456 + 120 + 24 = 600.
	 */
	protected void buildBottomMenu() {
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		int screenWidth = ActivityHolder.display.getWidth();
		int screenHeight = ActivityHolder.display.getHeight();
		StringTable stringTable = ConfigManager.getInstance().getStringTable(false);

		ResourceCache cache = DataManager.getInstance().getResourceCache();
		ReportMenuListener bottomListener = new ReportMenuListener(this);
		ImageHolder buttonTex = (ImageHolder) cache.get("combtnl_nonf", ImageHolder.class);
		Frame buttonFrame = new Frame(buttonTex, 0, 0, buttonTex.getWidth(), buttonTex.getHeight());

		float spacing = buttonTex.getWidth() * gameScale / 5;
		float totalWidth = buttonTex.getWidth() * 2 * gameScale + spacing;
		float totalHeight = buttonTex.getHeight() * gameScale;
		float anchorX = (screenWidth - totalWidth) - 80 * gameScale;
		float anchorY = screenHeight - 0 - totalHeight;
		bottomMenu = new SpriteGroup("bottommenu", new Rect(anchorX, anchorY, totalWidth, totalHeight));

		ImageSprite buttonSprite = new ImageSprite(bottomMenu, buttonFrame, ScaleType.stretch, "batresult", new Rect(anchorX, anchorY, buttonTex.getWidth() * gameScale, buttonTex.getHeight() * gameScale));
		buttonSprite.setTextColor(-1);
		buttonSprite.setText(stringTable.getString("result"));
		if (gameScale < 1) {
			buttonSprite.setTextSize(14);
		}
		buttonSprite.setClickListener(bottomListener);
		// When mIsDramaBattle is set, neither button is added, but the group keeps its full size,
		// which buildDescLayer relies on.
		boolean isStoryBattle = platformLogin.instance.mIsDramaBattle;
		if (isStoryBattle) {
		} else {
			bottomMenu.addSprite(buttonSprite);
		}
		float secondX = anchorX + buttonTex.getWidth() * gameScale + spacing;
		ImageSprite secondSprite = new ImageSprite(bottomMenu, buttonFrame, ScaleType.stretch, "close", new Rect(secondX, anchorY, buttonTex.getWidth() * gameScale, buttonTex.getHeight() * gameScale));
		secondSprite.setTextColor(-1);
		secondSprite.setText(stringTable.getString("close"));
		if (gameScale < 1) {
			secondSprite.setTextSize(14);
		}
		secondSprite.setClickListener(bottomListener);
		isStoryBattle = platformLogin.instance.mIsDramaBattle;
		if (isStoryBattle) {
		} else {
			bottomMenu.addSprite(secondSprite);
		}
	}

	/**
	 * Gives the sprite-name index for defending soldiers: 2, 6, 10 and 14 for types 0, 2, 1 and 3,
	 * and 0 for any other type.
	 */
	protected int getSoldierLane(int type) {
		int lane = 0;
		if (2 == type) {
			lane = 6;
		} else {
			if (1 == type) {
				lane = 10;
			} else {
				if (0 == type) {
					lane = 2;
				} else {
					if (3 == type) {
						lane = 14;
					}
				}
			}
		}
		return lane;
	}

	/**
	 * Builds the two-line description area along the bottom, in the space left of bottomMenu, so
	 * bottomMenu must already exist. The upper label, battledesclast, holds the previous step's
	 * text and the lower one, battledescnow, holds the current step's. Each is half the panel
	 * height, and neither wraps.
	 */
	protected void buildDescLayer() {
		int textSize = 16;
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		// Below scale 1 the text size becomes ceil(16 * scale), for example 13 at 0.8; gameScale
		// is reused to hold that value.
		if (gameScale < 1) {
			gameScale = (int) Math.ceil((double) 16 * gameScale);
			textSize = (int) gameScale;
		}
		float screenWidth = ActivityHolder.display.getWidth();
		float screenHeight = ActivityHolder.display.getHeight();
		float textHeight = 3 * textSize;
		float bottomMenuWidth = bottomMenu.getWidth();
		// The panel is 4/5 of the width left of the menu and centred in that space. Example: a
		// screen 800 wide with a menu 264 wide leaves 536, so the panel is 428.8 wide at x = 53.6;
		// at text size 16 it is 48 high at y = 432.
		float textPanelWidth = 4 * (screenWidth - bottomMenuWidth) / 5;
		float textPanelX = (screenWidth - bottomMenuWidth - textPanelWidth) / 2;
		float textPanelY = screenHeight - textHeight;
		battleDescLayer = new SpriteGroup("battledesc", new Rect(textPanelX, textPanelY, textPanelWidth, textHeight));

		TextSprite lastLabel = new TextSprite(battleDescLayer, "battledesclast", "", 1, textSize, -1, new Rect(textPanelX, textPanelY, textPanelWidth, textHeight / 2));
		lastLabel.setAlignment(8);
		lastLabel.setPadding(2, 0);
		lastLabel.setMargin(2, 0);
		lastLabel.setWrap(false);
		lastLabel.setTypeface(typeface);
		battleDescLayer.addSprite(lastLabel);

		TextSprite currentLabel = new TextSprite(battleDescLayer, "battledescnow", "", 1, textSize, -1, new Rect(textPanelX, textPanelY + textHeight / 2, textPanelWidth, textHeight / 2));
		currentLabel.setAlignment(8);
		currentLabel.setPadding(2, 0);
		currentLabel.setMargin(2, 0);
		currentLabel.setWrap(false);
		currentLabel.setTypeface(typeface);
		battleDescLayer.addSprite(currentLabel);
	}

	/**
	 * Fractional battle-area positions for attacker units, all at x 0.04, with types 0, 2, 1 and 3
	 * at y 0.17, 0.33, 0.49 and 0.65. Any other type leaves the Coordinate as constructed.
	 */
	protected Coordinate getOffsetFor(int type) {
		Coordinate coordinate = new Coordinate();
		if (0 == type) {
			coordinate.set(0.04f, 0.17f);
		} else {
			if (2 == type) {
				coordinate.set(0.04f, 0.33f);
			} else if (1 == type) {
				coordinate.set(0.04f, 0.49f);
			} else if (3 == type) {
				coordinate.set(0.04f, 0.65f);
			}
		}
		return coordinate;
	}

	/**
	 * Stretches the background image over the whole display, not just the 800x480 battle area used
	 * for units.
	 */
	protected void buildBackground() {
		int screenWidth = ActivityHolder.display.getWidth();
		int screenHeight = ActivityHolder.display.getHeight();
		background = new SpriteGroup("battlebg", new Rect(0, 0, screenWidth, screenHeight));
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		ImageHolder bgTexture = (ImageHolder) cache.get("bat_bg", ImageHolder.class);
		Frame bgFrame = new Frame(bgTexture, 0, 0, bgTexture.getWidth(), bgTexture.getHeight());
		ImageSprite bgSprite = new ImageSprite(background, bgFrame, ScaleType.stretch, "bat_bg", new Rect(0, 0, screenWidth, screenHeight));
		background.addSprite(bgSprite);
	}

	/**
	 * Positions for defending soldiers, which buildDefenderUnits uses for entries that are neither
	 * towers nor pitfalls. They sit at x 0.74, on the same rows as getOffsetFor.
	 */
	protected Coordinate getTowerPosition(int type) {
		Coordinate coordinate = new Coordinate();
		if (0 == type) {
			coordinate.set(0.74f, 0.17f);
		} else {
			if (2 == type) {
				coordinate.set(0.74f, 0.33f);
			} else if (1 == type) {
				coordinate.set(0.74f, 0.49f);
			} else if (3 == type) {
				coordinate.set(0.74f, 0.65f);
			}
		}
		return coordinate;
	}

	/**
	 * Creates the two full-screen groups: createUnit adds unit sprites to troopsLayer, and the
	 * animations add their effects to battleSceneLayer.
	 */
	protected void buildSceneLayers() {
		int screenWidth = ActivityHolder.display.getWidth();
		int screenHeight = ActivityHolder.display.getHeight();
		if (null == battleSceneLayer) {
			battleSceneLayer = new SpriteGroup("battlescene", new Rect(0, 0, screenWidth, screenHeight));
		}
		if (null == troopsLayer) {
			troopsLayer = new SpriteGroup("troops", new Rect(0, 0, screenWidth, screenHeight));
		}
	}

	/**
	 * Positions for pitfall slots 1, 5, 9 and 13 from buildDefenderUnits, at x 0.5 and y from 0.23
	 * to 0.71 in steps of 0.16. Any other slot leaves the Coordinate as constructed.
	 */
	protected Coordinate getPitfallPosition(int slot) {
		Coordinate coordinate = new Coordinate();
		if (1 == slot) {
			coordinate.set(0.5f, 0.23f);
		} else {
			if (5 == slot) {
				coordinate.set(0.5f, 0.39f);
			} else if (9 == slot) {
				coordinate.set(0.5f, 0.55f);
			} else if (13 == slot) {
				coordinate.set(0.5f, 0.71f);
			}
		}
		return coordinate;
	}

	/**
	 * Positions for tower slots 3, 7, 11 and 15, near the right edge at x 0.89125 (713 of 800
	 * pixels). Any other slot leaves the Coordinate as constructed.
	 */
	protected Coordinate getTowerSlot(int slot) {
		Coordinate coordinate = new Coordinate();
		if (3 == slot) {
			coordinate.set(0.89125f, 0.05f);
		} else {
			if (7 == slot) {
				coordinate.set(0.89125f, 0.28f);
			} else if (11 == slot) {
				coordinate.set(0.89125f, 0.51f);
			} else if (15 == slot) {
				coordinate.set(0.89125f, 0.75f);
			}
		}
		return coordinate;
	}

	/**
	 * Crit sheets for soldier types 0 to 3. Types 4 and 5 reuse the sheets that getSufferTexture
	 * returns for them, and any other type gives null.
	 */
	protected ImageHolder getCritTexture(int type) {
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		if (2 == type) {
			texture = (ImageHolder) cache.get("bat_archer_baoji", ImageHolder.class);
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry_baoji", ImageHolder.class);
			} else {
				if (0 == type) {
					texture = (ImageHolder) cache.get("bat_footman_baoji", ImageHolder.class);
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot_baoji", ImageHolder.class);
					} else {
						if (4 == type) {
							texture = (ImageHolder) cache.get("bat_arrowtower_atk_suffer", ImageHolder.class);
						} else {
							if (5 == type) {
								texture = (ImageHolder) cache.get("bat_trap_atk", ImageHolder.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Types 0 and 2 are mirrored with the full width and height; the others are used as
	 * loaded. An unknown type gives null.
	 */
	protected ImageHolder getHitTexture(int type) {
		// Used by addHitIcons together with layoutFramesRight, which reads the columns starting
		// from the right.
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		TextureCropper cropper = ActivityHolder.cropper;
		if (2 == type) {
			ImageHolder baseTexture = (ImageHolder) cache.get("bat_archer_atk_suffer", ImageHolder.class);
			texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry_atk_suffer", ImageHolder.class);
			} else {
				if (0 == type) {
					ImageHolder baseTexture = (ImageHolder) cache.get("bat_footman_atk_suffer", ImageHolder.class);
					texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot_atk_suffer", ImageHolder.class);
					} else {
						if (4 == type) {
							texture = (ImageHolder) cache.get("bat_arrowtower_atk_suffer", ImageHolder.class);
						} else {
							if (5 == type) {
								texture = (ImageHolder) cache.get("bat_trap_atk", ImageHolder.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Effect sheets for all six types, loaded as is, which addHitIcons reads with layoutFrames;
	 * any other type gives null.
	 */
	protected ImageHolder getSufferTexture(int type) {
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		if (2 == type) {
			texture = (ImageHolder) cache.get("bat_archer_atk_suffer", ImageHolder.class);
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry_atk_suffer", ImageHolder.class);
			} else {
				if (0 == type) {
					texture = (ImageHolder) cache.get("bat_footman_atk_suffer", ImageHolder.class);
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot_atk_suffer", ImageHolder.class);
					} else {
						if (4 == type) {
							texture = (ImageHolder) cache.get("bat_arrowtower_atk_suffer", ImageHolder.class);
						} else {
							if (5 == type) {
								texture = (ImageHolder) cache.get("bat_trap_atk", ImageHolder.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void pause() {
	}

	/**
	 * Only type 0 is mirrored here. An unknown type gives null.
	 */
	protected ImageHolder getSendTexture(int type) {
		// In this class only addHitIconsBy uses it, for type 0 on the right, read from right to
		// left.
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		TextureCropper cropper = ActivityHolder.cropper;
		if (2 == type) {
			texture = (ImageHolder) cache.get("bat_archer_atk_send", ImageHolder.class);
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry_atk_send", ImageHolder.class);
			} else {
				if (0 == type) {
					ImageHolder baseTexture = (ImageHolder) cache.get("bat_footman_atk_send", ImageHolder.class);
					texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot_atk_send", ImageHolder.class);
					} else {
						if (4 == type) {
							texture = (ImageHolder) cache.get("bat_arrowtower_atk_send", ImageHolder.class);
						} else {
							if (5 == type) {
								texture = (ImageHolder) cache.get("bat_trap_atk", ImageHolder.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void resume() {
	}

	/**
	 * Indicator sheets for all six types, loaded as is with no cropper call; addHitIconsBy uses
	 * them in every case except type 0 on the right.
	 */
	protected ImageHolder getSendTextureMirror(int type) {
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		if (2 == type) {
			texture = (ImageHolder) cache.get("bat_archer_atk_send", ImageHolder.class);
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry_atk_send", ImageHolder.class);
			} else {
				if (0 == type) {
					texture = (ImageHolder) cache.get("bat_footman_atk_send", ImageHolder.class);
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot_atk_send", ImageHolder.class);
					} else {
						if (4 == type) {
							texture = (ImageHolder) cache.get("bat_arrowtower_atk_send", ImageHolder.class);
						} else {
							if (5 == type) {
								texture = (ImageHolder) cache.get("bat_trap_atk", ImageHolder.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void show() {
	}

	/**
	 * Walking sheets for offensive moves, covering only soldier types 0 to 3; any other type gives
	 * null.
	 */
	protected ImageHolder getMoveTexture(int type) {
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		if (2 == type) {
			texture = (ImageHolder) cache.get("bat_archer1_move", ImageHolder.class);
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry1_move", ImageHolder.class);
			} else {
				if (0 == type) {
					texture = (ImageHolder) cache.get("bat_footman1_move", ImageHolder.class);
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot1_move", ImageHolder.class);
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void hide() {
	}

	/**
	 * Soldier types only, each mirrored. Other types give null.
	 */
	protected ImageHolder getMoveTexture2(int type) {
		// playMoveAnimation uses these for defensive moves and negates their distance.
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		TextureCropper cropper = ActivityHolder.cropper;
		if (2 == type) {
			ImageHolder baseTexture = (ImageHolder) cache.get("bat_archer2_move", ImageHolder.class);
			texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
		} else {
			if (1 == type) {
				ImageHolder baseTexture = (ImageHolder) cache.get("bat_cavalry2_move", ImageHolder.class);
				texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
			} else {
				if (0 == type) {
					ImageHolder baseTexture = (ImageHolder) cache.get("bat_footman2_move", ImageHolder.class);
					texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
				} else {
					if (3 == type) {
						ImageHolder baseTexture = (ImageHolder) cache.get("bat_chariot2_move", ImageHolder.class);
						texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Tears the battle down. It clears all seven groups, so start must have run, sets paused so
	 * later run calls do nothing, and releases DataManager. It also clears AppState.inBattle,
	 * cancels playOverKey and switches back to the background music.
	 */
	@Override
	public void dispose() {
		background.clear();
		troopsLayer.clear();
		battleSceneLayer.clear();
		playerInfo1Layer.clear();
		playerInfo2Layer.clear();
		bottomMenu.clear();
		battleDescLayer.clear();
		paused = true;

		DataManager.getInstance().release();
		AppState.inBattle = false;

		GameContext.getInstance().getScheduler().cancel(playOverKey);
		MusicPlayer.getInstance().switchMusic(R.raw.bgmusic, true);
	}

	/**
	 * Drains pendingEvents. Only event 14 has an effect; all others are dropped by clear().
	 */
	public void run() {
		if (paused) {
		} else {
			// start runs only when startDelay is exactly 10, and the value is then reset so the
			// restart happens once.
			if (10 == startDelay) {
				start();
				startDelay = 0;
			}
			// reset runs inside this lock and clears the same queue; the lock is reentrant, and
			// the queue is cleared again after the loop.
			synchronized (pendingEvents) {
				for (int idx = 0; idx < pendingEvents.size; idx++) {
					// event 14 asks for a replay
					if (14 == pendingEvents.get(idx)) {
						Log.e("zeno", "replay");
						reset();
					}
				}
				pendingEvents.clear();
			}
		}
	}

	/**
	 * Soldier types are mirrored; the trap and tower are used as loaded. An unknown type
	 * gives null.
	 */
	protected ImageHolder getSoldierTexture(int type) {
		// createUnit takes the right-side resting frame from these sheets, and playCombatAnimation
		// takes the acting unit's attack from them.
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		TextureCropper cropper = ActivityHolder.cropper;
		if (2 == type) {
			ImageHolder baseTexture = (ImageHolder) cache.get("bat_archer2", ImageHolder.class);
			texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
		} else {
			if (1 == type) {
				ImageHolder baseTexture = (ImageHolder) cache.get("bat_cavalry2", ImageHolder.class);
				texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
			} else {
				if (0 == type) {
					ImageHolder baseTexture = (ImageHolder) cache.get("bat_footman2", ImageHolder.class);
					texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
				} else {
					if (3 == type) {
						ImageHolder baseTexture = (ImageHolder) cache.get("bat_chariot2", ImageHolder.class);
						texture = cropper.mirror(baseTexture, baseTexture.getWidth(), baseTexture.getHeight());
					} else {
						if (5 == type) {
							texture = (ImageHolder) cache.get("bat_trap", ImageHolder.class);
						} else {
							if (4 == type) {
								texture = (ImageHolder) cache.get("bat_arrowtower", ImageHolder.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Sheets for left-side soldiers of types 0 to 3: createUnit takes the resting frame from them
	 * and playAttackAnimation the attack. Any other type gives null.
	 */
	protected ImageHolder getMoveTexture1(int type) {
		ImageHolder texture = null;
		ResourceCache cache = DataManager.getInstance().getResourceCache();
		if (2 == type) {
			texture = (ImageHolder) cache.get("bat_archer1", ImageHolder.class);
		} else {
			if (1 == type) {
				texture = (ImageHolder) cache.get("bat_cavalry1", ImageHolder.class);
			} else {
				if (0 == type) {
					texture = (ImageHolder) cache.get("bat_footman1", ImageHolder.class);
				} else {
					if (3 == type) {
						texture = (ImageHolder) cache.get("bat_chariot1", ImageHolder.class);
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Sends the same command (1, 72) and bundle that render sends after battleOver is set; unlike
	 * render, it neither checks nor sets reportOpened.
	 */
	@Override
	public void timerCall() {
		Log.e("zeno", "timerCall");
		GameContext.getInstance().getScheduler().cancel(playOverKey);

		MainActivity activity = (MainActivity) ActivityHolder.activity;
		Bundle bundle = new Bundle();
		bundle.putLong("reportId", reportId);
		bundle.putBoolean("isforward", isForward);
		bundle.putInt("reporttype", reportType);
		activity.sendCommand(1, 72, 0, null, bundle);
	}

	/**
	 * Plays step index, showing its text before the animation, and sends a move to
	 * playMoveAnimation. In an offensive step, branch1 is an attacking soldier found by type.
	 * branch2 is the target: a tower found by getBuildingId2 or a defending soldier found by type,
	 * while a pitfall target plays nothing. In a defensive step, branch1 acts (a pitfall or tower
	 * by getBuildingId1, or a defending soldier by type) and branch2 names the attacker it hits.
	 * If either unit is missing, nothing is animated.
	 */
	protected void playCourse(int index) {
		ProtoPlayer.Report report = getReport();
		showCourseText(index);

		ProtoPlayer.BattleCourse course = report.getBattleCourse(index);
		if (course.getOp() == MO_MOVE) {
			playMoveAnimation(course);
		} else {
			UnitView def = null;
			UnitView atk = null;
			ProtoBasis.eForcesBranch defendBranch = course.getBranch2();
			ProtoBasis.eForcesBranch attackBranch = course.getBranch1();
			if (course.getOffensive() == BS_OFFENSIVE) {
				if (FB_PITFALL == defendBranch) {
				} else {
					if (FB_TOWER == defendBranch) {
						long key = course.getBuildingId2();
						def = towerUnits.getById(key);
						atk = attackerUnits.getByType(attackBranch.getNumber());
						if (atk != null) {
							if (def != null) {
								playAttackAnimation(atk, def, course, 0);
							}
						}
					} else {
						def = defenderUnits.getByType(defendBranch.getNumber());
						atk = attackerUnits.getByType(attackBranch.getNumber());
						if (atk != null) {
							if (def != null) {
								playAttackAnimation(atk, def, course, 0);
							}
						}
					}
				}
			} else {
				// Pitfalls, towers and defending soldiers all go through playCombatAnimation, with
				// the acting unit passed first.
				if (FB_PITFALL == attackBranch) {
					long key = course.getBuildingId1();
					def = pitfallUnits.getById(key);
					atk = attackerUnits.getByType(defendBranch.getNumber());
					if (null != def) {
						if (null != atk) {
							playCombatAnimation(def, atk, course, 0);
						}
					}
				} else {
					if (FB_TOWER == attackBranch) {
						long key = course.getBuildingId1();
						def = towerUnits.getById(key);
						atk = attackerUnits.getByType(defendBranch.getNumber());
						if (null != def) {
							if (null != atk) {
								playCombatAnimation(def, atk, course, 0);
							}
						}
					} else {
						def = defenderUnits.getByType(attackBranch.getNumber());
						atk = attackerUnits.getByType(defendBranch.getNumber());
						if (null != def) {
							if (null != atk) {
								playCombatAnimation(def, atk, course, 0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Frame counts for the crit sheets: 16, 14, 8, 19, 20 and 14 for types 0 to 5, and 0 for any
	 * other type.
	 */
	protected int getCritOffset(int type) {
		int value = 0;
		if (2 == type) {
			value = 8;
		} else {
			if (1 == type) {
				value = 14;
			} else {
				if (0 == type) {
					value = 16;
				} else {
					if (3 == type) {
						value = 19;
					} else {
						if (4 == type) {
							value = 20;
						} else {
							if (5 == type) {
								value = 14;
							}
						}
					}
				}
			}
		}
		return value;
	}

	/**
	 * Frame counts for the hit sheets read by addHitIcons: 14, 14, 13, 13, 20 and 14 for types 0
	 * to 5, and 0 for any other type.
	 */
	protected int getAttackOffset(int type) {
		int value = 0;
		if (2 == type) {
			value = 13;
		} else {
			if (1 == type) {
				value = 14;
			} else {
				if (0 == type) {
					value = 14;
				} else {
					if (3 == type) {
						value = 13;
					} else {
						if (4 == type) {
							value = 20;
						} else {
							if (5 == type) {
								value = 14;
							}
						}
					}
				}
			}
		}
		return value;
	}

	/**
	 * Frame counts for the indicator sheets read by addHitIconsBy: 5, 9, 10, 10, 13 and 14 for
	 * types 0 to 5, and 0 for any other type.
	 */
	protected int getHitOffset(int type) {
		int value = 0;
		if (2 == type) {
			value = 10;
		} else {
			if (1 == type) {
				value = 9;
			} else {
				if (0 == type) {
					value = 5;
				} else {
					if (3 == type) {
						value = 10;
					} else {
						if (4 == type) {
							value = 13;
						} else {
							if (5 == type) {
								value = 14;
							}
						}
					}
				}
			}
		}
		return value;
	}

	/**
	 * Cuts count frames from a sheet of 5 equal columns, left to right and top to bottom; each row
	 * is the sheet height divided by ceil(count / 5). Example: a 500x300 sheet with count 14 gives
	 * 3 rows of height 100, with frames at x 0 to 400 on rows 0 and 1 and at x 0 to 300 on row 2.
	 * As in layoutFramesRight, count must be positive.
	 */
	protected void layoutFrames(ArrayList arrayList, ImageHolder tex, int count) {
		ImageHolder slicedTex = tex;
		int frameWidth = tex.getWidth() / 5;
		int rowCount = (int) Math.ceil((double) count / 5.0);
		int frameHeight = slicedTex.getHeight() / rowCount;
		int yPos = 0;
		for (int row = 0; row < rowCount; row++) {
			int xPos = 0;
			yPos = row * frameHeight;
			for (int col = 0; col < 5; col++) {
				if (row * 5 + col + 1 > count) {
					break;
				}
				xPos = col * frameWidth;
				Frame tile = new Frame(slicedTex, xPos, yPos, frameWidth, frameHeight);
				arrayList.add(tile);
			}
		}
	}

	/**
	 * Queues an event code under the queue's lock. Nothing happens until run drains the queue, and
	 * after dispose sets paused it is never drained.
	 */
	public void postEvent(int type) {
		synchronized (pendingEvents) {
			pendingEvents.add(type);
			return;
		}
	}
}
