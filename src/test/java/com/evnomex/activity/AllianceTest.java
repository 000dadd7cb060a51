/*
 * Drives the alliance screens against a loopback peer that plays the game server. Each test opens
 * screens, clicks buttons, reads the frame the client wrote with GameFixture.request, writes an
 * answer with GameFixture.answer, then checks the screens, PlayerInfo and the resource generator's
 * stock. setUp signs in with leader level 5, 500 wood and 1,200,000 copper and connects the socket
 * before any screen opens. tearDown hangs up before closing the peer's sockets and calls leave
 * last.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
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
import org.robolectric.shadows.ShadowToast;

/** Founding an alliance from the union menu, and donating resources to it. */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

    /**
     * Listens on a free loopback port; connectGame accepts the client's connection on it.
     */
    private ServerSocket peerServer;
    private Socket peer;
    /**
     * The generator from GameFixture.ready; current() reads its stock to check what founding or
     * donating took.
     */
    private ResourceSyncThread stock;
    /**
     * Set by openCreateForm, so tests can check that the no-alliance screen finishes or use its
     * list button.
     */
    private UnionNoJoinActivity noJoin;

    @Before
    public void setUp() throws Exception {
        GameFixture.logIn();
        GameContext.getInstance().getLeaderData().level = 5;
        ResourceAmount have = new ResourceAmount();
        have.wood = 500;
        // 1,200,000 copper is more than the donate form lets go of, so its 200,000 cap shows.
        have.copper = 1200000;
        stock = GameFixture.ready(have);
        // Port 0 picks any free port, with a backlog of 5; the 5 s timeout makes accept fail
        // rather than hang if the client never connects.
        peerServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        peerServer.setSoTimeout(5000);
        peer = GameFixture.connectGame(peerServer);
    }

    @After
    public void tearDown() throws Exception {
        // hangUp closes the client sockets and drops every handler before the peer's sockets
        // close, and leave clears the game context last.
        GameFixture.hangUp();
        peer.close();
        peerServer.close();
        GameFixture.leave();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private UnionCreateActivity openCreateForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Command (1, 41) must start UnionNoJoinActivity; idle runs the main looper so the start
        // is recorded before follow looks for it.
        main.sendCommand(1, 41, 0, null, null);
        GameFixture.idle();
        noJoin = GameFixture.follow(main, UnionNoJoinActivity.class);
        noJoin.findViewById(R.id.btn_createUnion).performClick();
        return GameFixture.follow(noJoin, UnionCreateActivity.class);
    }

    private ResourceAmount current() {
        ResourceAmount now = new ResourceAmount();
        stock.readCurrent(now);
        return now;
    }

    @Test
    public void foundingAnAllianceSendsTheFormAndJoinsThePlayerToIt() throws Exception {
        UnionCreateActivity create = openCreateForm();
        type(create, R.id.et_inputUnionName, "Knights7");
        type(create, R.id.et_inputUnionIntro, "We hold the pass");
        create.findViewById(R.id.btn_create).performClick();

        // request skips any other frames until the first one written with command 2000 and returns
        // its body.
        ProtoAlliance.CreateAlliance sent = ProtoAlliance.CreateAlliance.parseFrom(GameFixture.request(peer, 2000));
        assertEquals(ProtoBasis.eCommand.AL_CREATE_ALLIANCE, sent.getCmd().getCmd());
        assertEquals("Knights7", sent.getAllyName());
        assertEquals("We hold the pass", sent.getIntro());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());

        // answer returns only once the screens have had this frame, so the checks below see its
        // effects.
        GameFixture.answer(peer, 2000, ProtoAlliance.AllianceAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setInfo(ProtoAlliance.AllianceInfo.newBuilder().setId(77L).setName("Knights7").setLevel(1)).build());

        assertTrue(create.isFinishing());
        assertTrue(noJoin.isFinishing());
        PlayerInfo me = GameContext.getInstance().getPlayerInfo();
        assertEquals(77L, me.allianceId);
        assertEquals("Knights7", me.allianceName);
        // Founding took 1,000 copper: 1,200,000 before, 1,199,000 after.
        assertEquals(1199000f, current().copper, 0f);
        assertEquals(UnionActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLeaderBelowTheLevelGetsNoWorkingCreateButton() {
        GameContext.getInstance().getLeaderData().level = 0;
        UnionCreateActivity create = openCreateForm();

        // At leader level 0 the form shows the needed level 1 in red, shows the hint and gives the
        // create button no listener, so a click does nothing.
        assertEquals("1", text(create, R.id.tv_needLevel));
        assertEquals(create.getResources().getColor(R.color.Red),
                ((TextView) create.findViewById(R.id.tv_needLevel)).getCurrentTextColor());
        assertEquals(View.VISIBLE, create.findViewById(R.id.tv_unEnoughHint).getVisibility());
        assertFalse(create.findViewById(R.id.btn_create).hasOnClickListeners());
    }

    @Test
    public void refusedNamesAreNotSentAndAServerRefusalKeepsTheForm() throws Exception {
        UnionCreateActivity create = openCreateForm();
        type(create, R.id.et_inputUnionIntro, "We hold the pass");
        create.findViewById(R.id.btn_create).performClick();
        assertEquals(create.getString(R.string.plsInputUnionName), ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_inputUnionName, "Band#7");
        create.findViewById(R.id.btn_create).performClick();
        assertEquals(create.getString(R.string.uNameNoUseSpecSymb), ShadowToast.getTextOfLatestToast());

        type(create, R.id.et_inputUnionName, "Taken");
        create.findViewById(R.id.btn_create).performClick();
        // Neither the empty name nor the name with '#' reached the peer: the first 2000 frame read
        // here carries "Taken".
        assertEquals("Taken", ProtoAlliance.CreateAlliance.parseFrom(GameFixture.request(peer, 2000)).getAllyName());
        GameFixture.answer(peer, 2000, ProtoAlliance.AllianceAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.NAME_DUPLICATED).build());

        // A NAME_DUPLICATED answer shows this alert and leaves the form open, the player without
        // an alliance and the copper at 1,200,000.
        assertEquals("name duplicated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(create.isFinishing());
        assertEquals(0L, GameContext.getInstance().getPlayerInfo().allianceId);
        assertEquals(1200000f, current().copper, 0f);
    }

    private UnionResourceDonateActivity openDonateForm() {
        UnionResourceActivity resources = Robolectric.buildActivity(UnionResourceActivity.class).setup().get();
        resources.findViewById(R.id.btn_donate).performClick();
        return GameFixture.follow(resources, UnionResourceDonateActivity.class);
    }

    @Test
    public void donatingSendsTheChosenAmountsAndTakesThemFromTheStock() throws Exception {
        UnionResourceDonateActivity donate = openDonateForm();
        // Wood offers all 500 in store, while copper offers at most 200,000 of the 1,200,000 held.
        assertEquals("500", text(donate, R.id.tv_woodStorage));
        assertEquals("200000", text(donate, R.id.tv_copperCanNum));

        type(donate, R.id.et_woodSelSum, "250");
        type(donate, R.id.et_copperSelSum, "300000");
        // Typing 300000 is cut back to the 200,000 cap.
        assertEquals("200000", text(donate, R.id.et_copperSelSum));
        // The screen expects 2002 points for 250 wood and 200,000 copper, the same value the
        // answer below returns.
        assertEquals("2002", text(donate, R.id.tv_contirbPtGet));
        donate.findViewById(R.id.btn_selectok).performClick();

        ProtoAlliance.DonateRes sent = ProtoAlliance.DonateRes.parseFrom(GameFixture.request(peer, 2014));
        assertEquals(ProtoBasis.eCommand.AL_DONATE_RES, sent.getCmd().getCmd());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());
        // Two amounts go out, wood first and then copper, each as typed after capping.
        assertEquals(2, sent.getResAmountCount());
        assertEquals(ProtoBasis.eResType.WOOD, sent.getResAmount(0).getType());
        assertEquals(250, sent.getResAmount(0).getAmount());
        assertEquals(ProtoBasis.eResType.COPPER, sent.getResAmount(1).getType());
        assertEquals(200000, sent.getResAmount(1).getAmount());

        GameFixture.answer(peer, 2014, ProtoAlliance.DonateAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK).setContribValue(2002).build());

        assertTrue(donate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(donate).getResultCode());
        assertEquals(2002, GameContext.getInstance().getPlayerInfo().contribValue);
        // Stock after success: wood 500 minus 250 is 250, copper 1,200,000 minus 200,000 is
        // 1,000,000.
        assertEquals(250f, current().wood, 0f);
        assertEquals(1000000f, current().copper, 0f);
    }

    @Test
    public void nothingChosenIsRefusedAndAFailedDonationKeepsTheStock() throws Exception {
        UnionResourceDonateActivity donate = openDonateForm();
        // A lone '-' counts as nothing chosen, so only a toast appears and no 2014 frame goes out:
        // the next one read carries 100.
        type(donate, R.id.et_woodSelSum, "-");
        donate.findViewById(R.id.btn_selectok).performClick();
        assertEquals(donate.getString(R.string.plsChooseDonateRes), ShadowToast.getTextOfLatestToast());

        type(donate, R.id.et_woodSelSum, "100");
        donate.findViewById(R.id.btn_selectok).performClick();
        assertEquals(100, ProtoAlliance.DonateRes.parseFrom(GameFixture.request(peer, 2014)).getResAmount(0).getAmount());
        GameFixture.answer(peer, 2014, ProtoAlliance.DonateAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.FAILED).build());

        // A FAILED answer shows this alert and keeps the form open, with the wood still at 500.
        assertEquals("failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(donate.isFinishing());
        assertEquals(500f, current().wood, 0f);
    }

    @Test
    public void seeingAnAllianceOfTheListOpensThatAlliance() throws Exception {
        // Opened only to reach noJoin; the create form itself stays unused.
        openCreateForm();
        noJoin.findViewById(R.id.btn_unionList).performClick();
        UnionListActivity list = GameFixture.follow(noJoin, UnionListActivity.class);
        // The list screen's request body is read and ignored; the answer lists North, then South.
        GameFixture.request(peer, 2038);
        GameFixture.answer(peer, 2038, ProtoAlliance.AllianceListAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .addAllyList(ProtoAlliance.AllianceInfo.newBuilder().setId(31L).setName("North").setMaxMembers(20))
                .addAllyList(ProtoAlliance.AllianceInfo.newBuilder().setId(32L).setName("South").setMaxMembers(20))
                .build());

        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.ll_unionItem)).getChildAt(1)).getChildAt(0).performClick();

        // The click went to the first child of the child at index 1 of ll_unionItem, and the info
        // screen then shows South.
        UnionInfoActivity info = GameFixture.follow(list, UnionInfoActivity.class);
        assertEquals("South", text(info, R.id.tv_unionName));
    }

    @Test
    public void theLearnScreenOfAnAllianceTechShowsThatTech() throws Exception {
        RequestSender.ensureListener();
        UnionCreateActivity create = openCreateForm();
        type(create, R.id.et_inputUnionName, "Knights7");
        type(create, R.id.et_inputUnionIntro, "We hold the pass");
        create.findViewById(R.id.btn_create).performClick();
        // The same founding flow as the first test, to reach UnionActivity as a member of alliance
        // 77.
        GameFixture.request(peer, 2000);
        ProtoAlliance.AllianceInfo.Builder ours = ProtoAlliance.AllianceInfo.newBuilder().setId(77L).setName("Knights7").setLevel(1);
        GameFixture.answer(peer, 2000, ProtoAlliance.AllianceAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).setInfo(ours).build());
        UnionActivity union = GameFixture.follow(create, UnionActivity.class);
        // UnionActivity writes a 2021 frame on opening; the answer gives the same alliance with
        // ten techs, types 0 to 9, each at level 1.
        GameFixture.request(peer, 2021);
        for (int type = 0; type < 10; type++) {
            ours.addAlTechs(ProtoAlliance.AllianceInfo.AlTech.newBuilder().setAlTechType(ProtoBasis.eAllianceTech.forNumber(type)).setAlTechLevel(1));
        }
        GameFixture.answer(peer, 2021, ProtoAlliance.AllianceAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).setInfo(ours).build());

        union.findViewById(R.id.btn_unionTechnology).performClick();
        UnionTechnologyActivity techs = GameFixture.follow(union, UnionTechnologyActivity.class);
        // The tech view tagged 3 opens the learn screen, whose tech name should be the highSmelt
        // string.
        techs.findViewById(R.id.ll_unionTech).findViewWithTag(3).performClick();

        UnionTechLearnActivity learn = GameFixture.follow(techs, UnionTechLearnActivity.class);
        assertEquals(learn.getString(R.string.highSmelt), text(learn, R.id.tv_techName));
    }
}
