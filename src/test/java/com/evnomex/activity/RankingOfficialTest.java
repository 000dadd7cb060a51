/*
 * Tests the ranking screen's tabs and the mansion's official and upgrade screens against a
 * loopback game server. setUp enables tabbed screens through GameFixture.allowTabbedScreens and
 * keeps the value it returns, logs in with a level-1 mansion at (0,0) and connects the game.
 * tearDown writes that value back into Flags.FEATURE_FLAGS. MainActivity is not built in setUp;
 * each test calls openMain with the stock it needs, since the upgrade tests depend on whether the
 * resources cover the cost. Ranking requests travel as command 14 and carry a placard type, and
 * the answer for that type fills the list of the tab hosted under a local activity id.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.Flags;
import com.evnomex.GameFixture;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.RankInfoAnswer.PlayerPrestigeInfo;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RankingOfficialTest {
    /**
     * Mansion id sent in the tap bundle and expected back as the upgrade request's id.
     */
    private static final long MANSION = 7000L;

    private ServerSocket server;
    private Socket peer;
    private MainActivity main;
    /**
     * Held so tearDown can restore Flags.FEATURE_FLAGS by reflection, keeping the change from
     * outlasting the test.
     */
    private Object platformFlags;

    @Before
    public void setUp() throws Exception {
        platformFlags = GameFixture.allowTabbedScreens();
        GameFixture.logInWith(ProtoPlayer.Building.newBuilder().setId(MANSION)
                .setType(ProtoBasis.eBuildingType.MANSION).setLevel(1)
                .setPos(ProtoPlayer.Position.newBuilder().setX(0).setY(0)));
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        peer = GameFixture.connectGame(server);
    }

    @After
    public void tearDown() throws Exception {
        // The flags are restored first, so they are put back even before the connection is torn
        // down.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", platformFlags);
        GameFixture.hangUp();
        GameFixture.leave();
        peer.close();
        server.close();
    }

    /**
     * Sets all six resources to the same amount before MainActivity is built. 0 suits the ranking
     * tests, 1000 covers the 200 wood of the mansion upgrade, and 100 does not.
     */
    private void openMain(float eachResource) {
        ResourceAmount have = new ResourceAmount();
        have.wood = have.food = have.iron = have.stone = have.copper = have.population = eachResource;
        GameFixture.ready(have);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameFixture.idle();
    }

    /**
     * Every row built here has level 3; only order, id, name and prestige vary.
     */
    private static PlayerPrestigeInfo prestige(int order, long id, String name, int points) {
        return PlayerPrestigeInfo.newBuilder().setOrder(order).setPlayerId(id).setName(name).setLevel(3)
                .setPrestige(points).build();
    }

    /** The ranking, opened from the main screen's menu. */
    private RankingActivity openRanking() {
        // Command 50 opens the ranking from the main screen.
        main.sendCommand(1, 50, 0, null, null);
        GameFixture.idle();
        return GameFixture.follow(main, RankingActivity.class);
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankingOpensOnPrestigeShowsTheAnswerWithTheOwnRowAndSwitchesTabs() throws Exception {
        openMain(0);
        RankingActivity ranking = openRanking();

        // Opening the ranking asks for the prestige placard first.
        ProtoPlayer.RankInfoReq asked = ProtoPlayer.RankInfoReq.parseFrom(GameFixture.request(peer, 14));
        assertEquals(ProtoBasis.eCommand.GET_RANK_INFO, asked.getCmd().getCmd());
        assertEquals(ProtoBasis.ePlacardType.PT_PLAYER_PRESTIGE, asked.getType());
        // Two top rows plus the player's own position at 40, so the list is expected to hold 3
        // rows with the own row last at index 2.
        GameFixture.answer(peer, 14, ProtoPlayer.RankInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setType(ProtoBasis.ePlacardType.PT_PLAYER_PRESTIGE)
                .addFirstNthPp(prestige(1, 2001L, "Ann", 900)).addFirstNthPp(prestige(2, 2002L, "Bob", 800))
                .setMyPosPp(prestige(40, GameFixture.PLAYER_ID, "tester", 12)).build());

        // Tabs are local activities looked up by id: "plyprestige", "plyrich" and "plyequip".
        SubPlyPrestigeActivity tab = (SubPlyPrestigeActivity) ranking.getLocalActivityManager().getActivity("plyprestige");
        ListView list = (ListView) tab.findViewById(R.id.lv_content);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", cell(first, R.id.tv_rankingnum));
        assertEquals("Ann", cell(first, R.id.tv_playername));
        assertEquals("900", cell(first, R.id.tv_prestige));
        View own = list.getAdapter().getView(2, null, list);
        assertEquals("40", cell(own, R.id.tv_rankingnum));
        assertEquals("tester", cell(own, R.id.tv_playername));
        // The own row's name is drawn in 0xFF60FF00.
        assertEquals(0xFF60FF00, ((TextView) own.findViewById(R.id.tv_playername)).getCurrentTextColor());

        // Switching to the richest tab sends a fresh command-14 request with type PT_SUPER_RICH.
        ranking.findViewById(R.id.btn_plyeveryrich).performClick();
        GameFixture.idle();
        assertEquals(ProtoBasis.ePlacardType.PT_SUPER_RICH,
                ProtoPlayer.RankInfoReq.parseFrom(GameFixture.request(peer, 14)).getType());
    }

    @Test
    public void upgradingTheMansionSendsTheUpgradeAndTheMansionCountsDown() throws Exception {
        openMain(1000);
        Bundle building = new Bundle();
        building.putLong("buildingID", MANSION);
        // Command 19 with the mansion's id opens the official screen, which shows the current
        // level 1.
        main.sendCommand(1, 19, 0, null, building);
        GameFixture.idle();
        OfficialActivity official = GameFixture.follow(main, OfficialActivity.class);
        assertEquals("1", ((TextView) official.findViewById(R.id.curlevelValue)).getText().toString());

        official.findViewById(R.id.btn_upgrade).performClick();
        // The intent is peeked before following so the upgrade's result can be handed back to this
        // screen later.
        Intent toUpgrade = shadowOf(official).peekNextStartedActivity();
        OfficialUpgradeActivity upgrade = GameFixture.follow(official, OfficialUpgradeActivity.class);
        assertEquals("2", ((TextView) upgrade.findViewById(R.id.nextlevelValue)).getText().toString());
        // Level 2 costs 200 wood, which 1000 covers, so the lack tip stays hidden.
        assertEquals("200", ((TextView) upgrade.findViewById(R.id.resWoodneed)).getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.resourceLackTip).getVisibility());

        upgrade.findViewById(R.id.upgradeConfirm).performClick();
        // Command 8 is the upgrade. It names the mansion, the home city and BUILDING as the
        // upgradable kind.
        ProtoPlayer.UpgradeReq sent = ProtoPlayer.UpgradeReq.parseFrom(GameFixture.request(peer, 8));
        assertEquals(ProtoBasis.eCommand.UPGRADE, sent.getCmd().getCmd());
        assertEquals(MANSION, sent.getId());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());
        assertEquals(ProtoBasis.eUpgradable.BUILDING, sent.getWhich());

        GameFixture.answer(peer, 8, ProtoPlayer.UpgradeAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(55L).setRemainTime(117000L).build());
        assertTrue(upgrade.isFinishing());
        // Robolectric does not return results between activities by itself. receiveResult delivers
        // the upgrade's result code to the official screen, which then shows the countdown with 01
        // in the minute field for a remaining time of 117000.
        shadowOf(official).receiveResult(toUpgrade, shadowOf(upgrade).getResultCode(), null);
        assertEquals(View.VISIBLE, official.findViewById(R.id.upgradetimeView).getVisibility());
        assertEquals("01", ((TextView) official.findViewById(R.id.TimerMinneed)).getText().toString());
        assertEquals(1, GameContext.getInstance().getMilitaryTaskManager().countBuildingUpgrades());
    }

    @Test
    public void anUpgradeTheResourcesDoNotCoverIsNotOffered() throws Exception {
        openMain(100);
        Bundle building = new Bundle();
        building.putLong("buildingID", MANSION);
        main.sendCommand(1, 19, 0, null, building);
        GameFixture.idle();
        OfficialActivity official = GameFixture.follow(main, OfficialActivity.class);
        official.findViewById(R.id.btn_upgrade).performClick();
        OfficialUpgradeActivity upgrade = GameFixture.follow(official, OfficialUpgradeActivity.class);

        // With 100 of each resource the 200 wood is not covered: the tip shows, confirm is gone
        // and the wood cost takes ColorLack.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.resourceLackTip).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.upgradeConfirm).getVisibility());
        assertEquals(upgrade.getResources().getColor(R.color.ColorLack),
                ((TextView) upgrade.findViewById(R.id.resWoodneed)).getCurrentTextColor());
    }

    @Test
    public void anEquipmentOfTheStrengthenRankingOpensWithItsOwnPicture() throws Exception {
        openMain(0);
        RankingActivity ranking = openRanking();
        // Reads, and leaves unanswered, the prestige request sent when the ranking opened. Only
        // the equipment request is answered.
        GameFixture.request(peer, 14);
        ranking.findViewById(R.id.btn_plyequip).performClick();
        GameFixture.request(peer, 14);
        GameFixture.answer(peer, 14, ProtoPlayer.RankInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setType(ProtoBasis.ePlacardType.PT_EQUIP_STRENGTHEN_SHOW)
                .addFirstNthEss(ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo.newBuilder().setOrder(1).setName("Ann")
                        .setEquip(ProtoPlayer.Equipment.newBuilder().setCfgNo(1001).setLevel(2).setArtificer("Ann")))
                .build());
        SubPlyEquiqActivity tab = (SubPlyEquiqActivity) ranking.getLocalActivityManager().getActivity("plyequip");
        ListView rows = (ListView) tab.findViewById(R.id.lv_content);
        // The row click starts the detail from the ranking screen, not the tab, so follow is
        // called on ranking.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        EquipDetailActivity detail = GameFixture.follow(ranking, EquipDetailActivity.class);
        ImageView picture = (ImageView) detail.findViewById(R.id.iv_equipment);
        // Equipment with config number 1001 is expected to show R.drawable.sword.
        assertEquals(R.drawable.sword, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    private SubPlyRichActivity richestTab(RankingActivity ranking) throws Exception {
        // Same sequence as the equipment test: consume the opening prestige request, switch tabs,
        // consume and answer the richest request.
        GameFixture.request(peer, 14);
        ranking.findViewById(R.id.btn_plyeveryrich).performClick();
        GameFixture.request(peer, 14);
        GameFixture.answer(peer, 14, ProtoPlayer.RankInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setType(ProtoBasis.ePlacardType.PT_SUPER_RICH)
                .addFirstNthSr(rich(1, 2001L, "Ann", 900)).addFirstNthSr(rich(2, 2002L, "Bob", 800)).build());
        return (SubPlyRichActivity) ranking.getLocalActivityManager().getActivity("plyrich");
    }

    @Test
    public void theRichestTabOfARankingOpenedAgainShowsItsRows() throws Exception {
        openMain(0);
        RankingActivity first = openRanking();
        richestTab(first);
        // The first ranking is closed before a second is opened. The second must still fill its
        // richest tab, with Bob as row 1.
        first.findViewById(R.id.btn_close).performClick();

        ListView rows = (ListView) richestTab(openRanking()).findViewById(R.id.lv_content);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Bob", cell(rows.getAdapter().getView(1, null, rows), R.id.tv_playername));
    }

    /**
     * Copper is the ranked value for the richest tab; level is fixed at 3.
     */
    private static ProtoPlayer.RankInfoAnswer.SuperRichInfo rich(int order, long id, String name, int copper) {
        return ProtoPlayer.RankInfoAnswer.SuperRichInfo.newBuilder().setOrder(order).setPlayerId(id).setName(name)
                .setLevel(3).setCopperMoney(copper).build();
    }
}
