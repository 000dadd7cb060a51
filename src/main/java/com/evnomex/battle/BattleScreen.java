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

import c.e_2;
import c.g_2;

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
 * Replays one stored battle report: it builds the screen layers, places both corps, then plays the
 * report's BattleCourse entries one at a time, with a two-line text log along the bottom.
 */
public class BattleScreen implements g_2, TimerCallback, Runnable {
	protected c.g.a.f background;
	protected c.g.a.f playerInfo1Layer;
	protected c.g.a.f playerInfo2Layer;
	protected c.g.a.f troopsLayer;
	protected c.g.a.f battleSceneLayer;
	protected c.g.a.f bottomMenu;
	protected c.g.a.f battleDescLayer;

	protected long reportId = 0;
	protected int reportType = 0;

	protected int courseIndex = 0;

	/**
	 * Attacker and defender soldiers are keyed by branch type, so each side holds one unit per
	 * type. Towers and pitfalls are keyed by branch id, so several of each can coexist.
	 */
	private UnitMap attackerUnits = new UnitMap();
	private UnitMap towerUnits = new UnitMap();
	private UnitMap pitfallUnits = new UnitMap();
	private UnitMap defenderUnits = new UnitMap();

	private BattleCourseStepListener animationListener = new BattleCourseStepListener(this);

	private boolean battleOver = false;
	private float elapsedTime = 0;
	private boolean paused = false;

	/**
	 * The two-line log: showCourseText moves currentDescText into lastDescText before writing the
	 * new line.
	 */
	protected java.lang.String lastDescText = "";
	protected java.lang.String currentDescText = "";
	/**
	 * run() calls start() only when this equals 10, and then sets it back to 0.
	 */
	protected int startDelay = 0;
	protected Typeface typeface = GameContext.getInstance().getTypeface();

	private boolean reportOpened = false;

	private ReportDeploymentPlanner battleFlow = new ReportDeploymentPlanner(this);
	ForceSlotList forceLayout = new ForceSlotList(this);
	/**
	 * Timer key. Both timerCall and r() cancel it.
	 */
	java.lang.String playOverKey = "forAnimationPlayOver";
	boolean isForward = false;
	/**
	 * Guarded by synchronizing on the object itself. postEvent adds to it and run() drains it
	 * under the same monitor.
	 */
	private c.h.k pendingEvents = new c.h.k();

	/**
	 * Builds the sprite and count label for one branch and returns the view; the caller stores it
	 * in a UnitMap. Here type is used only as a suffix in the sprite and label names. pos is a
	 * pair of fractions of the layout area.
	 */
	protected UnitView createUnit(int type, ProtoPlayer.ForcesBranch branch, c.f.d pos, boolean isLeft) {
		int textSize = 18;
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		if ((float)gameScale < 1) {
			textSize = 14;
		}
		// Text size is 14 when the clamped scale is below 1, otherwise 18.
		float screenWidth = e_2.b.b();
		float screenHeight = e_2.b.a();
		float originX = 0;
		float originY = 0;
		c.a.f cache = DataManager.getInstance().getAssets();
		c.f.d coord = new c.f.d();

		// Below 800x480 in either dimension, the whole area is used from origin 0. Otherwise an
		// 800x480 box is centred. Example: 1280x720 gives origin (240, 120), and pos (0.04, 0.17)
		// lands at (272, 201.6).
		if ((screenWidth < 800) || (screenHeight < 480)) {
		} else {
			originX = (screenWidth - 800) / 2;
			originY = (screenHeight - 480) / 2;
			screenWidth = 800;
			screenHeight = 480;
		}

		float x = originX + screenWidth * pos.a;
		float y = originY + screenHeight * pos.b;

		UnitView unit = new UnitView();
		unit.info.copyFrom(branch);
		unit.count = branch.getNumber();
		if (FB_PITFALL == branch.getType()) {
			c.d.h trapTex = (c.d.h) cache.a("bat_trap", c.d.h.class);
			// The texture is treated as three frames side by side; this takes the first one.
			c.d.k trapFrame = new c.d.k(trapTex, 0, 0, trapTex.c() / 3, trapTex.d());
			TrapSprite trapSprite = new TrapSprite(troopsLayer, "trap" + type, new c.f.b_2(x, y, 0.0f, 0.0f), trapFrame);
			troopsLayer.a(trapSprite);
			coord.a = trapSprite.m() + trapSprite.o() / 2.0f;
			coord.b = trapSprite.n() + trapSprite.p() / 2.0f;
			unit.center.a(coord);
			unit.sprite = trapSprite;
			// The count label sits textSize above the sprite's top, with the sprite's width and a
			// height of 30.
			c.g.a.b.c_2 power = new c.g.a.b.c_2(battleSceneLayer, "power" + type, Integer.toString(unit.count), 1, textSize, -1, new c.f.b_2(trapSprite.m(), trapSprite.n() - textSize, trapSprite.o(), 30.0f));
			unit.powerLabel = power;
		} else if (FB_TOWER == branch.getType()) {
			c.d.h towerTex = (c.d.h) cache.a("bat_arrowtower", c.d.h.class);
			c.d.k towerFrame = new c.d.k(towerTex, 0, 0, towerTex.c() / 3, towerTex.d());
			TowerSprite towerSprite = new TowerSprite(troopsLayer, "arrowtower" + type, new c.f.b_2(x, y, 0.0f, 0.0f), towerFrame);
			troopsLayer.a(towerSprite);
			coord.a = towerSprite.m() + towerSprite.o() / 2.0f;
			coord.b = towerSprite.n() + towerSprite.p() / 2.0f;
			unit.center.a(coord);
			unit.sprite = towerSprite;
			c.g.a.b.c_2 power = new c.g.a.b.c_2(battleSceneLayer, "power" + type, Integer.toString(unit.count), 1, textSize, -1, new c.f.b_2(towerSprite.m(), towerSprite.n() - textSize, towerSprite.o(), 30.0f));
			unit.powerLabel = power;
		} else {
			c.d.k soldierFrame;
			if (isLeft) {
				// Left-side soldiers use the first third of the getMoveTexture1 asset. Right-side
				// soldiers use the last third of the getSoldierTexture asset.
				c.d.h soldierTex = getMoveTexture1(branch.getType().getNumber());
				soldierFrame = new c.d.k(soldierTex, 0, 0, soldierTex.c() / 3, soldierTex.d());
			} else {
				c.d.h soldierTex = getSoldierTexture(branch.getType().getNumber());
				soldierFrame = new c.d.k(soldierTex, soldierTex.c() - soldierTex.c() / 3, 0, soldierTex.c() / 3, soldierTex.d());
			}
			c.f.d origin = new c.f.d(x, y);
			SoldierSprite soldierSprite = new SoldierSprite(troopsLayer, "soldier" + type, new c.f.b_2(x, y, 0.0f, 0.0f), soldierFrame, origin, !isLeft, branch.getType().getNumber(), GameConfig.scale);
			troopsLayer.a(soldierSprite);
			coord.a = soldierSprite.m() + soldierSprite.o() / 2.0f;
			coord.b = soldierSprite.n() + soldierSprite.p() / 2.0f;
			unit.center.a(coord);
			c.g.a.b.c_2 power = new c.g.a.b.c_2(battleSceneLayer, "power" + type, Integer.toString(unit.count), 1, textSize, -1, new c.f.b_2(soldierSprite.m(), soldierSprite.n() - textSize, soldierSprite.o(), 30.0f));
			power.d(1);
			power.a(typeface);
			battleSceneLayer.a(power);
			unit.powerLabel = power;
			unit.sprite = soldierSprite;
		}
		return unit;
	}

	/**
	 * The order matters. loadReport creates sprites in troopsLayer and labels in battleSceneLayer.
	 * It also plays the first course, which reads the labels from battleDescLayer. buildDescLayer
	 * reads bottomMenu's width, so the menu must be built before it.
	 */
	public void start() {
		onCreate();
		buildBackground();
		buildPlayerInfo();
		buildSceneLayers();
		buildBottomMenu();
		buildDescLayer();

		loadReport(reportId);

		AppState.inBattle = true;
		MusicPlayer.getInstance().switchMusic(R.raw.fight, true);
		b.a_2.a(this);
	}

	/**
	 * Per-frame step. Only three layers are advanced by dt, while all seven are drawn. Each layer
	 * stays null until start() builds it, hence the null checks.
	 */
	@Override
	public void a(float dt) {
		elapsedTime += dt;

		if (battleOver) {
			// elapsedTime counts from start() or reset(), not from when battleOver was set. A
			// battle that ends after 3 seconds therefore opens the report on the next frame.
			// reportOpened makes this fire once.
			if (elapsedTime > 3 && !reportOpened) {
				reportOpened = true;
				MainActivity activity = (MainActivity) e_2.a;

				Bundle bundle = new Bundle();
				bundle.putLong("reportId", reportId);
				bundle.putBoolean("isforward", isForward);
				bundle.putInt("reporttype", reportType);
				// Same bundle as timerCall; keep the keys and values in step.
				activity.sendCommand(1, 72, 0, null, bundle);
			}
		}

		updateLayers(dt);

		if (null != background) {
			background.a(e_2.b.k(), e_2.b.l());
		}

		if (null != playerInfo1Layer) {
			playerInfo1Layer.a(e_2.b.k(), e_2.b.l());
		}

		if (null != playerInfo2Layer) {
			playerInfo2Layer.a(e_2.b.k(), e_2.b.l());
		}

		if (null != troopsLayer) {
			troopsLayer.a(e_2.b.k(), e_2.b.l());
		}

		if (null != battleSceneLayer) {
			battleSceneLayer.a(e_2.b.k(), e_2.b.l());
		}

		if (null != bottomMenu) {
			bottomMenu.a(e_2.b.k(), e_2.b.l());
		}

		if (null != battleDescLayer) {
			battleDescLayer.a(e_2.b.k(), e_2.b.l());
		}
	}

	public void setReportType(int type) {
		reportType = type;
	}

	public void setReportId(long id) {
		reportId = id;
	}

	/**
	 * Entry point. reportType must already be set, because getReport and the check for 19 both
	 * read it. reportId and isForward are stored first for the same reason.
	 */
	public void openBattle(long reportId, boolean forward) {
		// Unless the scale is fixed, it becomes the getter's value over 800 (1280 gives 1.6).
		// Assets are loaded with the value clamped to 1.
		if (!GameContext.getInstance().getTextTable().scaleFixed) {
			GameConfig.scale = (e_2.b.b() / 800.0f);
		}
		float scale = GameConfig.scale;
		if ((scale > 1)) {
			scale = 1.0f;
		}
		this.reportId = reportId;
		isForward = forward;

		ProtoPlayer.Report report = getReport();

		ProtoBasis.eTileType station = report.getDestType();
		int cityID = report.getAvatarId1();
		int cityID2 = report.getAvatarId2();

		// The callback is registered before the load is requested.
		DataManager.getInstance().setLoadCallback(new ReportLoadCallback(this));

		// Only report type 19 passes the engage location's x; every other type passes -1.
		int location = -1;
		if (19 == reportType) {
			location = report.getEngageLocation().getX();
		}
		DataManager.getInstance().loadBattleAssets(station.getNumber(), cityID, cityID2, location, scale);
	}

	/**
	 * A defensive unit acts on an attacker soldier. Despite the parameter names, def is the acting
	 * tower, pitfall or defender soldier, and atk is the attacker it hits. Type numbers follow
	 * getUnitName: 4 is the arrow tower, 5 the trap.
	 */
	protected void playCombatAnimation(UnitView def, UnitView atk, ProtoPlayer.BattleCourse course, float delay) {
		int textSize = 24;
		float scale = GameConfig.scale;
		if (scale > 1) {
			scale = 1;
		}
		if (scale < 1) {
			textSize = 16;
		}
		c.a.f cache = DataManager.getInstance().getAssets();
		if (course.getOp() == MO_COUNTERSTRIKE) {
			c.d.h fanjiTexture = (c.d.h) cache.a("bat_word_fanji", c.d.h.class);
			c.d.k fanjiFrame = new c.d.k(fanjiTexture, 0, 0, fanjiTexture.c(), fanjiTexture.d());
			c.g.a.b.b_2 fanjiSprite = new c.g.a.b.b_2(battleSceneLayer, fanjiFrame, c.h.ag.stretch, "counterstrike", new c.f.b_2(def.powerLabel.m() - fanjiTexture.c() * 1 / 2, def.sprite.n() - 30, fanjiTexture.c(), fanjiTexture.d()));
			fanjiSprite.b(false);
			battleSceneLayer.a(fanjiSprite);
			c.g.a.a.n fadeAction = c.g.a.a.n.a(0, true);
			fanjiSprite.a(fadeAction);
			c.g.a.a.h moveAction = c.g.a.a.h.a(0, 0, 0, 1);
			fanjiSprite.a(moveAction);
			c.g.a.a.j scaleAction = c.g.a.a.j.b(1);
			fanjiSprite.a(scaleAction);
		}
		// Timeline base. It is 0.5 for a counterstrike and 0 otherwise, and every later offset is
		// measured from it. Without a counterstrike on a soldier: indicator at 0.2, effect at 1.4,
		// effectScale at 2.4, count change at 2.15.
		float displayTime = 0;
		if (course.getOp() == MO_COUNTERSTRIKE) {
			displayTime = 0.5f;
		} else {
			displayTime = 0;
		}
		if (5 == def.info.type) {
			TrapSprite trapSprite = (TrapSprite) def.sprite;
			c.d.h trapTex = getSoldierTexture(5);
			trapSprite.playAttack(trapTex, 0, 0.15f);
			// A trap is sent to destroyAt(0.5) after every strike, whatever the result.
			trapSprite.destroyAt(0.5f);
		} else if (4 == def.info.type) {
			((TowerSprite) def.sprite).playAttack(getSoldierTexture(4), displayTime, 0.15f);
		} else {
			SoldierSprite defSprite = (SoldierSprite) def.sprite;
			defSprite.playAttack(getSoldierTexture(def.info.type), false, displayTime, 0.2f);
		}
		// Traps skip the indicator, so their base grows by only 0.2 before the effect, giving 1.2
		// instead of 1.4.
		if (5 == def.info.type) {
		} else {
			ArrayList arrayList = new ArrayList();
			addHitIconsBy(arrayList, def.info.type, false);
			c.d.k indicatorFrame = (c.d.k) arrayList.get(0);
			float indicatorX = def.center.a - indicatorFrame.d() / 2;
			float indicatorY = def.sprite.n() + def.sprite.p() - indicatorFrame.e();
			c.g.a.b.b_2 indicator = new c.g.a.b.b_2(battleSceneLayer, null, c.h.ag.stretch, null, new c.f.b_2(indicatorX, indicatorY, indicatorFrame.d(), indicatorFrame.e()));
			battleSceneLayer.a(indicator);
			displayTime += 0.2f;
			// The second argument is 1 over the frame count; 14 frames gives about 0.0714.
			c.g.a.a.d frames = c.g.a.a.d.a(displayTime, 1.0f / arrayList.size(), false, arrayList);
			indicator.a(frames);
			c.g.a.a.j indicatorScale = c.g.a.a.j.b(1 + displayTime);
			indicator.a(indicatorScale);
		}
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
		// Indexing 0 requires the icon list to be non-empty. An unknown type gives a frame count
		// of 0, and layoutFrames throws before reaching here.
		c.d.k effectFrame = (c.d.k) indicatorFrames.get(0);
		float effectX = atk.center.a - effectFrame.d() / 2;
		float effectY = atk.sprite.n() + atk.sprite.p() - effectFrame.e();
		c.g.a.b.b_2 effectSprite = new c.g.a.b.b_2(battleSceneLayer, null, c.h.ag.stretch, null, new c.f.b_2(effectX, effectY, effectFrame.d(), effectFrame.e()));
		battleSceneLayer.a(effectSprite);
		displayTime += 0.2f;
		c.g.a.a.d effectFrames = c.g.a.a.d.a(displayTime + 1, 1.0f / indicatorFrames.size(), false, indicatorFrames);
		effectSprite.a(effectFrames);
		// animationListener is attached only to this action in this method.
		c.g.a.a.j effectScale = c.g.a.a.j.b(displayTime + 2);
		effectScale.a(animationListener);
		effectSprite.a(effectScale);
		if (course.getOp() == MO_CRITICAL_STRIKE) {
			c.d.h critTexture = (c.d.h) cache.a("bat_word_baoji", c.d.h.class);
			c.d.k critFrame = new c.d.k(critTexture, 0, 0, critTexture.c(), critTexture.d());
			c.g.a.b.b_2 critSprite = new c.g.a.b.b_2(battleSceneLayer, critFrame, c.h.ag.stretch, "crit", new c.f.b_2(atk.powerLabel.m() + atk.sprite.o() * 1.0f / 2, atk.sprite.n() - 20, critTexture.c(), critTexture.d()));
			critSprite.b(false);
			battleSceneLayer.a(critSprite);
			c.g.a.a.n critFade = c.g.a.a.n.a(displayTime + 1, true);
			critSprite.a(critFade);
			c.g.a.a.h critMove = c.g.a.a.h.a(0, 0, displayTime + 1, 1);
			critSprite.a(critMove);
			c.g.a.a.j critScale = c.g.a.a.j.b(displayTime + 2);
			critSprite.a(critScale);
		} else {
			if (course.getOp() == MO_DODGE) {
				c.d.h dodgeTex = (c.d.h) cache.a("bat_word_shan", c.d.h.class);
				c.d.k dodgeFrame = new c.d.k(dodgeTex, 0, 0, dodgeTex.c(), dodgeTex.d());
				c.g.a.b.b_2 dodgeSprite = new c.g.a.b.b_2(battleSceneLayer, dodgeFrame, c.h.ag.stretch, "shan", new c.f.b_2(atk.powerLabel.m() + atk.sprite.o() * 1.0f / 2, atk.sprite.n() - 20, dodgeTex.c(), dodgeTex.d()));
				dodgeSprite.b(false);
				battleSceneLayer.a(dodgeSprite);
				c.g.a.a.n dodgeFade = c.g.a.a.n.a(displayTime + 1, true);
				dodgeSprite.a(dodgeFade);
				c.g.a.a.h dodgeMove = c.g.a.a.h.a(0, 0, displayTime + 1, 1);
				dodgeSprite.a(dodgeMove);
				c.g.a.a.j dodgeScale = c.g.a.a.j.b(displayTime + 2);
				dodgeSprite.a(dodgeScale);
			}
		}
		// The target is always taken from attackerUnits, so it is a SoldierSprite.
		SoldierSprite atkSprite = (SoldierSprite) atk.sprite;
		atkSprite.playHit(displayTime + 1, 0.2f, -10, 0);
		// Nothing changes on the count or label when no one died.
		if (course.getDead() > 0) {
			atk.count = atk.count - course.getDead();
			// Shown as the negated dead count: 12 dead gives "-12".
			String damageText = "" + Integer.toString(-course.getDead());
			c.g.a.b.c_2 damageLabel = new c.g.a.b.c_2(battleSceneLayer, null, damageText, 1, (textSize * 3) / 2, -65536, new c.f.b_2(atk.powerLabel.m(), atk.powerLabel.n(), atk.powerLabel.o(), atk.powerLabel.p()));
			damageLabel.d(1);
			damageLabel.b(false);
			battleSceneLayer.a(damageLabel);
			c.g.a.a.f labelChange = c.g.a.a.f.a(Integer.toString(atk.count), displayTime + 1.75f);
			atk.powerLabel.a(labelChange);
			c.g.a.a.n labelFade = c.g.a.a.n.a(displayTime + 1, true);
			damageLabel.a(labelFade);
			c.g.a.a.h labelMove = c.g.a.a.h.a(0, -40, displayTime + 1, 0.75f);
			damageLabel.a(labelMove);
			c.g.a.a.j labelScale = c.g.a.a.j.b(displayTime + 1.75f);
			damageLabel.a(labelScale);
			// Reaches 0 or below once losses use up the count. The label and sprite are then
			// scheduled at the same time as the count change.
			float troopRatio = (float) atk.count / (float) atk.info.number;
			atkSprite.updateTroopsAt(displayTime + 1.75f);
			if (troopRatio <= 0) {
				((c.g.a.b.c_2) atk.powerLabel).a(c.g.a.a.n.a(displayTime + 1.75f, false));
				atkSprite.destroyAt(displayTime + 1.75f);
			}
		}
	}

	/**
	 * Plays one MO_MOVE course for the acting side's unit of branch1's type. If no unit of that
	 * type exists, nothing is scheduled and animationListener is not attached.
	 */
	protected void playMoveAnimation(ProtoPlayer.BattleCourse course) {
		UnitView unit;

		if (course.getOffensive() == BS_OFFENSIVE) {
			unit = attackerUnits.getByType(course.getBranch1().getNumber());
		} else {
			unit = defenderUnits.getByType(course.getBranch1().getNumber());
		}

		if (null != unit) {
			float destY = unit.sprite.n() - 20;
			c.a.f cache = DataManager.getInstance().getAssets();
			c.d.h moveTex = (c.d.h) cache.a("bat_word_qianjin", c.d.h.class);
			float destX;
			boolean direction = false;
			if (course.getOffensive() == BS_OFFENSIVE) {
				destX = unit.powerLabel.m() + unit.sprite.o() * 1.0f / 2;
				direction = true;
			} else {
				destX = unit.powerLabel.m() - moveTex.c() * 1 / 2;
				direction = false;
			}
			c.d.k moveFrame = new c.d.k(moveTex, 0, 0, moveTex.c(), moveTex.d());
			c.g.a.b.b_2 moveSprite = new c.g.a.b.b_2(battleSceneLayer, moveFrame, c.h.ag.stretch, "forward", new c.f.b_2(destX, destY, moveTex.c(), moveTex.d()));
			moveSprite.b(false);
			battleSceneLayer.a(moveSprite);
			c.g.a.a.n moveFade = c.g.a.a.n.a(0.2f, true);
			moveSprite.a(moveFade);
			c.g.a.a.h moveAction = c.g.a.a.h.a(0, 0, 0.2f, 0.5f);
			moveSprite.a(moveAction);
			c.g.a.a.j moveScale = c.g.a.a.j.b(0.2f + 0.5f);
			moveSprite.a(moveScale);
			SoldierSprite soldierSprite = (SoldierSprite) unit.sprite;
			int location = 0;

			ProtoPlayer.Report report = getReport();

			// Displacement is scaled against the report's battlefield distance. A distance of 0
			// makes offsetX infinite, or NaN when the displacement is also 0.
			location = report.getBattlefieldDistance();
			// The full battlefield distance maps to 0.35 of a width capped at 800. Example:
			// displacement 30 of 100 gives 0.105, and with width 1280 the distance is 0.105 * 800
			// = 84 px.
			float offsetX = (float) course.getDisplacement() / (float) location * 0.35f;
			float distance = offsetX * (float) Math.min(e_2.b.b(), 800);
			Log.e("zeno", "offsetX " + offsetX + " distance" + distance);
			c.d.h soldierTex;
			if (direction) {
				soldierTex = getMoveTexture(unit.info.type);
			} else {
				soldierTex = getMoveTexture2(unit.info.type);
				// Defenders advance toward the left, so the distance is negated.
				distance = -distance;
			}
			// For 0.105: frameCount = (int)(0.105 / 0.03) = 3, and frameRate = max(1, 1.75) =
			// 1.75. Both are at least 1.
			int frameCount = Math.max(1, (int) (offsetX / 0.03f));
			float frameRate = Math.max(1.0f, offsetX * 0.5f / 0.03f);
			soldierSprite.playMove(unit.info.type, soldierTex, direction, 0.2f, frameRate, distance, frameCount);
			// The label gets the same distance as the sprite, so it stays above it.
			c.g.a.a.h soldierMove = c.g.a.a.h.a(distance, 0, 0.2f, frameRate);
			unit.powerLabel.a(soldierMove);
			soldierMove.a(animationListener);
			// Later courses aim their effects at center.a, so the centre must follow the move.
			c.f.d coord = new c.f.d(unit.center.a, unit.center.b);
			coord.a = coord.a + distance;
			unit.center.a(coord);
		}
	}

	/**
	 * Branches with a count of 0 get no unit, so attackerUnits holds only live types. Attackers
	 * sit in the left column at x 0.04.
	 */
	protected void buildAttackerUnits(ProtoPlayer.Corps corps) {
		if ((null != corps) && (corps.getForceCount() > 0)) {
			ProtoPlayer.ForcesBranch branch;
			for (int idx = 0; idx < corps.getForceCount(); idx++) {
				branch = corps.getForce(idx);
				if (branch.getNumber() > 0) {
					// getFaceOffset only supplies the name suffix.
					UnitView unit = createUnit(getFaceOffset(branch.getType().getNumber()), branch, getOffsetFor(branch.getType().getNumber()), true);
					attackerUnits.putByType(branch.getType().getNumber(), unit);
				}
			}
		}
	}

	/**
	 * The dodge effect has 17 frames, which layoutFrames splits into 4 rows.
	 */
	protected void addDodgeIcons(ArrayList arrayList) {
		layoutFrames(arrayList, (c.d.h) DataManager.getInstance().getAssets().a("bat_shan", c.d.h.class), 17);
	}

	/**
	 * getCritOffset and getAttackOffset return frame counts passed to layoutFrames. An unknown
	 * type gives 0, which layoutFrames cannot take.
	 */
	protected void addCritIcons(ArrayList arrayList, int type) {
		int count = getCritOffset(type);
		layoutFrames(arrayList, getCritTexture(type), count);
	}

	/**
	 * Types 0 and 2 pick texture and layout direction by side, and the two are arranged
	 * oppositely. Every other type uses its suffer texture laid out left to right.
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
	public boolean a(char character) {
		return false;
	}

	@Override
	public boolean a(int x, int y, int id) {
		return false;
	}

	/**
	 * Forwarded to bottomMenu once it exists.
	 */
	@Override
	public boolean a(int x, int y, int id, int pointerIndex) {
		return ((null != bottomMenu) && bottomMenu.a(x, y, id, pointerIndex));
	}

	/**
	 * Only valid after start() has built every layer, since each layer is dereferenced without a
	 * null check. It rebuilds all state and calls start() again.
	 */
	public void reset() {
		lastDescText = "";
		currentDescText = "";
		courseIndex = 0;

		// New maps drop every view of the previous run before start() creates new ones.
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
		pendingEvents = new c.h.k();

		// battleSceneLayer and troopsLayer are not replaced: buildSceneLayers creates them only
		// when null. They are reused after y(), while the other five layers are built anew.
		background.y();
		troopsLayer.y();
		battleSceneLayer.y();
		playerInfo1Layer.y();
		playerInfo2Layer.y();
		bottomMenu.y();
		battleDescLayer.y();

		start();
	}

	/**
	 * The player info, menu and description layers receive no dt.
	 */
	protected void updateLayers(float dt) {
		if (null != background) {
			background.e(dt);
		}
		if (null != troopsLayer) {
			troopsLayer.e(dt);
		}
		if (null != battleSceneLayer) {
			battleSceneLayer.e(dt);
		}
	}

	/**
	 * Only the back key is consumed; every other key is left unhandled.
	 */
	@Override
	public boolean b(int keyCode) {
		boolean handled = false;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			MainActivity activity = (MainActivity) e_2.a;
			activity.sendCommand(6, 0, 0, null, null);
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean b(int x, int y, int id, int pointerIndex) {
		return ((null != bottomMenu) && bottomMenu.b(x, y, id, pointerIndex));
	}

	/**
	 * The report always comes from getReport(), which reads the fields, not this argument.
	 */
	protected void loadReport(long reportId) {
		ProtoPlayer.Report report = getReport();

		// plan() must run after the arrays and both corps are set. deploy() must run after plan().
		battleFlow.setBattleArrays(report.getBattleArray1().getNumber(), report.getBattleArray2().getNumber());
		battleFlow.setAttackerCorps(report.getCorps1());
		battleFlow.setDefenderCorps(report.getCorps2());
		battleFlow.plan();

		battleFlow.deploy();
		// Defenders are built first, and forceLayout is filled while they are built.
		buildDefenderUnits(report.getCorps2());
		buildAttackerUnits(report.getCorps1());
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
		// If every course is MO_NOP, the skip loop never assigns, so course 0 is played anyway.
		if (courseIndex < report.getBattleCourseCount()) {

			playCourse(courseIndex);
		}
		// An empty report is over at once; a() then opens the result once elapsedTime exceeds 3.
		if (report.getBattleCourseCount() > 0) {
		} else {
			battleOver = true;
		}
	}

	/**
	 * An attacker soldier acts on a defender soldier or a tower. Timeline without a counterstrike:
	 * indicator at 0.2, effect at 1.4, effectScale at 2.4, hit at 1.4, count change at 2.15. A
	 * counterstrike adds 0.5 to all of them.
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
		c.a.f cache = DataManager.getInstance().getAssets();
		if (course.getOp() == MO_COUNTERSTRIKE) {
			c.d.h fanjiTexture = (c.d.h) cache.a("bat_word_fanji", c.d.h.class);
			c.d.k fanjiFrame = new c.d.k(fanjiTexture, 0, 0, fanjiTexture.c(), fanjiTexture.d());
			c.g.a.b.b_2 fanjiSprite = new c.g.a.b.b_2(battleSceneLayer, fanjiFrame, c.h.ag.stretch, "counterstrike", new c.f.b_2(atk.powerLabel.m() + atk.sprite.o() * 1.0f / 2, atk.sprite.n() - 30, fanjiTexture.c(), fanjiTexture.d()));
			fanjiSprite.b(false);
			battleSceneLayer.a(fanjiSprite);
			c.g.a.a.n fadeAction = c.g.a.a.n.a(0, true);
			fanjiSprite.a(fadeAction);
			c.g.a.a.h moveAction = c.g.a.a.h.a(0, 0, 0, 1);
			fanjiSprite.a(moveAction);
			c.g.a.a.j scaleAction = c.g.a.a.j.b(1);
			fanjiSprite.a(scaleAction);
		}
		float startTime = 0;
		if (course.getOp() == MO_COUNTERSTRIKE) {
			startTime = 0.5f;
		} else {
			startTime = 0;
		}
		SoldierSprite atkSprite = (SoldierSprite) atk.sprite;
		c.d.h moveTex = getMoveTexture1(atk.info.type);
		atkSprite.playAttack(moveTex, true, 0 + startTime, 0.2f);
		if (5 == atk.info.type) {
		} else {
			ArrayList arrayList = new ArrayList();
			addHitIconsBy(arrayList, atk.info.type, true);
			c.d.k indicatorFrame = (c.d.k) arrayList.get(0);
			float indicatorX = atk.center.a - indicatorFrame.d() / 2;
			float indicatorY = atk.sprite.n() + atk.sprite.p() - indicatorFrame.e();
			c.g.a.b.b_2 indicator = new c.g.a.b.b_2(battleSceneLayer, null, c.h.ag.stretch, null, new c.f.b_2(indicatorX, indicatorY, indicatorFrame.d(), indicatorFrame.e()));
			battleSceneLayer.a(indicator);
			startTime += 0.2f;
			c.g.a.a.d frames = c.g.a.a.d.a(startTime, 1.0f / arrayList.size(), false, arrayList);
			indicator.a(frames);
			c.g.a.a.j indicatorScale = c.g.a.a.j.b(1 + startTime);
			indicator.a(indicatorScale);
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
		c.d.k effectFrame = (c.d.k) indicatorFrames.get(0);
		float effectX = def.center.a - effectFrame.d() / 2;
		float effectY = def.sprite.n() + def.sprite.p() - effectFrame.e();
		c.g.a.b.b_2 effectSprite = new c.g.a.b.b_2(battleSceneLayer, null, c.h.ag.stretch, null, new c.f.b_2(effectX, effectY, effectFrame.d(), effectFrame.e()));
		battleSceneLayer.a(effectSprite);
		startTime += 0.2f;
		c.g.a.a.d effectFrames = c.g.a.a.d.a(startTime + 1, 1.0f / indicatorFrames.size(), false, indicatorFrames);
		effectSprite.a(effectFrames);
		c.g.a.a.j effectScale = c.g.a.a.j.b(startTime + 2);
		effectScale.a(animationListener);
		effectSprite.a(effectScale);
		if (course.getOp() == MO_CRITICAL_STRIKE) {
			c.d.h critTexture = (c.d.h) cache.a("bat_word_baoji", c.d.h.class);
			c.d.k critFrame = new c.d.k(critTexture, 0, 0, critTexture.c(), critTexture.d());
			c.g.a.b.b_2 critSprite = new c.g.a.b.b_2(battleSceneLayer, critFrame, c.h.ag.stretch, "crit", new c.f.b_2(def.powerLabel.m() - critTexture.c() * 1 / 2, def.sprite.n() - 20, critTexture.c(), critTexture.d()));
			critSprite.b(false);
			battleSceneLayer.a(critSprite);
			c.g.a.a.n critFade = c.g.a.a.n.a(startTime + 1, true);
			critSprite.a(critFade);
			c.g.a.a.h critMove = c.g.a.a.h.a(0, 0, startTime + 1, 1);
			critSprite.a(critMove);
			c.g.a.a.j critScale = c.g.a.a.j.b(startTime + 2);
			critSprite.a(critScale);
		} else {
			if (course.getOp() == MO_DODGE) {
				c.d.h dodgeTex = (c.d.h) cache.a("bat_word_shan", c.d.h.class);
				c.d.k dodgeFrame = new c.d.k(dodgeTex, 0, 0, dodgeTex.c(), dodgeTex.d());
				c.g.a.b.b_2 dodgeSprite = new c.g.a.b.b_2(battleSceneLayer, dodgeFrame, c.h.ag.stretch, "shan", new c.f.b_2(def.powerLabel.m() - dodgeTex.c() * 1 / 2, def.sprite.n() - 20, dodgeTex.c(), dodgeTex.d()));
				dodgeSprite.b(false);
				battleSceneLayer.a(dodgeSprite);
				c.g.a.a.n dodgeFade = c.g.a.a.n.a(startTime + 1, true);
				dodgeSprite.a(dodgeFade);
				c.g.a.a.h dodgeMove = c.g.a.a.h.a(0, 0, startTime + 1, 1);
				dodgeSprite.a(dodgeMove);
				c.g.a.a.j dodgeScale = c.g.a.a.j.b(startTime + 2);
				dodgeSprite.a(dodgeScale);
			}
		}
		// Towers track durability, not troop count. Example: maxDurability 100, durability 100,
		// damage 40 leaves 60, a ratio of 0.6.
		if (4 == def.info.type) {
			int capacity = def.info.maxDurability;
			def.durability = def.durability - course.getDamage();
			float healthRatio = (float) def.durability / capacity;
			TowerSprite towerSprite = (TowerSprite) def.sprite;
			float boltSpeed = startTime + 2;
			// The tower goes at startTime + 2, the same moment as effectScale.
			if (healthRatio <= 0) {
				towerSprite.destroyAt(boltSpeed);
			}
		} else {
			SoldierSprite defSprite = (SoldierSprite) def.sprite;
			defSprite.playHit(startTime + 1, 0.2f, 10, 0);
			// Nothing changes on the count or label when no one died.
			if (course.getDead() > 0) {
				def.count = def.count - course.getDead();
				String damageText = "" + Integer.toString(-course.getDead());
				c.g.a.b.c_2 damageLabel = new c.g.a.b.c_2(battleSceneLayer, null, damageText, 1, (textSize * 3) / 2, -65536, new c.f.b_2(def.powerLabel.m(), def.powerLabel.n(), def.powerLabel.o(), def.powerLabel.p()));
				damageLabel.d(1);
				damageLabel.b(false);
				battleSceneLayer.a(damageLabel);
				c.g.a.a.f labelChange = c.g.a.a.f.a(Integer.toString(def.count), startTime + 1.75f);
				def.powerLabel.a(labelChange);
				c.g.a.a.n labelFade = c.g.a.a.n.a(startTime + 1, true);
				damageLabel.a(labelFade);
				c.g.a.a.h labelMove = c.g.a.a.h.a(0, -40, startTime + 1, 0.75f);
				damageLabel.a(labelMove);
				c.g.a.a.j labelScale = c.g.a.a.j.b(startTime + 1.75f);
				damageLabel.a(labelScale);
				float troopRatio = (float) def.count / (float) def.info.number;
				defSprite.updateTroopsAt(startTime + 1.75f);
				if (troopRatio <= 0) {
					((c.g.a.b.c_2) def.powerLabel).a(c.g.a.a.n.a(startTime + 1.75f, false));
					defSprite.destroyAt(startTime + 1.75f);
				}
			}
		}
	}

	/**
	 * The first pass adds only pitfalls (slot -1) and towers (slots 11, 13, 15, …) to forceLayout.
	 * Soldier branches reach the second loop only if forceLayout already holds them.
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
						forceLayout.addSlot(branch, 11 + towerIndex * 2);
						towerIndex++;
					}
				}
			}
		}
		// The second loop walks forceLayout in sorted order, so pitfall and tower screen slots
		// follow that order, not the corps order.
		forceLayout.sortSlots();
		if ((null != corps) && (corps.getForceCount() > 0)) {
			int towerCount = 0;
			int pitfallCount = 0;
			for (int idx = 0; idx < forceLayout.forces.size(); idx++) {
				ForceSlot slot = (ForceSlot) forceLayout.forces.get(idx);
				ProtoPlayer.ForcesBranch branch = slot.branch;
				if (branch.getType() == FB_PITFALL) {
					DefenseStats defense;
					defense = ConfigManager.getInstance().getTrapTable(false).getByLevel(branch.getLevel());
					// The nth pitfall gets slot 1 + 4n (1, 5, 9, 13), and the nth tower gets 3 +
					// 4n (3, 7, 11, 15). A fifth one gets a slot with no case in
					// getPitfallPosition or getTowerSlot, so its coordinate stays as constructed.
					UnitView unit = createUnit(1 + pitfallCount * 4, branch, getPitfallPosition(1 + pitfallCount * 4), false);
					// 10 is the fallback when the level has no table entry. In that case
					// durability is left as the view was created.
					unit.info.maxDurability = 10;
					if (null != defense) {
						unit.info.maxDurability = defense.durability;
						unit.durability = defense.durability;
					}
					pitfallUnits.putById(branch.getId(), unit);
					pitfallCount++;
				} else {
					if (branch.getType() == FB_TOWER) {
						DefenseStats defense;
						defense = ConfigManager.getInstance().getTowerTable(false).getByLevel(branch.getLevel());
						UnitView unit = createUnit(3 + towerCount * 4, branch, getTowerSlot(3 + towerCount * 4), false);
						unit.info.maxDurability = 10;
						if (null != defense) {
							unit.info.maxDurability = defense.durability;
							unit.durability = defense.durability;
						}
						towerUnits.putById(branch.getId(), unit);
						towerCount++;
					} else {
						// Defender soldiers with a count of 0 get no unit. They sit at x 0.74, on
						// the same rows as the attackers.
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
	 * Uses the send textures. Only type 0 changes with side: the left side lays out its mirror
	 * texture left to right, the right side lays out its send texture from the right.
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
	 * Like layoutFrames, but each row starts from the rightmost column. count must be at least 1.
	 */
	protected void layoutFramesRight(ArrayList arrayList, c.d.h tex, int count) {
		// Five columns per row, and rows = ceil(count / 5): 13 frames give 3 rows, the last
		// holding 3.
		int frameWidth = tex.c() / 5;
		int rowCount = (int) Math.ceil((double) count / 5.0);
		int frameHeight = tex.d() / rowCount;
		int yPos = 0;
		for (int row = 0; row < rowCount; row++) {
			int xPos = tex.c() - frameWidth;
			yPos = yPos + row * frameHeight;
			for (int col = 0; col < 5; col++) {
				// Stops once count frames have been added, leaving the last row short.
				if (row * 5 + col + 1 > count) {
					break;
				}
				xPos = xPos - col * frameWidth;
				c.d.k tile = new c.d.k(tex, xPos, yPos, frameWidth, frameHeight);
				arrayList.add(tile);
			}
		}
	}

	/**
	 * Story battles always use the platform's report and ignore reportId and reportType. Otherwise
	 * the table is A by default, C when forward, and D for type 19.
	 */
	protected ProtoPlayer.Report getReport() {
		ProtoPlayer.Report reportData = null;
		if (platformLogin.instance.mIsDramaBattle) {
			reportData = platformLogin.instance.mBattleReport;
		} else {
			CityActionSet reportTable = GameContext.getInstance().getStringsA();
			if (isForward) {
				reportTable = GameContext.getInstance().getStringsC();
			}
			// Checked after isForward, so type 19 wins over forward.
			if (19 == reportType) {
				reportTable = GameContext.getInstance().getStringsD();
			}
			reportData = reportTable.get(reportId).data.getReport();
		}
		return reportData;
	}

	@Override
	public boolean c(int keyCode) {
		return false;
	}

	protected void onCreate() {
	}

	/**
	 * Writes one course as text. Strings battledesc1-4 and 10 describe the viewer's own side; 5-9
	 * describe the other side. Placeholders like %1$b are swapped with String.replace, not
	 * formatted. Ops other than fire, crit, counterstrike and move, such as dodge and NOP, give an
	 * empty line.
	 */
	protected void showCourseText(int index) {
		// Must come before currentDescText is overwritten.
		lastDescText = currentDescText;
		ProtoPlayer.Report reportData = getReport();
		ProtoPlayer.BattleCourse course = reportData.getBattleCourse(index);
		StringTable stringTable = ConfigManager.getInstance().getStringTable(false);
		boolean self = false;
		// self means the viewing player is the aggressor, so offensive courses are their own
		// actions.
		if (reportData.getAggressor() == GameContext.getInstance().getTextTable().playerId) {
			self = true;
		}
		java.lang.String desc = "";
		boolean isOwnAction = false;
		// A pitfall course names only the victim's type and the dead count.
		if ((self && course.getOffensive() == BS_OFFENSIVE) || (!self && course.getOffensive() == BS_DEFENSIVE)) {
			if (course.getBranch1() == FB_PITFALL) {
				desc = stringTable.get("battledesc10");
				desc = desc.replace("%1$b", getUnitName(course.getBranch2().getNumber()));
				desc = desc.replace("%2$b", Integer.toString(course.getDead()));
				isOwnAction = true;
			} else {
				if (course.getOp() == MO_FIRE) {
					desc = stringTable.get("battledesc1");
				} else {
					if (course.getOp() == MO_CRITICAL_STRIKE) {
						desc = stringTable.get("battledesc3");
					} else {
						if (course.getOp() == MO_COUNTERSTRIKE) {
							desc = stringTable.get("battledesc4");
						}
					}
				}
				if (desc.length() > 0) {
					desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
					desc = desc.replace("%2$b", getUnitName(course.getBranch2().getNumber()));
					desc = desc.replace("%3$b", Integer.toString(course.getDead()));
					isOwnAction = true;
				} else {
					if (course.getOp() == MO_MOVE) {
						desc = stringTable.get("battledesc2");
						desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
						desc = desc.replace("%2$b", Integer.toString(course.getDisplacement()));
						isOwnAction = true;
					}
				}
			}
		} else {
			// A side value matching neither test leaves the text empty.
			if ((self && course.getOffensive() == BS_DEFENSIVE) || (!self && course.getOffensive() == BS_OFFENSIVE)) {
				if (course.getBranch1() == FB_PITFALL) {
					desc = stringTable.get("battledesc5");
					desc = desc.replace("%1$b", getUnitName(course.getBranch2().getNumber()));
					desc = desc.replace("%2$b", Integer.toString(course.getDead()));
					isOwnAction = false;
				} else {
					if (course.getOp() == MO_FIRE) {
						desc = stringTable.get("battledesc6");
					} else {
						if (course.getOp() == MO_CRITICAL_STRIKE) {
							desc = stringTable.get("battledesc8");
						} else {
							if (course.getOp() == MO_COUNTERSTRIKE) {
								desc = stringTable.get("battledesc7");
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
							desc = stringTable.get("battledesc9");
							desc = desc.replace("%1$b", getUnitName(course.getBranch1().getNumber()));
							desc = desc.replace("%2$b", Integer.toString(course.getDisplacement()));
							isOwnAction = false;
						}
					}
				}
			}
		}
		// the previous line keeps the colour it was shown with
		c.g.a.b.c_2 descLabel = (c.g.a.b.c_2) battleDescLayer.b("battledescnow");
		int nowColor = descLabel.a();
		c.g.a.b.c_2 lastDescLabel = (c.g.a.b.c_2) battleDescLayer.b("battledesclast");
		lastDescLabel.a(lastDescText);
		lastDescLabel.f(nowColor);
		currentDescText = desc;
		descLabel.a(currentDescText);
		if (isOwnAction) {
			descLabel.f(-1);
		} else {
			descLabel.f(-65536);
		}
	}

	/**
	 * Ids follow the branch numbers. An unknown id gives an empty name.
	 */
	protected java.lang.String getUnitName(int id) {
		StringTable stringTable = ConfigManager.getInstance().getStringTable(false);
		java.lang.String nameText = "";
		if (0 == id) {
			nameText = stringTable.get("footman");
		} else {
			if (1 == id) {
				nameText = stringTable.get("cavalry");
			} else {
				if (2 == id) {
					nameText = stringTable.get("archer");
				} else {
					if (3 == id) {
						nameText = stringTable.get("chariot");
					} else {
						if (5 == id) {
							nameText = stringTable.get("trap");
						} else {
							if (4 == id) {
								nameText = stringTable.get("arrowtower");
							}
						}
					}
				}
			}
		}
		return nameText;
	}

	/**
	 * The aggressor panel sits at the left edge and the other panel flush right. Name insets are
	 * scaled when the clamped scale is below 1, truncating: at 0.6, 78 becomes 46, 38 becomes 22,
	 * 10 becomes 6, and 2 becomes 1.
	 */
	protected void buildPlayerInfo() {
		int textSize = 18;
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		if ((float)gameScale < 1) {
			textSize = 14;
		}
		int screenWidth = e_2.b.b();
		ProtoPlayer.Report reportData = getReport();
		c.a.f cache = DataManager.getInstance().getAssets();

		c.d.h playerInfo1BgTex = (c.d.h) cache.a("bat_player1", c.d.h.class);
		float panelWidth = playerInfo1BgTex.c();
		float panelHeight = playerInfo1BgTex.d();
		c.f.b_2 leftPanelRect = new c.f.b_2(0, 0, panelWidth, panelHeight);
		playerInfo1Layer = new c.g.a.f("playerinfo1", leftPanelRect);

		c.d.h playerInfo1FaceTex = (c.d.h) cache.a("atk_face", c.d.h.class);
		int faceWidth = playerInfo1FaceTex.c();
		int faceHeight = playerInfo1FaceTex.d();
		c.d.k playerInfo1FaceFrame = new c.d.k(playerInfo1FaceTex, 0, 0, faceWidth, faceHeight);
		c.g.a.b.b_2 playerInfo1FaceSprite = new c.g.a.b.b_2(playerInfo1Layer, playerInfo1FaceFrame, c.h.ag.stretch, "player1face", new c.f.b_2(0, 0, playerInfo1FaceTex.c(), playerInfo1FaceTex.d()));
		playerInfo1Layer.a(playerInfo1FaceSprite);

		c.d.h playerInfo1BgTex2 = (c.d.h) cache.a("bat_player1", c.d.h.class);
		c.d.k playerInfo1BgFrame = new c.d.k(playerInfo1BgTex2, 0, 0, playerInfo1BgTex2.c(), playerInfo1BgTex2.d());
		c.g.a.b.b_2 playerInfo1BgSprite = new c.g.a.b.b_2(playerInfo1Layer, playerInfo1BgFrame, c.h.ag.stretch, "player1bg", new c.f.b_2(0, 0, playerInfo1BgTex2.c(), playerInfo1BgTex2.d()));
		playerInfo1BgSprite.d(textSize);
		playerInfo1BgSprite.e(-1);
		int text1StartRight = 78;
		int text1StartTop = 2;
		int text1InnerLeft = 10;
		int text1InnerTop = 38;
		if ((float)gameScale < 1) {
			text1StartRight = (int) (78 * gameScale);
			text1StartTop = (int) (2 * gameScale);
			text1InnerLeft = (int) (10 * gameScale);
			text1InnerTop = (int) (38 * gameScale);
		}
		playerInfo1BgSprite.c(text1StartRight, text1StartTop, text1InnerLeft, text1InnerTop);
		playerInfo1BgSprite.a(reportData.getAggressorName());
		playerInfo1Layer.a(playerInfo1BgSprite);

		c.d.h playerInfo2BgTex = (c.d.h) cache.a("bat_player2", c.d.h.class);
		float defensePanelX = screenWidth - playerInfo2BgTex.c();
		float defensePanelWidth = playerInfo2BgTex.c();
		float defensePanelHeight = playerInfo2BgTex.d();
		c.f.b_2 rightPanelRect = new c.f.b_2(defensePanelX, 0, defensePanelWidth, defensePanelHeight);
		playerInfo2Layer = new c.g.a.f("playerinfo2", rightPanelRect);

		c.d.h playerInfo2FaceTex = (c.d.h) cache.a("defense_face", c.d.h.class);
		int defenseFaceWidth = playerInfo2FaceTex.c();
		int defenseFaceHeight = playerInfo2FaceTex.d();
		c.d.k playerInfo2FaceFrame = new c.d.k(playerInfo2FaceTex, 0, 0, defenseFaceWidth, defenseFaceHeight);
		c.g.a.b.b_2 playerInfo2FaceSprite = new c.g.a.b.b_2(playerInfo2Layer, playerInfo2FaceFrame, c.h.ag.stretch, "player2face", new c.f.b_2(screenWidth - playerInfo1FaceTex.c(), 0, playerInfo1FaceTex.c(), playerInfo1FaceTex.d()));
		playerInfo2Layer.a(playerInfo2FaceSprite);

		c.d.h playerInfo2BgTex2 = (c.d.h) cache.a("bat_player2", c.d.h.class);
		float textBoxX = screenWidth - playerInfo2BgTex2.c();
		c.d.k playerInfo2BgFrame = new c.d.k(playerInfo2BgTex2, 0, 0, playerInfo2BgTex2.c(), playerInfo2BgTex2.d());
		c.g.a.b.b_2 playerInfo2BgSprite = new c.g.a.b.b_2(playerInfo2Layer, playerInfo2BgFrame, c.h.ag.stretch, "player2bg", new c.f.b_2(textBoxX, 0, playerInfo2BgTex2.c(), playerInfo2BgTex2.d()));
		playerInfo2BgSprite.d(textSize);
		playerInfo2BgSprite.e(-1);
		int text2StartRight = 10;
		int text2StartTop = 2;
		int text2InnerLeft = 78;
		int text2InnerTop = 38;
		if ((float)gameScale < 1) {
			text2StartRight = (int) (10 * gameScale);
			text2StartTop = (int) (2 * gameScale);
			text2InnerLeft = (int) (78 * gameScale);
			text2InnerTop = (int) (38 * gameScale);
		}
		playerInfo2BgSprite.c(text2StartRight, text2StartTop, text2InnerLeft, text2InnerTop);
		// Type 19 and city or town targets show the victim's name; any other tile shows the tile's
		// name.
		if (19 == reportType) {
			playerInfo2BgSprite.a(reportData.getVictimName());
		} else {
			if ((reportData.getDestType() == BASE_CITY) || (reportData.getDestType() == TOWN)) {
				playerInfo2BgSprite.a(reportData.getVictimName());
			} else {
				playerInfo2BgSprite.a(BattleArrayUtil.getTileName(reportData.getDestType().getNumber()));
			}
		}
		playerInfo2Layer.a(playerInfo2BgSprite);
	}

	@Override
	public void e(int w, int h) {
	}

	/**
	 * The attacker name suffix: 0, 4, 8, 12 for types 0, 2, 1, 3. Any other type also gets 0.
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
	 * Two buttons share one texture, separated by a fifth of its scaled width. Example: a 120x50
	 * texture at scale 1 gives spacing 24 and total width 264, placed at width - 264 - 80.
	 */
	protected void buildBottomMenu() {
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		int screenWidth = e_2.b.b();
		int screenHeight = e_2.b.a();
		StringTable stringTable = ConfigManager.getInstance().getStringTable(false);

		c.a.f cache = DataManager.getInstance().getAssets();
		ReportMenuListener bottomListener = new ReportMenuListener(this);
		c.d.h buttonTex = (c.d.h) cache.a("combtnl_nonf", c.d.h.class);
		c.d.k buttonFrame = new c.d.k(buttonTex, 0, 0, buttonTex.c(), buttonTex.d());

		float spacing = buttonTex.c() * (float)gameScale / 5;
		float totalWidth = buttonTex.c() * 2 * (float)gameScale + spacing;
		float totalHeight = buttonTex.d() * (float)gameScale;
		float anchorX = (screenWidth - totalWidth) - 80 * (float)gameScale;
		float anchorY = screenHeight - 0 - totalHeight;
		bottomMenu = new c.g.a.f("bottommenu", new c.f.b_2(anchorX, anchorY, totalWidth, totalHeight));

		c.g.a.b.b_2 buttonSprite = new c.g.a.b.b_2(bottomMenu, buttonFrame, c.h.ag.stretch, "batresult", new c.f.b_2(anchorX, anchorY, buttonTex.c() * (float)gameScale, buttonTex.d() * (float)gameScale));
		buttonSprite.e(-1);
		buttonSprite.a(stringTable.get("result"));
		if ((float)gameScale < 1) {
			buttonSprite.d(14);
		}
		buttonSprite.a(bottomListener);
		// In a story battle both buttons are built but not added. bottomMenu still exists with its
		// full width, which buildDescLayer reads.
		boolean isStoryBattle = platformLogin.instance.mIsDramaBattle;
		if (isStoryBattle) {
		} else {
			bottomMenu.a(buttonSprite);
		}
		float secondX = anchorX + buttonTex.c() * (float)gameScale + spacing;
		c.g.a.b.b_2 secondSprite = new c.g.a.b.b_2(bottomMenu, buttonFrame, c.h.ag.stretch, "close", new c.f.b_2(secondX, anchorY, buttonTex.c() * (float)gameScale, buttonTex.d() * (float)gameScale));
		secondSprite.e(-1);
		secondSprite.a(stringTable.get("close"));
		if ((float)gameScale < 1) {
			secondSprite.d(14);
		}
		secondSprite.a(bottomListener);
		isStoryBattle = platformLogin.instance.mIsDramaBattle;
		if (isStoryBattle) {
		} else {
			bottomMenu.a(secondSprite);
		}
	}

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
	 * Needs bottomMenu built first. Below scale 1 the text size is ceil(16 * scale), so 0.6 gives
	 * 10.
	 */
	protected void buildDescLayer() {
		int textSize = 16;
		float gameScale = 1.0f;
		if (GameConfig.scale > 1) {
			gameScale = 1;
		} else {
			gameScale = GameConfig.scale;
		}
		if ((float)gameScale < 1) {
			gameScale = (int) Math.ceil((double) 16 * gameScale);
			textSize = (int) gameScale;
		}
		float screenWidth = e_2.b.b();
		float screenHeight = e_2.b.a();
		// Three text sizes tall, split into two halves: the last line on top, the current line
		// below. The label names must match the lookups in showCourseText.
		float textHeight = 3 * textSize;
		float bottomMenuWidth = bottomMenu.o();
		// The panel takes 4/5 of the width left of bottomMenu and is centred in it. Example: 800
		// wide with a 344 menu leaves 456, giving a panel of 364.8 at x 45.6.
		float textPanelWidth = 4 * (screenWidth - bottomMenuWidth) / 5;
		float textPanelX = (screenWidth - bottomMenuWidth - textPanelWidth) / 2;
		float textPanelY = screenHeight - textHeight;
		battleDescLayer = new c.g.a.f("battledesc", new c.f.b_2(textPanelX, textPanelY, textPanelWidth, textHeight));

		c.g.a.b.c_2 lastLabel = new c.g.a.b.c_2(battleDescLayer, "battledesclast", "", 1, textSize, -1, new c.f.b_2(textPanelX, textPanelY, textPanelWidth, textHeight / 2));
		lastLabel.d(8);
		lastLabel.h(2, 0);
		lastLabel.i(2, 0);
		lastLabel.a(false);
		lastLabel.a(typeface);
		battleDescLayer.a(lastLabel);

		c.g.a.b.c_2 currentLabel = new c.g.a.b.c_2(battleDescLayer, "battledescnow", "", 1, textSize, -1, new c.f.b_2(textPanelX, textPanelY + textHeight / 2, textPanelWidth, textHeight / 2));
		currentLabel.d(8);
		currentLabel.h(2, 0);
		currentLabel.i(2, 0);
		currentLabel.a(false);
		currentLabel.a(typeface);
		battleDescLayer.a(currentLabel);
	}

	/**
	 * Attacker rows: 0.17, 0.33, 0.49, 0.65 for types 0, 2, 1, 3. An unknown type keeps the
	 * coordinate as constructed.
	 */
	protected c.f.d getOffsetFor(int type) {
		c.f.d coordinate = new c.f.d();
		if (0 == type) {
			coordinate.a(0.04f, 0.17f);
		} else {
			if (2 == type) {
				coordinate.a(0.04f, 0.33f);
			} else if (1 == type) {
				coordinate.a(0.04f, 0.49f);
			} else if (3 == type) {
				coordinate.a(0.04f, 0.65f);
			}
		}
		return coordinate;
	}

	protected void buildBackground() {
		int screenWidth = e_2.b.b();
		int screenHeight = e_2.b.a();
		background = new c.g.a.f("battlebg", new c.f.b_2(0, 0, screenWidth, screenHeight));
		c.a.f cache = DataManager.getInstance().getAssets();
		c.d.h bgTexture = (c.d.h) cache.a("bat_bg", c.d.h.class);
		c.d.k bgFrame = new c.d.k(bgTexture, 0, 0, bgTexture.c(), bgTexture.d());
		c.g.a.b.b_2 bgSprite = new c.g.a.b.b_2(background, bgFrame, c.h.ag.stretch, "bat_bg", new c.f.b_2(0, 0, screenWidth, screenHeight));
		background.a(bgSprite);
	}

	/**
	 * Defender soldier rows, the same as the attackers' but at x 0.74.
	 */
	protected c.f.d getTowerPosition(int type) {
		c.f.d coordinate = new c.f.d();
		if (0 == type) {
			coordinate.a(0.74f, 0.17f);
		} else {
			if (2 == type) {
				coordinate.a(0.74f, 0.33f);
			} else if (1 == type) {
				coordinate.a(0.74f, 0.49f);
			} else if (3 == type) {
				coordinate.a(0.74f, 0.65f);
			}
		}
		return coordinate;
	}

	/**
	 * These two layers are created only once, so reset() keeps them.
	 */
	protected void buildSceneLayers() {
		int screenWidth = e_2.b.b();
		int screenHeight = e_2.b.a();
		if (null == battleSceneLayer) {
			battleSceneLayer = new c.g.a.f("battlescene", new c.f.b_2(0, 0, screenWidth, screenHeight));
		}
		if (null == troopsLayer) {
			troopsLayer = new c.g.a.f("troops", new c.f.b_2(0, 0, screenWidth, screenHeight));
		}
	}

	/**
	 * Only slots 1, 5, 9 and 13 have a position.
	 */
	protected c.f.d getPitfallPosition(int slot) {
		c.f.d coordinate = new c.f.d();
		if (1 == slot) {
			coordinate.a(0.5f, 0.23f);
		} else {
			if (5 == slot) {
				coordinate.a(0.5f, 0.39f);
			} else if (9 == slot) {
				coordinate.a(0.5f, 0.55f);
			} else if (13 == slot) {
				coordinate.a(0.5f, 0.71f);
			}
		}
		return coordinate;
	}

	/**
	 * Only slots 3, 7, 11 and 15 have a position.
	 */
	protected c.f.d getTowerSlot(int slot) {
		c.f.d coordinate = new c.f.d();
		if (3 == slot) {
			coordinate.a(0.89125f, 0.05f);
		} else {
			if (7 == slot) {
				coordinate.a(0.89125f, 0.28f);
			} else if (11 == slot) {
				coordinate.a(0.89125f, 0.51f);
			} else if (15 == slot) {
				coordinate.a(0.89125f, 0.75f);
			}
		}
		return coordinate;
	}

	/**
	 * Returns null for an unknown type, and layoutFrames then fails on it.
	 */
	protected c.d.h getCritTexture(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		if (2 == type) {
			texture = (c.d.h) cache.a("bat_archer_baoji", c.d.h.class);
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry_baoji", c.d.h.class);
			} else {
				if (0 == type) {
					texture = (c.d.h) cache.a("bat_footman_baoji", c.d.h.class);
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot_baoji", c.d.h.class);
					} else {
						if (4 == type) {
							texture = (c.d.h) cache.a("bat_arrowtower_atk_suffer", c.d.h.class);
						} else {
							if (5 == type) {
								texture = (c.d.h) cache.a("bat_trap_atk", c.d.h.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Types 0 and 2 go through e_2.f.a with the full width and height; the others are used as
	 * loaded. An unknown type gives null.
	 */
	protected c.d.h getHitTexture(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		c.d.i cropper = e_2.f;
		if (2 == type) {
			c.d.h baseTexture = (c.d.h) cache.a("bat_archer_atk_suffer", c.d.h.class);
			texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry_atk_suffer", c.d.h.class);
			} else {
				if (0 == type) {
					c.d.h baseTexture = (c.d.h) cache.a("bat_footman_atk_suffer", c.d.h.class);
					texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot_atk_suffer", c.d.h.class);
					} else {
						if (4 == type) {
							texture = (c.d.h) cache.a("bat_arrowtower_atk_suffer", c.d.h.class);
						} else {
							if (5 == type) {
								texture = (c.d.h) cache.a("bat_trap_atk", c.d.h.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	/**
	 * An unknown type gives null.
	 */
	protected c.d.h getSufferTexture(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		if (2 == type) {
			texture = (c.d.h) cache.a("bat_archer_atk_suffer", c.d.h.class);
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry_atk_suffer", c.d.h.class);
			} else {
				if (0 == type) {
					texture = (c.d.h) cache.a("bat_footman_atk_suffer", c.d.h.class);
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot_atk_suffer", c.d.h.class);
					} else {
						if (4 == type) {
							texture = (c.d.h) cache.a("bat_arrowtower_atk_suffer", c.d.h.class);
						} else {
							if (5 == type) {
								texture = (c.d.h) cache.a("bat_trap_atk", c.d.h.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void n() {
	}

	/**
	 * Only type 0 goes through e_2.f.a here. An unknown type gives null.
	 */
	protected c.d.h getSendTexture(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		c.d.i cropper = e_2.f;
		if (2 == type) {
			texture = (c.d.h) cache.a("bat_archer_atk_send", c.d.h.class);
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry_atk_send", c.d.h.class);
			} else {
				if (0 == type) {
					c.d.h baseTexture = (c.d.h) cache.a("bat_footman_atk_send", c.d.h.class);
					texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot_atk_send", c.d.h.class);
					} else {
						if (4 == type) {
							texture = (c.d.h) cache.a("bat_arrowtower_atk_send", c.d.h.class);
						} else {
							if (5 == type) {
								texture = (c.d.h) cache.a("bat_trap_atk", c.d.h.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void o() {
	}

	/**
	 * Every type is used as loaded. An unknown type gives null.
	 */
	protected c.d.h getSendTextureMirror(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		if (2 == type) {
			texture = (c.d.h) cache.a("bat_archer_atk_send", c.d.h.class);
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry_atk_send", c.d.h.class);
			} else {
				if (0 == type) {
					texture = (c.d.h) cache.a("bat_footman_atk_send", c.d.h.class);
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot_atk_send", c.d.h.class);
					} else {
						if (4 == type) {
							texture = (c.d.h) cache.a("bat_arrowtower_atk_send", c.d.h.class);
						} else {
							if (5 == type) {
								texture = (c.d.h) cache.a("bat_trap_atk", c.d.h.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void p() {
	}

	/**
	 * Soldier types only. Towers, traps and unknown types give null.
	 */
	protected c.d.h getMoveTexture(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		if (2 == type) {
			texture = (c.d.h) cache.a("bat_archer1_move", c.d.h.class);
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry1_move", c.d.h.class);
			} else {
				if (0 == type) {
					texture = (c.d.h) cache.a("bat_footman1_move", c.d.h.class);
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot1_move", c.d.h.class);
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void q() {
	}

	/**
	 * Soldier types only, each passed through e_2.f.a. Other types give null.
	 */
	protected c.d.h getMoveTexture2(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		c.d.i cropper = e_2.f;
		if (2 == type) {
			c.d.h baseTexture = (c.d.h) cache.a("bat_archer2_move", c.d.h.class);
			texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
		} else {
			if (1 == type) {
				c.d.h baseTexture = (c.d.h) cache.a("bat_cavalry2_move", c.d.h.class);
				texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
			} else {
				if (0 == type) {
					c.d.h baseTexture = (c.d.h) cache.a("bat_footman2_move", c.d.h.class);
					texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
				} else {
					if (3 == type) {
						c.d.h baseTexture = (c.d.h) cache.a("bat_chariot2_move", c.d.h.class);
						texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void r() {
		background.y();
		troopsLayer.y();
		battleSceneLayer.y();
		playerInfo1Layer.y();
		playerInfo2Layer.y();
		bottomMenu.y();
		battleDescLayer.y();
		// Set before the assets are unloaded, so run() no longer calls start() or reset()
		// afterwards.
		paused = true;

		DataManager.getInstance().unloadBattleAssets();
		AppState.inBattle = false;

		// Without this, timerCall could still open the report after the screen has been torn down.
		GameContext.getInstance().getNetworkState().cancelTimer(playOverKey);
		MusicPlayer.getInstance().switchMusic(R.raw.bgmusic, true);
	}

	/**
	 * Drains pendingEvents. Only event 14 has an effect; all others are dropped by a().
	 */
	public void run() {
		if (paused) {
		} else {
			if (10 == startDelay) {
				start();
				startDelay = 0;
			}
			// reset() runs while this lock is held, so postEvent blocks until the rebuild
			// finishes.
			synchronized (pendingEvents) {
				for (int idx = 0; idx < pendingEvents.b; idx++) {
					// event 14 asks for a replay
					if (14 == pendingEvents.b(idx)) {
						Log.e("zeno", "replay");
						reset();
					}
				}
				pendingEvents.a();
			}
		}
	}

	/**
	 * Soldier types go through e_2.f.a; the trap and tower are used as loaded. An unknown type
	 * gives null.
	 */
	protected c.d.h getSoldierTexture(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		c.d.i cropper = e_2.f;
		if (2 == type) {
			c.d.h baseTexture = (c.d.h) cache.a("bat_archer2", c.d.h.class);
			texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
		} else {
			if (1 == type) {
				c.d.h baseTexture = (c.d.h) cache.a("bat_cavalry2", c.d.h.class);
				texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
			} else {
				if (0 == type) {
					c.d.h baseTexture = (c.d.h) cache.a("bat_footman2", c.d.h.class);
					texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
				} else {
					if (3 == type) {
						c.d.h baseTexture = (c.d.h) cache.a("bat_chariot2", c.d.h.class);
						texture = cropper.a(baseTexture, baseTexture.c(), baseTexture.d());
					} else {
						if (5 == type) {
							texture = (c.d.h) cache.a("bat_trap", c.d.h.class);
						} else {
							if (4 == type) {
								texture = (c.d.h) cache.a("bat_arrowtower", c.d.h.class);
							}
						}
					}
				}
			}
		}
		return texture;
	}

	/**
	 * Soldier types only. Towers, traps and unknown types give null, which createUnit and
	 * playAttackAnimation cannot take.
	 */
	protected c.d.h getMoveTexture1(int type) {
		c.d.h texture = null;
		c.a.f cache = DataManager.getInstance().getAssets();
		if (2 == type) {
			texture = (c.d.h) cache.a("bat_archer1", c.d.h.class);
		} else {
			if (1 == type) {
				texture = (c.d.h) cache.a("bat_cavalry1", c.d.h.class);
			} else {
				if (0 == type) {
					texture = (c.d.h) cache.a("bat_footman1", c.d.h.class);
				} else {
					if (3 == type) {
						texture = (c.d.h) cache.a("bat_chariot1", c.d.h.class);
					}
				}
			}
		}
		return texture;
	}

	@Override
	public void timerCall() {
		Log.e("zeno", "timerCall");
		// Cancelled first, so the result opens once per timer.
		GameContext.getInstance().getNetworkState().cancelTimer(playOverKey);

		MainActivity activity = (MainActivity) e_2.a;
		Bundle bundle = new Bundle();
		bundle.putLong("reportId", reportId);
		bundle.putBoolean("isforward", isForward);
		bundle.putInt("reporttype", reportType);
		activity.sendCommand(1, 72, 0, null, bundle);
	}

	/**
	 * The text is shown before the animation starts. Branch1 always acts and branch2 is acted on.
	 * Offensive courses aimed at a pitfall are shown as text only.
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
			// Offensive: an attacker soldier of branch1's type hits a tower by buildingId2, or a
			// defender soldier of branch2's type. A missing unit on either side skips the
			// animation.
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
				// Defensive: a pitfall or tower is found by buildingId1, and a defender soldier by
				// branch1's type. The target is always the attacker soldier of branch2's type.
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
	 * Frame counts for crit effects. Unknown types give 0.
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
	 * Frame counts for hit and suffer effects. Unknown types give 0.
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
	 * Frame counts for send effects. Unknown types give 0.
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
	 * Splits tex into frames, five columns per row, filling rows from the left. count must be at
	 * least 1: with 0, rows is 0 and the integer division throws ArithmeticException.
	 */
	protected void layoutFrames(ArrayList arrayList, c.d.h tex, int count) {
		c.d.h slicedTex = tex;
		// Example: count 19 gives ceil(3.8) = 4 rows, each a quarter of the texture height, with 4
		// frames in the last row.
		int frameWidth = tex.c() / 5;
		int rowCount = (int) Math.ceil((double) count / 5.0);
		int frameHeight = slicedTex.d() / rowCount;
		int yPos = 0;
		for (int row = 0; row < rowCount; row++) {
			int xPos = 0;
			yPos = yPos + row * frameHeight;
			for (int col = 0; col < 5; col++) {
				if (row * 5 + col + 1 > count) {
					break;
				}
				xPos = xPos + col * frameWidth;
				c.d.k tile = new c.d.k(slicedTex, xPos, yPos, frameWidth, frameHeight);
				arrayList.add(tile);
			}
		}
	}

	/**
	 * Takes the same monitor as run(), so an event posted while run() is draining waits for the
	 * next pass.
	 */
	public void postEvent(int type) {
		synchronized (pendingEvents) {
			pendingEvents.a(type);
			return;
		}
	}
}
