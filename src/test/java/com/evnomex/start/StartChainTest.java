/*
 * Follows players through the client from first launch to the city and beyond: role creation, the
 * guide chain, signing in again, a server drop and reconnect, building and upgrading, quests, shop
 * items, an alliance map and a campaign battle. Each test drives screens by host steps through
 * StartDriver and the OnStandIn helpers. It then checks GameContext state and the list of screens
 * StartDriver recorded, and often the same state again after comeBack signs the player in anew.
 * Tests that need a settled account begin with returning, which creates the player and leaves the
 * guide on a second login.
 */
package com.evnomex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.TaskRunner;
import com.evnomex.activity.BattleNewResultActivity;
import com.evnomex.activity.BuildActivity;
import com.evnomex.activity.GenericPropActivity;
import com.evnomex.activity.HeroActivity;
import com.evnomex.activity.HerosubSkillActivity;
import com.evnomex.activity.JobSystemActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.OfficialActivity;
import com.evnomex.activity.OfficialUpgradeActivity;
import com.evnomex.activity.RolesSelectActivity;
import com.evnomex.activity.SeeJobActivity;
import com.evnomex.activity.ShoppingMallActivity;
import com.evnomex.activity.SpeedupActivity;
import com.evnomex.activity.TranscriptActivity;
import com.evnomex.activity.TranscriptSelectCorpsActivity;
import com.evnomex.activity.TreasureActivity;
import com.evnomex.battle.AllianceAttackScreen;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.GameConfig;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.gameguider.BarracksGuider;
import com.evnomex.gameguider.BuildGuider;
import com.evnomex.gameguider.CollegeGuider;
import com.evnomex.gameguider.DepotUpGuider;
import com.evnomex.gameguider.ExploreGuider;
import com.evnomex.gameguider.HeroGuider;
import com.evnomex.gameguider.JobSystemGuider;
import com.evnomex.gameguider.MiliActionGuider;
import com.evnomex.gameguider.SeeJobGuider;
import com.evnomex.gameguider.SpeedupGuider;
import com.evnomex.gameguider.TechUpGuider;
import com.evnomex.gameguider.TrainCorpsGuider;
import com.evnomex.net.MessageHub;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartChainTest extends OnStandIn {
    @Test
    public void aNewPlayerWatchesTheStoryBattleCreatesARoleAndIsGuidedFromTheCity() throws Exception {
        StartDriver d = driver("Alda");
        // run returns the city screen if it is reached within the 60,000 limit, or null, which the
        // assertion reports along with the log.
        MainActivity main = d.run(60000);

        assertNotNull(log.toString(), main);
        // A new player passes the drama, the story battle's result and role selection before the
        // city and the build guide; the returning test below sees none of those three.
        assertEquals(Arrays.asList("platformLogo", "platformLogin", "GameDramaGuider", "MainActivity",
                "BattleNewResultActivity", "RolesSelectActivity", "MainActivity", "BuildGuider"), d.screens);
        assertTrue(saw(d, "stand-in"));
        PlayerInfo me = GameContext.getInstance().getPlayerInfo();
        assertEquals("Alda", me.name);
        assertEquals("Aldaburg", me.cityName);
        assertTrue(me.cityId != 0);
        Scheduler tasks = GameContext.getInstance().getScheduler();
        // After entering the city, each of these five names must have a task registered on the
        // scheduler.
        for (String key : new String[] {"generateres", "syncnetdata", "heartbeat", "gametick", "refreshtimer"}) {
            assertNotNull(key, tasks.get(key));
        }
    }

    @Test
    public void aReturningPlayerLoadsInTwelveStepsToTheCity() throws Exception {
        assertNotNull(log.toString(), driver("Bren").run(60000));
        // The id is saved so the second session can be shown to belong to the same player.
        long actor = GameContext.getInstance().getPlayerInfo().id;
        StartDriver.restart();

        StartDriver d = driver(null);
        MainActivity main = d.run(30000);

        assertNotNull(log.toString(), main);
        // The second run on the same device shows only the logo, login, city and build guide
        // screens.
        assertEquals(Arrays.asList("platformLogo", "platformLogin", "MainActivity", "BuildGuider"), d.screens);
        // Some screen text must contain "/12", the last count of the twelve loading steps.
        assertTrue(log.toString(), saw(d, "/12"));
        PlayerInfo me = GameContext.getInstance().getPlayerInfo();
        assertEquals(actor, me.id);
        assertEquals("Bren", me.name);
        ResourceSyncThread resources = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        City city = GameContext.getInstance().getCity();
        ResourceAmount have = new ResourceAmount();
        ResourceAmount limit = new ResourceAmount();
        // run is called once directly, so the generator has worked out its amounts before
        // readCurrent and readLimit copy them.
        resources.run();
        resources.readCurrent(have);
        resources.readLimit(limit);
        // A returning player holds 5,000 wood under a 10,000 cap. The generator's copper equals
        // the copper capacity, so copper is already full.
        assertEquals(log.toString(), 5000f, city.resources.wood, 0.001f);
        assertEquals(city.resources.wood, have.wood, 0.001f);
        assertEquals(city.resourceCapacity.copper, have.copper, 0.001f);
        assertEquals(10000f, city.resourceCapacity.wood, 0.001f);
        assertEquals(city.resourceCapacity.wood, limit.wood, 0.001f);
    }

    @Test
    public void aNewPlayerDoesWhatEachGuideAsksToTheFinishedReportAndReturnsUnguided() throws Exception {
        StartDriver d = driver("Edda");
        assertNotNull(log.toString(), d.run(60000));
        // Each tap waits for a guide screen and clicks what it asks for, first the depot type on
        // the build guide and then the depot upgrade's confirm.
        tap(d, BuildGuider.class, ProtoBasis.eBuildingType.DEPOT_VALUE);
        Activity depot = tap(d, DepotUpGuider.class, R.id.btn_selectok);
        steps(d, 5);
        // The depot's confirm is clicked again once the upgrade is under way, which brings the
        // speed-up guide, where view 1 is chosen.
        depot.findViewById(R.id.btn_selectok).performClick();
        tap(d, SpeedupGuider.class, 1);
        steps(d, 5);
        depot.findViewById(R.id.btn_close).performClick();
        tap(d, CollegeGuider.class, 0);
        tap(d, TechUpGuider.class, R.id.btn_techLearn);
        Activity barracks = tap(d, BarracksGuider.class, 0);
        tap(d, TrainCorpsGuider.class, R.id.trainConfirm);
        steps(d, 5);
        // View 0 on the barracks, clicked while the training runs, again leads to the speed-up
        // guide.
        barracks.findViewById(0).performClick();
        tap(d, SpeedupGuider.class, 1);
        steps(d, 5);
        barracks.findViewById(R.id.btn_close).performClick();
        tap(d, ExploreGuider.class, R.id.btn_selectok);
        tap(d, MiliActionGuider.class, R.id.btn_close);
        // The quest guide may take up to 30 steps to appear. Its first row's check-in button opens
        // the see-quest guide, where rewards are received and confirmed in their dialog.
        Activity jobs = await(d, JobSystemGuider.class, 30);
        steps(d, 5);
        ((ViewGroup) jobs.findViewById(R.id.jobsListView)).getChildAt(0).findViewById(R.id.btn_jobCheckIn).performClick();
        tap(d, SeeJobGuider.class, R.id.btn_receiveRewards);
        steps(d, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.rewardsConfirm).performClick();
        // The last guide asks for one attack point on the hero.
        tap(d, HeroGuider.class, R.id.btn_addheroAttack);
        steps(d, 5);

        // The spent point shows as attack 1, and the guide is marked finished.
        assertEquals(1, GameContext.getInstance().getLeaderData().attack);
        assertTrue(GameContext.getInstance().getPlayerInfo().guideFinished);
        StartDriver back = comeBack();
        steps(back, 10);
        // After signing in again and ten more steps, only the logo, login and city screens appear,
        // and attack 1 with no points left to spend remains.
        assertEquals(Arrays.asList("platformLogo", "platformLogin", "MainActivity"), back.screens);
        assertEquals(1, GameContext.getInstance().getLeaderData().attack);
        assertEquals(0, GameContext.getInstance().getLeaderData().undistAttrPoints);
    }

    @Test
    public void afterTheServerDropsAndComesBackNetReconnectJoinsTheGameAgain() throws Exception {
        StartDriver d = driver("Cara");
        MainActivity main = d.run(60000);
        assertNotNull(log.toString(), main);
        // The server is stopped for 500 ms to drop the client's connection, then started again on
        // the same object.
        server.stop();
        Thread.sleep(500);
        server.start();
        // A one-element array lets the lambda store the value; -1 means no matching message has
        // been seen yet.
        final int[] quests = { -1 };
        MessageHub.getInstance().addListener(msg -> {
            // The listener stores arg2 of the matching message and returns false for every
            // message, so the loops below can wait for quests[0] to leave -1.
            if (msg.what == 61442 && msg.arg1 == 63) {
                quests[0] = msg.arg2;
            }
            return false;
        });

        // The first request after the drop brings up an AlertDialog within 100 steps. Its positive
        // button must carry the netReconnect text.
        main.sendCommand(1, 38, 0, null, null);
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            d.step();
        }
        assertTrue(log.toString(), ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.netReconnect), failed.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.step();
        // Steps, up to 100 times, while GameConfig flag 2734 or 2737 is on, then closes the screen
        // left on top.
        for (int i = 0; i < 100 && (GameConfig.isEnabled(2734) || GameConfig.isEnabled(2737)); i++) {
            d.step();
        }
        d.current().findViewById(R.id.btn_close).performClick();
        // The quest list is asked for again; success is JobSystemActivity on top and a stored
        // value of 0.
        main.sendCommand(1, 38, 0, null, null);
        for (int i = 0; i < 100 && quests[0] < 0; i++) {
            d.step();
        }

        assertTrue(d.current() instanceof JobSystemActivity);
        assertEquals(log.toString(), 0, quests[0]);
    }

    @Test
    public void anEmptyRoleNameIsRefusedOnTheCreateRoleScreen() throws Exception {
        // The driver gets an empty role name, and launch starts the client without run's wait for
        // the city.
        StartDriver d = driver("");
        d.launch();
        // Steps for up to 60 seconds on the wall clock until role selection shows, then 20 more
        // steps for the submit with the empty name to play out.
        long end = System.currentTimeMillis() + 60000;
        while (!(d.current() instanceof RolesSelectActivity) && System.currentTimeMillis() < end) {
            d.step();
        }
        for (int i = 0; i < 20; i++) {
            d.step();
        }

        assertTrue(log.toString(), d.current() instanceof RolesSelectActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.validplayername),
                ShadowToast.getTextOfLatestToast());
        // Only screens from role selection onward are checked, because MainActivity already
        // appears earlier in the new-player chain.
        assertFalse(d.screens.subList(d.screens.indexOf("RolesSelectActivity"), d.screens.size())
                .contains("MainActivity"));
    }

    @Test
    public void aPlayerBuildsOnAnEmptySiteAndUpgradesTheMansionWithASpeedup() throws Exception {
        StartDriver d = returning("Cara");
        MainActivity main = (MainActivity) ActivityHolder.activity;
        City city = GameContext.getInstance().getCity();
        assertEquals(1, city.findBuilding(CityBuildingIds.cityHallId).level);
        float before = held().wood;

        BuildingInfo site = new BuildingInfo();
        // Site posX 3 offering type 1 is what build(d, 1) sends; view 1 on the build screen picks
        // that type.
        site.posX = 3;
        site.buildableTypes.add(1);
        main.sendCommand(1, 1, 0, site, null);
        Activity build = await(d, BuildActivity.class, 10);
        build.findViewById(1).performClick();
        for (int i = 0; i < 20 && !build.isFinishing(); i++) {
            d.step();
        }
        assertTrue(build.isFinishing());
        BuildingInfo mill = null;
        // Keeps the last type 1 building in the list, which is the new lumbermill.
        for (int i = 0; i < city.buildings.size(); i++) {
            BuildingInfo b = (BuildingInfo) city.buildings.get(i);
            mill = b.type == 1 ? b : mill;
        }
        // The new mill has 3 sub-buildings, and the wood held fell by the 100 it cost, within 0.5.
        assertEquals(3, mill.subBuildings.size());
        assertEquals(before - 100, held().wood, 0.5f);

        Bundle mansion = new Bundle();
        mansion.putLong("buildingID", CityBuildingIds.cityHallId);
        main.sendCommand(1, 19, 0, null, mansion);
        await(d, OfficialActivity.class, 10).findViewById(R.id.btn_upgrade).performClick();
        Activity upgrade = await(d, OfficialUpgradeActivity.class, 10);
        upgrade.findViewById(R.id.upgradeConfirm).performClick();
        // Steps up to 20 times until the upgrade screen finishes; the screen left on top is then
        // closed and the mansion opened again.
        for (int i = 0; i < 20 && !upgrade.isFinishing(); i++) {
            d.step();
        }
        d.current().finish();
        main.sendCommand(1, 19, 0, null, mansion);
        Activity official = await(d, OfficialActivity.class, 10);
        // A visible upgrade timer shows the upgrade is running, and the same upgrade button now
        // opens the speed-up screen.
        assertEquals(View.VISIBLE, official.findViewById(R.id.upgradetimeView).getVisibility());
        official.findViewById(R.id.btn_upgrade).performClick();
        Activity speedup = await(d, SpeedupActivity.class, 10);
        speedup.findViewById(0).performClick();
        // Steps up to 200 times while the mansion is still at level 1.
        for (int i = 0; i < 200 && city.findBuilding(CityBuildingIds.cityHallId).level == 1; i++) {
            d.step();
        }
        assertTrue(speedup.isFinishing());
        assertEquals(2, city.findBuilding(CityBuildingIds.cityHallId).level);
        // The capacities the generator works out for level 2 before signing out must equal the
        // capacities loaded after comeBack.
        ResourceAmount reckoned = new ResourceAmount();
        ((ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres")).readLimit(reckoned);
        comeBack();
        assertEquals(reckoned.copper, GameContext.getInstance().getCity().resourceCapacity.copper, 0.001f);
        assertEquals(reckoned.population, GameContext.getInstance().getCity().resourceCapacity.population, 0.001f);
    }

    /**
     * The quarry quest's skill point spent on the hero screen gives the skill its level at once, and
     * the quest's reputation still shows after the next build.
     */
    @Test
    public void aQuestsSkillPointLearnsASkillAtOnceAndItsReputationOutlastsTheNextBuild() throws Exception {
        StartDriver d = returning("Edda");
        MainActivity main = (MainActivity) ActivityHolder.activity;
        // A type 2 building is put up first; the quest clicked in the list is the view with id 2.
        build(d, 2);
        main.sendCommand(1, 38, 0, null, null);
        Activity jobs = await(d, JobSystemActivity.class, 10);
        steps(d, 5);
        jobs.findViewById(2).performClick();
        await(d, SeeJobActivity.class, 10).findViewById(R.id.btn_receiveRewards).performClick();
        steps(d, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.rewardsConfirm).performClick();
        steps(d, 5);
        main.sendCommand(1, 48, 0, null, null);
        // The hero screen's skill box is found by the drawable id it uses as its view id.
        await(d, HeroActivity.class, 10).findViewById(R.drawable.skill_openbox_light).performClick();
        await(d, HerosubSkillActivity.class, 10).findViewById(R.id.btn_skillLearn).performClick();
        steps(d, 5);
        assertEquals(1, GameContext.getInstance().getLeaderData().findSkill(0).level);
        d.current().finish();
        // Building a lumbermill afterwards must leave the quest's 10 reputation in place.
        build(d, 1);
        assertEquals(10, GameContext.getInstance().getLeaderData().reputation);

        comeBack();
        assertEquals(1, GameContext.getInstance().getLeaderData().findSkill(0).level);
    }

    @Test
    public void aBoughtItemShowsInTheBackpackAndCanBeUsed() throws Exception {
        StartDriver d = returning("Dara");
        MainActivity main = (MainActivity) ActivityHolder.activity;
        main.sendCommand(1, 40, 0, null, null);
        Activity shop = await(d, ShoppingMallActivity.class, 10);
        steps(d, 5);
        View shake = null;
        ViewGroup rows = (ViewGroup) shop.findViewById(R.id.goodsListView);
        // Scans the grid as the market test does, row i / 10 and column i % 10, keeping the last
        // cell named "Shake item". If none matches, shake stays null and the click below throws.
        for (int i = 0; i < rows.getChildCount() * 10; i++) {
            View cell = ((ViewGroup) rows.getChildAt(i / 10)).getChildAt(i % 10);
            boolean named = cell != null && "Shake item".equals(((TextView) cell.findViewById(R.id.goods_name)).getText().toString());
            shake = named ? cell : shake;
        }
        shake.findViewById(R.id.goods_icon).performClick();
        Activity buy = await(d, GenericPropActivity.class, 10);
        // On this prop screen the btn_saleOnConsignment button buys the item, and the purchase is
        // confirmed in the alert dialog.
        buy.findViewById(R.id.btn_saleOnConsignment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        steps(d, 5);
        assertTrue(buy.isFinishing());
        shop.finish();

        main.sendCommand(1, 3, 0, null, null);
        Activity bag = await(d, TreasureActivity.class, 10);
        steps(d, 5);
        View cell = ((ViewGroup) ((ViewGroup) bag.findViewById(R.id.ll_building2)).getChildAt(0)).getChildAt(0);
        // The first bag cell shows a count of 1 for the bought item; opening it gives the prop
        // screen titled "Shake item".
        assertEquals("1", ((TextView) cell.findViewById(R.id.treasureLevel)).getText().toString());
        cell.performClick();
        Activity prop = await(d, GenericPropActivity.class, 10);
        assertEquals("Shake item", ((TextView) prop.findViewById(R.id.tv_title)).getText().toString());
        // The btn_Sell button uses the item here: the screen finishes and the treasure list is
        // left empty.
        prop.findViewById(R.id.btn_Sell).performClick();
        steps(d, 5);
        assertTrue(prop.isFinishing());
        assertEquals(0, GameContext.getInstance().getInventory().treasures.size());
    }

    @Test
    public void aNewAllianceSeesTheWorldsLandsOnItsMap() throws Exception {
        StartDriver d = returning("Eda");
        Activity union = allianceOf(d, "Eagles");
        union.findViewById(R.id.btn_unionMap).performClick();
        // The map opens on the city activity; TaskRunner's current screen must then be
        // AllianceAttackScreen, with 10 territories loaded.
        await(d, MainActivity.class, 10);
        steps(d, 5);

        assertTrue(TaskRunner.getInstance().getCurrentScreen() instanceof AllianceAttackScreen);
        assertEquals(10, GameContext.getInstance().getTerritoryList().territoryList.size());
    }

    @Test
    public void aWonCampaignGatePlaysItsBattleAndOpensTheNextGate() throws Exception {
        StartDriver d = returning("Fay");
        // train leaves 250 trained footmen, and all of them are chosen for the gate's battle
        // below.
        MainActivity main = train(d);

        main.sendCommand(1, 87, 0, null, null);
        Activity gates = await(d, TranscriptActivity.class, 10);
        steps(d, 3);
        gates.findViewById(R.id.btn_gate_1).performClick();
        Bundle chapter = new Bundle();
        chapter.putInt("curChapter", 1);
        ((MainActivity) await(d, MainActivity.class, 10)).sendCommand(1, 89, 1, null, chapter);
        // After gate 1 is clicked, the city activity is sent chapter 1 with arg 1, and the corps
        // screen then opens for choosing the footmen.
        Activity corps = await(d, TranscriptSelectCorpsActivity.class, 10);
        ((SeekBar) corps.findViewById(R.id.sb_ftman)).setProgress(250);
        corps.findViewById(R.id.btn_selectok).performClick();
        // The battle may take up to 150 steps to reach its result screen. Once that screen
        // finishes, the scenario is at section 2.
        Activity result = await(d, BattleNewResultActivity.class, 150);
        steps(d, 5);

        assertTrue(result.isFinishing());
        assertEquals(2, GameContext.getInstance().getScenarioInfo().curSection);
    }
}
