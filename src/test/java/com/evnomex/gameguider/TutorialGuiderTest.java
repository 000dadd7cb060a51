package com.evnomex.gameguider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.evnomex.GameFixture;
import com.evnomex.activity.MainActivity;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHub;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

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

/**
 * The opening drama, the guide a new player meets when the login finds no actor on the account,
 * and the guides the city then leads him through, one opening the next; and a guide whose request
 * fails.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialGuiderTest {

    private platformLogin login;
    private ServerSocket server;

    @Before
    public void setUp() {
        login = Robolectric.buildActivity(platformLogin.class).get();
        platformLogin.instance = login;
    }

    @After
    public void tearDown() throws Exception {
        platformLogin.instance = null;
        GameDramaGuider.instance = null;
        BuildGuider.instance = null;
        GuideController.getInstance().shutdown();
        GameFixture.hangUp();
        GameFixture.leave();
        if (server != null) {
            server.close();
        }
    }

    private Socket connect() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        return GameFixture.connectGame(server);
    }

    @Test
    public void anAccountWithoutActorGetsTheDramaWhichHandsOverToTheOpeningBattle() {
        Message noActor = MessageHub.getInstance().obtainMessage(61442, 39, 0,
                ProtoPlayer.ActorListAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        assertTrue(login.socketHandleMsg(noActor));
        GameFixture.idle();

        Intent guide = shadowOf(login).getNextStartedActivity();
        assertEquals(GameDramaGuider.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getSerializableExtra("StartGuideParam") instanceof GuideParam);

        GameDramaGuider drama = Robolectric.buildActivity(GameDramaGuider.class, guide).setup().get();
        GameFixture.idle();

        assertTrue(drama.isFinishing());
        assertNull(GameDramaGuider.instance);
        Intent battle = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), battle.getComponent().getClassName());
        assertEquals(102, battle.getIntExtra("screenid", 0));
        assertEquals(1L, battle.getLongExtra("arg1", 0L));
        assertEquals(ProtoBasis.eTileType.BASE_CITY.getNumber(), battle.getIntExtra("arg2", 0));
    }

    @Test
    public void aGuideWhoseBuildIsRefusedShowsTheErrorAndItsButtonLeavesTheGame() {
        GameFixture.logIn();
        GameFixture.ready(new ResourceAmount());
        BuildingInfo site = new BuildingInfo();
        site.buildableTypes.add(13);
        Intent start = new Intent().putExtra("StartGuideParam", new GuideParam()).putExtra("buildindinfo", site);
        BuildGuider guide = Robolectric.buildActivity(BuildGuider.class, start).setup().get();
        guide.postMessage(100, 0, 0, null);
        GameFixture.idle();

        guide.socketHandleMsg(MessageHub.getInstance().obtainMessage(61442, 10, 2, ProtoPlayer.BuildAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.NO_ENOUGH_RES).build()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("no enough res", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();

        assertTrue(login.isFinishing());
    }

    @Test
    public void theCityStartsTheGuideWithTheDepotBuildWhoseEndOpensTheDepotUpgradeOnIt() throws Exception {
        GameFixture.logIn().guideFinished = false;
        ResourceAmount plenty = new ResourceAmount();
        plenty.copper = plenty.wood = plenty.stone = plenty.food = plenty.iron = plenty.population = 100000;
        GameFixture.ready(plenty);
        Socket peer = connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameFixture.idle();

        BuildGuider build = GameFixture.follow(main, BuildGuider.class);
        build.buildButton.performClick();
        ProtoPlayer.BuildReq req = ProtoPlayer.BuildReq.parseFrom(GameFixture.request(peer, 10));
        assertEquals(ProtoBasis.eBuildingType.DEPOT, req.getType());
        assertEquals(0, req.getPos().getX());
        GameFixture.answer(peer, 10, ProtoPlayer.BuildAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setBuilding(ProtoPlayer.Building.newBuilder().setId(8001L).setType(req.getType()).setLevel(1)
                        .setPos(req.getPos())).build());

        assertTrue(build.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DepotUpGuider.class.getName(), next.getComponent().getClassName());
        assertEquals(8001L, next.getLongExtra("buildingid", 0L));
        assertTrue(next.getSerializableExtra("StartGuideParam") instanceof GuideParam);
        peer.close();
    }

    @Test
    public void theLastGuideReportsTheGuideFinishedAndTheCityThenStartsNone() throws Exception {
        GameFixture.logIn().guideFinished = false;
        GameFixture.ready(new ResourceAmount());
        Socket peer = connect();

        HeroGuider hero = Robolectric.buildActivity(HeroGuider.class).setup().get();
        hero.guideButton.performClick();
        assertTrue(hero.isFinishing());
        assertTrue(ProtoPlayer.NewcomerGuideInfoV2.parseFrom(GameFixture.request(peer, 109)).getIsFinished());
        peer.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameFixture.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
