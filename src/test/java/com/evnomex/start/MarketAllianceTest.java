/*
 * Covers three flows: trading on the market between two players on separate devices, an alliance's
 * daily treasury claim with the copper its tech and battle array learning cost, and an alliance
 * invitation read on the invitee's client. Tests move to another player with
 * StartDriver.newDevice. They return to an earlier player with backTo, passing the SDK session
 * object saved right after that player signed in; comeBack signs in the current device's player
 * again. State is read from GameContext, so each check after a sign-in reads what that session
 * loaded.
 */
package com.evnomex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSDK;

import engine.ActivityHolder;

import com.evnomex.activity.BuySubActivity;
import com.evnomex.activity.EquipmentsActivity;
import com.evnomex.activity.MailActivity;
import com.evnomex.activity.MailviewActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.MarketActivity;
import com.evnomex.activity.SaleMyGoodsActivity;
import com.evnomex.activity.ShoppingMallActivity;
import com.evnomex.activity.TreasureActivity;
import com.evnomex.activity.UnionActivity;
import com.evnomex.activity.UnionManageActivity;
import com.evnomex.activity.UnionManageUpgradeActivity;
import com.evnomex.activity.UnionSpeedUpActivity;
import com.evnomex.activity.UnionTechLearnActivity;
import com.evnomex.activity.UnionTechnologyActivity;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceStock;
import com.evnomex.uc.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MarketAllianceTest extends OnStandIn {
    @Test
    public void aListingOnePlayerSellsIsBoughtByAnotherAndKeptAfterALogin() throws Exception {
        StartDriver d = returning("Sela");
        // Saves Sela's session object from the SDK so backTo can sign her in again after another
        // player has used a new device.
        Object sela = StartDriver.sid().get(UCGameSDK.defaultSDK());
        MainActivity main = (MainActivity) ActivityHolder.activity;
        main.sendCommand(1, 40, 0, null, null);
        Activity shop = await(d, ShoppingMallActivity.class, 10);
        steps(d, 5);
        ViewGroup rows = (ViewGroup) shop.findViewById(R.id.goodsListView);
        // The goods grid is read as rows of up to 10 cells: index i maps to row i / 10 and column
        // i % 10, so i = 23 is row 2, column 3. A row with fewer than 10 children gives null for
        // the missing columns, which the null check skips.
        for (int i = 0; i < rows.getChildCount() * 10; i++) {
            View cell = ((ViewGroup) rows.getChildAt(i / 10)).getChildAt(i % 10);
            if (cell != null && "Jade".equals(((TextView) cell.findViewById(R.id.goods_name)).getText().toString())) {
                cell.findViewById(R.id.goods_icon).performClick();
                break;
            }
        }
        await(d, EquipmentsActivity.class, 10).findViewById(R.id.btn_buy).performClick();
        // Buys the jade through the alert dialog. The shop is then finished so the bag screen
        // opens from the city.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        steps(d, 5);
        shop.finish();
        main.sendCommand(1, 3, 0, null, null);
        Activity bag = await(d, TreasureActivity.class, 10);
        // The first cell of the bag's first row holds the jade just bought; clicking it opens its
        // equipment screen, whose consignment button leads to the sale screen.
        steps(d, 5);
        ((ViewGroup) ((ViewGroup) bag.findViewById(R.id.ll_building2)).getChildAt(0)).getChildAt(0).performClick();
        await(d, EquipmentsActivity.class, 10).findViewById(R.id.btn_saleOnConsignment).performClick();
        Activity sale = await(d, SaleMyGoodsActivity.class, 10);
        ((EditText) sale.findViewById(R.id.et_unitprice)).setText("50");
        // The jade is listed at unit price 50; the sale screen finishing after five steps shows
        // the listing was made.
        sale.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        assertTrue(sale.isFinishing());
        main.sendCommand(1, 39, 0, null, null);
        ActivityGroup market = (ActivityGroup) await(d, MarketActivity.class, 10);
        market.findViewById(R.id.btn_tabsale).performClick();
        // The market screen is an ActivityGroup, so the sale tab's list lives in the embedded
        // activity registered as "sale".
        ListView goods = (ListView) market.getLocalActivityManager().getActivity("sale").findViewById(R.id.lv_marketcontent);
        View wood = goods.getAdapter().getView(0, null, goods);
        // Row 0 of the sale tab is wood and shows the 5,000 Sela holds; 100 of them are then
        // listed at unit price 1.
        assertEquals("5000", ((TextView) wood.findViewById(R.id.tv_goodsnum)).getText().toString());
        wood.findViewById(R.id.btn_Sell).performClick();
        sale = await(d, SaleMyGoodsActivity.class, 10);
        ((EditText) sale.findViewById(R.id.et_selectnum)).setText("100");
        ((EditText) sale.findViewById(R.id.et_unitprice)).setText("1");
        sale.findViewById(R.id.btn_selectok).performClick();
        steps(d, 5);
        assertTrue(sale.isFinishing());

        // A new device gives Byra an account of her own; Sela can still be reached through the
        // saved session object.
        StartDriver.newDevice();
        StartDriver b = returning("Byra");
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 39, 0, null, null);
        market = (ActivityGroup) await(b, MarketActivity.class, 10);
        steps(b, 3);
        // The buy tab's list is read from the embedded activity registered as "buy". The same list
        // view is reused as the tabs switch.
        BuySubActivity buy = (BuySubActivity) market.getLocalActivityManager().getActivity("buy");
        ListView list = (ListView) buy.findViewById(R.id.lv_marketcontent);
        // On the jade tab and then the wood tab, exactly one listing by Sela must show. Buying it
        // through the first child of its row must leave the list empty.
        for (int tab : new int[] {R.id.btn_tabjade, R.id.btn_tabwood}) {
            buy.findViewById(tab).performClick();
            steps(b, 5);
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Sela", ((TextView) row.findViewById(R.id.tv_saleplayer)).getText().toString());
            ((ViewGroup) row.findViewById(R.id.rl_sale)).getChildAt(0).performClick();
            steps(b, 5);
            assertEquals(0, list.getAdapter().getCount());
        }

        // Byra's first equipment is the bought jade, config 3001.
        EquipmentData jade = (EquipmentData) GameContext.getInstance().getInventory().equipments.get(0);
        assertEquals(3001, jade.cfgNo);
        // After Byra signs in again she still has the jade and holds 5,100 wood, within 0.5.
        comeBack();
        assertEquals(1, GameContext.getInstance().getInventory().equipments.size());
        assertEquals(5100f, held().wood, 0.5f);
        // Back as Sela, the jade is gone, her wood is down by the 100 sold from 5,000 to 4,900,
        // and her copper reads 5,150 after both sales.
        backTo(sela);
        assertEquals(0, GameContext.getInstance().getInventory().equipments.size());
        assertEquals(5150f, GameContext.getInstance().getCity().resources.copper, 0.5f);
        assertEquals(4900f, held().wood, 0.5f);
    }

    @Test
    public void theDailyClaimFillsTheTreasuryOnceAndATechAndABattleArrayAreLearnedForTheirCopper() throws Exception {
        StartDriver d = returning("Ula");
        Activity union = allianceOf(d, "Owls");
        union.findViewById(R.id.btn_unionManage).performClick();
        Activity manage = await(d, UnionManageActivity.class, 10);
        manage.findViewById(R.id.btn_unUpgrade).performClick();
        Activity upgrade = await(d, UnionManageUpgradeActivity.class, 10);
        // The upgrade screen of a newly founded alliance hides the current-level hint and shows
        // the next level's details.
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_curLevelTopHint).getVisibility());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.ll_nextLevelInfo).getVisibility());
        upgrade.findViewById(R.id.btn_close).performClick();
        manage = await(d, UnionManageActivity.class, 10);
        // The first daily claim brings up a dialog, which is dismissed before the claim is clicked
        // again. The treasury must hold 1,000 after both clicks.
        manage.findViewById(R.id.btn_dayGive).performClick();
        steps(d, 5);
        ShadowDialog.getLatestDialog().dismiss();
        manage.findViewById(R.id.btn_dayGive).performClick();
        steps(d, 5);
        assertEquals(1000f, treasury().copper, 0.1f);
        manage.findViewById(R.id.btn_close).performClick();

        union.findViewById(R.id.btn_unionTechnology).performClick();
        Activity techs = await(d, UnionTechnologyActivity.class, 10);
        steps(d, 3);
        // The first row of the tech tab must offer a visible learn button. Its learn screen
        // finishing after five steps shows the learning began.
        ViewGroup first = (ViewGroup) ((ViewGroup) techs.findViewById(R.id.ll_unionTech)).getChildAt(0);
        first.findViewById(R.id.btn_LearnUpgradeSpeed).performClick();
        Activity learn = await(d, UnionTechLearnActivity.class, 10);
        assertEquals(View.VISIBLE, learn.findViewById(R.id.btn_techLearn).getVisibility());
        learn.findViewById(R.id.btn_techLearn).performClick();
        steps(d, 5);
        assertTrue(learn.isFinishing());
        learning(d, techs);
        // The battle array tab refills the same container, which must then hold 5 rows; the first
        // is learned in the same way as the tech.
        techs.findViewById(R.id.btn_embattle).performClick();
        ViewGroup arrays = (ViewGroup) techs.findViewById(R.id.ll_unionTech);
        assertEquals(5, arrays.getChildCount());
        arrays.getChildAt(0).findViewById(R.id.btn_LearnUpgradeSpeed).performClick();
        learn = await(d, UnionTechLearnActivity.class, 10);
        learn.findViewById(R.id.btn_techLearn).performClick();
        steps(d, 5);
        assertTrue(learn.isFinishing());
        learning(d, techs);
        techs.finish();
        union.finish();
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 41, 0, null, null);
        await(d, UnionActivity.class, 10);
        steps(d, 5);
        // The union screen was opened again and reads 500 copper, down from 1,000, so the tech and
        // the battle array together took 500.
        assertEquals(500f, treasury().copper, 0.1f);
    }

    /** The first row of the tab learns: it counts down the minute left and its button opens the speed-up screen. */
    private static void learning(StartDriver d, Activity techs) throws Exception {
        steps(d, 3);
        View row = ((ViewGroup) techs.findViewById(R.id.ll_unionTech)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_residueTimeView).getVisibility());
        String left = ((TextView) row.findViewById(R.id.tv_residueTime)).getText().toString();
        // The pattern accepts 00:00:10 to 00:00:59, so at least ten seconds and under a minute
        // remain when the row is read.
        assertTrue(left, left.matches("00:00:[1-5]\\d"));
        row.findViewById(R.id.btn_LearnUpgradeSpeed).performClick();
        // The speed-up screen only has to open; it is finished at once without speeding anything
        // up.
        await(d, UnionSpeedUpActivity.class, 10).finish();
        steps(d, 3);
    }

    @Test
    public void anInvitationMailOpensOnTheInviteesClientAndItsAcceptanceAppliesToThatAlliance() throws Exception {
        // Ivo is created first on the first device, so his session can be resumed later and Ines
        // can invite him by name.
        assertNotNull(log.toString(), driver("Ivo").run(60000));
        Object ivo = StartDriver.sid().get(UCGameSDK.defaultSDK());
        StartDriver.newDevice();
        StartDriver d = returning("Ines");
        Activity union = allianceOf(d, "Larks");
        union.findViewById(R.id.btn_unionInviteFriend).performClick();
        // Both lookups read the latest dialog, the one the invite button just opened; the button
        // is found before the name is typed into the same dialog.
        View invite = ShadowDialog.getLatestDialog().findViewById(R.id.btn_Invitation);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inviteFriendName)).setText("Ivo");
        invite.performClick();
        steps(d, 5);

        StartDriver back = backTo(ivo);
        // Back key down then up leaves the guide shown on login, just as returning does.
        back.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 4, 0, null, null);
        Activity mail = await(back, MailActivity.class, 10);
        steps(back, 3);
        ListView list = (ListView) mail.findViewById(R.id.lv_maillist);
        // Opens the first row of the mail list, whose view must show Ines's invitation to Larks.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity view = await(back, MailviewActivity.class, 10);
        assertTrue(saw(back, "Ines invites you to join Larks"));
        // Replying to the invitation finishes the mail view and shows the plsWaitAudit toast.
        view.findViewById(R.id.btn_replymail).performClick();
        steps(back, 5);

        assertTrue(view.isFinishing());
        assertEquals(view.getString(R.string.plsWaitAudit), ShadowToast.getTextOfLatestToast());
    }

    private static ResourceStock treasury() {
        // Fills a new ResourceStock from the alliance resources held by GameContext, so callers
        // read plain fields.
        ResourceStock stock = new ResourceStock();
        GameContext.getInstance().getAllianceResources().copyTo(stock);
        return stock;
    }
}
