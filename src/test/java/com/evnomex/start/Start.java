package com.evnomex.start;

import static org.junit.Assume.assumeTrue;

import com.evnomex.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: {@code mvn -B -ntp test -Dtest=Start -Dstart=target/start}. Starts the stand-in
 * servers, then runs the launcher twice against them, a new player and then the same player
 * returning, printing what each screen shows and saving its picture in the start directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("start");
        assumeTrue("run with -Dstart=<directory for the screenshots>", dir != null);
        StandInServer server = StartDriver.startServers();
        try {
            System.out.println("== a new player");
            if (new StartDriver(System.out, new File(dir, "new"), "Alda").run(120000) == null) {
                throw new AssertionError("the new player did not reach the city view");
            }
            StartDriver.restart();
            System.out.println("== the same player, returning");
            StartDriver returning = new StartDriver(System.out, new File(dir, "returning"), null);
            MainActivity city = returning.run(120000);
            if (city == null) {
                throw new AssertionError("the returning player did not reach the city view");
            }
            returning.openWorldMap(city);
        } finally {
            StartDriver.restart();
            server.stop();
        }
    }
}
