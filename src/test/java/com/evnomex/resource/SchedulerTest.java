/*
 * Exercises the named timers of the Scheduler held by GameContext in real time. Each test either
 * schedules counting callbacks or starts the resident tasks. It then polls with waitFor until
 * enough runs arrive and uses settled to show that a cancelled timer has stopped. Timers tick on
 * their own threads, so every check waits on the wall clock under a deadline rather than counting
 * steps. GameContext is a single shared instance, so tearDown releases it after every test.
 */
package com.evnomex.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    /**
     * A callback that only counts its runs. The AtomicInteger lets a timer thread add to the count
     * while the test thread reads it.
     */
    private static class Ticks implements TimerCallback {
        final AtomicInteger count = new AtomicInteger();

        @Override
        public void timerCall() {
            count.incrementAndGet();
        }
    }

    @After
    public void tearDown() {
        // The scheduler is fetched before release, so release always follows a call that obtained
        // one, even in a test that never used it.
        GameContext.getInstance().getScheduler();
        GameContext.getInstance().release();
    }

    private static void waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
        // Polls every 5 ms until the count reaches atLeast or 5 seconds pass. The assertion
        // message reports the count actually reached.
        long end = System.currentTimeMillis() + 5000L;
        while (count.get() < atLeast && System.currentTimeMillis() < end) {
            Thread.sleep(5L);
        }
        assertTrue("ran " + count.get() + " times", count.get() >= atLeast);
    }

    private static int settled(AtomicInteger count) throws InterruptedException {
        // The first 60 ms let a run already under way land. If the count still moves during the
        // next 200 ms, a 10 ms timer is still firing (it would add about 20 runs) and the
        // assertion fails.
        Thread.sleep(60L);
        int seen = count.get();
        Thread.sleep(200L);
        assertEquals(seen, count.get());
        return seen;
    }

    @Test
    public void aScreenTimerFiresUntilItsNameIsCancelled() throws Exception {
        Scheduler scheduler = GameContext.getInstance().getScheduler();
        Ticks screen = new Ticks();
        CityTimerTask timer = new CityTimerTask(screen);
        scheduler.schedule("commontimer", timer, 10L, 10L);

        waitFor(screen.count, 3);
        // get must return the very task object registered under that name.
        assertSame(timer, scheduler.get("commontimer"));

        scheduler.cancel("commontimer");
        settled(screen.count);
        assertNull(scheduler.get("commontimer"));
        // Cancelling a name that is no longer registered must not throw; the test passes only if
        // this call returns normally.
        scheduler.cancel("commontimer");
    }

    @Test
    public void schedulingANameAgainReplacesTheTimerUnderIt() throws Exception {
        Scheduler scheduler = GameContext.getInstance().getScheduler();
        Ticks first = new Ticks();
        Ticks second = new Ticks();
        scheduler.schedule("officialupgrading", new CityTimerTask(first), 10L, 10L);
        waitFor(first.count, 1);

        // Scheduling under a name already in use stops the old timer: first's count freezes while
        // second keeps ticking to 3.
        scheduler.schedule("officialupgrading", new CityTimerTask(second), 10L, 10L);
        int frozen = settled(first.count);
        waitFor(second.count, 3);
        assertEquals(frozen, first.count.get());

        scheduler.cancelAll();
        settled(second.count);
        assertNull(scheduler.get("officialupgrading"));
    }

    @Test
    public void startPutsUpTheResidentTasksAndItsTimerEndsFinishedUpgrades() throws Exception {
        Scheduler scheduler = GameContext.getInstance().getScheduler();
        MilitaryTaskManager tasks = GameContext.getInstance().getMilitaryTaskManager();
        UpgradeTask done = new UpgradeTask();
        done.id = 61L;
        done.upgradeType = UpgradeType.UPTYPE_BUILDING;
        // Started 10,000 ms ago on a millisecond clock taken from nanoTime, with a 1,000 ms
        // duration. The upgrade is therefore already 9,000 ms overdue when start runs.
        done.startTime = System.nanoTime() / 1000000L - 10000L;
        done.duration = 1000L;
        done.state = 161;
        tasks.addUpgrade(done);

        scheduler.start();
        Object generator = scheduler.get("generateres");
        // A second start must keep the generator registered by the first; assertSame below checks
        // that the same object is still under generateres.
        scheduler.start();

        assertTrue(generator instanceof ResourceSyncThread);
        assertSame(generator, scheduler.get("generateres"));
        assertTrue(scheduler.get("syncnetdata") instanceof NetRequestQueue);
        assertTrue(scheduler.get("heartbeat") instanceof HeartbeatTask);

        long end = System.currentTimeMillis() + 5000L;
        int state = 161;
        // Reads a copy of the upgrade list every 20 ms, for up to 5 seconds, until the overdue
        // upgrade's state moves from 161 to 5.
        while (state != 5 && System.currentTimeMillis() < end) {
            Thread.sleep(20L);
            ArrayList copies = new ArrayList();
            tasks.copyUpgrades(copies);
            state = ((UpgradeTask) copies.get(0)).state;
        }
        assertEquals(5, state);
    }
}
