package com.evnomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import backend.AssetReader;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.MessageHub;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Puts a signed-in player with one city in place, the way the load steps fill GameContext; his guide is behind him. */
public final class GameFixture {

    public static final long PLAYER_ID = 1001L;
    public static final long CITY_ID = 501L;

    private GameFixture() {
    }

    public static PlayerInfo logIn() {
        ActivityHolder.files = new AssetReader(RuntimeEnvironment.getApplication().getAssets());
        PlayerInfo me = GameContext.getInstance().getPlayerInfo();
        me.id = PLAYER_ID;
        me.name = "tester";
        me.guideFinished = true;
        ProtoPlayer.CityInfo city = ProtoPlayer.CityInfo.newBuilder()
                .setId(CITY_ID).setName("Home").setType(ProtoBasis.eTileType.BASE_CITY)
                .setPos(ProtoPlayer.Position.newBuilder().setX(10).setY(12))
                .addBuildings(ProtoPlayer.Building.newBuilder().setId(7001L)
                        .setType(ProtoBasis.eBuildingType.BARRACK).setLevel(2)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(3).setY(0)))
                .build();
        GameContext.getInstance().getCity().loadCityInfo(city);
        return me;
    }

    /**
     * Tabbed screens (the ranking, the market) run their tabs in a LocalActivityManager; the test
     * host has no system context for the SDK-sandbox check that launching one makes, so the check
     * is turned off. Returns the flags that were in force, to put back.
     */
    public static Object allowTabbedScreens() {
        Object before = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        return before;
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
        GameContext.getInstance().getScheduler();
        GameContext.getInstance().release();
        TaskRunner.getInstance().clearInstance();
        ActivityHolder.activity = null;
    }

    /** logIn, then its city loaded again the same way with these buildings besides the barracks. */
    public static PlayerInfo logInWith(ProtoPlayer.Building.Builder... more) {
        PlayerInfo me = logIn();
        ProtoPlayer.CityInfo.Builder city = ProtoPlayer.CityInfo.newBuilder()
                .setId(CITY_ID).setName("Home").setType(ProtoBasis.eTileType.BASE_CITY)
                .setPos(ProtoPlayer.Position.newBuilder().setX(10).setY(12))
                .addBuildings(ProtoPlayer.Building.newBuilder().setId(7001L)
                        .setType(ProtoBasis.eBuildingType.BARRACK).setLevel(2)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(3).setY(0)));
        for (ProtoPlayer.Building.Builder b : more) {
            city.addBuildings(b);
        }
        GameContext.getInstance().getCity().loadCityInfo(city.build());
        return me;
    }

    /**
     * What the launcher and the login leave for a screen besides the city: the app marked ready,
     * the actor's city id, and the resource generator holding these amounts (as its limits too,
     * so that a tick keeps them).
     */
    public static ResourceSyncThread ready(ResourceAmount have) {
        AppState.initialized = true;
        GameContext.getInstance().getPlayerInfo().cityId = CITY_ID;
        ResourceSyncThread res = new ResourceSyncThread();
        res.addLimit(have);
        res.gainCurrent(have);
        GameContext.getInstance().getScheduler().schedule("generateres", res, 5000L, 5000L);
        return res;
    }

    /**
     * Opens the game socket the way the program does, to a peer the test plays, and waits (5 s at
     * most) until the screens have had the connect message; returns the peer's end.
     */
    public static Socket connectGame(ServerSocket peerServer) throws Exception {
        RequestSender.sendRaw("SOCKETID_GAMEWORLD", "127.0.0.1", peerServer.getLocalPort());
        Socket peer = peerServer.accept();
        peer.setSoTimeout(5000);
        awaitDelivery(61440, 0);
        return peer;
    }

    /** The body of the next request the client wrote with this command; other frames are skipped. */
    public static byte[] request(Socket peer, int cmd) throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        while (true) {
            byte[] header = new byte[16];
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header);
            byte[] body = new byte[h.getInt()];
            int got = h.getInt();
            in.readFully(body);
            if (got == cmd) {
                return body;
            }
        }
    }

    /** The commands of the frames the client wrote, up to and including the next one with this command. */
    public static List<Integer> commandsUntil(Socket peer, int cmd) throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        List<Integer> seen = new ArrayList<Integer>();
        while (seen.isEmpty() || seen.get(seen.size() - 1) != cmd) {
            byte[] header = new byte[16];
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header);
            in.readFully(new byte[h.getInt()]);
            seen.add(h.getInt());
        }
        return seen;
    }

    /** Writes an answer frame to the client and waits (5 s at most) until the screens have had it. */
    public static void answer(Socket peer, int cmd, MessageLite body) throws Exception {
        byte[] b = body.toByteArray();
        peer.getOutputStream().write(ByteBuffer.allocate(16 + b.length).putInt(b.length).putInt(cmd)
                .putInt(0).putInt(0).put(b).array());
        awaitDelivery(61442, cmd);
    }

    private static void awaitDelivery(final int what, final int arg1) throws InterruptedException {
        final boolean[] seen = new boolean[1];
        MessageHub.getInstance().addListener(new MessageHandler() {
            @Override
            public boolean socketHandleMsg(Message msg) {
                if (msg.what == what && (what != 61442 || msg.arg1 == arg1)) {
                    seen[0] = true;
                }
                return false;
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (!seen[0] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        if (!seen[0]) {
            throw new AssertionError("message " + what + "/" + arg1 + " not delivered");
        }
    }

    /** Closes the sockets and forgets every handler, as a fresh start has none. */
    public static void hangUp() {
        MessageHub.getInstance().stopAll();
        MessageHub.getInstance().releaseAll();
        AppState.initialized = false;
    }

    /** logIn, then its city loaded again the same way with these troops at home. */
    public static PlayerInfo logInWithTroops(ProtoPlayer.ForcesBranch.Builder... troops) {
        PlayerInfo me = logIn();
        ProtoPlayer.Corps.Builder corps = ProtoPlayer.Corps.newBuilder().setId(9000L);
        for (ProtoPlayer.ForcesBranch.Builder f : troops) {
            corps.addForce(f);
        }
        ProtoPlayer.CityInfo city = ProtoPlayer.CityInfo.newBuilder()
                .setId(CITY_ID).setName("Home").setType(ProtoBasis.eTileType.BASE_CITY)
                .setPos(ProtoPlayer.Position.newBuilder().setX(10).setY(12))
                .addBuildings(ProtoPlayer.Building.newBuilder().setId(7001L)
                        .setType(ProtoBasis.eBuildingType.BARRACK).setLevel(2)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(3).setY(0)))
                .setCorps(corps)
                .build();
        GameContext.getInstance().getCity().loadCityInfo(city);
        return me;
    }

    /** The screen that from started last, built from the Intent it was started with; it must be of class expected. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
