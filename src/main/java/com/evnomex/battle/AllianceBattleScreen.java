/*
 * Replays one stored battle report as an animated scene: the report is looked up by battleReportId
 * in the game context's battle report mailbox, and both sides' forces are placed on an 800×480
 * field. init builds the sprite groups in a fixed order, then loadReport deploys each side's units
 * into two BranchMaps keyed by branch type and plays the first course that is not MO_NOP.
 * playCourse writes the two-line description and then starts a move or strike animation made of
 * timed actions on sprites, with actionListener attached to the last action of each. render
 * updates and draws the groups every frame, and run drains a locked event queue; event 14 resets
 * all state through replay, which calls init again. setReportId must be called before init,
 * because every report lookup reads that field.
 */
package com.evnomex.battle;

import static com.evnomex.protocol.ProtoBasis.eBattleSide.BS_DEFENSIVE;
import static com.evnomex.protocol.ProtoBasis.eBattleSide.BS_OFFENSIVE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_COUNTERSTRIKE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_CRITICAL_STRIKE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_DODGE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_FIRE;
import static com.evnomex.protocol.ProtoBasis.eMilitaryOperation.MO_MOVE;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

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
import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.StringTable;
import com.evnomex.game.AppState;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.MusicPlayer;
import com.evnomex.game.TimerCallback;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.sprite.SoldierSprite;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * Serves as the game screen (render and input), as a timer callback that opens the report when
 * time runs out, and as a Runnable whose run() handles queued events and a tick-driven re-init.
 */
public class AllianceBattleScreen implements GameScreen, TimerCallback, Runnable
{
    /**
     * Full-screen background; drawn first so every other group paints over it.
     */
    protected SpriteGroup backgroundGroup;
    
    /**
     * Holds the SoldierSprite of every deployed unit; created once in initGroups and only cleared,
     * not recreated, on replay.
     */
    protected SpriteGroup troopGroup;
    
    /**
     * Holds hp labels and all transient strike, word and damage effects; drawn after troopGroup so
     * effects appear on top of units.
     */
    protected SpriteGroup sceneGroup;
    
    /**
     * Attacker's panel in the top-left corner: face icon plus name plate.
     */
    protected SpriteGroup playerInfo1Group;
    
    /**
     * Defender's panel anchored to the right edge of the screen.
     */
    protected SpriteGroup playerInfo2Group;
    
    /**
     * Result and close buttons; its width also fixes the size of the description area, so it must
     * be built before battleDescGroup.
     */
    protected SpriteGroup bottomMenuGroup;
    
    /**
     * Two stacked text lines named "battledesclast" and "battledescnow" that describeCourse looks
     * up by name.
     */
    protected SpriteGroup battleDescGroup;
    
    /**
     * run() calls init() again when this reaches 10 and then resets it to 0.
     */
    protected int tickCount;
    
    /**
     * 当前战斗描述使用两个labelsprite,上方显示上一个描述,下方显示当前描述
     */
    protected String previousDesc = "";
    
    /**
     * describeCourse moves this into previousDesc before computing the new text; replay resets
     * both to "".
     */
    protected String currentDesc = "";
    
    /**
     * Read once at construction and applied to the hp labels and both description lines.
     */
    protected Typeface typeface = GameContext.getInstance().getTypeface();
    
    /**
     * Key into the battle report mailbox; loadReport, describeCourse, playMove, initPlayerInfo and
     * playCourse all look the report up through this field.
     */
    protected long battleReportId = 0L;
    
    /**
     * Index of the course currently played; loadReport moves it to the first course whose op is
     * not MO_NOP.
     */
    protected int battleCourseIndex = 0;
    
    /**
     * Attacker units keyed by the branch type number (item.getType().getNumber()); playCourse and
     * playMove find units by a course's branch numbers.
     */
    private BranchMap offensiveBranches = new BranchMap();
    
    /**
     * Defender units, keyed the same way as offensiveBranches.
     */
    private BranchMap defensiveBranches = new BranchMap();
    
    /**
     * Set as listener on the last action of every strike and on the hp-label move of playMove;
     * replay replaces it with a fresh instance.
     */
    private BattleActionListener actionListener = new BattleActionListener(this);
    
    /**
     * True only when the report has zero courses; render then sends the report command after 3
     * seconds.
     */
    private boolean noCourses = false;
    
    /**
     * Sum of render's frame values since init or replay; only used for the 3-second no-course
     * delay.
     */
    private float elapsedTime = 0.0f;
    
    /**
     * Set by dispose; once true, run() does nothing.
     */
    private boolean exited = false;
    
    /**
     * Keeps render from sending the no-course command more than once.
     */
    private boolean overMessageSent = false;
    
    /**
     * Receives both formations and both corps in loadReport before any unit is deployed; replay
     * replaces it.
     */
    private BattleDeploymentPlanner courseRunner = new BattleDeploymentPlanner(this);
    
    /**
     * Scheduler key cancelled both in dispose and in timerCall.
     */
    String animationPlayOverKey = "forAnimationPlayOver";
    
    /**
     * Every access (postEvent, run, replay) synchronizes on this queue object.
     */
    private EventQueue eventQueue = new EventQueue();
    
    /**
     * Places one unit: converts its fractional coord into screen pixels, adds a SoldierSprite to
     * troopGroup and an hp label above it to sceneGroup, and records both plus the unit's centre
     * in a new BranchUnit. On a 1280×720 display the field is the centred 800×480 box at offset
     * (240,120), so coord (0.04,0.17) gives (272, 201.6). slotIndex only makes the sprite names
     * unique. getAttackerImage covers types 0–3 only, so left-side units are expected to be one of
     * those.
     */
    protected BranchUnit createBranchUnit(int slotIndex, ProtoPlayer.ForcesBranch item, Coordinate coord, boolean leftSide)
    {
        float scale = GameConfig.scale;
        // Clamping scale to at most 1 means large displays keep the 18-point label and only small
        // ones drop to 14.
        scale = scale > 1.0f ? 1.0f : scale;
        int fontSize = scale < 1.0f ? 14 : 18;
        
        float screenWidth = ActivityHolder.display.getWidth();
        float screenHeight = ActivityHolder.display.getHeight();

        float offsetX = 0;
        float offsetY = 0;
        Coordinate scaling = new Coordinate();
        // 战场区域为800*480,大屏幕时居中
        if(screenWidth >= 800.0f && screenHeight >= 480.0f)
        {
            offsetX = (screenWidth - 800.0f) / 2;
            offsetY = (screenHeight - 480.0f) / 2;
            screenWidth = 800.0f;
            screenHeight = 480.0f;
        }
        // coord holds fractions of the field, so x 0.04 is 4% of the field width from its left
        // edge.
        float unitX = offsetX + screenWidth * coord.x;
        float unitY = offsetY + screenHeight * coord.y;

        BranchUnit branchUnit = new BranchUnit();
        Rect rect = null;
        branchUnit.troop.set(item);
        branchUnit.troopNumber = item.getNumber();
        if(leftSide)
        {
            getAttackerImage(item.getType().getNumber());
        }
        else
        {
            getDefenderImage(item.getType().getNumber());
        }
        
        /*兵种图片*/
        Frame frame = null;
        // The unit image holds three poses side by side: the attacker uses the leftmost third and
        // the defender the rightmost third of its mirrored image, e.g. width 300 gives x=0 or
        // x=200, each 100 wide.
        if(leftSide)
        {
            ImageHolder image = getAttackerImage(item.getType().getNumber());
            frame = new Frame(image, 0, 0, image.getWidth() / 3, image.getHeight());
        }
        else
        {
            ImageHolder image = getDefenderImage(item.getType().getNumber());
            frame = new Frame(image, image.getWidth() - image.getWidth() / 3, 0, image.getWidth() / 3, image.getHeight());
        }
        Coordinate posc = new Coordinate(unitX, unitY);
        SoldierSprite soldier = new SoldierSprite(troopGroup, "soldier" + slotIndex, new Rect(unitX, unitY, 0, 0), frame, posc, !leftSide, item.getType().getNumber(), GameConfig.scale);
        
        troopGroup.addSprite(soldier);
        // The centre is taken after addSprite, from the sprite's real size; strike effects anchor
        // on it and playMove shifts it.
        scaling.x = soldier.getX() + soldier.getWidth() / 2;
        scaling.y = soldier.getY() + soldier.getHeight() / 2;
        branchUnit.center.set(scaling);
        // hp sprite
        unitX = soldier.getX();
        // The label sits one font height above the sprite's top, as wide as the sprite and 30
        // tall, centred by alignment 1.
        unitY = soldier.getY() - fontSize;
        rect = new Rect(unitX, unitY, soldier.getWidth(), 30);
        // Starts at the unit's troop count; strikes later change the text with a timed
        // TextChangeAction.
        TextSprite hpSprite = new TextSprite(sceneGroup, "power" + slotIndex, Integer.toString(branchUnit.troopNumber), 1, fontSize, Color.WHITE, rect);
        hpSprite.setAlignment(1);
        hpSprite.setTypeface(typeface);
        sceneGroup.addSprite(hpSprite);
        branchUnit.hpBar = hpSprite;
        branchUnit.unitSprite = soldier;
        return branchUnit;
    }
    
    /**
     * Order matters: initBottomMenu must come before initBattleDesc, which sizes itself from
     * bottomMenuGroup; initGroups must come before loadReport, which adds sprites to troopGroup
     * and sceneGroup; and the description sprites must exist before loadReport reaches
     * describeCourse. beforeInit runs first so a subclass can prepare state, for example the
     * report id.
     */
    public void init()
    {
        beforeInit();
        initBackground();// 背景
        initPlayerInfo();// 人物信息
        initGroups();// 部队
        initBottomMenu();// 结果等按钮
        initBattleDesc();// 描述
        /**
         * 加载并解析服务器战斗数据
         */
        loadReport(battleReportId);
        
        // Cleared again in dispose.
        AppState.inBattle = true;
        // 播放战斗音乐
        MusicPlayer.getInstance().switchMusic(R.raw.fight, true);
        LifecycleHub.post(this);
    }
    
    @Override
    public void render(float scaleFactor)
    {
        // The frame value is accumulated as time; the 3.0 threshold below is treated as seconds.
        elapsedTime += scaleFactor;
        // 没有战斗回合时,3秒后直接打开战报
        if(noCourses && elapsedTime > 3.0f && !overMessageSent)
        {
            // Set before the command goes out, so later frames inside the same window cannot send
            // it again.
            overMessageSent = true;
            MainActivity activity = (MainActivity)ActivityHolder.activity;
            Bundle bundle = new Bundle();
            bundle.putLong("reportId", battleReportId);
            // Command 1/72 with the report id in the bundle is the same request timerCall sends.
            activity.sendCommand(1, 72, 0, null, bundle);
        }
        // Actions advance before drawing so each frame shows the state for the current time.
        updateGroups(scaleFactor);
        // Drawing goes back to front: background, both player panels, troops, scene effects, menu,
        // description; each group is skipped while it is still null.
        if(backgroundGroup != null)
        {
            backgroundGroup.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
        if(playerInfo1Group != null)
        {
            playerInfo1Group.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
        if(playerInfo2Group != null)
        {
            playerInfo2Group.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
        if(troopGroup != null)
        {
            troopGroup.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
        if(sceneGroup != null)
        {
            sceneGroup.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
        if(bottomMenuGroup != null)
        {
            bottomMenuGroup.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
        if(battleDescGroup != null)
        {
            battleDescGroup.draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
        }
    }
    
    /**
     * 描述战斗回合行为
     * @param index
     */
    protected void describeCourse(int index)
    {
        previousDesc = currentDesc;
        ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById(battleReportId).info.getReport();

        ProtoPlayer.BattleCourse course = report.getBattleCourse(index);
        StringTable strTable = ConfigManager.getInstance().getStringTable(false);
        String strAttack = report.getAggressorName();
        String strDefence = null;
        // The defender is named by the victim's name only when there is a positive victim id with
        // a name; otherwise the second city's name stands in.
        if(report.getVictim() > 0 && report.hasVictimName())
        {
            strDefence = report.getVictimName();
        }
        else
        {
            strDefence = report.getCity2Name();
        }
        
        String text = "";
        // The loop runs once; its breaks only skip the defensive branch after an offensive match.
        while(true)
        {
            if(course.getOffensive() == BS_OFFENSIVE)
            {
                
                if(course.getOp() == MO_FIRE)
                {
                    text = strTable.getString("ubattledesc2");
                }
                else if(course.getOp() == MO_CRITICAL_STRIKE)
                {
                    text = strTable.getString("ubattledesc4");
                }
                else if(course.getOp() == MO_COUNTERSTRIKE)
                {
                    text = strTable.getString("ubattledesc3");
                }
                
                // text is still empty for ops such as MO_DODGE, or when the template is empty, so
                // the move check is reached only then; e.g. dead=120 fills %5$b with "120".
                if(text.length() > 0)
                {
                    text = text.replace("%1$b", strAttack).replace("%2$b", getBranchName(course.getBranch1().getNumber())).replace("%3$b", strDefence).replace("%4$b", getBranchName(course.getBranch2().getNumber())).replace("%5$b", Integer.toString(course.getDead()));
                    break;
                }
                
                if(course.getOp() == MO_MOVE)
                {
                    text = strTable.getString("ubattledesc1").replace("%1$b", strAttack).replace("%2$b", getBranchName(course.getBranch1().getNumber())).replace("%3$b", Integer.toString(course.getDisplacement()));
                    break;
                }
            }
            
            // Mirrors the offensive branch with the names reversed: for a defensive fire course
            // %1$b is the defender and %3$b the aggressor.
            if(course.getOffensive() == BS_DEFENSIVE)
            {
                if(course.getOp() == MO_FIRE)
                {
                    text = strTable.getString("ubattledesc2");
                }
                else if(course.getOp() == MO_CRITICAL_STRIKE)
                {
                    text = strTable.getString("ubattledesc4");
                }
                else if(course.getOp() == MO_COUNTERSTRIKE)
                {
                    text = strTable.getString("ubattledesc3");
                }
                
                if(text.length() > 0)
                {
                    text = text.replace("%1$b", strDefence).replace("%2$b", getBranchName(course.getBranch1().getNumber())).replace("%3$b", strAttack).replace("%4$b", getBranchName(course.getBranch2().getNumber())).replace("%5$b", Integer.toString(course.getDead()));
                }
                else if(course.getOp() == MO_MOVE)
                {
                    text = strTable.getString("ubattledesc1").replace("%1$b", strDefence).replace("%2$b", getBranchName(course.getBranch1().getNumber())).replace("%3$b", Integer.toString(course.getDisplacement()));
                }
            }
            // Reached for defensive courses and for offensive ops that matched nothing, such as
            // dodge, which leaves text as "" and shows a blank line.
            break;
        }
        TextSprite nowSprite = (TextSprite)battleDescGroup.findSprite("battledescnow");
        // Reading the colour before the change lets the upper line keep the colour the line had
        // while it was current: red for offensive, white for defensive.
        int color = nowSprite.getColor();
        TextSprite lastSprite = (TextSprite)battleDescGroup.findSprite("battledesclast");
        lastSprite.setText(previousDesc);
        lastSprite.setColor(color);
        currentDesc = text;
        nowSprite.setText(currentDesc);
        if(course.getOffensive() == BS_OFFENSIVE)
        {
            nowSprite.setColor(Color.RED);
        }
        else
        {
            nowSprite.setColor(Color.WHITE);
        }
    }
    
    /**
     * 设置战斗报告id
     * @param id
     */
    public void setReportId(long id)
    {
        battleReportId = id;
    }
    
    /**
     * 守方兵种攻击攻方兵种
     * @param attacker
     * @param attackTroop
     * @param battleCourse
     * @param delay
     */
    protected void playDefensiveStrike(BranchUnit attacker, BranchUnit attackTroop, ProtoPlayer.BattleCourse battleCourse, float delay)
    {
        float scale = GameConfig.scale;
        scale = scale > 1.0f ? 1.0f : scale;
        // The damage number uses 1.5 times this size, i.e. 24 or 36.
        int fontSize = scale < 1.0f ? 16 : 24;
        
        Rect rect = null;
        
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        
        if(battleCourse.getOp() == MO_COUNTERSTRIKE)
        {
            ImageHolder img = (ImageHolder)cache.get("bat_word_fanji", ImageHolder.class);
            Frame frame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            // Defenders stand on the right, so the word starts half its own width left of the hp
            // label, 30 pixels above the unit.
            rect = new Rect(attacker.hpBar.getX() - img.getWidth() * 1 / 2, attacker.unitSprite.getY() - 30.0f, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, frame, ScaleType.stretch, "counterstrike", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(0.0f, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 0.0f, 1.0f));
            sprite.addAction(ScaleAction.create(1.0f));
        }
        
        float delta1 = 0.0f;
        if(battleCourse.getOp() == MO_COUNTERSTRIKE)
        {
            // This offset pushes the attack pose, send effect and hit back by half a second so
            // they follow the counterstrike word.
            delta1 = 0.5f;
        }
        
        ((SoldierSprite)attacker.unitSprite).playAttack(getDefenderImage(attacker.troop.type), false, delta1, 0.2f);
        ImageSprite compSprite = null;
        // 陷阱没有出手动画
        if(5 != attacker.troop.type)
        {
            ArrayList<Frame> frameList1 = new ArrayList<Frame>();
            addSendFrames(frameList1, attacker.troop.type, false);
            Frame frame = frameList1.get(0);
            
            // Effects are centred horizontally on the unit's centre and bottom-aligned with its
            // sprite.
            float x = attacker.center.x - frame.getRegionWidth() / 2;
            float y = attacker.unitSprite.getY() + attacker.unitSprite.getHeight() - frame.getRegionHeight();
            rect = new Rect(x, y, frame.getRegionWidth(), frame.getRegionHeight());
            compSprite = new ImageSprite(sceneGroup, null, ScaleType.stretch, null, rect);
            sceneGroup.addSprite(compSprite);
            
            // Each later stage starts 0.2 after the send effect, so type 5, which skips this
            // block, reaches the hit 0.2 earlier.
            delta1 += 0.2f;
            // The per-frame value is 1/frameCount, e.g. 10 send frames give 0.1.
            SequenceFrames pa = SequenceFrames.create(delta1, 1.0f / frameList1.size(), false, frameList1);
            compSprite.addAction(pa);
            compSprite.addAction(ScaleAction.create(1.0f + delta1));
        }
        
        // hit
        ArrayList<Frame> frameList = new ArrayList<Frame>();
        if(battleCourse.getOp() == MO_CRITICAL_STRIKE)
        {
            addCritFrames(frameList, attacker.troop.type);
        }
        else if(battleCourse.getOp() == MO_DODGE)
        {
            addDodgeFrames(frameList);
        }
        else
        {
            addHitFrames(frameList, attacker.troop.type, false);
        }
        Frame frame = frameList.get(0);
        
        // The hit effect is centred on the target's current centre, which playMove may have
        // shifted.
        float hitX = attackTroop.center.x - frame.getRegionWidth() / 2;
        float hitY = attackTroop.unitSprite.getY() + attackTroop.unitSprite.getHeight() - frame.getRegionHeight();
        rect = new Rect(hitX, hitY, frame.getRegionWidth(), frame.getRegionHeight());
        
        compSprite = new ImageSprite(sceneGroup, null, ScaleType.stretch, null, rect);
        sceneGroup.addSprite(compSprite);

        float delta2 = delta1 + 0.2f;
        SequenceFrames pa = SequenceFrames.create(1.0f + delta2, 1.0f / frameList.size(), false, frameList);
        compSprite.addAction(pa);
        
        // endTime is the latest time in this timeline, so the listener on this action is the last
        // one to be reached for the strike.
        float endTime = 2.0f + delta2;
        ScaleAction scaleUp = ScaleAction.create(endTime);
        scaleUp.setListener(actionListener);
        compSprite.addAction(scaleUp);
        
        if(battleCourse.getOp() == MO_CRITICAL_STRIKE)
        {
            ImageHolder img = (ImageHolder)cache.get("bat_word_baoji", ImageHolder.class);
            Frame wordFrame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            // The target is a left-side unit, so the word starts half the unit width right of its
            // hp label, 20 pixels above the unit.
            rect = new Rect(attackTroop.hpBar.getX() + attackTroop.unitSprite.getWidth() * 1.0f / 2.0f, attackTroop.unitSprite.getY() - 20.0f, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, wordFrame, ScaleType.stretch, "crit", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(1.0f + delta2, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 1.0f + delta2, 1.0f));
            sprite.addAction(ScaleAction.create(endTime));
        }
        else if(battleCourse.getOp() == MO_DODGE)
        {
            ImageHolder img = (ImageHolder)cache.get("bat_word_shan", ImageHolder.class);
            Frame wordFrame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            rect = new Rect(attackTroop.hpBar.getX() + attackTroop.unitSprite.getWidth() * 1.0f / 2.0f, attackTroop.unitSprite.getY() - 20.0f, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, wordFrame, ScaleType.stretch, "shan", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(1.0f + delta2, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 1.0f + delta2, 1.0f));
            sprite.addAction(ScaleAction.create(endTime));
        }
        
        SoldierSprite unitSprite = (SoldierSprite)attackTroop.unitSprite;
        // The horizontal value is -10 here and 10 in playOffensiveStrike, matching the target
        // being on the opposite side.
        unitSprite.playHit(1.0f + delta2, 0.2f, -10, 0);
        
        // Without losses no damage number appears and the label keeps its value.
        if(battleCourse.getDead() > 0)
        {
            // The count drops at once, but the label shows the new value only at hideTime, when
            // the damage number's animation ends.
            attackTroop.troopNumber -= battleCourse.getDead();
            // Shows the loss as a negative number, e.g. dead=120 gives "-120".
            String strHp = "" + Integer.toString(-battleCourse.getDead());
            TextSprite sprite = new TextSprite(sceneGroup, null, strHp, 1, fontSize * 3 / 2, Color.RED, new Rect(attackTroop.hpBar.getX(), attackTroop.hpBar.getY(), attackTroop.hpBar.getWidth(), attackTroop.hpBar.getHeight()));
            sprite.setAlignment(1);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            float hideTime = 1.75f + delta2;
            attackTroop.hpBar.addAction(TextChangeAction.create(Integer.toString(attackTroop.troopNumber), hideTime));
            sprite.addAction(FadeAction.create(1.0f + delta2, true));
            sprite.addAction(MoveAction.create(0.0f, -40.0f, 1.0f + delta2, 0.75f));
            sprite.addAction(ScaleAction.create(1.75f + delta2));
            
            // Remaining over initial strength, e.g. 300 initial and 300 dead gives 0, so the label
            // fades and the unit is destroyed at hideTime; losses above the count also give a
            // value at or below 0.
            float rate = (float)attackTroop.troopNumber / attackTroop.troop.initialNumber;
            unitSprite.updateTroopsAt(hideTime);
            // 兵力耗尽
            if(rate <= 0)
            {
                ((TextSprite)attackTroop.hpBar).addAction(FadeAction.create(hideTime, false));
                unitSprite.destroyAt(hideTime);
            }
        }
    }
    
    /**
     * 兵种前进行为
     * @param battleCourse
     */
    protected void playMove(ProtoPlayer.BattleCourse battleCourse)
    {
        BranchUnit attacker = null;
        if(battleCourse.getOffensive() == BS_OFFENSIVE)
            attacker = offensiveBranches.get(battleCourse.getBranch1().getNumber());
        else
            attacker = defensiveBranches.get(battleCourse.getBranch1().getNumber());
        
        Rect rect = null;
        if(attacker != null)
        {
            float posY = attacker.unitSprite.getY() - 20.0f;
            
            ImageHolder img = (ImageHolder)DataManager.getInstance().getResourceCache().get("bat_word_qianjin", ImageHolder.class);
            float posX;
            boolean leftSide;
            if(battleCourse.getOffensive() == BS_OFFENSIVE)
            {
                // The word goes right of an attacker's label and left of a defender's, so it sits
                // toward the unit's direction of travel.
                posX = attacker.hpBar.getX() + attacker.unitSprite.getWidth() * 1.0f / 2.0f;
                leftSide = true;
            }
            else
            {
                posX = attacker.hpBar.getX() - img.getWidth() * 1 / 2;
                leftSide = false;
            }
            Frame frame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            rect = new Rect(posX, posY, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, frame, ScaleType.stretch, "forward", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(0.2f, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 0.2f, 0.5f));
            sprite.addAction(ScaleAction.create(0.2f + 0.5f));
            
            SoldierSprite soldier = (SoldierSprite)attacker.unitSprite;
            int distance_ = GameContext.getInstance().getBattleReportMailbox().findById(battleReportId).info.getReport().getBattlefieldDistance();
            // 位移占战场宽度的比例
            float percent = (float)battleCourse.getDisplacement() / distance_ * 0.35f;
            
            // The width is capped at 800 to match the fixed field used in createBranchUnit.
            float distance = Math.min(ActivityHolder.display.getWidth(), 800.0f) * percent;
            Log.e("BattleLog", "offsetX " + percent + " distance" + distance);
            ImageHolder img1 = null;
            if(leftSide)
            {
                img1 = getAttackerMoveImage(attacker.troop.type);
            }
            else
            {
                img1 = getDefenderMoveImage(attacker.troop.type);
                // Defenders advance leftward, so the distance is negated.
                distance = -distance;
            }
            // count is at least 1 and grows by one per 3% of field moved; alphaMove is at least 1
            // and grows half as fast, in the same units.
            int count = Math.max(1, (int)(percent / 0.03f));
            float alphaMove = Math.max(1.0f, percent * 0.5f / 0.03f);
            soldier.playMove(attacker.troop.type, img1, leftSide, 0.2f, alphaMove, distance, count);
            // The hp label gets the same shift and timing so it follows the sprite; this action
            // carries the listener.
            MoveAction sa = MoveAction.create(distance, 0.0f, 0.2f, alphaMove);
            attacker.hpBar.addAction(sa);
            sa.setListener(actionListener);
            Coordinate coord = new Coordinate(attacker.center.x, attacker.center.y);
            // The centre is moved at once rather than when the animation ends, so any strike built
            // afterwards aims at the destination.
            coord.x += distance;
            attacker.center.set(coord);
        }
    }
    
    /**
     * 布置攻方部队
     * @param oCorps
     */
    protected void deployAttackers(ProtoPlayer.Corps oCorps)
    {
        if(oCorps == null || oCorps.getForceCount() <= 0)
        {
            return;
        }
        
        for(int x = 0; x < oCorps.getForceCount(); x++)
        {
            ProtoPlayer.ForcesBranch item = oCorps.getForce(x);
            if(item.getNumber() <= 0)
            {
                continue;
            }
            
            int slotIndex = getAttackerSlot(item.getType().getNumber());
            Coordinate coord = getAttackerPosition(item.getType().getNumber());
            BranchUnit branchUnit = createBranchUnit(slotIndex, item, coord, true);
            offensiveBranches.put(item.getType().getNumber(), branchUnit);
        }
    }
    
    /**
     * 闪躲帧
     * @param frameList
     */
    protected void addDodgeFrames(ArrayList<Frame> frameList)
    {
        splitFrames(frameList, (ImageHolder)DataManager.getInstance().getResourceCache().get("bat_shan", ImageHolder.class), 17);
    }
    
    /**
     * 暴击帧
     * @param frameList
     * @param type
     */
    protected void addCritFrames(ArrayList<Frame> frameList, int type)
    {
        int offsetX = getCritFrameCount(type);
        ImageHolder img1 = getCritImage(type);
        splitFrames(frameList, img1, offsetX);
    }
    
    /**
     * 受击帧
     * @param frameList
     */
    protected void addHitFrames(ArrayList<Frame> frameList, int type, boolean attacker)
    {
        ImageHolder img1 = null;
        int offsetX = getHitFrameCount(type);
        if(type == 0)// footman
        {
            if(attacker)
            {
                img1 = getSufferImage(type);
                splitFrames(frameList, img1, offsetX);
            }
            else
            {
                img1 = getMirroredSufferImage(type);
                splitFramesReversed(frameList, img1, offsetX);
            }
        }
        else if(2 == type)
        {
            if(attacker)
            {
                img1 = getMirroredSufferImage(type);
                splitFramesReversed(frameList, img1, offsetX);
            }
            else
            {
                img1 = getSufferImage(type);
                splitFrames(frameList, img1, offsetX);
            }
        }
        else
        {
            img1 = getSufferImage(type);
            splitFrames(frameList, img1, offsetX);
        }
    }
    
    /**
     * 按每行5帧切分图片,从左到右
     */
    protected void splitFrames(ArrayList<Frame> frameList, ImageHolder img, int offsetX)
    {
        int frameNum = 5;
        int w = img.getWidth() / frameNum;
        int h = img.getHeight() / (offsetX / frameNum + (offsetX % frameNum > 0 ? 1 : 0));
        
        int row;
        for(row = 0; row < (offsetX / frameNum + (offsetX % frameNum > 0 ? 1 : 0)); row++)
        {
            int yy = h * row;
            for(int col = 0; col < frameNum; col++)
            {
                // Stops the last partial row once the requested count is reached.
                if(row * frameNum + col + 1 > offsetX) break;
                int xx = w * col;
                Frame frame1 = new Frame(img, xx, yy, w, h);
                frameList.add(frame1);
            }
        }
    }
    
    /**
     * Typed characters are not handled.
     */
    @Override
    public boolean keyTyped(char c)
    {
        return false;
    }
    
    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        return false;
    }
    
    /**
     * Only the bottom menu reacts to touch; every other touch returns false.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        boolean ret = false;
        if(bottomMenuGroup != null)
        {
            if(bottomMenuGroup.touchDown(x, y, pointer, button))
            {
                return true;
            }
        }
        return ret;
    }
    
    /**
     * Restarts the playback from scratch: per-run state and helper objects are replaced, every
     * group is emptied and init rebuilds the scene. All seven groups must already exist, so init
     * must have run at least once. When run() calls this, clearing the queue ends run's loop after
     * this event, and the nested lock on the same queue does not block because Java monitors are
     * re-entrant.
     */
    public void replay()
    {
        // 重头开始
        previousDesc = "";
        currentDesc = "";
        battleCourseIndex = 0;
        offensiveBranches = new BranchMap();
        defensiveBranches = new BranchMap();
        actionListener = new BattleActionListener(this);
        noCourses = false;
        elapsedTime = 0.0f;
        exited = false;
        overMessageSent = false;
        courseRunner = new BattleDeploymentPlanner(this);
        synchronized(eventQueue)
        {
            eventQueue.clear();
        }
        // troopGroup and sceneGroup survive as cleared objects because initGroups only creates
        // them when null; the other groups are rebuilt by their init methods.
        backgroundGroup.clear();
        troopGroup.clear();
        sceneGroup.clear();
        playerInfo1Group.clear();
        playerInfo2Group.clear();
        bottomMenuGroup.clear();
        battleDescGroup.clear();
        // 数据和战斗界面重新绘制即可
        init();
    }
    
    /**
     * Only the three groups that receive timed actions are advanced; the player panels, menu and
     * description are drawn without updating.
     */
    protected void updateGroups(float scaleFactor)
    {
        if(backgroundGroup != null)
        {
            backgroundGroup.update(scaleFactor);
        }
        if(troopGroup != null)
        {
            troopGroup.update(scaleFactor);
        }
        if(sceneGroup != null)
        {
            sceneGroup.update(scaleFactor);
        }
    }
    
    /**
     * 加载，解析战斗数据
     * @param reportId
     */
    protected void loadReport(long reportId)
    {
        ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById(battleReportId).info.getReport();
        courseRunner.setFormations(report.getBattleArray1().getNumber(), report.getBattleArray2().getNumber());
        courseRunner.addLeftCorps(report.getCorps1());
        courseRunner.addRightCorps(report.getCorps2());
        courseRunner.placeLeftForces();
        courseRunner.placeRightForces();
        deployDefenders(report.getCorps2());
        deployAttackers(report.getCorps1());
        
        // 跳过无操作的回合
        battleCourseIndex = 0;
        // If every course is MO_NOP the index stays 0 and course 0 is still played.
        for(int x = battleCourseIndex; x < report.getBattleCourseCount(); x++)
        {
            ProtoPlayer.BattleCourse battleCourse = report.getBattleCourse(x);
            if(battleCourse.getOp() != ProtoBasis.eMilitaryOperation.MO_NOP)
            {
                battleCourseIndex = x;
                break;
            }
        }
        if(battleCourseIndex < report.getBattleCourseCount())
        {
            playCourse(battleCourseIndex);
        }
        // noCourses only tracks an empty course list, not a list made only of MO_NOP courses.
        if(report.getBattleCourseCount() <= 0)
        {
            noCourses = true;
        }
    }
    
    /**
     * 攻方兵种攻击守方兵种
     * @param defender
     * @param defendTroop
     * @param battleCourse
     * @param delay
     */
    protected void playOffensiveStrike(BranchUnit defender, BranchUnit defendTroop, ProtoPlayer.BattleCourse battleCourse, float delay)
    {
        float scale = GameConfig.scale;
        scale = scale > 1.0f ? 1.0f : scale;
        int fontSize = scale < 1.0f ? 16 : 24;
        
        Rect rect = null;
        
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        
        if(battleCourse.getOp() == MO_COUNTERSTRIKE)
        {
            ImageHolder img = (ImageHolder)cache.get("bat_word_fanji", ImageHolder.class);
            Frame frame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            rect = new Rect(defender.hpBar.getX() + defender.unitSprite.getWidth() * 1.0f / 2.0f, defender.unitSprite.getY() - 30.0f, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, frame, ScaleType.stretch, "counterstrike", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(0.0f, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 0.0f, 1.0f));
            sprite.addAction(ScaleAction.create(1.0f));
        }
        
        float delta1 = 0.0f;
        if(battleCourse.getOp() == MO_COUNTERSTRIKE)
        {
            delta1 = 0.5f;
        }
        
        ((SoldierSprite)defender.unitSprite).playAttack(getAttackerImage(defender.troop.type), true, 0.0f + delta1, 0.2f);
        ImageSprite compSprite = null;
        // 陷阱没有出手动画
        if(5 != defender.troop.type)
        {
            ArrayList<Frame> frameList1 = new ArrayList<Frame>();
            // true selects attacker-side frames, e.g. the unmirrored footman strip.
            addSendFrames(frameList1, defender.troop.type, true);
            
            Frame frame = frameList1.get(0);
            
            float x = defender.center.x - frame.getRegionWidth() / 2;
            float y = defender.unitSprite.getY() + defender.unitSprite.getHeight() - frame.getRegionHeight();
            rect = new Rect(x, y, frame.getRegionWidth(), frame.getRegionHeight());
            compSprite = new ImageSprite(sceneGroup, null, ScaleType.stretch, null, rect);
            sceneGroup.addSprite(compSprite);
            
            delta1 += 0.2f;
            SequenceFrames pa = SequenceFrames.create(delta1, 1.0f / frameList1.size(), false, frameList1);
            compSprite.addAction(pa);
            compSprite.addAction(ScaleAction.create(1.0f + delta1));
        }
        
        // hit
        ArrayList<Frame> frameList = new ArrayList<Frame>();
        if(battleCourse.getOp() == MO_CRITICAL_STRIKE)
        {
            addCritFrames(frameList, defender.troop.type);
        }
        else if(battleCourse.getOp() == MO_DODGE)
        {
            addDodgeFrames(frameList);
        }
        else
        {
            // Passing true flips the footman/archer mirroring choice inside addHitFrames compared
            // with the defensive strike.
            addHitFrames(frameList, defender.troop.type, true);
        }
        
        Frame frame = frameList.get(0);
        
        float hitX = defendTroop.center.x - frame.getRegionWidth() / 2;
        float hitY = defendTroop.unitSprite.getY() + defendTroop.unitSprite.getHeight() - frame.getRegionHeight();
        rect = new Rect(hitX, hitY, frame.getRegionWidth(), frame.getRegionHeight());
        
        compSprite = new ImageSprite(sceneGroup, null, ScaleType.stretch, null, rect);
        sceneGroup.addSprite(compSprite);
        
        float delta2 = delta1 + 0.2f;
        SequenceFrames pa = SequenceFrames.create(1.0f + delta2, 1.0f / frameList.size(), false, frameList);
        compSprite.addAction(pa);
        
        float endTime = 2.0f + delta2;
        ScaleAction scaleUp = ScaleAction.create(endTime);
        scaleUp.setListener(actionListener);
        compSprite.addAction(scaleUp);
        
        if(battleCourse.getOp() == MO_CRITICAL_STRIKE)
        {
            ImageHolder img = (ImageHolder)cache.get("bat_word_baoji", ImageHolder.class);
            Frame wordFrame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            // The target is on the right, so the word starts half its own width left of the
            // target's hp label.
            rect = new Rect(defendTroop.hpBar.getX() - img.getWidth() * 1 / 2, defendTroop.unitSprite.getY() - 20.0f, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, wordFrame, ScaleType.stretch, "crit", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(1.0f + delta2, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 1.0f + delta2, 1.0f));
            sprite.addAction(ScaleAction.create(endTime));
        }
        else if(battleCourse.getOp() == MO_DODGE)
        {
            ImageHolder img = (ImageHolder)cache.get("bat_word_shan", ImageHolder.class);
            Frame wordFrame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
            rect = new Rect(defendTroop.hpBar.getX() - img.getWidth() * 1 / 2, defendTroop.unitSprite.getY() - 20.0f, img.getWidth(), img.getHeight());
            ImageSprite sprite = new ImageSprite(sceneGroup, wordFrame, ScaleType.stretch, "shan", rect);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            sprite.addAction(FadeAction.create(1.0f + delta2, true));
            sprite.addAction(MoveAction.create(0.0f, 0.0f, 1.0f + delta2, 1.0f));
            sprite.addAction(ScaleAction.create(endTime));
        }
        
        SoldierSprite unitSprite = (SoldierSprite)defendTroop.unitSprite;
        // Positive here, against -10 for hits on left-side units.
        unitSprite.playHit(1.0f + delta2, 0.2f, 10, 0);
        
        if(battleCourse.getDead() > 0)
        {
            defendTroop.troopNumber -= battleCourse.getDead();
            String strHp = "" + Integer.toString(-battleCourse.getDead());
            TextSprite sprite = new TextSprite(sceneGroup, null, strHp, 1, fontSize * 3 / 2, Color.RED, new Rect(defendTroop.hpBar.getX(), defendTroop.hpBar.getY(), defendTroop.hpBar.getWidth(), defendTroop.hpBar.getHeight()));
            sprite.setAlignment(1);
            sprite.setVisible(false);
            sceneGroup.addSprite(sprite);
            float hideTime = 1.75f + delta2;
            defendTroop.hpBar.addAction(TextChangeAction.create(Integer.toString(defendTroop.troopNumber), hideTime));
            sprite.addAction(FadeAction.create(1.0f + delta2, true));
            sprite.addAction(MoveAction.create(0.0f, -40.0f, 1.0f + delta2, 0.75f));
            sprite.addAction(ScaleAction.create(1.75f + delta2));
            
            float rate = (float)defendTroop.troopNumber / defendTroop.troop.initialNumber;
            unitSprite.updateTroopsAt(hideTime);
            // 兵力耗尽
            if(rate <= 0)
            {
                ((TextSprite)defendTroop.hpBar).addAction(FadeAction.create(hideTime, false));
                unitSprite.destroyAt(hideTime);
            }
        }
    }
    
    /**
     * 守军下部队
     * @param dCorps
     */
    protected void deployDefenders(ProtoPlayer.Corps dCorps)
    {
        if(dCorps == null || dCorps.getForceCount() <= 0)
        {
            return;
        }
        
        for(int x = 0; x < dCorps.getForceCount(); x++)
        {
            ProtoPlayer.ForcesBranch item = dCorps.getForce(x);
            if(item.getNumber() <= 0)
            {
                continue;
            }
            
            int slotIndex = getDefenderSlot(item.getType().getNumber());
            Coordinate coord = getDefenderPosition(item.getType().getNumber());
            BranchUnit unit = createBranchUnit(slotIndex, item, coord, false);
            
            defensiveBranches.put(item.getType().getNumber(), unit);
        }
    }
    
    /**
     * 出手帧
     * @param frameList
     */
    protected void addSendFrames(ArrayList<Frame> frameList, int type, boolean attacker)
    {
        ImageHolder img1 = null;
        int offsetX = getSendFrameCount(type);
        if(type == 0)// footman
        {
            if(attacker)
            {
                img1 = getSendImage(type);
                splitFrames(frameList, img1, offsetX);
            }
            else
            {
                img1 = getMirroredSendImage(type);
                splitFramesReversed(frameList, img1, offsetX);
            }
        }
        else
        {
            img1 = getSendImage(type);
            splitFrames(frameList, img1, offsetX);
        }
    }
    
    /**
     * 按每行5帧切分图片,从右到左
     */
    protected void splitFramesReversed(ArrayList<Frame> frameList, ImageHolder img, int offsetX)
    {
        int frameNum = 5;
        int w = img.getWidth() / frameNum;
        int h = img.getHeight() / (offsetX / frameNum + (offsetX % frameNum > 0 ? 1 : 0));
        
        int row;
        int yy;
        for(row = 0; row < (offsetX / frameNum + (offsetX % frameNum > 0 ? 1 : 0)); row++)
        {
            yy = h * row;
            for(int col = 0; col < frameNum; col++)
            {
                if(row * frameNum + col + 1 > offsetX) break;
                int xx = img.getWidth() - w - w * col;
                Frame frame = new Frame(img, xx, yy, w, h);
                frameList.add(frame);
            }
        }
    }
    
    /**
     * Back sends command 6 and consumes the key; every other key returns false.
     */
    @Override
    public boolean keyDown(int keyCode)
    {
        boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            MainActivity activity = (MainActivity)ActivityHolder.activity;
            activity.sendCommand(6, 0, 0, null, null);
            ret = true;
        }
        return ret;
    }
    
    /**
     * Like touchDown, only the bottom menu can consume the release.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        boolean ret = false;
        if(bottomMenuGroup != null)
        {
            if(bottomMenuGroup.touchUp(x, y, pointer, button))
            {
                return true;
            }
        }
        return ret;
    }
    
    /**
     * Empty hook run first in init, before any group is built.
     */
    protected void beforeInit()
    {
    }
    
    @Override
    public boolean keyUp(int keyCode)
    {
        return false;
    }
    
    /**
     * Maps branch types 0–3 to string-table names; any other value, such as 4 or 5, gives "" in
     * the description.
     */
    protected String getBranchName(int kind)
    {
        StringTable table = ConfigManager.getInstance().getStringTable(false);
        String strBranch = "";
        switch(kind)
        {
            case 0:
            {
                strBranch = table.getString("footman");
                break;
            }
            case 1:
            {
                strBranch = table.getString("cavalry");
                break;
            }
            case 2:
            {
                strBranch = table.getString("archer");
                break;
            }
            case 3:
            {
                strBranch = table.getString("chariot");
                break;
            }
        }
        
        return strBranch;
    }
    
    /**
     * Registers the load callback first, then starts loading the battle resources at the same
     * clamped scale (at most 1) used for layout.
     */
    public void loadResources()
    {
        float scale = GameConfig.scale;
        scale = scale > 1.0f ? 1.0f : scale;
        
        DataManager.getInstance().setLoadListener(new ScreenLoadCallback(this));
        DataManager.getInstance().loadBattleResources(scale);
    }
    
    /**
     * Attacker slots are 0, 8, 4, 12 for types 0, 1, 2, 3; defender slots are 2 higher, so each
     * unit's "soldier"/"power" sprite names differ. Any other type gives 0.
     */
    protected int getAttackerSlot(int pos)
    {
        int ret = 0;
        switch(pos)
        {
            case 2:
            {
                ret = 4;
                break;
            }
            case 1:
            {
                ret = 8;
                break;
            }
            case 0:
            {
                ret = 0;
                break;
            }
            case 3:
            {
                ret = 12;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Builds the two top panels, each made of a face icon under a name plate whose text padding is
     * scaled down on small displays, e.g. scale 0.75 turns (78,2,10,38) into (58,1,7,28). The left
     * plate shows the aggressor's name. The right panel is aligned to the screen's right edge, its
     * padding is mirrored (10,2,78,38), and it shows "victim(city)" when a victim name exists,
     * otherwise the city alone.
     */
    protected void initPlayerInfo()
    {
        float scale = GameConfig.scale;
        scale = scale > 1.0f ? 1.0f : scale;
        int fontSize = scale < 1.0f ? 14 : 18;
        
        int screenWidth = ActivityHolder.display.getWidth();
        ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById(battleReportId).info.getReport();
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        
        ImageHolder resPlayer1 = (ImageHolder)cache.get("bat_player1", ImageHolder.class);
        playerInfo1Group = new SpriteGroup("playerinfo1", new Rect(0, 0, resPlayer1.getWidth(), resPlayer1.getHeight()));
        
        ImageHolder iccon1 = (ImageHolder)cache.get("ubatface_attack", ImageHolder.class);
        Frame frame = new Frame(iccon1, 0, 0, iccon1.getWidth(), iccon1.getHeight());
        ImageSprite sprite = new ImageSprite(playerInfo1Group, frame, ScaleType.stretch, "player1face", new Rect(0, 0, iccon1.getWidth(), iccon1.getHeight()));
        playerInfo1Group.addSprite(sprite);
        
        iccon1 = (ImageHolder)cache.get("bat_player1", ImageHolder.class);
        frame = new Frame(iccon1, 0, 0, iccon1.getWidth(), iccon1.getHeight());
        sprite = new ImageSprite(playerInfo1Group, frame, ScaleType.stretch, "player1bg", new Rect(0, 0, iccon1.getWidth(), iccon1.getHeight()));
        sprite.setTextSize(fontSize);
        sprite.setTextColor(Color.WHITE);
        int x = 78;
        int y = 2;
        int w = 10;
        int h = 38;
        if(scale < 1.0f)
        {
            x = (int)(x * scale);
            y = (int)(y * scale);
            w = (int)(w * scale);
            h = (int)(h * scale);
        }
        sprite.setTextPadding(x, y, w, h);
        sprite.setText(report.getAggressorName());
        playerInfo1Group.addSprite(sprite);
        
        ImageHolder resPlayer2 = (ImageHolder)cache.get("bat_player2", ImageHolder.class);
        int x2 = screenWidth - resPlayer2.getWidth();
        playerInfo2Group = new SpriteGroup("playerinfo2", new Rect(x2, 0, resPlayer2.getWidth(), resPlayer2.getHeight()));
        
        ImageHolder defence = (ImageHolder)cache.get("ubatface_defence", ImageHolder.class);
        frame = new Frame(defence, 0, 0, defence.getWidth(), defence.getHeight());
        x2 = screenWidth - defence.getWidth();
        sprite = new ImageSprite(playerInfo2Group, frame, ScaleType.stretch, "player2face", new Rect(x2, 0, defence.getWidth(), defence.getHeight()));
        playerInfo2Group.addSprite(sprite);
        
        ImageHolder resPlayer2_ = (ImageHolder)cache.get("bat_player2", ImageHolder.class);
        x2 = screenWidth - resPlayer2_.getWidth();
        frame = new Frame(resPlayer2_, 0, 0, resPlayer2_.getWidth(), resPlayer2_.getHeight());
        sprite = new ImageSprite(playerInfo2Group, frame, ScaleType.stretch, "player2bg", new Rect(x2, 0, resPlayer2_.getWidth(), resPlayer2_.getHeight()));
        sprite.setTextSize(fontSize);
        sprite.setTextColor(Color.WHITE);
        x = 10;
        y = 2;
        w = 78;
        h = 38;
        if(scale < 1.0f)
        {
            x = (int)(x * scale);
            y = (int)(y * scale);
            w = (int)(w * scale);
            h = (int)(h * scale);
        }
        sprite.setTextPadding(x, y, w, h);
        sprite.setText(report.hasVictimName() ? (report.getVictimName() + "(" + report.getCity2Name() + ")") : report.getCity2Name());
        playerInfo2Group.addSprite(sprite);
    }
    
    /**
     * Layout is computed in init from the display size; nothing is recalculated here.
     */
    @Override
    public void resize(int width, int height)
    {
    }
    
    /**
     * Type 0→2, 1→10, 2→6, 3→14, any other type →0.
     */
    protected int getDefenderSlot(int pos)
    {
        int ret = 0;
        switch(pos)
        {
            case 2:
            {
                ret = 6;
                break;
            }
            case 1:
            {
                ret = 10;
                break;
            }
            case 0:
            {
                ret = 2;
                break;
            }
            case 3:
            {
                ret = 14;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Places two equal buttons, result and close, at the bottom right with a gap of one fifth of a
     * button width and an 80×scale right margin. With a 120×60 image at scale 1 the gap is 24 and
     * the group is 264 wide, starting 344 from the right edge. Both buttons share one handler and
     * differ only by sprite name.
     */
    protected void initBottomMenu()
    {
        float scale = GameConfig.scale;
        scale = scale > 1.0f ? 1.0f : scale;
        
        int screenWidth = ActivityHolder.display.getWidth();
        int screenHeight = ActivityHolder.display.getHeight();

        StringTable strTable = ConfigManager.getInstance().getStringTable(false);
        ArrowTextWatcher handler = new ArrowTextWatcher(this);

        ImageHolder img = (ImageHolder)DataManager.getInstance().getResourceCache().get("combtnl_nonf", ImageHolder.class);
        Frame frame = new Frame(img, 0, 0, img.getWidth(), img.getHeight());
        float offsetX = img.getWidth() * scale / 5.0f;
        float width = img.getWidth() * 2 * scale + offsetX;
        float height = img.getHeight() * scale;
        float uiX = screenWidth - width - 80.0f * scale;
        float uiY = screenHeight - 0.0f - height;
        bottomMenuGroup = new SpriteGroup("bottommenu", new Rect(uiX, uiY, width, height));

        ImageSprite button = new ImageSprite(bottomMenuGroup, frame, ScaleType.stretch, "batresult", new Rect(uiX, uiY, img.getWidth() * scale, img.getHeight() * scale));
        button.setTextColor(Color.WHITE);
        button.setText(strTable.getString("result"));
        if(scale < 1.0f)
        {
            // Below scale 1 the button text is fixed at 14; otherwise the sprite's default size
            // applies.
            button.setTextSize(14);
        }
        button.setClickListener(handler);
        bottomMenuGroup.addSprite(button);
        button = new ImageSprite(bottomMenuGroup, frame, ScaleType.stretch, "close", new Rect(img.getWidth() * scale + uiX + offsetX, uiY, img.getWidth() * scale, img.getHeight() * scale));
        button.setTextColor(Color.WHITE);
        button.setText(strTable.getString("close"));
        if(scale < 1.0f)
        {
            button.setTextSize(14);
        }
        button.setClickListener(handler);
        bottomMenuGroup.addSprite(button);
    }
    
    /**
     * Fractions of the 800×480 field: attackers stand at x 0.04, with y rows 0.17, 0.33, 0.49,
     * 0.65 for types 0, 2, 1, 3. Any other type gets (0,0).
     */
    protected Coordinate getAttackerPosition(int pos)
    {
        Coordinate left = new Coordinate();
        if(pos == 0)
        {
            left.set(0.04f, 0.17f);
        }
        else if(2 == pos)
        {
            left.set(0.04f, 0.33f);
        }
        else if(1 == pos)
        {
            left.set(0.04f, 0.49f);
        }
        else if(3 == pos)
        {
            left.set(0.04f, 0.65f);
        }
        return left;
    }
    
    /**
     * Fits the two description lines into the space left of the bottom menu: 4/5 of that width,
     * centred, three font heights tall at the bottom of the screen. On an 800-wide display with a
     * 264-wide menu that gives width 428.8 at x 53.6. The font is 16, or ceil(16×scale) on small
     * displays, e.g. 12 at 0.75.
     */
    protected void initBattleDesc()
    {
        float scale = GameConfig.scale;
        scale = scale > 1.0f ? 1.0f : scale;
        int fontSize = 16;
        if(scale < 1.0f)
        {
            fontSize = (int)Math.ceil(scale * 16);
        }
        float screenWidth = ActivityHolder.display.getWidth();
        float screenHeight = ActivityHolder.display.getHeight();
        float rectHeight = fontSize * 3;

        float width = (screenWidth - bottomMenuGroup.getWidth()) * 4.0f / 5.0f;
        float x = (screenWidth - bottomMenuGroup.getWidth() - width) / 2.0f;
        float y = screenHeight - rectHeight;
        battleDescGroup = new SpriteGroup("battledesc", new Rect(x, y, width, rectHeight));
        TextSprite txtSprite = new TextSprite(battleDescGroup, "battledesclast", "", 1, fontSize, Color.WHITE, new Rect(x, y, width, rectHeight / 2.0f));
        txtSprite.setAlignment(8);
        txtSprite.setPadding(2.0f, 0.0f);
        txtSprite.setMargin(2.0f, 0.0f);
        txtSprite.setWrap(false);
        txtSprite.setTypeface(typeface);
        battleDescGroup.addSprite(txtSprite);
        
        txtSprite = new TextSprite(battleDescGroup, "battledescnow", "", 1, fontSize, Color.WHITE, new Rect(x, y + rectHeight / 2.0f, width, rectHeight / 2.0f));
        txtSprite.setAlignment(8);
        txtSprite.setPadding(2.0f, 0.0f);
        txtSprite.setMargin(2.0f, 0.0f);
        txtSprite.setWrap(false);
        txtSprite.setTypeface(typeface);
        battleDescGroup.addSprite(txtSprite);
    }
    
    /**
     * Same rows as getAttackerPosition with x 0.74 for the right side.
     */
    protected Coordinate getDefenderPosition(int pos)
    {
        Coordinate right = new Coordinate();
        if(pos == 0)
        {
            right.set(0.74f, 0.17f);
        }
        else if(2 == pos)
        {
            right.set(0.74f, 0.33f);
        }
        else if(1 == pos)
        {
            right.set(0.74f, 0.49f);
        }
        else if(3 == pos)
        {
            right.set(0.74f, 0.65f);
        }
        return right;
    }
    
    /**
     * Stretches the background image over the whole display, not only the 800×480 field.
     */
    protected void initBackground()
    {
        int screenWidth = ActivityHolder.display.getWidth();
        int screenHeight = ActivityHolder.display.getHeight();
        
        backgroundGroup = new SpriteGroup("battlebg", new Rect(0, 0, screenWidth, screenHeight));
        ImageHolder bg = (ImageHolder)DataManager.getInstance().getResourceCache().get("bat_bg", ImageHolder.class);
        Frame bgFrame = new Frame(bg, 0, 0, bg.getWidth(), bg.getHeight());
        Rect r = new Rect(0, 0, screenWidth, screenHeight);
        ImageSprite background = new ImageSprite(backgroundGroup, bgFrame, ScaleType.stretch, "bat_bg", r);
        backgroundGroup.addSprite(background);
    }
    
    /**
     * Types 0–3 have their own crit strips; type 4 reuses its suffer strip and type 5 its attack
     * strip; any other type gives null.
     */
    protected ImageHolder getCritImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer_baoji", ImageHolder.class);
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry_baoji", ImageHolder.class);
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman_baoji", ImageHolder.class);
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot_baoji", ImageHolder.class);
        }
        // 箭塔
        else if(4 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_arrowtower_atk_suffer", ImageHolder.class);
        }
        // 陷阱
        else if(5 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_trap_atk", ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    /**
     * Groups are created only when null, so after replay the cleared groups are reused.
     */
    protected void initGroups()
    {
        int screenWidth = ActivityHolder.display.getWidth();
        int screenHeight = ActivityHolder.display.getHeight();
        
        if(sceneGroup == null)
        {
            sceneGroup = new SpriteGroup("battlescene", new Rect(0, 0, screenWidth, screenHeight));
        }
        
        if(troopGroup == null)
        {
            troopGroup = new SpriteGroup("troops", new Rect(0, 0, screenWidth, screenHeight));
        }
    }
    
    /**
     * Only types 2 and 0 are actually mirrored; the other types return the same images as
     * getSufferImage.
     */
    protected ImageHolder getMirroredSufferImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        TextureCropper cropper = ActivityHolder.cropper;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer_atk_suffer", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry_atk_suffer", ImageHolder.class);
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman_atk_suffer", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot_atk_suffer", ImageHolder.class);
        }
        // 箭塔
        else if(4 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_arrowtower_atk_suffer", ImageHolder.class);
        }
        // 陷阱
        else if(5 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_trap_atk", ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    /**
     * Unmirrored suffer strip for types 0–5; any other type gives null.
     */
    protected ImageHolder getSufferImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer_atk_suffer", ImageHolder.class);
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry_atk_suffer", ImageHolder.class);
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman_atk_suffer", ImageHolder.class);
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot_atk_suffer", ImageHolder.class);
        }
        // 箭塔
        else if(4 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_arrowtower_atk_suffer", ImageHolder.class);
        }
        // 陷阱
        else if(5 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_trap_atk", ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    /**
     * Only type 0 is mirrored; the other types return the same images as getSendImage.
     */
    protected ImageHolder getMirroredSendImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        TextureCropper cropper = ActivityHolder.cropper;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer_atk_send", ImageHolder.class);
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry_atk_send", ImageHolder.class);
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman_atk_send", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot_atk_send", ImageHolder.class);
        }
        // 箭塔
        else if(4 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_arrowtower_atk_send", ImageHolder.class);
        }
        // 陷阱
        else if(5 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_trap_atk", ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    /**
     * Unmirrored send strip for types 0–5; any other type gives null.
     */
    protected ImageHolder getSendImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer_atk_send", ImageHolder.class);
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry_atk_send", ImageHolder.class);
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman_atk_send", ImageHolder.class);
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot_atk_send", ImageHolder.class);
        }
        // 箭塔
        else if(4 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_arrowtower_atk_send", ImageHolder.class);
        }
        // 陷阱
        else if(5 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_trap_atk", ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    /**
     * Left-side move strips exist only for types 0–3; any other type gives null.
     */
    protected ImageHolder getAttackerMoveImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer1_move", ImageHolder.class);
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry1_move", ImageHolder.class);
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman1_move", ImageHolder.class);
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot1_move", ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    @Override
    public void pause()
    {
        
    }
    
    /**
     * Right-side move strips for types 0–3, each mirrored through the shared cropper; any other
     * type gives null.
     */
    protected ImageHolder getDefenderMoveImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        TextureCropper cropper = ActivityHolder.cropper;
        if(2 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_archer2_move", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(1 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_cavalry2_move", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(0 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_footman2_move", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(3 == type)
        {
            imgHolder = (ImageHolder)cache.get("bat_chariot2_move", ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        
        return imgHolder;
    }
    
    @Override
    public void resume()
    {
        
    }
    
    /**
     * Types 0–3 use mirrored right-side images, while the trap (5) and arrow tower (4) images are
     * used as loaded.
     */
    protected ImageHolder getDefenderImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        TextureCropper cropper = ActivityHolder.cropper;
        String str;
        if(2 == type)
        {
            str = "bat_archer2";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(1 == type)
        {
            str = "bat_cavalry2";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(0 == type)
        {
            str = "bat_footman2";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(3 == type)
        {
            str = "bat_chariot2";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
            imgHolder = cropper.mirror(imgHolder, imgHolder.getWidth(), imgHolder.getHeight());
        }
        else if(5 == type)
        {
            str = "bat_trap";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
        }
        else if(4 == type)
        {
            str = "bat_arrowtower";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    @Override
    public void show()
    {
        
    }
    
    /**
     * Left-side unit images exist only for types 0–3; any other type gives null.
     */
    protected ImageHolder getAttackerImage(int type)
    {
        ResourceCache cache = DataManager.getInstance().getResourceCache();
        ImageHolder imgHolder = null;
        String str;
        if(2 == type)
        {
            str = "bat_archer1";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
        }
        else if(1 == type)
        {
            str = "bat_cavalry1";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
        }
        else if(0 == type)
        {
            str = "bat_footman1";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
        }
        else if(3 == type)
        {
            str = "bat_chariot1";
            imgHolder = (ImageHolder)cache.get(str, ImageHolder.class);
        }
        
        return imgHolder;
    }
    
    @Override
    public void hide()
    {
        
    }
    
    /**
     * exited is set first so any later run() does nothing; then battle resources are released, the
     * battle flag cleared, the scheduled entry cancelled and normal music restored.
     */
    @Override
    public void dispose()
    {
        exited = true;
        // 卸载战斗资源
        DataManager.getInstance().release();
        AppState.inBattle = false;
        GameContext.getInstance().getScheduler().cancel(animationPlayOverKey);
        MusicPlayer.getInstance().switchMusic(R.raw.bgmusic, true);
    }
    
    /**
     * 执行战况
     * @param index
     */
    protected void playCourse(int index)
    {
        ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById(battleReportId).info.getReport();

        describeCourse(index);
        ProtoPlayer.BattleCourse battleCourse = report.getBattleCourse(index);
        if(battleCourse.getOp() == MO_MOVE)
        {
            playMove(battleCourse);
        }
        else
        {
            ProtoBasis.eForcesBranch defenceBranch = battleCourse.getBranch2();
            ProtoBasis.eForcesBranch attackBanch = battleCourse.getBranch1();
            if(battleCourse.getOffensive() == BS_OFFENSIVE)
            {
                BranchUnit attacker = offensiveBranches.get(attackBanch.getNumber());
                BranchUnit defendTroop = defensiveBranches.get(defenceBranch.getNumber());
                if(attacker != null && defendTroop != null)
                {
                    playOffensiveStrike(attacker, defendTroop, battleCourse, 0.0f);
                }
            }
            else
            {
                BranchUnit defender = defensiveBranches.get(attackBanch.getNumber());
                BranchUnit attackTroop = offensiveBranches.get(defenceBranch.getNumber());
                if(defender != null && attackTroop != null)
                {
                    playDefensiveStrike(defender, attackTroop, battleCourse, 0.0f);
                }
            }
        }
    }
    
    @Override
    public void run()
    {
        // run() reads tickCount and the queue only while the screen has not been disposed.
        int i = 0;
        if(!exited)
        {
            if(10 == tickCount)
            {
                init();
                tickCount = 0;
            }
            synchronized(eventQueue)
            {
                // Events are read in arrival order; any value other than 14 is ignored, and the
                // whole queue is emptied afterwards.
                for(; i < eventQueue.size; i++)
                {
                    final int evt = eventQueue.get(i);
                    switch(evt)
                    {
                        // 战斗资源加载完成
                        case 14:
                        {
                            Log.e("BattleLog", "replay");
                            replay();
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                }
                eventQueue.clear();
            }
        }
    }

    /**
     * Crit strip frame counts: type 2→8, 1→14, 0→16, 3→19, any other type →0.
     */
    protected int getCritFrameCount(int pos)
    {
        int offsetX = 0;
        if(2 == pos)
        {
            offsetX = 8;
        }
        else if(1 == pos)
        {
            offsetX = 14;
        }
        else if(0 == pos)
        {
            offsetX = 16;
        }
        else if(3 == pos)
        {
            offsetX = 19;
        }
        return offsetX;
    }
    
    /**
     * Hit strip frame counts: types 2 and 3 keep the default 13, types 0 and 1 use 14, and any
     * other type gives 0.
     */
    protected int getHitFrameCount(int pos)
    {
        int offsetX = 13;
        if(2 != pos)
        {
            if(1 == pos)
            {
                offsetX = 14;
            }
            else if(0 == pos)
            {
                offsetX = 14;
            }
            else if(3 != pos)
            {
                offsetX = 0;
            }
        }
        return offsetX;
    }
    
    /**
     * Cancels the scheduled entry under animationPlayOverKey, then asks the activity to open this
     * report with the same 1/72 command render uses.
     */
    @Override
    public void timerCall()
    {
        // 到时间
        Log.e("BattleLog", "timerCall");
        GameContext.getInstance().getScheduler().cancel(animationPlayOverKey);
        MainActivity activity = (MainActivity)ActivityHolder.activity;
        Bundle bundle = new Bundle();
        bundle.putLong("reportId", battleReportId);
        activity.sendCommand(1, 72, 0, null, bundle);
    }
    
    /**
     * Send strip frame counts: types 2 and 3 use 10, type 1 uses 9, type 0 uses 5, and any other
     * type gives 0.
     */
    protected int getSendFrameCount(int pos)
    {
        int offsetX = 10;
        if(2 != pos)
        {
            if(1 == pos)
            {
                offsetX = 9;
            }
            else if(0 == pos)
            {
                offsetX = 5;
            }
            else if(3 != pos)
            {
                offsetX = 0;
            }
        }
        return offsetX;
    }
    
    /**
     * Adds the event under the queue's lock; it is handled on the next run() that finds the screen
     * not exited.
     */
    public void postEvent(int event)
    {
        synchronized(eventQueue)
        {
            eventQueue.add(event);
        }
    }
}
