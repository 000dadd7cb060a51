/*
 * Tests the timed-task bookkeeping held by the shared GameContext: upgrades, dispatched military
 * actions, the protection timer, production bonuses and alliance training. setUp registers a
 * NetRequestQueue with the context's scheduler. That queue records each NetRequest it is given in
 * requests, so tests can count what the managers ask the server for. tearDown calls release on the
 * context after each test. Tasks are placed in time by subtracting an elapsed number of
 * milliseconds from nowMs().
 */
package com.evnomex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnomex.activity.Countdown;
import com.evnomex.resource.NetRequest;
import com.evnomex.resource.NetRequestQueue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedTaskTest {
    /**
     * Each NetRequest passed to the recording queue is appended here in order, so the assertions
     * on size and on index 0 depend on that order.
     */
    private final ArrayList<NetRequest> requests = new ArrayList<NetRequest>();
    private MilitaryTaskManager tasks;

    @Before
    public void setUp() {
        // The anonymous subclass records the request and then still forwards it through
        // super.enqueue, so the queue keeps its normal behavior.
        NetRequestQueue queue = new NetRequestQueue() {
            @Override
            public void enqueue(NetRequest nr) {
                requests.add(nr);
                super.enqueue(nr);
            }
        };
        // The recording queue is registered under syncnetdata, with both timing arguments at
        // 3600000 ms (one hour). It must be registered before the refresh calls below, because
        // their expected requests are read from requests.
        GameContext.getInstance().getScheduler().schedule("syncnetdata", queue, 3600000L, 3600000L);
        tasks = GameContext.getInstance().getMilitaryTaskManager();
    }

    @After
    public void tearDown() {
        GameContext.getInstance().release();
    }

    /**
     * System.nanoTime is monotonic but has no fixed origin. Its millisecond values only make sense
     * as differences, such as a start time placed some milliseconds before now.
     */
    private static long nowMs() {
        return System.nanoTime() / 1000000L;
    }

    /**
     * Builds a building upgrade in state 161 that began startedMsAgo ms before now and lasts
     * duration ms. For example, upgrade(11, 10000, 5000) has run 10 s of a 5 s job and is overdue,
     * while upgrade(12, 1000, 60000) has 59 s left.
     */
    private UpgradeTask upgrade(long id, long startedMsAgo, long duration) {
        UpgradeTask task = new UpgradeTask();
        task.taskId = id;
        task.upgradeType = UpgradeType.UPTYPE_BUILDING;
        task.startTime = nowMs() - startedMsAgo;
        task.duration = duration;
        task.state = 161;
        return task;
    }

    /**
     * Searches a fresh copy filled by copyUpgrades and returns null when no upgrade has that id.
     * The list is raw, so each element is cast back to UpgradeTask.
     */
    private UpgradeTask copyOf(long id) {
        ArrayList copies = new ArrayList();
        tasks.copyUpgrades(copies);
        for (int i = 0; i < copies.size(); ++i) {
            UpgradeTask task = (UpgradeTask) copies.get(i);
            if (task.taskId == id) {
                return task;
            }
        }
        return null;
    }

    /**
     * Registers an order in state 162 that started 10 s ago with a 5 s duration, so its time ran
     * out 5 s ago. The exploration test reads state changes from this returned instance.
     */
    private DispatchOrder arrived(long id, ActionType type) {
        DispatchOrder order = new DispatchOrder();
        order.id = id;
        order.actionType = type;
        order.state = 162;
        order.startTime = nowMs() - 10000L;
        order.duration = 5000L;
        tasks.addMilitaryAction(order);
        return order;
    }

    @Test
    public void aFinishedUpgradeAsksTheServerOnceWhileARunningOneWaits() {
        tasks.addUpgrade(upgrade(11L, 10000L, 5000L));
        tasks.addUpgrade(upgrade(12L, 1000L, 60000L));

        tasks.refreshUpgrades();
        // The second refresh must not ask again for a task already moved to state 5. The result is
        // exactly one request, with what 72 and id 11, while the running task 12 stays in 161.
        tasks.refreshUpgrades();

        assertEquals(5, copyOf(11L).state);
        assertEquals(161, copyOf(12L).state);
        assertEquals(1, requests.size());
        assertEquals(72, requests.get(0).what);
        assertEquals(11L, requests.get(0).requestId);
    }

    @Test
    public void theRemainingTimeOfAnUpgradeSplitsIntoHoursMinutesAndSeconds() {
        // The upgrade started 600 s ago and lasts 4325 s plus those 600 s, so about 4325 s remain,
        // which is 1 h 12 min 5 s. The range check allows up to 5 s of test time, which keeps
        // hours at 1 and minutes at 12.
        tasks.addUpgrade(upgrade(21L, 600000L, 4325000L + 600000L));

        UpgradeTask shown = copyOf(21L);
        // Remaining seconds equal the duration minus the elapsed time, divided by 1000 with
        // truncation.
        long left = (shown.duration - (nowMs() - shown.startTime)) / 1000L;
        Countdown countdown = new Countdown((int) left);

        assertTrue(left <= 4325L && left > 4320L);
        assertEquals(1, countdown.hours);
        assertEquals(12, countdown.minutes);
        assertEquals((int) (left % 60), countdown.seconds);
    }

    @Test
    public void anExplorationMarchesThenExploresForTheExploreTimeThenEnds() {
        DispatchOrder explore = arrived(31L, ActionType.MILIACTION_EXPLORE);

        // On the first refresh the march has ended, so the order moves to state 179 with duration
        // 0 and a start time restarted near now.
        tasks.refreshMilitaryActions();
        assertEquals(179, explore.state);
        assertEquals(0L, explore.duration);
        assertTrue(nowMs() - explore.startTime < 5000L);

        // An immediate second refresh leaves it in 179, since the exploration time has not yet
        // passed.
        tasks.refreshMilitaryActions();
        assertEquals(179, explore.state);

        // Moving the start back by EXPLORE_DURATION plus 1 s lets the next refresh end it in state
        // 5. An exploration never enqueues a server request.
        explore.startTime = nowMs() - MilitaryDurations.EXPLORE_DURATION - 1000L;
        tasks.refreshMilitaryActions();
        assertEquals(5, explore.state);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void anAttackThatArrivedAsksForItsResultOnce() {
        arrived(41L, ActionType.MILIACTION_ATTACK);

        // Two refreshes still yield a single request (what 74, id 41), and the copied order shows
        // state 5.
        tasks.refreshMilitaryActions();
        tasks.refreshMilitaryActions();

        ArrayList copies = new ArrayList();
        tasks.copyMilitaryActions(copies);
        assertEquals(5, ((DispatchOrder) copies.get(0)).state);
        assertEquals(1, requests.size());
        assertEquals(74, requests.get(0).what);
        assertEquals(41L, requests.get(0).requestId);
    }

    @Test
    public void protectionBoughtWhileItRunsIsAddedAndWhenItRunsOutTheFlagDrops() {
        // SyncTimerA start and duration are in seconds, unlike the millisecond tasks above.
        long nowS = System.nanoTime() / 1000000000L;
        SyncTimerA bought = new SyncTimerA();
        bought.startTime = nowS;
        bought.duration = 3600L;
        bought.state = 184;
        tasks.updateTimerA(bought);
        SyncTimerA more = new SyncTimerA();
        more.startTime = nowS;
        more.duration = 1800L;
        more.state = 184;
        // Two purchases with the same start merge by adding their durations: 3600 + 1800 = 5400 s.
        tasks.updateTimerA(more);

        assertEquals(5400L, tasks.mergeTimerA(new SyncTimerA()).duration);

        PlayerInfo player = GameContext.getInstance().getPlayerInfo();
        // The flag is set by hand. A refresh while the merged timer still has time keeps it true.
        player.isAvoidWar = true;
        tasks.refreshTimerA();
        assertTrue(player.isAvoidWar);

        // After the reset, a timer that started 100 s ago and lasted 50 s has expired. Refresh
        // then clears the flag, and the merged timer reports state 0.
        tasks.resetTimerA();
        SyncTimerA over = new SyncTimerA();
        over.startTime = nowS - 100L;
        over.duration = 50L;
        over.state = 184;
        tasks.updateTimerA(over);
        tasks.refreshTimerA();
        assertFalse(player.isAvoidWar);
        assertEquals(0, tasks.mergeTimerA(new SyncTimerA()).state);
    }

    @Test
    public void aProductionBonusStillRunningIsExtendedAndAnEndedOneReplaced() {
        ProductionRecord wood = new ProductionRecord();
        wood.id = 2;
        wood.state = 183;
        wood.duration = 60000L;
        tasks.addSyncTimer(wood);
        ProductionRecord extra = new ProductionRecord();
        extra.id = 2;
        extra.state = 183;
        extra.startTime = 777L;
        extra.duration = 30000L;
        // The running bonus has duration 60000 from start 0, and the extra starts at 777. The
        // merge gives 60000 - 777 + 30000 = 89223, the old one's time left at 777 plus the new
        // duration, and the start becomes 777.
        tasks.updateSyncTimer(2, extra);

        ProductionRecord shown = new ProductionRecord();
        tasks.applySyncTimer(2, shown);
        assertEquals(60000L - 777L + 30000L, shown.duration);
        assertEquals(777L, shown.startTime);

        // With the stored record (wood itself) in state 5, the next update replaces it, taking
        // duration 30000, state 183 and bonus 0.25 from extra.
        wood.state = 5;
        extra.bonus = 0.25f;
        tasks.updateSyncTimer(2, extra);
        tasks.applySyncTimer(2, shown);
        assertEquals(30000L, shown.duration);
        assertEquals(183, shown.state);
        assertEquals(0.25f, shown.bonus, 0.0001f);
    }

    @Test
    public void allianceTrainingIsUpdatedBySoldierTypeAndHandedOutAsCopies() {
        SyncManager alliance = GameContext.getInstance().getSyncManager();
        TrainTask archers = new TrainTask();
        archers.force.id = 51L;
        archers.force.type = 2;
        archers.force.number = 100;
        archers.state = 163;
        // The archers are in state 163; the cavalry keep the default state.
        alliance.addVar(archers);
        TrainTask cavalry = new TrainTask();
        cavalry.force.id = 52L;
        cavalry.force.type = 1;
        cavalry.force.number = 10;
        alliance.addVar(cavalry);

        TrainTask update = new TrainTask();
        update.force.id = 51L;
        update.force.type = 2;
        update.force.number = 250;
        update.duration = 9000L;
        // The update carries the archers' id 51 and type 2, and the stored record takes its number
        // 250 and duration 9000.
        alliance.updateVar(update);
        // Changing update afterwards shows the stored record holds the values, not this object.
        update.force.number = 1;

        TrainQueue shown = new TrainQueue();
        // copyVarsTo fills shown with both tasks. Zeroing a copied number below leaves the
        // manager's record at 10, as findVarById shows.
        alliance.copyVarsTo(shown);
        assertEquals(2, shown.size());
        assertEquals(250, shown.findByType(2).force.number);
        assertEquals(9000L, shown.findById(51L).duration);
        assertEquals(10, shown.findByType(1).force.number);

        shown.findByType(1).force.number = 0;
        TrainTask again = new TrainTask();
        alliance.findVarById(52L, again);
        assertEquals(10, again.force.number);
    }
}
