package com.evnomex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.AssetReader;
import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;

import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import org.robolectric.RuntimeEnvironment;

/** Puts a signed-in player with one city in place, the way the load steps fill GameContext. */
public final class GameFixture {

    public static final long PLAYER_ID = 1001L;
    public static final long CITY_ID = 501L;

    private GameFixture() {
    }

    public static PlayerInfo logIn() {
        ActivityHolder.files = new AssetReader(RuntimeEnvironment.getApplication().getAssets());
        PlayerInfo me = GameContext.getInstance().getTextTable();
        me.id = PLAYER_ID;
        me.name = "tester";
        ProtoPlayer.CityInfo city = ProtoPlayer.CityInfo.newBuilder()
                .setId(CITY_ID).setName("Home").setType(ProtoBasis.eTileType.BASE_CITY)
                .setPos(ProtoPlayer.Position.newBuilder().setX(10).setY(12))
                .addBuildings(ProtoPlayer.Building.newBuilder().setId(7001L)
                        .setType(ProtoBasis.eBuildingType.BARRACK).setLevel(2)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(3).setY(0)))
                .build();
        GameContext.getInstance().getSessionState().loadCityInfo(city);
        return me;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(SceneNode node) {
        int x = (int) (node.getX() + node.getWidth() / 2);
        int y = (int) (node.getY() + node.getHeight() / 2);
        ActivityHolder.host.touchDown(x, y, 0, 0);
        ActivityHolder.host.touchUp(x, y, 0, 0);
        idle();
    }

    public static void leave() {
        GameContext.getInstance().getNetworkState();
        GameContext.getInstance().release();
        TaskRunner.getInstance().clearInstance();
        ActivityHolder.activity = null;
    }
}
