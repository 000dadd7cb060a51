/*
 * Exercises the hero's equipment screens against a loopback socket that plays the game server. A
 * test logs in, then openHero readies 50 gold, connects, pushes a player-info answer with one worn
 * Sword and opens the hero page from MainActivity. Screens are walked by tapping and following
 * started activities. Each request the client writes is parsed and answered on the peer. Results
 * between screens are passed back by hand with receiveResult.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.GameFixture;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeroEquipmentTest {
    /**
     * Filled by openHero or by the city-menu test, and closed in tearDown.
     */
    private ServerSocket server;
    private Socket peer;
    /**
     * The resource thread returned by ready, kept so a test can read the gold left after spending.
     */
    private ResourceSyncThread resources;

    @After
    public void tearDown() throws Exception {
        GameFixture.hangUp();
        GameFixture.leave();
        // server is null when a test never got as far as opening sockets; then only hangUp and
        // leave run.
        if (server != null) {
            peer.close();
            server.close();
        }
    }

    /** The hero (level 5) wears a Sword (level 0, quality 1); the hero page is opened from the main screen. */
    private HeroActivity openHero() throws Exception {
        // Readies 50 gold, so the 10-gold strengthen leaves 40.
        resources = GameFixture.ready(gold(50));
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        peer = GameFixture.connectGame(server);
        RequestSender.ensureListener();
        // The player info is written straight away, with no request read first: leader 77 at level
        // 5, wearing equipment 6001 (config 1001) at strengthen level 0.
        GameFixture.answer(peer, 7, ProtoPlayer.PlayerInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setLeader(ProtoPlayer.Leader.newBuilder().setId(77L).setName("Hero").setLevel(5)
                        .addEquips(ProtoPlayer.Equipment.newBuilder().setEquipId(6001L).setCfgNo(1001)
                                .setLevel(0).setQuality(1).setUseLevel(1)))
                .build());

        // The hero page is reached through MainActivity's command 48; callers must log in before
        // calling this.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendCommand(1, 48, 0, null, null);
        GameFixture.idle();
        return GameFixture.follow(main, HeroActivity.class);
    }

    /** Taps the weapon slot and confirms the strengthen tip, which names the Sword and its 10 gold. */
    private HerosubEquipActivity confirmStrengthen() throws Exception {
        HeroActivity hero = openHero();
        // The weapon slot's view id is the default weapon drawable's id; tapping it starts the
        // slot screen with TypeId 1.
        hero.findViewById(R.drawable.equip_weapon_default).performClick();
        assertEquals(1, shadowOf(hero).peekNextStartedActivity().getIntExtra("TypeId", 0));
        HerosubEquipActivity slot = GameFixture.follow(hero, HerosubEquipActivity.class);
        assertEquals("Sword", text(slot, R.id.tv_title));
        assertEquals("0", text(slot, R.id.tv_strengthLevel));

        slot.findViewById(R.id.btn_strengthen).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String tip = shadowOf(confirm).getMessage().toString();
        // The tip must name the Sword and, after StrengthenTip4, a cost of 10.
        assertTrue(tip, tip.contains("Sword") && tip.contains(slot.getString(R.string.StrengthenTip4) + "10"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();
        return slot;
    }

    @Test
    public void strengtheningTheWornWeaponSendsItAndShowsTheNextLevel() throws Exception {
        // A level-1 market is the only building here; with it the strengthen goes through, while
        // the next test logs in without one and is refused.
        GameFixture.logInWith(ProtoPlayer.Building.newBuilder().setId(7002L)
                .setType(ProtoBasis.eBuildingType.MARKET).setLevel(1)
                .setPos(ProtoPlayer.Position.newBuilder().setX(4).setY(0)));
        HerosubEquipActivity slot = confirmStrengthen();

        // The confirmed strengthen is sent as a code-26 EquipStrengthen naming equipment 6001.
        ProtoPlayer.EquipStrengthen sent = ProtoPlayer.EquipStrengthen.parseFrom(GameFixture.request(peer, 26));
        assertEquals(ProtoBasis.eCommand.STRENGTHEN, sent.getCmd().getCmd());
        assertEquals(6001L, sent.getEquip().getEquipId());

        GameFixture.answer(peer, 26, ProtoBasis.CommonAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        // After OK the level reads 1 and gold falls from 50 to 40.
        assertEquals("1", text(slot, R.id.tv_strengthLevel));
        ResourceAmount left = new ResourceAmount();
        resources.readCurrent(left);
        assertEquals(40f, left.gold, 0f);
    }

    @Test
    public void withoutTheMarketLevelTheStrengthenIsRefusedAndTheStonesAreOffered() throws Exception {
        GameFixture.logIn();
        HerosubEquipActivity slot = confirmStrengthen();

        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        // Without the market the refusal dialog shows StrengthenTip7; its positive button leads on
        // to the stones.
        assertEquals(slot.getString(R.string.StrengthenTip7), shadowOf(refusal).getMessage().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();
        // commandsUntil gathers the codes the client sends until code 111 appears, so a missing 26
        // shows no strengthen was sent before the commodity request.
        assertFalse(GameFixture.commandsUntil(peer, 111).contains(26));

        GameFixture.answer(peer, 111, ProtoPlayer.CommodityByCfgNoAns.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK).build());
        // Once the commodity answer arrives, the slot starts ShoppingMallActivity, and the level
        // stays at 0.
        assertEquals(ShoppingMallActivity.class.getName(),
                shadowOf(slot).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", text(slot, R.id.tv_strengthLevel));
    }

    @Test
    public void fittingUpFromTheBagFillsTheEmptySlotWithAPieceThatCanBeStrengthened() throws Exception {
        GameFixture.logIn();
        HeroActivity hero = openHero();
        LinearLayout equipRow = (LinearLayout) ((LinearLayout) hero.findViewById(R.id.Hero_AttributeLayout1)).getChildAt(0);
        // No war-book slot view exists before fitting; the tap goes to child 3 of the first
        // equipment row.
        assertNull(hero.findViewById(R.drawable.equip_warbook_default));
        equipRow.getChildAt(3).findViewById(R.id.hero_attrImage).performClick();
        Intent toBag = shadowOf(hero).peekNextStartedActivity();
        TreasureActivity bag = GameFixture.follow(hero, TreasureActivity.class);

        // The bag screen's code-17 request is read first, so the answer that fills it comes after
        // it; the bag holds one piece, 6002 with config 1002, shown as Armour.
        GameFixture.request(peer, 17);
        GameFixture.answer(peer, 17, ProtoPlayer.PlayerInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setKnapsack(ProtoPlayer.Knapsack.newBuilder().addEquips(ProtoPlayer.Equipment.newBuilder()
                        .setEquipId(6002L).setCfgNo(1002).setQuality(1).setUseLevel(1)))
                .build());
        LinearLayout bagRow = (LinearLayout) ((LinearLayout) bag.findViewById(R.id.ll_building2)).getChildAt(0);
        bagRow.getChildAt(0).performClick();
        Intent toPiece = shadowOf(bag).peekNextStartedActivity();
        EquipmentsActivity piece = GameFixture.follow(bag, EquipmentsActivity.class);
        assertEquals("Armour", text(piece, R.id.tv_title));

        piece.findViewById(R.id.btn_fitup).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(piece.getString(R.string.fitupEquipmentTip), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();
        // The fit-up goes out as a code-25 EquipFitUp for 6002 with type WAR_ART_BOOK and the
        // FU_UP flag.
        ProtoPlayer.EquipFitUp sent = ProtoPlayer.EquipFitUp.parseFrom(GameFixture.request(peer, 25));
        assertEquals(6002L, sent.getEquip().getEquipId());
        assertEquals(ProtoBasis.eItemType.WAR_ART_BOOK, sent.getEquip().getEquipType());
        assertEquals(ProtoBasis.eFitUpFlag.FU_UP, sent.getFlag());

        GameFixture.answer(peer, 25, ProtoBasis.CommonAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        assertTrue(piece.isFinishing());
        // Each finished screen's result is handed by hand to the screen that started it: piece to
        // bag here, and bag to hero after the back key.
        shadowOf(bag).receiveResult(toPiece, shadowOf(piece).getResultCode(), shadowOf(piece).getResultIntent());
        bagRow = (LinearLayout) ((LinearLayout) bag.findViewById(R.id.ll_building2)).getChildAt(0);
        // The first bag cell no longer carries a tag once the piece is worn.
        assertNull(bagRow.getChildAt(0).getTag());
        // The back key goes through onKeyDown, so the bag closes as a user would leave it and sets
        // the result passed on to the hero.
        bag.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(hero).receiveResult(toBag, shadowOf(bag).getResultCode(), shadowOf(bag).getResultIntent());
        // The war-book slot view now exists, and the piece in it can be strengthened.
        hero.findViewById(R.drawable.equip_warbook_default).performClick();
        HerosubEquipActivity slot = GameFixture.follow(hero, HerosubEquipActivity.class);
        assertEquals("Armour", text(slot, R.id.tv_title));
        assertEquals(View.VISIBLE, slot.findViewById(R.id.btn_strengthen).getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ResourceAmount gold(float amount) {
        ResourceAmount a = new ResourceAmount();
        a.gold = amount;
        return a;
    }

    @Test
    public void theCityMenuMakesEquipmentAndFetchesTheBagWithIt() throws Exception {
        GameFixture.logIn();
        GameFixture.ready(new ResourceAmount());
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        peer = GameFixture.connectGame(server);
        RequestSender.ensureListener();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's command 96 sends a code-115 craft request; after its OK, the client
        // fetches the bag with a code-17 request for the logged-in player and shows
        // makeEquipmentDone in a tip dialog.
        main.sendCommand(1, 96, 0, null, null);
        GameFixture.idle();

        ProtoPlayer.EquipCraftReq sent = ProtoPlayer.EquipCraftReq.parseFrom(GameFixture.request(peer, 115));
        assertEquals(ProtoBasis.eCommand.CRAFT_EQUIP, sent.getCmd().getCmd());
        GameFixture.answer(peer, 115, ProtoPlayer.EquipCraftAns.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());

        ProtoPlayer.PlayerInfoReq bag = ProtoPlayer.PlayerInfoReq.parseFrom(GameFixture.request(peer, 17));
        assertEquals(GameFixture.PLAYER_ID, bag.getPlayerId());
        assertEquals(main.getString(R.string.makeEquipmentDone),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TipsInfo)).getText().toString());
    }
}
