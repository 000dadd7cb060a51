package com.evnomex.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.AssetReader;
import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;

import com.evnomex.TaskRunner;
import com.evnomex.activity.BarracksActivity;
import com.evnomex.activity.MailActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.game.ClickPayload;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityViewTest {

    static void logIn() {
        ActivityHolder.files = new AssetReader(RuntimeEnvironment.getApplication().getAssets());
        PlayerInfo me = GameContext.getInstance().getTextTable();
        me.id = 1001L;
        me.name = "tester";
        ProtoPlayer.CityInfo city = ProtoPlayer.CityInfo.newBuilder()
                .setId(501L).setName("Home").setType(ProtoBasis.eTileType.BASE_CITY)
                .setPos(ProtoPlayer.Position.newBuilder().setX(10).setY(12))
                .addBuildings(ProtoPlayer.Building.newBuilder().setId(7001L)
                        .setType(ProtoBasis.eBuildingType.BARRACK).setLevel(2)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(3).setY(0)))
                .build();
        GameContext.getInstance().getSessionState().loadCityInfo(city);
    }

    static void tap(SceneNode node) {
        int x = (int) (node.getX() + node.getWidth() / 2);
        int y = (int) (node.getY() + node.getHeight() / 2);
        ActivityHolder.host.touchDown(x, y, 0, 0);
        ActivityHolder.host.touchUp(x, y, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void leave() {
        GameContext.getInstance().getNetworkState();
        GameContext.getInstance().release();
        TaskRunner.getInstance().clearInstance();
        ActivityHolder.activity = null;
    }

    private MainActivity activity;

    @Before
    public void setUp() {
        logIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        leave();
    }

    @Test
    public void opensOnTheCityAndABuildingTapOpensItsScreen() {
        assertTrue(TaskRunner.getInstance().getCurrentScreen() instanceof ScoutScreen);
        ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
        SceneNode barracks = city.buildingGroup.findSprite("building");
        assertNotNull(barracks);
        assertEquals(7001L, ((ClickPayload) barracks.getTag()).buildingId);
        assertEquals(3, ((ClickPayload) barracks.getTag()).code);

        activity.step(0.04f);
        tap(barracks);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BarracksActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7001L, started.getExtras().getLong("buildingID"));
    }

    @Test
    public void aMenuCodeOpensItsScreen() {
        ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
        tap(city.menuGroup.findSprite("mail"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MailActivity.class.getName(), started.getComponent().getClassName());
    }
}
