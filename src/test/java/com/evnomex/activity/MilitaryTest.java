/*
 * Drives the military screens of the app under Robolectric and checks both the message each screen
 * writes to the game connection and its reaction to a scripted server answer. The screens covered
 * are barracks training, attacking a city tile, the military action list and exploring a tile.
 * setUp logs in with 100 footmen and 40 cavalry and a stock of 1000 copper, iron and food with 50
 * population. It then connects the game to a loopback ServerSocket and builds MainActivity.
 * Screens are opened through MainActivity.sendCommand and reached with GameFixture.follow. Most
 * tests parse GameFixture.request(peer, n) as the expected protobuf, reply through
 * GameFixture.answer on the same command, then check the screen and GameContext.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Training soldiers in the barracks, and attacking a city from the world map's tile command. */
@RunWith(RobolectricTestRunner.class)
public class MilitaryTest {

    /**
     * Building id put in the tap bundle under "buildingID". The training request must carry it
     * back as its barrack id.
     */
    private static final long BARRACKS = 7001L;

    private ServerSocket peerServer;
    private Socket peer;
    private ResourceSyncThread stock;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The garrison the tests start from. Footmen appear as barracks row 0 and as force type 0,
        // cavalry as row 1 and type 1, so sending 30 footmen and 10 cavalry leaves 70 and 30.
        GameFixture.logInWithTroops(
                ProtoPlayer.ForcesBranch.newBuilder().setType(ProtoBasis.eForcesBranch.CAVALRY).setNumber(40),
                ProtoPlayer.ForcesBranch.newBuilder().setType(ProtoBasis.eForcesBranch.FOOTMAN).setNumber(100));
        // Training is paid from this stock. 50 population is the training maximum the screen
        // shows, so 12 cavalry takes copper from 1000 to 880 at 10 each and population from 50 to
        // 38.
        ResourceAmount have = new ResourceAmount();
        have.copper = 1000;
        have.iron = 1000;
        have.food = 1000;
        have.population = 50;
        stock = GameFixture.ready(have);
        peerServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        peerServer.setSoTimeout(5000);
        // peer is the socket the tests read requests from and write answers to; its server socket
        // stays open until tearDown.
        peer = GameFixture.connectGame(peerServer);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each sendCommand in the tests is followed by idle before the started screen is followed,
        // and setUp does the same after building MainActivity.
        GameFixture.idle();
    }

    @After
    public void tearDown() throws Exception {
        // The game side is hung up before the peer and its server are closed, and leave runs last.
        GameFixture.hangUp();
        peer.close();
        peerServer.close();
        GameFixture.leave();
    }


    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The barracks as a tap on them opens them (1/7). */
    private BarracksActivity openBarracks() {
        // The tapped building is identified only by the bundle. The tile argument of sendCommand
        // is null here, whereas the attack and explore commands pass a Tile and no bundle.
        Bundle tapped = new Bundle();
        tapped.putLong("buildingID", BARRACKS);
        main.sendCommand(1, 7, 0, null, tapped);
        GameFixture.idle();
        return GameFixture.follow(main, BarracksActivity.class);
    }

    /**
     * soldierType is used directly as a view id inside the barracks. Id 1 is the button found in
     * the cavalry row, and 0 opens the footman screen in the second test.
     */
    private BarracksTrainActivity openTraining(BarracksActivity barracks, int soldierType) {
        barracks.findViewById(soldierType).performClick();
        return GameFixture.follow(barracks, BarracksTrainActivity.class);
    }

    /**
     * The count takes effect on the editor's done action. The tests check the clamp, the seek bar
     * and the copper cost only after it fires.
     */
    private static void typeCount(BarracksTrainActivity train, String count) {
        EditText field = (EditText) train.findViewById(R.id.soldierCount);
        field.setText(count);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void trainingSendsTheCountAndPaysForItWhenTheServerTakesIt() throws Exception {
        // Rows list footmen first (100) and cavalry second (40), matching the force types used
        // later.
        BarracksActivity barracks = openBarracks();
        ViewGroup rows = (ViewGroup) barracks.findViewById(R.id.ll_building3);
        assertEquals("100", ((TextView) rows.getChildAt(0).findViewById(R.id.soldierQuantity)).getText().toString());
        assertEquals("40", ((TextView) rows.getChildAt(1).findViewById(R.id.soldierQuantity)).getText().toString());
        assertTrue(rows.getChildAt(1).findViewById(1).isShown());
        BarracksTrainActivity train = openTraining(barracks, 1);
        assertEquals(train.getString(R.string.cavalryTitle), text(train, R.id.tv_title));
        // 50 is the population from setUp, which is below the 100 that 1000 copper would cover at
        // 10 copper each.
        assertEquals("50", text(train, R.id.MaxTrainCount));
        typeCount(train, "12");
        // 12 cavalry at 10 copper each gives 120.
        assertEquals("120", text(train, R.id.resCoppercashneed));

        train.findViewById(R.id.trainConfirm).performClick();

        // Command 46 is the training request. Its payload must name this player, city and barracks
        // and carry 12 cavalry.
        ProtoPlayer.TrainCorpsReq sent = ProtoPlayer.TrainCorpsReq.parseFrom(GameFixture.request(peer, 46));
        assertEquals(ProtoBasis.eCommand.TRAINING_REQ, sent.getCmd().getCmd());
        assertEquals(GameFixture.PLAYER_ID, sent.getPlayerId());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());
        assertEquals(BARRACKS, sent.getBarrackId());
        assertEquals(ProtoBasis.eForcesBranch.CAVALRY, sent.getForce().getType());
        assertEquals(12, sent.getForce().getNumber());

        // Only after this OK answer does the screen close with RESULT_OK. A task is queued, and
        // the cost (120 copper, 12 population) is taken from the stock.
        GameFixture.answer(peer, 46, ProtoPlayer.DelayTask.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(600L).setRemainTime(360000L).build());

        assertTrue(train.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(train).getResultCode());
        assertEquals(1, GameContext.getInstance().getMilitaryTaskManager().countBuildQueue());
        ResourceAmount left = new ResourceAmount();
        stock.readCurrent(left);
        assertEquals(880f, left.copper, 0f);
        assertEquals(38f, left.population, 0f);
    }

    @Test
    public void aCountOverTheMaximumIsCutToItAndNoCountIsRefused() throws Exception {
        BarracksTrainActivity train = openTraining(openBarracks(), 0);
        // 999 is above the maximum of 50, so both the field and the seek bar are set back to 50.
        typeCount(train, "999");
        assertEquals("50", text(train, R.id.soldierCount));
        assertEquals(50, ((SeekBar) train.findViewById(R.id.soldierSeekBar)).getProgress());

        // An empty field makes confirm show the count tip and keep the screen open. Nothing is
        // read from the peer here, so the next request checked is the one for 3.
        typeCount(train, "");
        train.findViewById(R.id.trainConfirm).performClick();
        assertEquals(train.getString(R.string.SpecifytraincountTip), ShadowToast.getTextOfLatestToast());
        assertFalse(train.isFinishing());

        typeCount(train, "3");
        train.findViewById(R.id.trainConfirm).performClick();
        assertEquals(3, ProtoPlayer.TrainCorpsReq.parseFrom(GameFixture.request(peer, 46)).getForce().getNumber());
    }

    /** The attack screen as the world map's attack command on a tile opens it (1/22). */
    private AttackActivity openAttack() {
        // A rival city tile at (11,12) owned by 2002. The attack request must echo its position,
        // owner and city name.
        Tile target = new Tile();
        target.tileId = 1211;
        target.type = ProtoBasis.eTileType.BASE_CITY.getNumber();
        target.position.set(11, 12);
        target.ownerId = 2002L;
        target.ownerName = "neighbour";
        target.cityName = "Next door";
        main.sendCommand(1, 22, 0, target, null);
        GameFixture.idle();
        return GameFixture.follow(main, AttackActivity.class);
    }

    /**
     * Adds every entry of the given branch, so split entries are summed and an absent branch gives
     * 0.
     */
    private static int number(ProtoPlayer.Corps corps, ProtoBasis.eForcesBranch type) {
        int n = 0;
        for (ProtoPlayer.ForcesBranch f : corps.getForceList()) {
            if (f.getType() == type) {
                n += f.getNumber();
            }
        }
        return n;
    }

    @Test
    public void attackingSendsTheChosenTroopsAndMarchesThemOut() throws Exception {
        // tv_footmansum shows the whole garrison of 100 footmen before any selection.
        AttackActivity attack = openAttack();
        assertEquals("100", text(attack, R.id.tv_footmansum));
        ((SeekBar) attack.findViewById(R.id.sb_cavalry)).setProgress(10);
        ((SeekBar) attack.findViewById(R.id.sb_ftman)).setProgress(30);
        // Moving the seek bar also fills the matching count field.
        assertEquals("30", text(attack, R.id.et_footmanselsum));
        // A volume-up key reaches onKeyDown between selecting and confirming. The request still
        // carries the 30 footmen and 10 cavalry chosen before it.
        attack.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        attack.findViewById(R.id.btn_selectok).performClick();

        // Command 21 is the attack. AttackData names this player as aggressor and the home city as
        // the source.
        ProtoPlayer.AttackData sent = ProtoPlayer.AttackData.parseFrom(GameFixture.request(peer, 21));
        assertEquals(ProtoBasis.eCommand.ATTACK, sent.getCmd().getCmd());
        assertEquals(GameFixture.PLAYER_ID, sent.getAggressor());
        assertEquals(GameFixture.CITY_ID, sent.getCityId());
        assertEquals(11, sent.getDestPos().getX());
        assertEquals(12, sent.getDestPos().getY());
        assertEquals(2002L, sent.getOwnerId());
        assertEquals("Next door", sent.getDestName());
        assertEquals(30, number(sent.getCorps(), ProtoBasis.eForcesBranch.FOOTMAN));
        assertEquals(10, number(sent.getCorps(), ProtoBasis.eForcesBranch.CAVALRY));

        // On OK the screen closes with the success toast. The sent troops leave the garrison (100
        // - 30 = 70 footmen, 40 - 10 = 30 cavalry), and a march is recorded under the answer's
        // task id 700.
        GameFixture.answer(peer, 21, ProtoPlayer.DelayTask.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(700L).setRemainTime(60000L).build());

        assertTrue(attack.isFinishing());
        assertEquals(attack.getString(R.string.tAttackSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(70, GameContext.getInstance().getCity().defenseCorps.findForceByType(0).number);
        assertEquals(30, GameContext.getInstance().getCity().defenseCorps.findForceByType(1).number);
        ArrayList<DispatchOrder> marches = new ArrayList<DispatchOrder>();
        GameContext.getInstance().getMilitaryTaskManager().copyMilitaryActions(marches);
        assertEquals(700L, marches.get(0).id);
        assertEquals("Next door", marches.get(0).destName);
    }

    @Test
    public void noTroopsIsRefusedMoreThanTheGarrisonIsCutAndARefusedAttackKeepsThem() throws Exception {
        AttackActivity attack = openAttack();
        // Confirming with no troops chosen shows plsChooseCorps, and nothing is read from the peer
        // for this click.
        attack.findViewById(R.id.btn_selectok).performClick();
        assertEquals(attack.getString(R.string.plsChooseCorps), ShadowToast.getTextOfLatestToast());

        ((EditText) attack.findViewById(R.id.et_footmanselsum)).setText("500");
        // 500 is more than the 100 footmen in the garrison, so the field is cut back to 100.
        assertEquals("100", text(attack, R.id.et_footmanselsum));
        attack.findViewById(R.id.btn_selectok).performClick();
        ProtoPlayer.AttackData sent = ProtoPlayer.AttackData.parseFrom(GameFixture.request(peer, 21));
        assertEquals(100, number(sent.getCorps(), ProtoBasis.eForcesBranch.FOOTMAN));

        // A CANNOT_ATTACK answer keeps the screen open and shows an alert. The garrison stays at
        // 100 and no military action is added.
        GameFixture.answer(peer, 21, ProtoPlayer.DelayTask.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.CANNOT_ATTACK).build());

        assertFalse(attack.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(100, GameContext.getInstance().getCity().defenseCorps.findForceByType(0).number);
        assertEquals(0, GameContext.getInstance().getMilitaryTaskManager().getActionCount());
    }

    @Test
    public void aMarchSentOutIsListedAmongTheMilitaryActions() throws Exception {
        AttackActivity attack = openAttack();
        ((SeekBar) attack.findViewById(R.id.sb_ftman)).setProgress(30);
        attack.findViewById(R.id.btn_selectok).performClick();
        // The request's content is not checked here; it is read only so the answer can follow.
        GameFixture.request(peer, 21);
        GameFixture.answer(peer, 21, ProtoPlayer.DelayTask.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(700L).setRemainTime(60000L).build());

        // Command 25 opens the military action list, one row per march, showing the destination
        // name.
        main.sendCommand(1, 25, 0, null, null);
        GameFixture.idle();
        MiliActionActivity list = GameFixture.follow(main, MiliActionActivity.class);
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.ll_miliactionlist);
        assertEquals(1, rows.getChildCount());
        assertEquals("Next door", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_target)).getText().toString());
    }

    @Test
    public void anExplorationAtItsLandIsEndedFromTheMilitaryListWithItsMarch() throws Exception {
        Tile land = new Tile();
        land.type = ProtoBasis.eTileType.PLAIN.getNumber();
        land.position.set(9, 12);
        // Command 21 with a plain tile opens exploration. Its request travels as command 27.
        main.sendCommand(1, 21, 0, land, null);
        GameFixture.idle();
        ExploreActivity explore = GameFixture.follow(main, ExploreActivity.class);
        ((SeekBar) explore.findViewById(R.id.sb_ftman)).setProgress(10);
        explore.findViewById(R.id.btn_selectok).performClick();
        GameFixture.request(peer, 27);
        // The answer gives a remaining time of 0, and the refresh runs before the list is opened.
        // The list's row button then ends the exploration.
        GameFixture.answer(peer, 27, ProtoPlayer.DelayTask.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .setTaskId(800L).setRemainTime(0L).build());
        GameContext.getInstance().getMilitaryTaskManager().refreshMilitaryActions();

        main.sendCommand(1, 25, 0, null, null);
        GameFixture.idle();
        ViewGroup rows = (ViewGroup) GameFixture.follow(main, MiliActionActivity.class).findViewById(R.id.ll_miliactionlist);
        rows.getChildAt(0).findViewById(R.id.btn_selectok).performClick();

        // Ending it sends command 42. The AttackData carries the exploration's task id 800 in its
        // command id, the tile's x of 9 and the 10 footmen sent.
        ProtoPlayer.AttackData sent = ProtoPlayer.AttackData.parseFrom(GameFixture.request(peer, 42));
        assertEquals(800L, sent.getCmd().getId());
        assertEquals(9, sent.getDestPos().getX());
        assertEquals(10, number(sent.getCorps(), ProtoBasis.eForcesBranch.FOOTMAN));
    }
}
