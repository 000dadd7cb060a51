/*
 * Drives the guide activities under Robolectric, with a platformLogin activity installed as
 * platformLogin.instance. The first test hands the login an actor-list answer (what 61442, arg1
 * 39) with OK and no actors. It then follows the started intents: first GameDramaGuider, then
 * MainActivity opened on screen 102. The second test builds a BuildGuider, answers its build
 * request with NO_ENOUGH_RES, and checks that the error dialog's button finishes the login.
 * tearDown nulls the static instances, shuts down the GuideController and calls GameFixture's
 * hangUp and leave.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The opening drama, the guide a new player meets when the login finds no actor on the account,
 * and a guide whose request fails (the guides the city then leads him through: StartChainTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialGuiderTest {

    private platformLogin login;

    @Before
    public void setUp() {
        login = Robolectric.buildActivity(platformLogin.class).get();
        // Statics outlive a single test in the same JVM, which is why tearDown resets this field
        // and the guiders' instance fields to null.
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
    }

    @Test
    public void anAccountWithoutActorGetsTheDramaWhichHandsOverToTheOpeningBattle() {
        Message noActor = MessageHub.getInstance().obtainMessage(61442, 39, 0,
                ProtoPlayer.ActorListAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        // The login must report the message as handled. idle then runs the posted work, so the
        // started intent is recorded.
        assertTrue(login.socketHandleMsg(noActor));
        GameFixture.idle();

        // The intent must name GameDramaGuider and carry a GuideParam under StartGuideParam.
        Intent guide = shadowOf(login).getNextStartedActivity();
        assertEquals(GameDramaGuider.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getSerializableExtra("StartGuideParam") instanceof GuideParam);

        // setup() takes the drama through create, start and resume. After idling, it is expected
        // to finish and clear its static instance.
        GameDramaGuider drama = Robolectric.buildActivity(GameDramaGuider.class, guide).setup().get();
        GameFixture.idle();

        assertTrue(drama.isFinishing());
        assertNull(GameDramaGuider.instance);
        // The battle screen is recorded as started from the login, so it is read from the login's
        // shadow rather than the drama's.
        Intent battle = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), battle.getComponent().getClassName());
        // The battle opens on screen 102 with arg1 1 and arg2 set to the BASE_CITY tile number.
        assertEquals(102, battle.getIntExtra("screenid", 0));
        assertEquals(1L, battle.getLongExtra("arg1", 0L));
        assertEquals(ProtoBasis.eTileType.BASE_CITY.getNumber(), battle.getIntExtra("arg2", 0));
    }

    @Test
    public void aGuideWhoseBuildIsRefusedShowsTheErrorAndItsButtonLeavesTheGame() {
        GameFixture.logIn();
        GameFixture.ready(new ResourceAmount());
        BuildingInfo site = new BuildingInfo();
        // The building site offers building type 13.
        site.buildableTypes.add(13);
        Intent start = new Intent().putExtra("StartGuideParam", new GuideParam()).putExtra("buildindinfo", site);
        BuildGuider guide = Robolectric.buildActivity(BuildGuider.class, start).setup().get();
        // Message 100 is posted to the guide and run by idle. The refusal then arrives as what
        // 61442 with arg1 10 and arg2 2.
        guide.postMessage(100, 0, 0, null);
        GameFixture.idle();

        guide.socketHandleMsg(MessageHub.getInstance().obtainMessage(61442, 10, 2, ProtoPlayer.BuildAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.NO_ENOUGH_RES).build()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal must show an alert whose message is the text for NO_ENOUGH_RES.
        assertEquals("no enough res", shadowOf(error).getMessage().toString());
        // The click is followed by idle so that the dialog's handler runs before the login is
        // checked.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();

        assertTrue(login.isFinishing());
    }
}
