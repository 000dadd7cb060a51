/*
 * Drives the client through its screens with StartDriver to spend gold on a production boost, a
 * VIP scheme and wood, and to finish two quests. Each test checks the result right away and again
 * after comeBack restarts the client and signs the same player in. Gold and wood are read through
 * held(), which asks the resource generator registered under generateres for the current amounts.
 * A few host steps follow every purchase before anything is read.
 */
package com.evnomex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.activity.DialogActivity;
import com.evnomex.activity.EnhancedProductionActivity;
import com.evnomex.activity.GoldBuyActivity;
import com.evnomex.activity.GoldBuySubActivity;
import com.evnomex.activity.JobSystemActivity;
import com.evnomex.activity.LumbermillActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.OfficialActivity;
import com.evnomex.activity.PrayTreeActivity;
import com.evnomex.activity.SeeJobActivity;
import com.evnomex.activity.ShoppingMallActivity;
import com.evnomex.activity.VIPSetActivity;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ProductionRecord;
import com.evnomex.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What a player buys with gold or earns is kept by the stand-in: the next sync and the next login still show it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GoldPurchasesTest extends OnStandIn {
    @Test
    public void aProductionBoostTakesItsGoldOnceAndOutlastsALogin() throws Exception {
        // returning creates the player, signs in again and leaves the guide, so each test starts
        // on the city view of a second session.
        StartDriver d = returning("Gus");
        Bundle mill = new Bundle();
        // build puts a type 1 building on site 3 and returns its id. The bundle carries that id to
        // the command whose screen, awaited next, is the lumbermill.
        mill.putLong("buildingID", build(d, 1));
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 8, 0, null, mill);
        await(d, LumbermillActivity.class, 10).findViewById(R.id.btn_enhance).performClick();
        // The view with id 1 on the boost screen is the option bought. Five host steps then let
        // the purchase finish before gold is read.
        await(d, EnhancedProductionActivity.class, 10).findViewById(1).performClick();
        steps(d, 5);
        // 80 gold is left both now and after the login, so the charge is taken once and is not
        // repeated when the boost is loaded again.
        assertEquals(80f, held().gold, 0.001f);

        comeBack();
        assertEquals(80f, held().gold, 0.001f);
        ProductionRecord boost = new ProductionRecord();
        // applySyncTimer fills the record from timer 2 of the session after login. A bonus of 10
        // and a duration above 86,000,000 show that the boost came back with its length.
        GameContext.getInstance().getMilitaryTaskManager().applySyncTimer(2, boost);
        assertEquals(10f, boost.bonus, 0.001f);
        assertTrue(boost.duration > 86000000L);
    }

    @Test
    public void aVipSchemeTakesItsGoldAndIsStillOnAfterALogin() throws Exception {
        StartDriver d = returning("Hal");
        Bundle mansion = new Bundle();
        mansion.putLong("buildingID", CityBuildingIds.cityHallId);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 19, 0, null, mansion);
        await(d, OfficialActivity.class, 10).findViewById(R.id.btn_VIPSet).performClick();
        Activity vip = await(d, VIPSetActivity.class, 10);
        vip.findViewById(1).performClick();
        vip.findViewById(R.id.btn_VIPSetConfirm).performClick();
        // The VIP choice is applied only after the alert dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        steps(d, 5);
        // The VIP flag is set and 50 gold remain; both must hold again after the login.
        assertTrue(GameContext.getInstance().getPlayerInfo().isVip);
        assertEquals(50f, held().gold, 0.001f);

        comeBack();
        assertTrue(GameContext.getInstance().getPlayerInfo().isVip);
        assertEquals(50f, held().gold, 0.001f);
    }

    @Test
    public void woodBoughtWithGoldIsStillThereAfterALogin() throws Exception {
        StartDriver d = returning("Ivo");
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 40, 0, null, null);
        await(d, ShoppingMallActivity.class, 10).findViewById(R.id.btn_buyRes).performClick();
        Activity shop = await(d, GoldBuyActivity.class, 10);
        ((ViewGroup) shop.findViewById(R.id.ll_resource)).getChildAt(0).findViewById(R.id.btn_buy).performClick();
        // The seek bar's progress of 130, set next, is the amount of wood to buy.
        Activity buy = await(d, GoldBuySubActivity.class, 10);
        ((SeekBar) buy.findViewById(R.id.sb_res)).setProgress(130);
        // Wood is read before confirming so the later check can demand at least 130 more. It uses
        // >= because the city keeps producing wood between the two reads.
        float wood = held().wood;
        buy.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        // 87 gold remain after buying 130 wood.
        assertEquals(87f, held().gold, 0.001f);

        comeBack();
        assertEquals(87f, held().gold, 0.001f);
        assertTrue(held().wood >= wood + 130);
    }

    /**
     * The daily patrol (5 reputation and a shake item) and the lumbermill quest (10) reach level 2's 15 in the
     * shipped tables; the two builds leave room for the quests' copper. The shake item is then shaken from the tree.
     */
    @Test
    public void questsLevelTheHeroUpAndTheShakeItemOneGivesIsShakenFromTheMoneyTree() throws Exception {
        StartDriver d = returning("Jon");
        build(d, 1);
        build(d, 2);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 38, 0, null, null);
        Activity jobs = await(d, JobSystemActivity.class, 10);
        // Each pair holds the tab button to open, then the id of the quest view clicked in that
        // tab: view 3 on the daily tab and view 1 on the level tab.
        for (int[] quest : new int[][] {{R.id.btn_DailyJob, 3}, {R.id.btn_LevelJob, 1}}) {
            jobs.findViewById(quest[0]).performClick();
            steps(d, 5);
            jobs.findViewById(quest[1]).performClick();
            await(d, SeeJobActivity.class, 10).findViewById(R.id.btn_receiveRewards).performClick();
            steps(d, 5);
            // The reward dialog is confirmed before the loop opens the next tab.
            ShadowDialog.getLatestDialog().findViewById(R.id.rewardsConfirm).performClick();
        }
        // Waits up to 30 host steps for a DialogActivity before reading the hero's level.
        await(d, DialogActivity.class, 30);
        assertEquals(2, GameContext.getInstance().getLeaderData().level);

        d = comeBack();
        assertEquals(2, GameContext.getInstance().getLeaderData().level);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 85, 0, null, null);
        Activity tree = await(d, PrayTreeActivity.class, 10);
        // The counter shows one shake item before it is used and none after, and the event list
        // then holds exactly one entry.
        assertEquals("1", ((TextView) tree.findViewById(R.id.tv_itemcount)).getText().toString());
        tree.findViewById(R.id.btn_prayUse).performClick();
        steps(d, 5);
        // The reward dialog from shaking is confirmed, and two more steps let the tree screen
        // update its count and events.
        ShadowDialog.getLatestDialog().findViewById(R.id.rewardsConfirm).performClick();
        steps(d, 2);
        assertEquals("0", ((TextView) tree.findViewById(R.id.tv_itemcount)).getText().toString());
        assertEquals(1, ((ListView) tree.findViewById(R.id.lv_events)).getAdapter().getCount());
    }
}
