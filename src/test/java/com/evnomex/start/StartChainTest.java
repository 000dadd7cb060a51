package com.evnomex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evnomex.activity.MainActivity;
import com.evnomex.activity.RolesSelectActivity;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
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
