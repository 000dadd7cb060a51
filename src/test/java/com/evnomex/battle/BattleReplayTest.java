/*
 * Robolectric tests that replay one stored battle report on the battle screens and check that the
 * replay ends by starting the result activity. setUp logs in through GameFixture and puts a report
 * with two corps and two battle-course rounds into the shared GameContext report mailbox. Each
 * test opens MainActivity with extras that name a screen, the report id and the info type. It then
 * drives the main looper frame by frame in playToTheEnd until an activity start appears. tearDown
 * leaves the fixture and clears the static platformLogin.instance that setUp assigned.
 */
package com.evnomex.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import engine.ActivityHolder;

import com.evnomex.GameFixture;
import com.evnomex.TaskRunner;
import com.evnomex.activity.BattleNewResultActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BattleReplayTest {

    /**
     * Used as the report's id in the mailbox and as the arg1 extra; the tests expect it back in
     * the result intent's "reportid" extra.
     */
    private static final long REPORT_ID = 3001L;

    @Before
    public void setUp() {
        GameFixture.logIn();
        // The activity is only created by get(), with no lifecycle setup, and is stored in a
        // static field; tearDown nulls it so the next test does not see it.
        platformLogin.instance = Robolectric.buildActivity(platformLogin.class).get();
        // Two battle-course rounds (30 dead, then 20) make the replay's end index 2, which the
        // first test asserts; corps 1 has 100 footmen and corps 2 has 80.
        ProtoPlayer.Report report = ProtoPlayer.Report.newBuilder()
                .setId(REPORT_ID)
                .setDestType(ProtoBasis.eTileType.BASE_CITY)
                .setAggressorName("attacker").setVictimName("defender")
                .setBattleArray1(ProtoBasis.eBattleArray.BA_FENGSHI)
                .setBattleArray2(ProtoBasis.eBattleArray.BA_BAGUA)
                .setCorps1(ProtoPlayer.Corps.newBuilder().setId(1L).addForce(ProtoPlayer.ForcesBranch.newBuilder()
                        .setType(ProtoBasis.eForcesBranch.FOOTMAN).setNumber(100).setLevel(1).setId(11L)))
                .setCorps2(ProtoPlayer.Corps.newBuilder().setId(2L).addForce(ProtoPlayer.ForcesBranch.newBuilder()
                        .setType(ProtoBasis.eForcesBranch.FOOTMAN).setNumber(80).setLevel(1).setId(21L)))
                .addBattleCourse(ProtoPlayer.BattleCourse.newBuilder().setOp(ProtoBasis.eMilitaryOperation.MO_FIRE)
                        .setOffensive(ProtoBasis.eBattleSide.BS_OFFENSIVE)
                        .setBranch1(ProtoBasis.eForcesBranch.FOOTMAN).setBranch2(ProtoBasis.eForcesBranch.FOOTMAN)
                        .setDead(30).setDamage(30))
                .addBattleCourse(ProtoPlayer.BattleCourse.newBuilder().setOp(ProtoBasis.eMilitaryOperation.MO_FIRE)
                        .setOffensive(ProtoBasis.eBattleSide.BS_DEFENSIVE)
                        .setBranch1(ProtoBasis.eForcesBranch.FOOTMAN).setBranch2(ProtoBasis.eForcesBranch.FOOTMAN)
                        .setDead(20).setDamage(20))
                .build();
        // The info type set here is the same one whose number open() passes as arg2.
        BattleEntry entry = new BattleEntry();
        entry.info = ProtoPlayer.Information.newBuilder().setType(ProtoBasis.eInfoType.BATTLE_REPORT)
                .setReport(report).build();
        GameContext.getInstance().getBattleReportMailbox().addEntry(entry);
    }

    @After
    public void tearDown() {
        GameFixture.leave();
        platformLogin.instance = null;
    }

    /**
     * setup() runs create, start and resume, so the screen is in place before the first frame. The
     * assertion checks that the engine's global ActivityHolder now points at this new activity.
     */
    private MainActivity open(int screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("screenid", screen);
        intent.putExtra("arg1", REPORT_ID);
        intent.putExtra("arg2", ProtoBasis.eInfoType.BATTLE_REPORT.getNumber());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(ActivityHolder.activity == activity);
        return activity;
    }

    /**
     * Plays frames until the screen asks for the report, and returns the intent that opens it.
     */
    private Intent playToTheEnd(MainActivity activity) throws InterruptedException {
        // The loop is capped at 3000 frames of 40 ms, which is 120 s of looper time; if nothing is
        // started by then it returns null and the caller's assertNotNull fails.
        for (int i = 0; i < 3000; i++) {
            // This advances the paused main looper's clock by one frame and runs whatever falls
            // due in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity_FRAME));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            // Adds 2 ms of real time per frame, up to about 6 s over the whole cap.
            Thread.sleep(2);
        }
        return null;
    }

    /**
     * Frame length in milliseconds for each looper step; 25 steps make one second.
     */
    private static final long MainActivity_FRAME = 40L;

    @Test
    public void aReportReplaysThroughBattleScreenToItsEnd() throws InterruptedException {
        // The assertion below pins screen id 102 to BattleScreen.
        MainActivity activity = open(102);
        assertTrue(TaskRunner.getInstance().getCurrentScreen() instanceof BattleScreen);
        BattleScreen battle = (BattleScreen) TaskRunner.getInstance().getCurrentScreen();
        // The screen must have taken its report id from the arg1 extra.
        assertEquals(REPORT_ID, battle.reportId);

        Intent report = playToTheEnd(activity);

        assertNotNull(report);
        assertEquals(BattleNewResultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(REPORT_ID, report.getLongExtra("reportid", 0L));
        // Both battle-course rounds were consumed before the result was requested.
        assertEquals(2, battle.courseIndex);
        // Starting the result activity leaves MainActivity running underneath.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReportReplaysThroughAllianceBattleScreenToItsEnd() throws InterruptedException {
        MainActivity activity = open(104);
        assertTrue(TaskRunner.getInstance().getCurrentScreen() instanceof AllianceBattleScreen);

        Intent report = playToTheEnd(activity);

        assertNotNull(report);
        assertEquals(BattleNewResultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(REPORT_ID, report.getLongExtra("reportid", 0L));
    }

    @Test
    public void aReportWithFiveForcesInBattleArray5ReplaysThroughBothScreensToItsEnd() throws InterruptedException {
        // This is the entry added in setUp; it is changed in place, so both screens opened below
        // read the five-force version.
        BattleEntry entry = GameContext.getInstance().getBattleReportMailbox().findById(REPORT_ID);
        ProtoPlayer.Corps.Builder corps = ProtoPlayer.Corps.newBuilder().setId(1L);
        // Types cycle as i % 4, giving 0, 1, 2, 3, 0, so the fifth force repeats the first type;
        // ids run from 11 to 15.
        for (int i = 0; i < 5; i++) {
            corps.addForce(ProtoPlayer.ForcesBranch.newBuilder()
                    .setType(ProtoBasis.eForcesBranch.forNumber(i % 4)).setNumber(100).setLevel(1).setId(11L + i));
        }
        // Protobuf messages cannot be changed, so the report is rebuilt through toBuilder and the
        // entry's info is replaced, with corps 1 swapped for the five-force corps under
        // BA_ZHUIXING.
        entry.info = entry.info.toBuilder().setReport(entry.info.getReport().toBuilder()
                .setBattleArray1(ProtoBasis.eBattleArray.BA_ZHUIXING).setCorps1(corps)).build();

        // Each pass builds a new MainActivity on the same report, first with screen 102 and then
        // with 104.
        for (int screen : new int[] {102, 104}) {
            Intent report = playToTheEnd(open(screen));

            assertNotNull(report);
            assertEquals(BattleNewResultActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(REPORT_ID, report.getLongExtra("reportid", 0L));
        }
    }
}
