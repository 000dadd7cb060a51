/*
 * Shows the player's hero screen and lets the player spend free attribute points. refreshViews
 * rebuilds every widget from the shared LeaderData, PlayerInfo and config tables, and
 * onAddPointClick moves points from the free-point label into per-attribute pending counters.
 * fillPointsBuilder loads the counters into the static pointsBuilder, and applyAttrPoints reads
 * that builder back when the submit answer arrives, so the builder and the free-point label must
 * not change between a submit and its answer. onCreate registers the activity with RequestSender,
 * and socketHandleMsg routes player-info, submit and point-return answers to handlers. Each of
 * those handlers dismisses the network dialog, updates hero on success and redraws.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.data.table.BannerRank;
import com.evnomex.data.table.ExperienceLevel;
import com.evnomex.data.table.ExperienceTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.LeaderData;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.SkillData;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;

/**
 * Implements TimerCallback so timerCall can post to its own handler, and MessageHandler so
 * socketHandleMsg can receive network results.
 */
public class HeroActivity extends BaseActivity implements TimerCallback,
        MessageHandler {

    /**
     * Cached by refreshViews and null until its first run; onAddPointClick and applyAttrPoints
     * parse their text back into numbers, so these labels must hold plain or zero-padded integers.
     */
    private TextView attackBaseView;
    private TextView attackAddView;
    private TextView speedBaseView;
    private TextView speedAddView;
    private TextView freePointsView;
    private TextView defenseBaseView;
    private TextView defenseAddView;
    private TextView luckBaseView;
    private TextView luckAddView;

    /**
     * Row and column counts for the slot grid built in refreshViews; slotIconIds needs at least
     * tabCount rows of slotsPerRow entries, and the per-row switches only fill slots 0 to 4.
     */
    private int tabCount = 3;
    private int slotsPerRow = 5;

    /**
     * Pixel sizes set in onCreate from widthPercent; they stay 0 until then, so a redraw before
     * that would give every slot and the face zero size.
     */
    private int equipSlotWidth = 0;
    private int equipSlotHeight = 0;

    private int faceWidth = 0;
    private int faceHeight = 0;
    private int vipMarkWidth = 0;

    private int maxLevelDigits = 20;

    /**
     * Used only as fractions of the screen width in onCreate: attackRatio sizes the square face,
     * speedRatio the square slots and defenseRatio the width of the VIP and free-war marks.
     */
    private double attackRatio = 0.2;
    private double speedRatio = 0.08;
    private double defenseRatio = 0.15;

    private BannerRank banneretLevelView;

    /**
     * Fetched once when the activity object is built; every handler and redraw reads and changes
     * this same LeaderData object rather than fetching it again.
     */
    private LeaderData hero = GameContext.getInstance().getLeaderData();

    String typeIdKey = "TypeId";
    /**
     * Points added since the last redraw, one counter per attribute; onAddPointClick raises them
     * and refreshViews sets them back to 0, which discards clicks that were never submitted.
     */
    int pendingAttack = 0, pendingSpeed = 0, pendingDefense = 0, pendingLuck = 0;

    /**
     * Static, so one builder is shared by every instance of this activity; fillPointsBuilder
     * writes it, applyAttrPoints reads it when the submit answer arrives and resetPendingPoints
     * zeroes it.
     */
    static ProtoPlayer.AssignAttrPoints.Builder pointsBuilder = ProtoPlayer.AssignAttrPoints.newBuilder();
    String pendingTypeId = null;

    /**
     * Indexed [row][slot] for equipment, skills and battle arrays; refreshViews uses these values
     * only as distinct view ids for slots that get HeroSlotClickListener.
     */
    private int[][] slotIconIds = { { R.drawable.equip_weapon_default,
            R.drawable.equip_corselet_default, R.drawable.equip_warbook_default,
            R.drawable.equip_jade_default, R.drawable.equip_warhorse_default },
            { R.drawable.skill_openbox_light,
                    R.drawable.skill_march_light,
                    R.drawable.skill_medcine_light,
                    R.drawable.skill_openstore_light,
                    R.drawable.skill_capitulate_light }, {
                    R.drawable.battle_arrows_light,
                    R.drawable.battle_trigrams_light,
                    R.drawable.battle_snake_light,
                    R.drawable.battle_fish_light,
                    R.drawable.battle_cone_light } };

    /**
     * Returns the screen width multiplied by scale, truncated toward zero; on a 480-pixel-wide
     * display, 0.08 gives 38.4 and so 38 pixels.
     */
    private int widthPercent(double scale) {
        Display d = getWindowManager().getDefaultDisplay();
        int height = d.getHeight();
        int width = d.getWidth();

        return (int) ((double) width * scale);
    }

    /**
     * 将int转换成String
     * */
    public String toText(int value) {
        return Integer.toString(value);
    }

    /**
     * reset attributes
     */
    public void resetPendingPoints() {
        // Zeroes only the shared request builder; the pending counters are reset separately by
        // refreshViews.
        pointsBuilder.setToAttack(0);
        pointsBuilder.setToDefense(0);
        pointsBuilder.setToLucky(0);
        pointsBuilder.setToSpeed(0);
    }

    /**
     * Returns all assigned attribute points to the free pool
     */
    public void commitPendingPoints(LeaderData toHero) {
        // Moves every allocated point of the given leader back to its free pool: with attack 5,
        // defense 3, speed 2, lucky 0 and 4 free, the leader ends with 14 free and all four at 0.
        toHero.undistAttrPoints += (toHero.attack + toHero.defense + toHero.speed + toHero.lucky);
        toHero.attack = toHero.defense = toHero.speed = toHero.lucky = 0;
    }

    /***
     * Applies the submitted points to the hero data
     */
    public void applyAttrPoints(ProtoPlayer.AssignAttrPoints applied) {
        // Free points are taken from the label, which onAddPointClick has already lowered, while
        // the attributes grow by the builder's values; both must still match the submitted request
        // when this runs.
        hero.undistAttrPoints = Integer.parseInt(freePointsView.getText()
                .toString());
        hero.attack += applied.getToAttack();
        hero.speed += applied.getToSpeed();
        hero.defense += applied.getToDefense();
        hero.lucky += applied.getToLucky();
    }

    /**
     * Shows a confirmation dialog with the given message
     */
    public void showConfirmDialog(String errInfo) {
        // OK goes to HeroGenerateResConfirmListener and cancel to HeroDialogCancelListener;
        // showRetryDialog differs only in these two listeners.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.tips);
        builder.setMessage(errInfo);
        builder.setPositiveButton(R.string.ok,
                new HeroGenerateResConfirmListener(this));
        builder.setNegativeButton(R.string.cancel,
                new HeroDialogCancelListener(this));
        builder.show();
    }

    /**
     * Handles the answer that returns all attribute points to the free pool
     */
    public boolean onAssignResult(ProtoBasis.CommonAnswer answer) {
        // Dismissed first so the progress dialog closes whatever the outcome; a null answer does
        // only this and returns false without an error dialog.
        cancelNetDialog();
        if (answer != null
                && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            // Points go back to the pool, the builder is cleared and the screen redrawn before the
            // gold charge below is applied.
            this.commitPendingPoints(hero);
            resetPendingPoints();

            refreshViews();

            // Item 1 of the attribute config list gives the gold charged here, and a null item
            // gives 0; for example, a value of 50 makes ra.gold 50.
            IntConfigItem table = ConfigManager.getInstance().getAttrConfigs(false)
                    .get(1);
            int gen = 0;
            if (table != null) {
                gen = table.value;
            }

            // The cast requires the scheduler's generateres entry to be a ResourceSyncThread; the
            // amount built below is passed to its consume method.
            ResourceSyncThread rest = (ResourceSyncThread) GameContext
                    .getInstance().getScheduler().get("generateres");
            ResourceAmount ra = new ResourceAmount();
            ra.gold = gen;
            rest.consume(ra);

            return true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return false;
    }

    /**
     * Handles the player information answer
     */
    public boolean onPlayerInfoResult(ProtoPlayer.PlayerInfoAnswer answer) {
        boolean isOK = false;
        cancelNetDialog();
        // Same flow as the other answer handlers, except that success replaces the hero's values
        // with the server's leader record before the builder is cleared and the screen redrawn.
        if (answer != null
                && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            ProtoPlayer.Leader hp = answer.getLeader();
            hero.load(hp);
            resetPendingPoints();

            refreshViews();

            isOK = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return isOK;
    }

    /**
     * Left-pads to three digits: 7 becomes 007 and 42 becomes 042, while 123 or 1234 come back
     * unchanged; onAddPointClick parses these padded strings back as decimal.
     */
    public String padNumber(int value) {
        String result = null;
        if (value < 10) {
            result = "00" + Integer.toString(value);
        } else if (value < 100) {
            result = "0" + Integer.toString(value);
        } else {
            result = Integer.toString(value);
        }
        return result;
    }

    /**
     * Copies the pending points into the request builder
     */
    public void fillPointsBuilder() {
        // Copies the four counters into the shared builder; applyAttrPoints later adds exactly
        // these values to the hero. If this has not run by the time the answer arrives, zeros are
        // added while the free points still drop.
        pointsBuilder.setToAttack(pendingAttack);
        pointsBuilder.setToDefense(pendingDefense);
        pointsBuilder.setToLucky(pendingLuck);
        pointsBuilder.setToSpeed(pendingSpeed);
    }

    /**
     * Shows a confirmation dialog with the given message
     */
    public void showRetryDialog(String errInfo) {
        // OK goes to HeroSaveAttributesConfirmListener and cancel to HeroDialogDismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.tips);
        builder.setMessage(errInfo);
        builder.setPositiveButton(R.string.ok,
                new HeroSaveAttributesConfirmListener(this));
        builder.setNegativeButton(R.string.cancel,
                new HeroDialogDismissListener(this));
        builder.show();
    }

    /**
     * Handles the answer to the submitted attribute points
     */
    public boolean onSubmitResult(ProtoBasis.CommonAnswer answer) {
        boolean isOK = false;
        cancelNetDialog();
        if (answer != null
                && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            // The builder still holds the submitted values at this point; they must be added
            // before resetPendingPoints zeroes it, or nothing would be added.
            applyAttrPoints(pointsBuilder.build());

            // Reset attributes
            resetPendingPoints();
            refreshViews();

            isOK = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return isOK;
    }

    /**
     * Rebuilds the whole screen from hero, PlayerInfo and the config tables, overwriting any
     * unsaved point clicks shown in the labels; each call also recreates the slot rows and
     * attaches new listeners.
     */
    protected void refreshViews() {
        TextView view = (TextView) this.findViewById(R.id.tv_title);

        view.setText(hero.name);

        LinearLayout faceV = (LinearLayout) this
                .findViewById(R.id.hero_face);
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
                faceWidth, faceHeight);
        faceV.setLayoutParams(fl);

        PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
        // heroType 1 to 4 picks the portrait; any other value leaves the face background as it
        // was.
        switch (playerInfo.heroType) {
        case 1:
            faceV.setBackgroundResource(R.drawable.hero_power);
            break;

        case 2:
            faceV.setBackgroundResource(R.drawable.hero_yyah);
            break;

        case 3:
            faceV.setBackgroundResource(R.drawable.hero_wisdom);
            break;

        case 4:
            faceV.setBackgroundResource(R.drawable.hero_purity);
            break;
        }

        TextView tv = (TextView) this.findViewById(R.id.BanneretLevel);
        ConfigManager appCfg = ConfigManager.getInstance();
        // The rank is looked up by the player's peerage in the banner-rank table, and its name
        // fills the BanneretLevel label.
        banneretLevelView = appCfg.getBannerRankTable(false).getBannerRank(
                GameContext.getInstance().getPlayerInfo().peerage);
        tv.setText(banneretLevelView.name);

        LinearLayout layout1 = (LinearLayout) this
                .findViewById(R.id.Hero_AttributeLayout1);
        // Cleared first so each redraw replaces the three rows instead of appending more.
        layout1.removeAllViews();

        for (int tab = 0; tab < tabCount; tab++) {
            LinearLayout l = new LinearLayout(this);

            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setGravity(Gravity.CENTER_VERTICAL);

            TextView tView = new TextView(this);
            // Each row's label TextView gets the image for that row: equipment, skill or battle
            // array.
            switch (tab) {
            case 0: {
                String strEquip = getString(R.string.EquipmentLabel);
                tView.setBackgroundResource(R.drawable.label_equip);
                break;
            }
            case 1: {
                String strSkill = getString(R.string.SkillLabel);
                tView.setBackgroundResource(R.drawable.label_skill);
                break;
            }
            case 2: {
                String strBattleArray = getString(R.string.BattlearrayLabel);
                tView.setBackgroundResource(R.drawable.label_batarray);
                break;
            }
            }
            l.addView(tView);

            // One LayoutParams object sizes every slot of the row to equipSlotWidth by
            // equipSlotHeight.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    equipSlotWidth, equipSlotHeight);
            int slotCount = slotsPerRow;
            for (int idx = 0; idx < slotCount; ++idx) {
                // Each slot is a fresh hero_sub view holding the slot image, a quality overlay and
                // a value label.
                View view1 = getLayoutInflater().inflate(
                        R.layout.hero_sub, null);
                View slotv = view1.findViewById(R.id.hero_attrImage);

                slotv.setLayoutParams(param);

                EquipmentData hp = null;
                SkillData sp = null;
                BattleArrayData btp = null;

                if (tab == 0) {
                    // Slot positions 0 to 4 map to equipment types 1, 3, 2, 5 and 4 in that order.
                    // An empty type shows that slot's default image, and an image name that cannot
                    // be resolved falls back to market_default.
                    switch (idx) {
                    case 0:
                        hp = hero.getEquipByType(1);
                        if (hp != null) {
                            String strImage = hp.model;
                            int resId;

                            try {
                                resId = ResourceHelper
                                        .lookupResourceId(strImage);
                                slotv.setBackgroundResource(resId);
                            } catch (Exception e) {
                                slotv.setBackgroundResource(R.drawable.market_default);
                                e.printStackTrace();
                            }
                        } else {
                            slotv.setBackgroundResource(R.drawable.equip_weapon_default);
                        }
                        break;
                    case 1:
                        hp = hero.getEquipByType(3);
                        if (hp != null) {
                            String strImage = hp.model;

                            int resId;
                            try {
                                resId = ResourceHelper
                                        .lookupResourceId(strImage);
                                slotv.setBackgroundResource(resId);
                            } catch (Exception e) {
                                slotv.setBackgroundResource(R.drawable.market_default);
                                e.printStackTrace();
                            }

                        } else {
                            slotv.setBackgroundResource(R.drawable.equip_corselet_default);
                        }
                        break;
                    case 2:
                        hp = hero.getEquipByType(2);
                        if (hp != null) {
                            String strImage = hp.model;
                            int resId;
                            try {
                                resId = ResourceHelper
                                        .lookupResourceId(strImage);
                                slotv.setBackgroundResource(resId);
                            } catch (Exception e) {
                                slotv.setBackgroundResource(R.drawable.market_default);
                                e.printStackTrace();
                            }

                        } else {
                            slotv.setBackgroundResource(R.drawable.equip_warbook_default);
                        }
                        break;
                    case 3:
                        hp = hero.getEquipByType(5);
                        if (hp != null) {
                            String strImage = hp.model;

                            int resId;
                            try {
                                resId = ResourceHelper
                                        .lookupResourceId(strImage);
                                slotv.setBackgroundResource(resId);
                            } catch (Exception e) {
                                slotv.setBackgroundResource(R.drawable.market_default);
                                e.printStackTrace();
                            }

                        } else {
                            slotv.setBackgroundResource(R.drawable.equip_jade_default);
                        }
                        break;
                    case 4:
                        hp = hero.getEquipByType(4);
                        if (hp != null) {
                            String strImage = hp.model;

                            int resId;
                            try {
                                resId = ResourceHelper
                                        .lookupResourceId(strImage);
                                slotv.setBackgroundResource(resId);
                            } catch (Exception e) {
                                slotv.setBackgroundResource(R.drawable.market_default);
                                e.printStackTrace();
                            }

                        } else {
                            slotv.setBackgroundResource(R.drawable.equip_warhorse_default);
                        }
                        break;

                    }

                    // Only occupied equipment slots get the quality overlay, a level label, an id
                    // and HeroSlotClickListener; empty ones get HeroKnapsackClickListener.
                    if (hp != null) {
                        ImageView qualityView = (ImageView) view1
                                .findViewById(R.id.iv_qualityLevelEffect);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                equipSlotWidth, equipSlotHeight);
                        qualityView.setLayoutParams(layoutParams);

                        // set EquipmentQualityIcon
                        try {
                        // A quality image that cannot be resolved leaves the overlay without a
                        // background, and the rest of the slot is still built.
                        qualityView.setBackgroundResource(ResourceHelper
                                .lookupResourceId(hp.qualityImage));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int equipLevel = hp.level;
                        TextView eView = (TextView) view1
                                .findViewById(R.id.hero_attrValue);
                        // Level 3 shows +3, pinned to the top with a two_dp right margin; level 0
                        // leaves the inflated label untouched.
                        if (equipLevel > 0) {
                            eView.setText("+" + toText(equipLevel));
                            LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            levelParams.gravity = Gravity.TOP;
                            levelParams.rightMargin = getResources()
                                    .getDimensionPixelSize(R.dimen.two_dp);
                            eView.setLayoutParams(levelParams);
                        }
                        slotv.setId(slotIconIds[tab][idx]);
                        slotv.setOnClickListener(new HeroSlotClickListener(this));
                    } else {
                        slotv.setOnClickListener(new HeroKnapsackClickListener(
                                this));
                    }
                } else if (1 == tab) {
                    // Skills are looked up by index 0 to 4, unlike equipment types and battle
                    // arrays, which start at 1; a missing skill or one at level 0 shows the dark
                    // image.
                    switch (idx) {
                    case 0:
                        sp = hero.findSkill(0);
                        if (sp != null && sp.level > 0) {
                            slotv.setBackgroundResource(R.drawable.skill_openbox_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.skill_openbox_dark);
                        }
                        break;
                    case 1:
                        sp = hero.findSkill(1);
                        if (sp != null && sp.level > 0) {
                            slotv.setBackgroundResource(R.drawable.skill_march_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.skill_march_dark);
                        }
                        break;
                    case 2:
                        sp = hero.findSkill(2);
                        if (sp != null && sp.level > 0) {
                            slotv.setBackgroundResource(R.drawable.skill_medcine_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.skill_medcine_dark);
                        }
                        break;
                    case 3:
                        sp = hero.findSkill(3);
                        if (sp != null && sp.level > 0) {
                            slotv.setBackgroundResource(R.drawable.skill_openstore_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.skill_openstore_dark);
                        }
                        break;
                    case 4:
                        sp = hero.findSkill(4);
                        if (sp != null && sp.level > 0) {
                            slotv.setBackgroundResource(R.drawable.skill_capitulate_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.skill_capitulate_dark);
                        }
                        break;
                    }

                    // Only a learned skill shows its level number, but every skill slot gets an id
                    // and HeroSlotClickListener, learned or not.
                    if (sp != null && sp.level > 0) {
                        int skillLevel = sp.level;

                        TextView sView = (TextView) view1
                                .findViewById(R.id.hero_attrValue);

                        sView.setText(toText(skillLevel));
                    }
                    slotv.setId(slotIconIds[tab][idx]);
                    slotv.setOnClickListener(new HeroSlotClickListener(this));
                } else if (2 == tab) {
                    // Battle arrays 1 to 5 map to slots 0 to 4; one that exists shows the light
                    // image and a missing one the dark image.
                    switch (idx) {
                    case 0:
                        btp = hero.getBattleArray(1);
                        if (btp != null) {
                            slotv.setBackgroundResource(R.drawable.battle_arrows_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.battle_arrows_dark);
                        }
                        break;
                    case 1:
                        btp = hero.getBattleArray(2);
                        if (btp != null) {
                            slotv.setBackgroundResource(R.drawable.battle_trigrams_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.battle_trigrams_dark);
                        }
                        break;
                    case 2:
                        btp = hero.getBattleArray(3);
                        if (btp != null) {
                            slotv.setBackgroundResource(R.drawable.battle_snake_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.battle_snake_dark);
                        }
                        break;
                    case 3:
                        btp = hero.getBattleArray(4);
                        if (btp != null) {
                            slotv.setBackgroundResource(R.drawable.battle_fish_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.battle_fish_dark);
                        }
                        break;
                    case 4:
                        btp = hero.getBattleArray(5);
                        if (btp != null) {
                            slotv.setBackgroundResource(R.drawable.battle_cone_light);
                        } else {
                            slotv.setBackgroundResource(R.drawable.battle_cone_dark);
                        }
                        break;
                    }
                    // An existing array gets an id, HeroSlotClickListener and a text label for
                    // levels 1 to 3, while other levels leave the label unchanged; a missing array
                    // gets HeroJibdoorTipClickListener instead.
                    if (btp != null) {
                        // Battle array level label
                        int bLevel = btp.level;
                        slotv.setId(slotIconIds[tab][idx]);
                        slotv.setOnClickListener(new HeroSlotClickListener(this));

                        TextView btView = (TextView) view1
                                .findViewById(R.id.hero_attrValue);
                        switch (bLevel) {
                        case 1:
                            btView.setText(R.string.beginnerLevel);
                            break;
                        case 2:
                            btView.setText(R.string.skilledLevel);
                            break;
                        case 3:
                            btView.setText(R.string.masterLevel);
                            break;
                        }
                    } else {
                        slotv
                                .setOnClickListener(new HeroJibdoorTipClickListener(
                                        this));
                    }
                }

                l.addView(view1);
            }
            layout1.addView(l);
        }

        // One instance of each listener is shared by the four add buttons; onAddPointClick takes
        // the button id to decide which attribute to raise.
        HeroViewClickListener onClickListener = new HeroViewClickListener(this);
        HeroViewLongClickListener onLongClickListener = new HeroViewLongClickListener(
                this);
        HeroKeyTouchListener heroOntouchListener = new HeroKeyTouchListener(this);

        // Base labels show the hero's own points and add labels the equipment totals; each pending
        // counter is reset next to its label, so the label and counter start in step.
        attackBaseView = (TextView) this
                .findViewById(R.id.heroAttackbaseValue);
        attackBaseView.setText(padNumber(hero.attack));
        pendingAttack = 0;

        attackAddView = (TextView) this
                .findViewById(R.id.heroAttackaddValue);
        attackAddView.setText(padNumber(hero.getTotalEquipAttack()));
        // The attack control is cast to ImageButton and the other three to Button, so each cast
        // must match the widget type in layout_hero.
        ImageButton attackBtn = (ImageButton) this
                .findViewById(R.id.btn_addheroAttack);
        attackBtn.setOnClickListener(onClickListener);
        attackBtn.setOnLongClickListener(onLongClickListener);
        attackBtn.setOnTouchListener(heroOntouchListener);

        speedBaseView = (TextView) this
                .findViewById(R.id.heroSpeedbaseValue);
        speedBaseView.setText(padNumber(hero.speed));
        pendingSpeed = 0;

        speedAddView = (TextView) this
                .findViewById(R.id.heroSpeedaddValue);
        speedAddView.setText(padNumber(hero.getTotalEquipSpeed()));
        Button speedBtn = (Button) this.findViewById(R.id.btn_addheroSpeed);
        speedBtn.setOnClickListener(onClickListener);
        speedBtn.setOnLongClickListener(onLongClickListener);
        speedBtn.setOnTouchListener(heroOntouchListener);

        freePointsView = (TextView) this
                .findViewById(R.id.AssignAttrValue);
        freePointsView.setText(toText(hero.undistAttrPoints));

        defenseBaseView = (TextView) this
                .findViewById(R.id.heroDefensebaseValue);
        defenseBaseView.setText(padNumber(hero.defense));
        pendingDefense = 0;

        defenseAddView = (TextView) this
                .findViewById(R.id.heroDefenseaddValue);
        defenseAddView.setText(padNumber(hero.getTotalEquipDefense()));
        Button defenseBtn = (Button) this
                .findViewById(R.id.btn_addheroDefense);
        defenseBtn.setOnClickListener(onClickListener);
        defenseBtn.setOnLongClickListener(onLongClickListener);
        defenseBtn.setOnTouchListener(heroOntouchListener);

        luckBaseView = (TextView) this.findViewById(R.id.heroLuckbaseValue);
        luckBaseView.setText(padNumber(hero.lucky));
        pendingLuck = 0;

        luckAddView = (TextView) this.findViewById(R.id.heroLuckaddValue);
        luckAddView.setText(padNumber(hero.getTotalEquipLucky()));
        Button luckbtn = (Button) this.findViewById(R.id.btn_addheroLuck);
        luckbtn.setOnClickListener(onClickListener);
        luckbtn.setOnLongClickListener(onLongClickListener);
        luckbtn.setOnTouchListener(heroOntouchListener);

        Button saveBtn = (Button) this.findViewById(R.id.btn_heroSave);
        saveBtn.setOnClickListener(new HeroSaveClickListener(this));

        Button cleanBtn = (Button) this.findViewById(R.id.btn_heroCleanValue);
        cleanBtn.setOnClickListener(new HeroResetAttrClickListener(this));

        SeekBar pb = (SeekBar) this.findViewById(R.id.ExperienceBar);
        ExperienceTable expTable = ConfigManager.getInstance()
                .getExperienceTable(false);

        int levelCnt = expTable.getLevelCount();
        TextView tvProgress = (TextView) this
                .findViewById(R.id.tvProgress);
        // Shows progress within the current level: with current.exp 100, next.exp 250 and
        // reputation 180, the bar max is 150, progress is 80 and the text reads 80/150. When the
        // level is at or beyond the table's level count, the bar is shown full with --/--.
        if (hero.level < levelCnt) {
            ExperienceLevel current = expTable
                    .getLevel(hero.level);
            ExperienceLevel next = expTable
                    .getLevel(hero.level + 1);

            int gap = next.exp
                    - current.exp;
            int progress = hero.reputation
                    - current.exp;
            pb.setMax(gap);
            pb.setProgress(progress);

            tvProgress.setText(progress + "/" + gap);
        } else {
            pb.setMax(100);
            pb.setProgress(100);

            tvProgress.setText("--/--");
        }

        pb.setOnTouchListener(new ConsumeTouchListener(this));

        tv = (TextView) this.findViewById(R.id.heroReputation);

        tv.setText(toText(hero.reputation));
        // Redraws the level digits after the reputation so both reflect the same hero values.
        updateLevelDigits();

        playerInfo = GameContext.getInstance().getPlayerInfo();
        ImageView vipimgView = (ImageView) this
                .findViewById(R.id.imgView_VIP);
        // Keeps the marks at a 113 to 66 width-to-height ratio: a 72-pixel width gives 66 * 72 /
        // 113 = 42.05, so 42 pixels. The free-war mark below reuses the same parameters.
        int pad = (int) ((double) 66 * (((float) vipMarkWidth) / 113));
        LinearLayout.LayoutParams vipMarkParam = new LinearLayout.LayoutParams(
                vipMarkWidth, pad);
        vipimgView.setLayoutParams(vipMarkParam);
        vipimgView.setOnClickListener(new HeroVipClickListener(this));

        // Each mark shows its on or off image from the player's flags and opens its own click
        // listener.
        if (playerInfo.isVip) {
            vipimgView.setImageResource(R.drawable.mark_vip);
        } else {
            vipimgView.setImageResource(R.drawable.mark_nonvip);
        }

        ImageView freeimgView = (ImageView) this
                .findViewById(R.id.imgView_Freewar);
        freeimgView.setLayoutParams(vipMarkParam);
        freeimgView.setOnClickListener(new HeroFreeWarClickListener(this));
        if (playerInfo.isAvoidWar) {
            freeimgView.setImageResource(R.drawable.mark_freewar);
        } else {
            freeimgView.setImageResource(R.drawable.mark_nonfreewar);
        }
    }

    /**
     * The free-point label, not hero.undistAttrPoints, holds the running count. Each click with at
     * least one free point shown raises that attribute's label and pending counter by 1 and lowers
     * the free label by 1. For example, free 3 and attack 010 become free 2, attack 011 and
     * pendingAttack 1; at free 0 nothing changes.
     */
    public void onAddPointClick(int BtnId) {
        int current = Integer.parseInt(freePointsView
                .getText().toString());

        TextView t = null;
        switch (BtnId) {
        case R.id.btn_addheroAttack:
            t = attackBaseView;
            // parseInt reads the padded text as decimal, so 011 gives 11; a button id matching no
            // case changes nothing.
            int cur = Integer.parseInt(t.getText().toString());
            if (current > 0) {
                t.setText(padNumber(++cur));
                freePointsView.setText(toText(--current));
                pendingAttack++;
            }
            break;
        case R.id.btn_addheroSpeed:
            t = speedBaseView;
            cur = Integer.parseInt(t.getText().toString());
            if (current > 0) {
                t.setText(padNumber(++cur));
                freePointsView.setText(toText(--current));
                pendingSpeed++;
            }
            break;
        case R.id.btn_addheroDefense:
            t = defenseBaseView;
            cur = Integer.parseInt(t.getText().toString());
            if (current > 0) {
                t.setText(padNumber(++cur));
                freePointsView.setText(toText(--current));
                pendingDefense++;
            }
            break;
        case R.id.btn_addheroLuck:
            t = luckBaseView;
            cur = Integer.parseInt(t.getText().toString());
            if (current > 0) {
                t.setText(padNumber(++cur));
                freePointsView.setText(toText(--current));
                pendingLuck++;
            }
            break;
        }
    }

    /**
     * Draws hero.level as one image per decimal digit, replacing the previous images.
     */
    public void updateLevelDigits() {
        LinearLayout layout = (LinearLayout) this
                .findViewById(R.id.view_heroLevel);
        layout.removeAllViews();
        String strLevel = String.valueOf(hero.level);
        char levels[] = strLevel.toCharArray();
        for (int i = 0; i < levels.length; ++i) {
            ImageView view = new ImageView(this);
            // Subtracting 0x30, the code of the character 0, turns each character into its digit:
            // level 27 gives 2 and 7, shown as digit_2 and digit_7. Any other character, such as a
            // minus sign, still adds an ImageView but gives it no background.
            int digit = levels[i] - 0x30;
            switch (digit) {
            case 0:
                view.setBackgroundResource(R.drawable.digit_0);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.digit_1);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.digit_2);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.digit_3);
                break;
            case 4:
                view.setBackgroundResource(R.drawable.digit_4);
                break;
            case 5:
                view.setBackgroundResource(R.drawable.digit_5);
                break;
            case 6:
                view.setBackgroundResource(R.drawable.digit_6);
                break;
            case 7:
                view.setBackgroundResource(R.drawable.digit_7);
                break;
            case 8:
                view.setBackgroundResource(R.drawable.digit_8);
                break;
            case 9:
                view.setBackgroundResource(R.drawable.digit_9);
                break;
            default:
                break;
            }

            layout.addView(view);
        }
    }

    /**
     * Public entry point to the protected refreshViews; onActivityResult redraws through it.
     */
    public void refresh() {
        refreshViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        switch (resultCode) {
        case RESULT_OK:
            // Only request code 1 returning RESULT_OK triggers a redraw, and pendingTypeId is
            // cleared first when it equals IntentKeys.KNAPSACK. Running on into default changes
            // nothing, since default only breaks.
            if (1 == requestCode) {
                if (IntentKeys.KNAPSACK.equals(pendingTypeId)) {
                    pendingTypeId = null;
                }
                refresh();
            }
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app state is not set up, the activity closes at once without loading a layout
        // or registering with RequestSender.
        if (!AppState.initialized) {
            finish();
        } else {
            this.setContentView(R.layout.layout_hero);

            Button btn = (Button) this.findViewById(R.id.btn_help);
            btn.setOnClickListener(new HeroHelpClickListener(this));
            btn = (Button) this.findViewById(R.id.btn_close);
            btn.setOnClickListener(new HeroCloseClickListener(this));

            // Sizes are computed before refreshViews because it reads them: slots are 8% of the
            // screen width, square; the face is 20%, square; and the marks are 15% wide.
            equipSlotWidth = widthPercent(speedRatio);
            equipSlotHeight = equipSlotWidth;
            faceWidth = widthPercent(attackRatio);
            faceHeight = faceWidth;
            vipMarkWidth = widthPercent(defenseRatio);
            // Clears any values an earlier instance left in the static builder before the first
            // redraw.
            resetPendingPoints();
            refreshViews();

            // Registers for network results; onKeyDown removes this registration when the back key
            // is pressed.
            RequestSender.addObserver(this);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK: the observer is removed and a cancelled result set before
        // finishing, and the key is still passed on to the superclass.
        if (keyCode == 4) {
            RequestSender.removeObserver(this);
            setResult(RESULT_CANCELED, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void timerCall() {
        // Only posts message 0x4 to this activity's HeroMessageHandler; any further timer work
        // happens in that handler.
        Message msg = handler.obtainMessage(0x4);
        handler.sendMessage(msg);
    }

    @Override
    public boolean socketHandleMsg(Message msg) {

        // Returns true for a player-info answer, and returns netSendFail's or netTimeout's result
        // when those run; the 49 and 50 answers are processed but still end in false, as do all
        // other messages.
        switch (msg.what) {
        // answer received
        case 61442:
            // arg1 names the request: 7 is cast to a player-info answer, 50 to the point-return
            // answer and 49 to the submit answer, so obj must hold the matching type.
            switch (msg.arg1) {
            case 7:
                onPlayerInfoResult((ProtoPlayer.PlayerInfoAnswer) msg.obj);
                return true;
            case 50:
                onAssignResult((ProtoBasis.CommonAnswer) msg.obj);
                break;
            case 49:
                onSubmitResult((ProtoBasis.CommonAnswer) msg.obj);
                break;
            }
            break;

        // send result
        case 61441:
            // A send report for a 49 or 50 request with a non-zero arg2 returns netSendFail's
            // result; a zero arg2 or any other request falls through to false.
            if (50 == msg.arg1
                    || 49 == msg.arg1) {
                if (0 != msg.arg2) {
                    return netSendFail();
                }
            }
            break;

        // request timed out
        case 61446:
            // Only timeouts of the 49 and 50 requests are handled; other timeouts fall through to
            // false.
            if (50 == msg.arg1
                    || 49 == msg.arg1) {
                return netTimeout();
            }
            break;
        }
        return false;
    }

    /**
     * Set from GameContext's scheduler in the constructor.
     */
    Scheduler resourceManager = null;

    /**
     * Field initialisers such as hero and handler run before this body, so both exist by the time
     * the scheduler is fetched.
     */
    public HeroActivity() {
        super();
        resourceManager = GameContext.getInstance().getScheduler();
    }

    /**
     * Created with the activity; timerCall posts its messages here.
     */
    private HeroMessageHandler handler = new HeroMessageHandler(this);
    int unusedIndex = 0;
}
