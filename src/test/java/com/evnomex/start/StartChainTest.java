package com.evnomex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evnomex.activity.JobSystemActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.RolesSelectActivity;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHub;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartChainTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartDriver.startServers();
    }

    @After
    public void tearDown() throws Exception {
        StartDriver.restart();
        server.stop();
        System.clearProperty("evnomex.server.host");
    }

    private StartDriver driver(String roleName) {
        return new StartDriver(new PrintStream(log, true), null, roleName);
    }

    private static boolean saw(StartDriver d, String text) {
        for (String view : d.seen) {
            if (view.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewPlayerWatchesTheStoryBattleCreatesARoleAndIsGuidedFromTheCity() throws Exception {
        StartDriver d = driver("Alda");
        MainActivity main = d.run(60000);

        assertNotNull(log.toString(), main);
        assertEquals(Arrays.asList("platformLogo", "platformLogin", "GameDramaGuider", "MainActivity",
                "BattleNewResultActivity", "RolesSelectActivity", "MainActivity", "BuildGuider"), d.screens);
        assertTrue(saw(d, "stand-in"));
        PlayerInfo me = GameContext.getInstance().getTextTable();
        assertEquals("Alda", me.name);
        assertEquals("Aldaburg", me.cityName);
        assertTrue(me.cityId != 0);
        Scheduler tasks = GameContext.getInstance().getNetworkState();
        for (String key : new String[] {"generateres", "syncnetdata", "heartbeat", "gametick", "refreshtimer"}) {
            assertNotNull(key, tasks.get(key));
        }
    }

    @Test
    public void aReturningPlayerLoadsInTwelveStepsToTheCity() throws Exception {
        assertNotNull(log.toString(), driver("Bren").run(60000));
        long actor = GameContext.getInstance().getTextTable().id;
        StartDriver.restart();

        StartDriver d = driver(null);
        MainActivity main = d.run(30000);

        assertNotNull(log.toString(), main);
        assertEquals(Arrays.asList("platformLogo", "platformLogin", "MainActivity", "BuildGuider"), d.screens);
        assertTrue(log.toString(), saw(d, "/12"));
        PlayerInfo me = GameContext.getInstance().getTextTable();
        assertEquals(actor, me.id);
        assertEquals("Bren", me.name);
        ResourceSyncThread resources = (ResourceSyncThread) GameContext.getInstance().getNetworkState().get("generateres");
        ResourceAmount have = new ResourceAmount();
        resources.readCurrent(have);
        assertTrue(log.toString(), have.wood >= 5000f && have.wood < 20000f);
        for (int i = 0; i < 300; i++) {
            resources.run();
        }
        resources.readCurrent(have);
        assertEquals(20000f, have.wood, 0.001f);
    }

    @Test
    public void afterTheServerDropsAndComesBackNetReconnectJoinsTheGameAgain() throws Exception {
        StartDriver d = driver("Cara");
        MainActivity main = d.run(60000);
        assertNotNull(log.toString(), main);
        server.stop();
        Thread.sleep(500);
        server.start();
        final int[] quests = { -1 };
        MessageHub.getInstance().addListener(msg -> {
            if (msg.what == 61442 && msg.arg1 == 63) {
                quests[0] = msg.arg2;
            }
            return false;
        });

        main.sendCommand(1, 38, 0, null, null);
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            d.step();
        }
        assertTrue(log.toString(), ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.netReconnect), failed.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.step();
        for (int i = 0; i < 100 && (GameConfig.isEnabled(2734) || GameConfig.isEnabled(2737)); i++) {
            d.step();
        }
        d.current().findViewById(R.id.btn_close).performClick();
        main.sendCommand(1, 38, 0, null, null);
        for (int i = 0; i < 100 && quests[0] < 0; i++) {
            d.step();
        }

        assertTrue(d.current() instanceof JobSystemActivity);
        assertEquals(log.toString(), 0, quests[0]);
    }

    @Test
    public void anEmptyRoleNameIsRefusedOnTheCreateRoleScreen() throws Exception {
        StartDriver d = driver("");
        d.launch();
        long end = System.currentTimeMillis() + 60000;
        while (!(d.current() instanceof RolesSelectActivity) && System.currentTimeMillis() < end) {
            d.step();
        }
        for (int i = 0; i < 20; i++) {
            d.step();
        }

        assertTrue(log.toString(), d.current() instanceof RolesSelectActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.validplayername),
                ShadowToast.getTextOfLatestToast());
        assertFalse(d.screens.subList(d.screens.indexOf("RolesSelectActivity"), d.screens.size())
                .contains("MainActivity"));
    }
}
