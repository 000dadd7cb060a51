/*
 * Drives the city screens end to end under Robolectric, with a loopback socket playing the game
 * server. Each test logs in with a fixed set of buildings, opens a screen through
 * MainActivity.sendCommand and taps views. It then reads the request the client wrote to the peer
 * socket and writes back an answer. Tests that open screens must call stock first, because it
 * creates the main activity that openSite, openMill and study send their commands through.
 * GameFixture.idle runs pending UI work after each command or answer, so the assertions see the
 * screen's reaction. The resource-sync test skips stock and works on the ResourceSyncThread
 * directly.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceRate;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.NetRequestQueue;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Building on an empty site of the city, and upgrading a field of a lumbermill. */
@RunWith(RobolectricTestRunner.class)
public class CityBuildingsTest {

    /**
     * Ids of the lumbermill, its two fields (levels 2 and 5) and the college, as setUp logs them
     * in; the mansion's 7000 and the built grange's 8001 are written inline.
     */
    private static final long MILL = 7100L;
    private static final long FIELD = 7101L;
    private static final long TOP_FIELD = 7102L;
    private static final long COLLEGE = 7200L;

    private ServerSocket peerServer;
    private Socket peer;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The mansion sits at x 10, while every other building gets x 1 from building(). Both
        // fields name MILL as their parent and MILL lists both as sub-buildings, so the mill
        // screen shows FIELD in row 0 and TOP_FIELD in row 1.
        GameFixture.logInWith(
                building(7000L, ProtoBasis.eBuildingType.MANSION, 3, 0L).setPos(site(10, 0L)),
                building(MILL, ProtoBasis.eBuildingType.LUMBERMILL, 2, 0L)
                        .addSubBuildingId(FIELD).addSubBuildingId(TOP_FIELD),
                building(FIELD, ProtoBasis.eBuildingType.LUMBERMILL, 2, MILL),
                building(TOP_FIELD, ProtoBasis.eBuildingType.LUMBERMILL, 5, MILL),
                building(COLLEGE, ProtoBasis.eBuildingType.COLLEGE, 3, 0L));
        // Port 0 lets the system pick a free loopback port, and the 5000 ms timeout makes accept
        // fail rather than hang if the client never connects.
        peerServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        peerServer.setSoTimeout(5000);
        peer = GameFixture.connectGame(peerServer);
    }

    @After
    public void tearDown() throws Exception {
        GameFixture.hangUp();
        peer.close();
        peerServer.close();
        GameFixture.leave();
    }

    /**
     * Each building starts at x 1, y 0 under the given parent (0 for a city-level building);
     * callers may still override the position on the returned builder, as the mansion does.
     */
    private static ProtoPlayer.Building.Builder building(long id, ProtoBasis.eBuildingType type, int level, long parent) {
        return ProtoPlayer.Building.newBuilder().setId(id).setType(type).setLevel(level).setPos(site(1, parent));
    }

    private static ProtoPlayer.Position.Builder site(int x, long parent) {
        return ProtoPlayer.Position.newBuilder().setX(x).setY(0).setParentId(parent);
    }

    /**
     * Sets all six resources to the same amount, readies the fixture with them and only then
     * builds MainActivity, so the screens opened later read that stock. It must run before
     * openSite, openMill or study, which all use main.
     */
    private void stock(float each) {
        ResourceAmount have = new ResourceAmount();
        have.copper = each;
        have.wood = each;
        have.stone = each;
        have.food = each;
        have.iron = each;
        have.population = each;
        GameFixture.ready(have);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameFixture.idle();
    }


    /**
     * Both text helpers cast the found view to TextView and return its text as a String; this
     * overload searches within a list row, the Activity one the whole screen.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The build screen for site 2 as an empty-site tap asks for it (1/1, the site's free types). */
    private BuildActivity openSite(int... types) {
        BuildingInfo site = new BuildingInfo();
        site.posX = 2;
        for (int type : types) {
            site.buildableTypes.add(type);
        }
        // The site goes in as the command's object argument with no bundle; follow then takes over
        // the build screen this starts.
        main.sendCommand(1, 1, 0, site, null);
        GameFixture.idle();
        return GameFixture.follow(main, BuildActivity.class);
    }

    @Test
    public void buildingOnAnEmptySiteSendsTheChoiceAndPutsTheBuildingInTheCity() throws Exception {
        stock(1000);
        BuildActivity build = openSite(4, 13);
        ViewGroup rows = (ViewGroup) build.findViewById(R.id.ll_building);
        // Two types were offered, so there are two rows; row 0 is type 4, shown as Grange with a
        // wood cost of 100.
        assertEquals(2, rows.getChildCount());
        assertEquals("Grange", text(rows.getChildAt(0), R.id.tv_buildingname));
        assertEquals("100", text(rows.getChildAt(0), R.id.tv_wood));

        // Each row's button has the building type as its view id, so id 4 picks the Grange.
        build.findViewById(4).performClick();

        // request waits for the next code-10 request on the peer socket and returns its bytes,
        // parsed here as a BuildReq for site 2 of the logged-in city.
        ProtoPlayer.BuildReq sent = ProtoPlayer.BuildReq.parseFrom(GameFixture.request(peer, 10));
        assertEquals(ProtoBasis.eCommand.BUILDX, sent.getCmd().getCmd());
        assertEquals(ProtoBasis.eBuildingType.GRANGE, sent.getType());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());
        assertEquals(2, sent.getPos().getX());

        // The answer carries no position, so the posX of 2 checked below comes from the site the
        // screen was opened for; the sub-building id 8002 must also reach the city model.
        GameFixture.answer(peer, 10, ProtoPlayer.BuildAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setBuilding(ProtoPlayer.Building.newBuilder().setId(8001L).setType(ProtoBasis.eBuildingType.GRANGE)
                        .setLevel(1).addSubBuildingId(8002L))
                .build());

        // A successful build closes the screen with RESULT_OK and hands the new id back under
        // buildingid.
        assertTrue(build.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(build).getResultCode());
        assertEquals(8001L, shadowOf(build).getResultIntent().getLongExtra("buildingid", 0L));
        BuildingInfo built = GameContext.getInstance().getCity().findBuilding(8001L);
        assertEquals(4, built.type);
        assertEquals(2, built.posX);
        assertEquals(8002L, built.subBuildings.get(0).id);
    }

    @Test
    public void aSecondIdenticalBuildingSyncLeavesAmountsRatesAndLimitsAsTheFirstSetThem() throws Exception {
        // No activity here: the test feeds two identical sync answers to the listener and reads
        // the ResourceSyncThread after each one.
        ResourceSyncThread res = GameFixture.ready(new ResourceAmount());
        // Registers the network request queue under syncnetdata with a 60000 ms delay and period,
        // then starts the listener that applies answers read from the peer.
        GameContext.getInstance().getScheduler().schedule("syncnetdata", new NetRequestQueue(), 60000L, 60000L);
        RequestSender.ensureListener();
        ProtoPlayer.VarDatPackAnswer sync = ProtoPlayer.VarDatPackAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK).setCmd(ProtoBasis.Instruction.newBuilder().setId(77L))
                .setCityId(GameFixture.CITY_ID)
                .addResAmount(ProtoBasis.ResAmount.newBuilder().setType(ProtoBasis.eResType.COPPER).setAmount(5000))
                .addResProduct(ProtoPlayer.Productivity.newBuilder().setType(ProtoBasis.eResType.COPPER).setYield(0.01f))
                .addBuilding(ProtoPlayer.VarDatPackAnswer.BuildingSimple.newBuilder().setId(7000L).setLevel(3)
                        .setCityId(GameFixture.CITY_ID))
                .build();
        // Each pass records copper amount, copper rate, copper limit and population limit, in that
        // order, so the two passes can be compared as a whole.
        float[][] seen = new float[2][];
        for (int i = 0; i < 2; i++) {
            // The same answer, with id 77, is written each time without reading any request first.
            GameFixture.answer(peer, 72, sync);
            ResourceAmount have = new ResourceAmount();
            ResourceAmount limit = new ResourceAmount();
            ResourceRate rate = new ResourceRate();
            res.readCurrent(have);
            res.readLimit(limit);
            res.readIncoming(rate);
            seen[i] = new float[] { have.copper, rate.copper, limit.copper, limit.population };
        }

        assertEquals(5000f, seen[0][0], 0.001f);
        // A yield of 0.01 is expected to read back as a rate of 10, a factor of 1000.
        assertEquals(10f, seen[0][1], 0.001f);
        assertTrue(seen[0][2] > 0f);
        // Comparing the printed arrays demands an exact match: a second sync that added to the
        // amount, rate or limits instead of setting them would change at least one entry.
        assertEquals(Arrays.toString(seen[0]), Arrays.toString(seen[1]));
    }

    @Test
    public void aTowerBeforeItsTechIsRefusedAndNotSent() throws Exception {
        stock(1000);
        // Type 15 is offered first and refused; the toast is the refusal.
        BuildActivity build = openSite(15, 4);
        build.findViewById(15).performClick();
        assertEquals(build.getString(R.string.trapunbuildtips), ShadowToast.getTextOfLatestToast());

        build.findViewById(4).performClick();
        // request returns the first code-10 request, so reading a Grange here shows the refused
        // tower click wrote none.
        assertEquals(ProtoBasis.eBuildingType.GRANGE, ProtoPlayer.BuildReq.parseFrom(GameFixture.request(peer, 10)).getType());
    }

    /**
     * Opens the lumbermill screen for MILL: the tapped building's id goes in a bundle under
     * buildingID and the command's object argument is null.
     */
    private LumbermillActivity openMill() {
        Bundle tapped = new Bundle();
        tapped.putLong("buildingID", MILL);
        main.sendCommand(1, 8, 0, null, tapped);
        GameFixture.idle();
        return GameFixture.follow(main, LumbermillActivity.class);
    }

    /**
     * Returns the upgrade button of the given row in the mill's field list; after an upgrade
     * starts, the same button reads speedup.
     */
    private static Button upgradeButton(Activity mill, int row) {
        return (Button) ((ViewGroup) mill.findViewById(R.id.ll_building3)).getChildAt(row)
                .findViewById(R.id.btn_upgradeSpeedup);
    }

    @Test
    public void upgradingAFieldSendsItAndTheMillShowsTheCountdown() throws Exception {
        stock(1000);
        LumbermillActivity mill = openMill();
        assertEquals("2", text(((ViewGroup) mill.findViewById(R.id.ll_building3)).getChildAt(0), R.id.lumbermillItemlevel));
        upgradeButton(mill, 0).performClick();
        // The intent is only peeked, so follow can still start the upgrade screen; it is kept to
        // deliver that screen's result back to the mill at the end.
        Intent asked = shadowOf(mill).peekNextStartedActivityForResult().intent;
        BuildingUpgradeActivity upgrade = GameFixture.follow(mill, BuildingUpgradeActivity.class);
        // Upgrading FIELD from level 2 costs 300 wood and takes 02:49, that is 169 seconds.
        assertEquals("300", text(upgrade, R.id.resWoodneed));
        assertEquals("02", text(upgrade, R.id.TimerMinneed));
        assertEquals("49", text(upgrade, R.id.TimerSecneed));

        upgrade.findViewById(R.id.upgradeConfirm).performClick();

        ProtoPlayer.UpgradeReq sent = ProtoPlayer.UpgradeReq.parseFrom(GameFixture.request(peer, 8));
        assertEquals(ProtoBasis.eCommand.UPGRADE, sent.getCmd().getCmd());
        assertEquals(FIELD, sent.getId());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());
        assertEquals(ProtoBasis.eBuildingType.LUMBERMILL, sent.getBuildingType());

        // A remaining time of 169000 matches the 169 seconds shown when taken as milliseconds, and
        // task id 555 must be recorded for FIELD.
        GameFixture.answer(peer, 8, ProtoPlayer.UpgradeAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(555L).setRemainTime(169000L).build());

        assertTrue(upgrade.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
        UpgradeTask task = new UpgradeTask();
        GameContext.getInstance().getMilitaryTaskManager().findUpgrade(FIELD, UpgradeType.UPTYPE_BUILDING, -1, task);
        assertEquals(555L, task.taskId);

        // Returning RESULT_OK to the mill makes it redraw row 0 with the speedup label and a
        // countdown whose minutes read 02.
        shadowOf(mill).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(mill.getString(R.string.speedup), upgradeButton(mill, 0).getText().toString());
        assertEquals("02", text(((ViewGroup) mill.findViewById(R.id.ll_building3)).getChildAt(0), R.id.residueMinute));
    }

    @Test
    public void aFieldAtTheTopOrBeyondTheStockOffersNoUpgrade() {
        // 299 of everything is one wood short of the 300 the level-2 field needs.
        stock(299);
        LumbermillActivity mill = openMill();
        // Row 1 is TOP_FIELD at level 5: it has no upgrade button, only the top-level tip.
        assertEquals(View.GONE, upgradeButton(mill, 1).getVisibility());
        assertEquals(mill.getString(R.string.UptoTopLevelTip),
                text(((ViewGroup) mill.findViewById(R.id.ll_building3)).getChildAt(1), R.id.upgradeResiduetimeDesc));

        upgradeButton(mill, 0).performClick();
        BuildingUpgradeActivity upgrade = GameFixture.follow(mill, BuildingUpgradeActivity.class);
        // The upgrade screen still opens for row 0, but it shows the lack tip in place of the
        // confirm button.
        assertEquals(View.GONE, upgrade.findViewById(R.id.upgradeConfirm).getVisibility());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.resourceLackTip).getVisibility());
    }

    @Test
    public void aFieldUpgradeOpenedShortOfResourcesIsOfferedOnceTheStockHasGrown() throws Exception {
        stock(299);
        LumbermillActivity mill = openMill();
        upgradeButton(mill, 0).performClick();
        BuildingUpgradeActivity upgrade = GameFixture.follow(mill, BuildingUpgradeActivity.class);
        assertEquals(View.GONE, upgrade.findViewById(R.id.upgradeConfirm).getVisibility());

        // The running resource thread is fetched from the scheduler by the name generateres.
        ResourceSyncThread res = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount more = new ResourceAmount();
        // Adding 1000 to both limit and stock lifts wood from 299 to 1299, above the 300 needed.
        more.copper = more.wood = more.stone = more.food = more.iron = more.population = 1000;
        res.addLimit(more);
        res.gainCurrent(more);
        // Real time passes before the looper is idled, so the open screen can pick up the grown
        // stock without being reopened.
        Thread.sleep(1500);
        GameFixture.idle();

        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgradeConfirm).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.resourceLackTip).getVisibility());
        upgrade.findViewById(R.id.upgradeConfirm).performClick();
        assertEquals(FIELD, ProtoPlayer.UpgradeReq.parseFrom(GameFixture.request(peer, 8)).getId());
    }

    /** The academy's study screen for one tech, as a tap on the academy and on the tech's button open it. */
    private void study(int tech) {
        Bundle tapped = new Bundle();
        tapped.putLong("buildingID", COLLEGE);
        // The academy opens for COLLEGE the same way the mill does; then the tech's button, whose
        // view id is the tech number, and its learn button are tapped.
        main.sendCommand(1, 6, 0, null, tapped);
        GameFixture.idle();
        AcademyActivity academy = GameFixture.follow(main, AcademyActivity.class);
        academy.findViewById(tech).performClick();
        GameFixture.follow(academy, AcademytechActivity.class).findViewById(R.id.btn_techLearn).performClick();
    }

    @Test
    public void aFinishedStudyLeavesTheQueueSoTheNextOneIsSent() throws Exception {
        stock(100000);
        RequestSender.ensureListener();
        // A 100 ms delay and period let the queued sync go out soon after refreshUpgrades.
        GameContext.getInstance().getScheduler().schedule("syncnetdata", new NetRequestQueue(), 100L, 100L);
        study(1);
        // valueOf(int) maps the tech number onto the protobuf enum; studies travel as code-8
        // UpgradeReq messages, like building upgrades.
        assertEquals(ProtoBasis.eTech.valueOf(1), ProtoPlayer.UpgradeReq.parseFrom(GameFixture.request(peer, 8)).getTech());
        // A remaining time of 0 makes the study already finished when refreshUpgrades runs.
        GameFixture.answer(peer, 8, ProtoPlayer.UpgradeAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(900L).setRemainTime(0L).build());

        GameContext.getInstance().getMilitaryTaskManager().refreshUpgrades();
        // The sync that follows carries the finished task's id 900 as its command id.
        ProtoPlayer.VarDatPackReq sync = ProtoPlayer.VarDatPackReq.parseFrom(GameFixture.request(peer, 72));
        assertEquals(900L, sync.getCmd().getId());
        ProtoPlayer.VarDatPackAnswer.Builder city = ProtoPlayer.VarDatPackAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK).setCmd(sync.getCmd()).setCityId(GameFixture.CITY_ID);
        // Every resource type is set to 100000, matching the stock the test started with, so lack
        // of resources cannot hold back the second study.
        for (ProtoBasis.eResType type : ProtoBasis.eResType.values()) {
            city.addResAmount(ProtoBasis.ResAmount.newBuilder().setType(type).setAmount(100000));
        }
        GameFixture.answer(peer, 72, city.build());

        // The second study's request only arrives if the first task left the queue.
        study(2);
        assertEquals(ProtoBasis.eTech.valueOf(2), ProtoPlayer.UpgradeReq.parseFrom(GameFixture.request(peer, 8)).getTech());
    }
}
