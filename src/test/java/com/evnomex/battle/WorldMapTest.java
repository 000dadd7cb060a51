/*
 * Robolectric tests of the world map screen (FieldScreen), which is reached by tapping the city's
 * gate node. setUp feeds the map a TilesAnswer through MessageHub that spans 0 to 99 and holds two
 * tiles: an owned city at (11,12) and a free plain at (9,12). The tests then tap tiles and command
 * nodes through the tile and command helpers, which read the shared map field. They check the
 * activity that starts, a refusal dialog, or the requests sent to a local peer socket.
 */
package com.evnomex.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import engine.graphics.scene.SceneNode;

import com.evnomex.GameFixture;
import com.evnomex.TaskRunner;
import com.evnomex.activity.CreateCityActivity;
import com.evnomex.activity.DetectActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.game.ActionType;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHub;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {

    private MainActivity activity;
    private FieldScreen map;

    @Before
    public void setUp() {
        GameFixture.logIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ScoutScreen city = (ScoutScreen) TaskRunner.getInstance().getCurrentScreen();
        GameFixture.tap(city.buildingGroup.findSprite("gate"));
        assertTrue(TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen);
        map = (FieldScreen) TaskRunner.getInstance().getCurrentScreen();
        // Confirms the screen starts with its current x position at 10 before the tiles are fed.
        assertEquals(10, (int) map.currentPos.x);

        ProtoPlayer.TilesAnswer answer = ProtoPlayer.TilesAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK)
                .setMin(ProtoPlayer.Position.newBuilder().setX(0).setY(0))
                .setMax(ProtoPlayer.Position.newBuilder().setX(99).setY(99))
                .addTiles(ProtoPlayer.Tile.newBuilder().setId(1211).setType(ProtoBasis.eTileType.BASE_CITY)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(11).setY(12))
                        .setOwnerId(2002L).setOwnerName("neighbour").setCityId(602L).setCityName("Next door"))
                .addTiles(ProtoPlayer.Tile.newBuilder().setId(912).setType(ProtoBasis.eTileType.PLAIN)
                        .setPos(ProtoPlayer.Position.newBuilder().setX(9).setY(12)))
                .build();
        // The answer is sent as message 61442 with arg1 37 (the code under which the last test
        // reads a TilesReq), and the looper is idled so it is handled before the assertion. A
        // maximum point of 99 shows that the answer was applied.
        Message msg = MessageHub.getInstance().obtainMessage(61442, 37, 0, answer);
        MessageHub.getInstance().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, (int) map.getMaxPoint().x);
    }

    @After
    public void tearDown() {
        GameFixture.leave();
    }

    /**
     * Each pass takes the node that findSprite returns, moves it to the back of the group by
     * removing and re-adding it, and checks its Tile tag, so the passes walk through the tile
     * nodes. The cap of twice the grid size stops the search, which returns null when no tile sits
     * at (x,y). As a side effect the group's order is left changed.
     */
    private SceneNode tile(int x, int y) {
        SceneNode found = null;
        for (int i = 0; i < 2 * FieldScreen.COLUMNS * FieldScreen.ROWS && found == null; i++) {
            SceneNode node = map.tileGroup.findSprite("tile");
            map.tileGroup.removeSprite(node);
            map.tileGroup.addSprite(node);
            Tile t = (Tile) node.getTag();
            if ((int) t.position.x == x && (int) t.position.y == y) {
                found = node;
            }
        }
        return found;
    }

    /**
     * The id check catches a name that resolves to the wrong command node.
     */
    private SceneNode command(String name, int id) {
        SceneNode node = map.commandGroup.findSprite(name);
        assertEquals(id, node.getId());
        return node;
    }

    @Test
    public void aTileTapShowsItsCommandsAndScoutingOpensTheDetectScreen() {
        GameFixture.tap(tile(11, 12));
        // The selected tile's owner comes from the tile data fed in setUp.
        assertEquals(2002L, map.selectedTile.ownerId);

        GameFixture.tap(command("detect", 104));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DetectActivity.class.getName(), started.getComponent().getClassName());
        // The scouting screen receives the whole Tile as a serializable extra.
        Tile sent = (Tile) started.getSerializableExtra("tileinfo");
        assertEquals(11, (int) sent.position.x);
        assertEquals("Next door", sent.cityName);
    }

    @Test
    public void aCityBeyondTheBuildLimitIsRefusedWithATip() {
        // Five mission-type orders are queued with the military task manager; with these in place,
        // building a city must be refused.
        for (int i = 0; i < 5; i++) {
            DispatchOrder mission = new DispatchOrder();
            mission.id = 900 + i;
            mission.actionType = ActionType.MILIACTION_MISSION;
            GameContext.getInstance().getMilitaryTaskManager().addMilitaryAction(mission);
        }
        GameFixture.tap(tile(9, 12));
        // The free plain has no owner.
        assertEquals(0L, map.selectedTile.ownerId);

        GameFixture.tap(command("buildcity", 112));

        // The refusal starts no activity and shows only the tipBuildLimit dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(R.string.tipBuildLimit),
                ((TextView) tip.findViewById(R.id.TipsInfo)).getText().toString());
    }

    @Test
    public void aCityFoundedOnAFreeTileIsAskedForAgainForTheMap() throws Exception {
        ResourceAmount have = new ResourceAmount();
        // Gives 5000 of each resource, with one city already owned.
        have.copper = have.wood = have.stone = have.iron = have.food = 5000;
        GameFixture.ready(have);
        GameContext.getInstance().getPlayerInfo().cityNum = 1;
        try (ServerSocket peerServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            peerServer.setSoTimeout(5000);
            Socket peer = GameFixture.connectGame(peerServer);
            GameFixture.tap(tile(9, 12));
            GameFixture.tap(command("buildcity", 112));
            CreateCityActivity create = GameFixture.follow(activity, CreateCityActivity.class);
            ((EditText) create.findViewById(R.id.edit_cityname)).setText("Outpost");
            create.findViewById(R.id.btn_create).performClick();
            // Reads the city-creation request under code 81 and answers it with OK. After that the
            // client must request tiles (code 37) for the tile it founded on, (9,12).
            GameFixture.request(peer, 81);
            GameFixture.answer(peer, 81, ProtoPlayer.CityInfoAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());

            ProtoPlayer.TilesReq asked = ProtoPlayer.TilesReq.parseFrom(GameFixture.request(peer, 37));
            assertEquals(9, asked.getPos(0).getX());
            assertEquals(12, asked.getPos(0).getY());
            peer.close();
        } finally {
            // Hangs up in finally so the peer connection is closed even when an assertion fails.
            GameFixture.hangUp();
        }
    }
}
