package com.evnomex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSDK;

import engine.ActivityHolder;

import com.evnomex.activity.AttackActivity;
import com.evnomex.activity.CreateCityActivity;
import com.evnomex.activity.DispatchActivity;
import com.evnomex.activity.EnvoyActivity;
import com.evnomex.activity.ExploreActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.MiliActionActivity;
import com.evnomex.activity.MoveCityActivity;
import com.evnomex.activity.MyCitiesActivity;
import com.evnomex.activity.OfficialActivity;
import com.evnomex.activity.TransportResActivity;
import com.evnomex.activity.UnionActivity;
import com.evnomex.activity.UnionArmyDonateActivity;
import com.evnomex.activity.UnionArmyTrainListActivity;
import com.evnomex.activity.UnionAttackActivity;
import com.evnomex.activity.UnionReinforceActivity;
import com.evnomex.activity.UnionWithdrawActivity;
import com.evnomex.game.ActionType;
import com.evnomex.game.City;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.MilitaryDurations;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "land" qualifier gives Robolectric a landscape configuration for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TroopMovementsTest extends OnStandIn {
    /**
     * Covers founding a second city, dispatching troops to it and transporting wood to it, then
     * checks the result from a fresh login.
     */
    @Test
    public void aSecondCityCostsWhatItShowsAndKeepsTheTroopsAndGoodsSentToIt() throws Exception {
        StartDriver d = returning("Gil");
        MainActivity main = train(d);
        // Command 68 with tile(5), the tile at (5,5) with id 505, opens the new-city screen.
        main.sendCommand(1, 68, 0, tile(5), null);
        Activity create = await(d, CreateCityActivity.class, 10);
        assertEquals("1000", ((TextView) create.findViewById(R.id.tv_reswood)).getText().toString());
        ((EditText) create.findViewById(R.id.edit_cityname)).setText("Gilford");
        create.findViewById(R.id.btn_create).performClick();
        steps(d, 5);
        assertTrue(create.isFinishing());

        main.sendCommand(1, 34, 0, null, null);
        Activity cities = await(d, MyCitiesActivity.class, 10);
        steps(d, 5);
        ((ViewGroup) cities.findViewById(R.id.ll_mycitieslist)).getChildAt(1).findViewById(R.id.btn_dispatch).performClick();
        Activity dispatch = await(d, DispatchActivity.class, 10);
        ((SeekBar) dispatch.findViewById(R.id.sb_ftman)).setProgress(100);
        dispatch.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        assertTrue(dispatch.isFinishing());
        ((ViewGroup) cities.findViewById(R.id.ll_mycitieslist)).getChildAt(1).findViewById(R.id.btn_transport).performClick();
        Activity transport = await(d, TransportResActivity.class, 10);
        ((SeekBar) transport.findViewById(R.id.sb_wood)).setProgress(500);
        transport.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        assertTrue(transport.isFinishing());

        StartDriver back = comeBack();
        City capital = GameContext.getInstance().getCity();
        assertEquals(1, GameContext.getInstance().getMilitaryTaskManager().countActionsOfType(capital.cityId, ActionType.MILIACTION_DISPATCH));
        // The capital had 250 footmen, as the recall test shows when all of them come home; less
        // the 100 dispatched, 150 remain.
        assertEquals(150, capital.defenseCorps.findForceByType(0).number);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 34, 0, null, null);
        ViewGroup rows = (ViewGroup) await(back, MyCitiesActivity.class, 10).findViewById(R.id.ll_mycitieslist);
        steps(back, 5);
        // Each row's texts are read after a few steps, so the list has been filled.
        assertEquals("3500", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_wood)).getText().toString());
        assertEquals("5500", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_wood)).getText().toString());
        assertEquals("150", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_footman)).getText().toString());
    }

    /** A won attack on a town costs it loyalty, which its owner then buys back on the town's mansion screen. */
    @Test
    public void aWonAttackLowersATownsLoyaltyWhichItsOwnerBuysBack() throws Exception {
        StartDriver owner = returning("Mia");
        Tile site = tile(5);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 68, 0, site, null);
        Activity create = await(owner, CreateCityActivity.class, 10);
        ((EditText) create.findViewById(R.id.edit_cityname)).setText("Miaford");
        create.findViewById(R.id.btn_create).performClick();
        steps(owner, 5);
        // Mia's session id is kept so that backTo can return to her account after another player
        // has played.
        Object mia = StartDriver.sid().get(UCGameSDK.defaultSDK());

        StartDriver.newDevice();
        StartDriver d = returning("Ned");
        MainActivity main = train(d);
        // The same tile is marked as a town named Miaford before command 22 opens the attack
        // screen on it.
        site.type = 8;
        site.cityName = "Miaford";
        main.sendCommand(1, 22, 0, site, null);
        Activity attack = await(d, AttackActivity.class, 10);
        ((SeekBar) attack.findViewById(R.id.sb_ftman)).setProgress(250);
        attack.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        // Thread.sleep advances wall-clock time rather than only the looper clock, giving the
        // attack its full minute before the military list is opened.
        Thread.sleep(61000);
        main.sendCommand(1, 25, 0, null, null);
        await(d, MiliActionActivity.class, 10);
        steps(d, 5);

        StartDriver back = backTo(mia);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 34, 0, null, null);
        Activity cities = await(back, MyCitiesActivity.class, 10);
        steps(back, 5);
        ((ViewGroup) cities.findViewById(R.id.ll_mycitieslist)).getChildAt(1).findViewById(R.id.btn_enter).performClick();
        steps(back, 10);
        Bundle mansion = new Bundle();
        // Command 19 with the city hall's building id in the extras opens the mansion's official
        // screen.
        mansion.putLong("buildingID", CityBuildingIds.cityHallId);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 19, 0, null, mansion);
        Activity official = await(back, OfficialActivity.class, 10);
        // The won attack left the town at 90 loyalty; buying after the confirm dialog's positive
        // button is clicked brings it to 100.
        assertEquals("90", ((TextView) official.findViewById(R.id.citymindValue)).getText().toString());
        official.findViewById(R.id.btn_buyMind).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        steps(back, 5);
        assertEquals("100", ((TextView) official.findViewById(R.id.citymindValue)).getText().toString());
    }

    /** An envoy that reached its land shows, after a login, what is left of its stay there. */
    @Test
    public void anEnvoyAtItsLandKeepsItsTimeLeftAfterALogin() throws Exception {
        StartDriver d = returning("Lou");
        toLand(d, train(d), 51, EnvoyActivity.class);
        Thread.sleep(61000);

        comeBack();
        List<DispatchOrder> marches = new ArrayList<>();
        GameContext.getInstance().getMilitaryTaskManager().copyMilitaryActions(marches);
        // After a new login, the first march must come back with state 187 and a duration below
        // the envoy maximum, not the full stay restarted.
        assertEquals(187, marches.get(0).state);
        assertTrue(marches.get(0).duration < MilitaryDurations.envoyMaxTime);
    }

    @Test
    public void aMarchRecalledForGoldBringsItsTroopsHome() throws Exception {
        StartDriver d = returning("Hal");
        MainActivity main = train(d);
        ResourceAmount before = new ResourceAmount();
        ((ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres")).readCurrent(before);
        toLand(d, main, 21, ExploreActivity.class);
        clickFirstMarch(d, main);
        // While the march is still under way, clicking the first march opens the recall dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recallOk).performClick();
        steps(d, 5);

        comeBack();
        City city = GameContext.getInstance().getCity();
        assertEquals(0, GameContext.getInstance().getMilitaryTaskManager().countActionsOfType(city.cityId, ActionType.MILIACTION_EXPLORE));
        // All 250 footmen are home again, and no exploration action is left.
        assertEquals(250, city.defenseCorps.findForceByType(0).number);
        assertEquals(before.gold - 10, city.resources.gold, 0.001f);
    }

    @Test
    public void anExplorationEndedAtItsLandSaysWhatItFound() throws Exception {
        StartDriver d = returning("Ida");
        MainActivity main = train(d);
        toLand(d, main, 21, ExploreActivity.class);
        // The march is given a full minute to reach its land, so the first march's button ends the
        // exploration rather than recalling it.
        Thread.sleep(61000);
        clickFirstMarch(d, main);

        TextView found = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_taskResultDes);
        // The actual text is passed as the failure message, so a mismatch shows what was found
        // instead.
        assertTrue(found.getText().toString(), found.getText().toString().endsWith("Resources found: 500"));
    }

    @Test
    public void aCapitalMovedForItsGoldStaysPaidAfterALogin() throws Exception {
        StartDriver d = returning("Jon");
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 67, 0, tile(7), null);
        Activity move = await(d, MoveCityActivity.class, 10);
        move.findViewById(R.id.btn_confirm).performClick();
        steps(d, 5);
        assertTrue(move.isFinishing());

        comeBack();
        City city = GameContext.getInstance().getCity();
        assertEquals(7, city.position.x, 0.001f);
        // The move spends all of the capital's gold, and a new login must still show 0 gold with
        // the city at x = 7.
        assertEquals(0, city.resources.gold, 0.001f);
    }

    @Test
    public void anAllianceReinforcesItsLandAndWithdrawsTroopsFromIt() throws Exception {
        StartDriver d = returning("Kim");
        MainActivity main = train(d);
        Activity union = allianceOf(d, "Eagles");
        union.findViewById(R.id.btn_unionArmy).performClick();
        Activity army = await(d, UnionArmyTrainListActivity.class, 10);
        army.findViewById(R.id.btn_donate).performClick();
        Activity donate = await(d, UnionArmyDonateActivity.class, 10);
        ((SeekBar) donate.findViewById(R.id.sb_ftman)).setProgress(250);
        donate.findViewById(R.id.btn_selectok).performClick();
        steps(d, 8);
        army.findViewById(R.id.btn_close).performClick();
        await(d, UnionActivity.class, 10).findViewById(R.id.btn_unionMap).performClick();
        main = (MainActivity) await(d, MainActivity.class, 10);
        main.sendCommand(1, 84, 5, null, null);
        Activity attack = await(d, UnionAttackActivity.class, 10);
        ((SeekBar) attack.findViewById(R.id.sb_ftman)).setProgress(230);
        attack.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        // Command 55 takes a protobuf AllianceAttack naming land 5 and the player's alliance, and
        // opens the reinforce screen, from which 20 more footmen are sent.
        main.sendCommand(1, 55, 0, ProtoAlliance.AllianceAttack.newBuilder().setDestPos(5)
                .setAllianceId(GameContext.getInstance().getPlayerInfo().allianceId).build(), null);
        Activity reinforce = await(d, UnionReinforceActivity.class, 10);
        ((SeekBar) reinforce.findViewById(R.id.sb_ftman)).setProgress(20);
        reinforce.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        Thread.sleep(61000);
        steps(d, 10);

        StartDriver back = unionMap();
        // Land 5 holds 33 footmen once the reinforcement has arrived; withdrawing 10 leaves 23
        // there and puts 10 into the army's own troops.
        assertEquals(33, GameContext.getInstance().getTerritoryList().getTerritory(5).corps.findForceByType(0).number);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 56, 5, null, null);
        Activity withdraw = await(back, UnionWithdrawActivity.class, 10);
        ((SeekBar) withdraw.findViewById(R.id.sb_ftman)).setProgress(10);
        withdraw.findViewById(R.id.btn_selectok).performClick();
        steps(back, 5);
        assertTrue(withdraw.isFinishing());
        // Logging in again and reopening the map makes the counts come back from the server, not
        // from the client's own copy.
        unionMap();
        assertEquals(23, GameContext.getInstance().getTerritoryList().getTerritory(5).corps.findForceByType(0).number);
        assertEquals(10, GameContext.getInstance().getArmyData().troops.findForceByType(0).number);
    }

    /** Logs in again as the returning player and opens the alliance's map, which loads its lands. */
    private StartDriver unionMap() throws Exception {
        StartDriver d = comeBack();
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 41, 0, null, null);
        Activity union = await(d, UnionActivity.class, 10);
        steps(d, 5);
        union.findViewById(R.id.btn_unionMap).performClick();
        await(d, MainActivity.class, 10);
        steps(d, 5);
        return d;
    }

    /** The map tile at (xy, xy), as the world map hands it to a city menu command. */
    private static Tile tile(int xy) {
        Tile tile = new Tile();
        tile.position.set(xy, xy);
        // The id is 101 times the coordinate, so tile(3) is id 303 at (3,3) and tile(5) is id 505
        // at (5,5).
        tile.tileId = 101 * xy;
        return tile;
    }

    /** Sends 100 footmen from the city to the land at (3,3) through the screen the city menu's command opens (21 explore, 51 envoy). */
    private static void toLand(StartDriver d, MainActivity main, int command, Class<? extends Activity> screen) throws Exception {
        Tile land = tile(3);
        // Type 1 marks the tile as a land, which the explore and envoy screens are opened for.
        land.type = 1;
        main.sendCommand(1, command, 0, land, null);
        Activity sent = await(d, screen, 10);
        ((SeekBar) sent.findViewById(R.id.sb_ftman)).setProgress(100);
        sent.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
    }

    /** Opens the military list and clicks the first march's button: a recall on the way, the end at the land. */
    private static void clickFirstMarch(StartDriver d, MainActivity main) throws Exception {
        main.sendCommand(1, 25, 0, null, null);
        Activity marches = await(d, MiliActionActivity.class, 10);
        steps(d, 3);
        ((ViewGroup) marches.findViewById(R.id.ll_miliactionlist)).getChildAt(0).findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
    }
}
