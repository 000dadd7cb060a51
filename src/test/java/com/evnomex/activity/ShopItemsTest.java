/*
 * Tests buying a commodity in the shopping mall and using an item from the bag, checking the
 * requests written to a loopback game server and what the screens show afterwards. setUp logs in
 * and adds a stackable item config with number 4001 to the shared item table. It then connects the
 * game, calls RequestSender.ensureListener and builds MainActivity; tearDown calls
 * getItemTable(true) after hanging up and leaving. Each test sets its own gold with
 * GameFixture.ready. The shop page, buy, bag and item-use requests travel as commands 71, 61, 17
 * and 104.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.ItemConfigTable;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopItemsTest {
    /**
     * Config number of the test item. The bag's treasure uses it as cfgNo, and the use request is
     * expected to carry it as item id rather than the treasure id 8001.
     */
    private static final int HORN = 4001;

    private ServerSocket server;
    private Socket peer;
    private MainActivity main;
    private ResourceSyncThread resources;

    @Before
    public void setUp() throws Exception {
        GameFixture.logIn();
        // The config is added to both the list and the by-number map of the item table so that
        // both hold it.
        ItemConfig horn = new ItemConfig();
        horn.cfgNo = HORN;
        horn.name = "Horn";
        horn.type = ProtoBasis.eItemType.IT_GENERAL_VALUE;
        horn.stackable = true;
        horn.description = "Horn";
        ItemConfigTable items = ConfigManager.getInstance().getItemTable(false);
        items.items.add(horn);
        items.itemsByCfgNo.put(HORN, horn);
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        peer = GameFixture.connectGame(server);
        // Called before MainActivity is built, after the connection exists.
        RequestSender.ensureListener();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameFixture.idle();
    }

    @After
    public void tearDown() throws Exception {
        GameFixture.hangUp();
        GameFixture.leave();
        // Runs after hang-up and leave. The table was fetched with false in setUp and now with
        // true.
        ConfigManager.getInstance().getItemTable(true);
        peer.close();
        server.close();
    }

    private ShoppingMallActivity openShopWithJade() throws Exception {
        // Command 40 opens the shop, which at once asks for page 0 of the goods.
        main.sendCommand(1, 40, 0, null, null);
        GameFixture.idle();
        ShoppingMallActivity shop = GameFixture.follow(main, ShoppingMallActivity.class);

        ProtoPlayer.GoodsReq asked = ProtoPlayer.GoodsReq.parseFrom(GameFixture.request(peer, 71));
        assertEquals(ProtoBasis.eCommand.GOODS_NEW_REQ, asked.getCmd().getCmd());
        assertEquals(0, asked.getPageNo());
        // One commodity, id 9001 with config 3001, priced 10 in PC_RMB. No next page follows, so
        // the grid holds just this cell.
        GameFixture.answer(peer, 71, ProtoPlayer.GoodsAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK).setCurPage(0).setHaveNext(false)
                .addGoods(ProtoPlayer.Commodity.newBuilder().setId(9001L).setCfgNo(3001)
                        .setType(ProtoBasis.eTradableMaterial.TM_TRESURE)
                        .setCurrency(ProtoBasis.ePaymentCurrency.PC_RMB).setTotalWorth(10).setSalesVolume(1))
                .build());
        return shop;
    }

    /**
     * The goods grid is rows of LinearLayouts, each holding cells; this takes the first cell of
     * the first row.
     */
    private static View firstCell(ShoppingMallActivity shop) {
        LinearLayout grid = (LinearLayout) shop.findViewById(R.id.goodsListView);
        return ((LinearLayout) grid.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void buyingInTheShopSendsTheBuyPaysTheGoldAndFetchesTheBag() throws Exception {
        resources = GameFixture.ready(gold(50));
        ShoppingMallActivity shop = openShopWithJade();
        View cell = firstCell(shop);
        // The cell is expected to show "Jade" for config 3001 and the price 10.
        assertEquals("Jade", ((TextView) cell.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("10", ((TextView) cell.findViewById(R.id.goods_price)).getText().toString());

        cell.findViewById(R.id.goods_icon).performClick();
        // The icon starts the item screen with the commodity id under "treasureId" and FROM_SHOP
        // under KEY_GOTO.
        Intent toProp = shadowOf(shop).peekNextStartedActivity();
        assertEquals(9001L, toProp.getLongExtra("treasureId", 0));
        assertEquals(IntentKeys.FROM_SHOP, toProp.getStringExtra(IntentKeys.KEY_GOTO));
        GenericPropActivity prop = GameFixture.follow(shop, GenericPropActivity.class);
        assertEquals("10", ((TextView) prop.findViewById(R.id.NPCprice)).getText().toString());
        // A PC_RMB price is shown with the gold currency label.
        assertEquals(prop.getString(R.string.CurrencyGold),
                ((TextView) prop.findViewById(R.id.currencyType)).getText().toString());

        // On the item screen opened from the shop, btn_saleOnConsignment starts the purchase. Its
        // confirm dialog names the goods and the price.
        prop.findViewById(R.id.btn_saleOnConsignment).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String tip = shadowOf(confirm).getMessage().toString();
        assertTrue(tip, tip.contains("Jade") && tip.contains("10"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();

        // Command 61 carries the commodity's id, config number and type plus the buyer's city.
        ProtoPlayer.Buy buy = ProtoPlayer.Buy.parseFrom(GameFixture.request(peer, 61));
        assertEquals(ProtoBasis.eCommand.BUY, buy.getCmd().getCmd());
        assertEquals(9001L, buy.getGoods().getId());
        assertEquals(3001, buy.getGoods().getCfgNo());
        assertEquals(ProtoBasis.eTradableMaterial.TM_TRESURE, buy.getGoods().getType());
        assertEquals(GameFixture.CITY_ID, buy.getBuyerCityId());

        // The OK answer closes the item screen and triggers a command-17 request for this player's
        // info.
        GameFixture.answer(peer, 61, ProtoBasis.CommonAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        assertTrue(prop.isFinishing());
        ProtoPlayer.PlayerInfoReq bag = ProtoPlayer.PlayerInfoReq.parseFrom(GameFixture.request(peer, 17));
        assertEquals(GameFixture.PLAYER_ID, bag.getPlayerId());

        // Delivers the item screen's result back to the shop by hand. The shop's gold then reads
        // 40, the 50 set up less the price of 10.
        shadowOf(shop).receiveResult(toProp, shadowOf(prop).getResultCode(), null);
        assertEquals("40", ((TextView) shop.findViewById(R.id.goldAmount)).getText().toString());
    }

    @Test
    public void aBuyBeyondTheGoldIsRefusedAndNothingIsSent() throws Exception {
        // 5 gold is below the price of 10.
        resources = GameFixture.ready(gold(5));
        ShoppingMallActivity shop = openShopWithJade();
        firstCell(shop).findViewById(R.id.goods_icon).performClick();
        GenericPropActivity prop = GameFixture.follow(shop, GenericPropActivity.class);

        prop.findViewById(R.id.btn_saleOnConsignment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();

        // The refusal replaces the confirm as the latest dialog and shows BuyCommodityTip6.
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(prop.getString(R.string.BuyCommodityTip6), shadowOf(refusal).getMessage().toString());
        // Clicking the hot-goods tab sends a command-70 request. Reading every command up to it
        // proves no buy (61) was sent in between, and the gold stays at 5.
        shop.findViewById(R.id.btn_hotGoods).performClick();
        assertFalse(GameFixture.commandsUntil(peer, 70).contains(61));
        ResourceAmount left = new ResourceAmount();
        resources.readCurrent(left);
        assertEquals(5f, left.gold, 0f);
    }

    @Test
    public void usingAnItemFromTheBagSendsTheUseAndTakesOneAway() throws Exception {
        GameFixture.ready(gold(0));
        // Command 3 opens the bag, which asks for the player's info, including the knapsack, as
        // command 17.
        main.sendCommand(1, 3, 0, null, null);
        GameFixture.idle();
        TreasureActivity bag = GameFixture.follow(main, TreasureActivity.class);

        ProtoPlayer.PlayerInfoReq asked = ProtoPlayer.PlayerInfoReq.parseFrom(GameFixture.request(peer, 17));
        assertEquals(GameFixture.PLAYER_ID, asked.getPlayerId());
        // One treasure of the test item with amount 3. The cell's treasureLevel field shows the
        // amount.
        GameFixture.answer(peer, 17, ProtoPlayer.PlayerInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setKnapsack(ProtoPlayer.Knapsack.newBuilder().addTreasure(ProtoPlayer.Treasure.newBuilder()
                        .setId(8001L).setCfgNo(HORN).setAmount(3).setType(ProtoBasis.eItemType.IT_GENERAL)))
                .build());
        View cell = ((LinearLayout) ((LinearLayout) bag.findViewById(R.id.ll_building2)).getChildAt(0)).getChildAt(0);
        assertEquals("3", ((TextView) cell.findViewById(R.id.treasureLevel)).getText().toString());

        cell.performClick();
        Intent toProp = shadowOf(bag).peekNextStartedActivity();
        GenericPropActivity prop = GameFixture.follow(bag, GenericPropActivity.class);
        // On the item screen opened from the bag, btn_Sell is labelled with the use string and
        // sends the use request.
        TextView use = (TextView) prop.findViewById(R.id.btn_Sell);
        assertEquals(prop.getString(R.string.use), use.getText().toString());
        use.performClick();

        ProtoPlayer.UseItemReq req = ProtoPlayer.UseItemReq.parseFrom(GameFixture.request(peer, 104));
        assertEquals(ProtoBasis.eCommand.USE_ITEM, req.getCmd().getCmd());
        assertEquals(HORN, req.getItemId());
        assertEquals(GameFixture.CITY_ID, req.getCityId());

        // On OK the item screen closes. Its result, delivered back to the bag, lowers the amount
        // from 3 to 2.
        GameFixture.answer(peer, 104, ProtoPlayer.UseItemAns.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        assertTrue(prop.isFinishing());
        shadowOf(bag).receiveResult(toProp, shadowOf(prop).getResultCode(), null);
        // The cell is looked up again after the result instead of reusing the earlier reference,
        // so the check reads what the bag shows now.
        cell = ((LinearLayout) ((LinearLayout) bag.findViewById(R.id.ll_building2)).getChildAt(0)).getChildAt(0);
        assertEquals("2", ((TextView) cell.findViewById(R.id.treasureLevel)).getText().toString());
    }

    /**
     * Only gold is set; every other resource keeps the value a new ResourceAmount starts with.
     */
    private static ResourceAmount gold(float amount) {
        ResourceAmount a = new ResourceAmount();
        a.gold = amount;
        return a;
    }
}
