/*
 * Robolectric tests of the city screen (ScoutScreen) that MainActivity shows after
 * GameFixture.logIn. The tests tap scene nodes in its building, menu and panel groups and check
 * which activity each tap starts. One test also connects a local ServerSocket peer as the game
 * server, so a pushed red-alert message can be delivered. tearDown hangs up that connection and
 * clears the GameConfig user id and session key that the test sets.
 */
package com.evnomex.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import engine.graphics.scene.SceneNode;

import com.evnomex.GameFixture;
import com.evnomex.TaskRunner;
import com.evnomex.activity.BarracksActivity;
import com.evnomex.activity.BattleTipActivity;
import com.evnomex.activity.BuildActivity;
import com.evnomex.activity.MailActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.MiliActionActivity;
import com.evnomex.game.ClickPayload;
import com.evnomex.game.GameConfig;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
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

@RunWith(RobolectricTestRunner.class)
public class CityViewTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        GameFixture.logIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Flushes work posted during setup so the current screen is in place before tests read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        GameFixture.hangUp();
        GameFixture.leave();
        GameConfig.userId = 0;
        GameConfig.sessionKey = null;
    }

    @Test
    public void opensOnTheCityAndABuildingTapOpensItsScreen() {
        assertTrue(TaskRunner.getInstance().getCurrentScreen() instanceof ScoutScreen);
        ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
        SceneNode barracks = city.buildingGroup.findSprite("building");
        assertNotNull(barracks);
        // The node's tag carries the click payload; building id 7001 and code 3 come from the
        // fixture's data.
        assertEquals(7001L, ((ClickPayload) barracks.getTag()).buildingId);
        assertEquals(3, ((ClickPayload) barracks.getTag()).code);

        // Runs one 0.04 s frame before the tap, matching the 40 ms frame used by the replay tests.
        activity.step(0.04f);
        GameFixture.tap(barracks);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BarracksActivity.class.getName(), started.getComponent().getClassName());
        // The barracks screen receives the same building id under the "buildingID" extra.
        assertEquals(7001L, started.getExtras().getLong("buildingID"));
    }

    @Test
    public void anEmptySiteListsEachTypeItCanBuildWithItsPrice() {
        GameFixture.ready(new ResourceAmount());
        ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
        GameFixture.tap(city.buildingGroup.findSprite("site"));

        ViewGroup rows = (ViewGroup) GameFixture.follow(activity, BuildActivity.class).findViewById(R.id.ll_building);
        // One row for each building type the empty site can take.
        assertEquals(10, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // parseInt throws NumberFormatException if any row's wood price is not a plain
            // integer, which fails the test; the parsed value itself is not kept.
            Integer.parseInt(((TextView) rows.getChildAt(i).findViewById(R.id.tv_wood)).getText().toString());
        }
    }

    @Test
    public void aMenuCodeOpensItsScreen() {
        ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
        GameFixture.tap(city.menuGroup.findSprite("mail"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRedAlertPushShowsOnTheCityAndLeadsToTheMarchesComing() throws Exception {
        GameFixture.ready(new ResourceAmount());
        GameConfig.userId = 7;
        GameConfig.sessionKey = "session-7";
        // The listener is started before the peer connects, so the pushed message below is
        // handled.
        RequestSender.ensureListener();
        // Port 0 picks any free port and the socket binds only to loopback with a backlog of 5;
        // the 5 s timeout makes a missing connection fail instead of hang.
        try (ServerSocket peerServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            peerServer.setSoTimeout(5000);
            Socket peer = GameFixture.connectGame(peerServer);
            ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
            // No red-alert node exists before the push arrives.
            assertNull(city.panelGroup.findSprite("redalert"));

            // The peer pushes a RedAlertMsg under code 802; after it is handled, the red-alert
            // node exists and can be tapped.
            GameFixture.answer(peer, 802, ProtoPlayer.RedAlertMsg.newBuilder().setTaskId(900L)
                    .setAggressorId(2002L).setAggressorName("neighbour").setRemainTime(60000L)
                    .setConcernment(ProtoBasis.eFlagConcernment.FC_PLAYER).build());
            GameFixture.tap(city.panelGroup.findSprite("redalert"));

            BattleTipActivity tip = GameFixture.follow(activity, BattleTipActivity.class);
            assertEquals(tip.getString(R.string.PlayerRedAlertTips),
                    ((TextView) tip.findViewById(R.id.tv_battleDes)).getText().toString());
            // The lookup button starts MiliActionActivity and finishes the tip screen.
            tip.findViewById(R.id.btn_btllookup).performClick();
            GameFixture.follow(tip, MiliActionActivity.class);
            assertTrue(tip.isFinishing());
            peer.close();
        }
    }
}
