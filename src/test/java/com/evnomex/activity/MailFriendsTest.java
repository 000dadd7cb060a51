/*
 * Tests the mail form and the friend screens against a loopback socket playing the game server.
 * setUp logs in, readies empty resources, sets a static user id and session key, starts the
 * listener and connects; tearDown undoes all of it. Mail tests reach the form through
 * MainActivity, the mail list and its create button. Friend tests build FriendsActivity directly
 * and answer its list request through openFriends. Each test then types into fields, taps send or
 * invite, parses the request from the peer and answers it, then checks toasts, dialogs and whether
 * the screen closed.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.game.GameConfig;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a mail from the mail screen, and making friends from the friend list. */
@RunWith(RobolectricTestRunner.class)
public class MailFriendsTest {

    private ServerSocket peerServer;
    private Socket peer;

    @Before
    public void setUp() throws Exception {
        GameFixture.logIn();
        GameFixture.ready(new ResourceAmount());
        // Static config set here is reset in tearDown, so it does not carry into other tests.
        GameConfig.userId = 7;
        GameConfig.sessionKey = "session-7";
        RequestSender.ensureListener();
        peerServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        peerServer.setSoTimeout(5000);
        peer = GameFixture.connectGame(peerServer);
    }

    @After
    public void tearDown() throws Exception {
        GameFixture.hangUp();
        peer.close();
        peerServer.close();
        GameFixture.leave();
        GameConfig.userId = 0;
        GameConfig.sessionKey = null;
    }

    /**
     * Sets a field's text directly rather than through key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Builds an OK actor-list answer with the given actors in order; with none, the list is empty.
     */
    private static ProtoPlayer.ActorListAnswer actors(ProtoPlayer.Actor.Builder... list) {
        ProtoPlayer.ActorListAnswer.Builder answer = ProtoPlayer.ActorListAnswer.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK);
        for (ProtoPlayer.Actor.Builder a : list) {
            answer.addActorList(a);
        }
        return answer.build();
    }

    private static ProtoBasis.CommonAnswer common(ProtoBasis.eErrorCode code) {
        return ProtoBasis.CommonAnswer.newBuilder().setErrCode(code).build();
    }

    /**
     * Command 4 opens the mail list, whose createMail button starts the form that follow takes
     * over.
     */
    private MailreplyActivity openMailForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendCommand(1, 4, 0, null, null);
        GameFixture.idle();
        MailActivity mail = GameFixture.follow(main, MailActivity.class);
        mail.findViewById(R.id.createMail).performClick();
        return GameFixture.follow(mail, MailreplyActivity.class);
    }

    @Test
    public void aWrittenMailGoesToTheNamedPlayerAndTheFormCloses() throws Exception {
        MailreplyActivity write = openMailForm();
        type(write, R.id.edt_mailto, "Rival");
        type(write, R.id.edit_mailcaption, "Truce");
        type(write, R.id.edit_mailcontent, "Meet at the river.");
        write.findViewById(R.id.btn_sendmail).performClick();

        // The code-20 message carries the logged-in sender tester, which the form never typed,
        // plus the typed recipient, subject and content.
        ProtoPlayer.MyMessage sent = ProtoPlayer.MyMessage.parseFrom(GameFixture.request(peer, 20));
        assertEquals(ProtoBasis.eCommand.SEND_MESSAGE, sent.getCmd().getCmd());
        assertEquals("tester", sent.getFrom());
        assertEquals("Rival", sent.getTo(0));
        assertEquals("Truce", sent.getSubject());
        assertEquals("Meet at the river.", sent.getContent());

        // An OK answer closes the form.
        GameFixture.answer(peer, 20, common(ProtoBasis.eErrorCode.OK));
        assertTrue(write.isFinishing());
    }

    @Test
    public void anIncompleteMailIsNotSentAndARefusedOneKeepsTheForm() throws Exception {
        MailreplyActivity write = openMailForm();
        // The caption is checked first: content alone gives the missing-caption toast, and a
        // caption with no recipient gives the missing-recipient toast; neither sends anything,
        // since the first code-20 request read later names Nobody.
        type(write, R.id.edit_mailcontent, "Meet at the river.");
        write.findViewById(R.id.btn_sendmail).performClick();
        assertEquals(write.getString(R.string.mailcapnulltips), ShadowToast.getTextOfLatestToast());
        type(write, R.id.edit_mailcaption, "Truce");
        write.findViewById(R.id.btn_sendmail).performClick();
        assertEquals(write.getString(R.string.mailrecvertips), ShadowToast.getTextOfLatestToast());

        type(write, R.id.edt_mailto, "Nobody");
        write.findViewById(R.id.btn_sendmail).performClick();
        assertEquals("Nobody", ProtoPlayer.MyMessage.parseFrom(GameFixture.request(peer, 20)).getTo(0));
        // NO_THIS_PLAYER shows the server's refusal in an alert and leaves the form open for
        // another try.
        GameFixture.answer(peer, 20, common(ProtoBasis.eErrorCode.NO_THIS_PLAYER));

        assertEquals("no this player", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(write.isFinishing());
    }

    /**
     * The friend screen asks for its list with code 67 when created; that request is read before
     * the list is answered.
     */
    private FriendsActivity openFriends(ProtoPlayer.Actor.Builder... friends) throws Exception {
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        GameFixture.request(peer, 67);
        GameFixture.answer(peer, 67, actors(friends));
        return screen;
    }

    @Test
    public void aPlayerFoundBySeekingIsAskedToBeAFriend() throws Exception {
        FriendsActivity friends = openFriends();
        // An empty list shows the no-friends label.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.tv_noFriends).getVisibility());
        friends.findViewById(R.id.casualSee).performClick();
        SeekFriendsActivity seek = GameFixture.follow(friends, SeekFriendsActivity.class);
        // The seek screen's code-56 request is answered with one player, Rival, id 2002.
        GameFixture.request(peer, 56);
        GameFixture.answer(peer, 56, actors(ProtoPlayer.Actor.newBuilder().setId(2002L).setName("Rival").setLevel(9)));

        LinearLayout rows = (LinearLayout) seek.findViewById(R.id.friendsList);
        assertEquals(1, rows.getChildCount());
        assertEquals("Rival", ((TextView) rows.getChildAt(0).findViewById(R.id.friendName)).getText().toString());
        rows.getChildAt(0).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // Adding from the player's card sends a code-54 MakeFriend with the id, and an OK closes
        // the card.
        card.findViewById(R.id.btn_addFriend).performClick();

        ProtoPlayer.MakeFriend sent = ProtoPlayer.MakeFriend.parseFrom(GameFixture.request(peer, 54));
        assertEquals(ProtoBasis.eCommand.MAKE_FRIEND, sent.getCmd().getCmd());
        assertEquals(2002L, sent.getFriendId(0));
        GameFixture.answer(peer, 54, common(ProtoBasis.eErrorCode.OK));
        assertFalse(card.isShowing());
    }

    @Test
    public void anInviteByNameIsSentUnlessThePlayerIsAlreadyAFriend() throws Exception {
        FriendsActivity friends = openFriends(ProtoPlayer.Actor.newBuilder().setId(2003L).setName("Ally").setLevel(7));
        assertEquals(1, ((LinearLayout) friends.findViewById(R.id.friendsList)).getChildCount());
        friends.findViewById(R.id.inviteFriend).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        EditText name = (EditText) invite.findViewById(R.id.inviteFriendName);

        // Ally is already in the list, so inviting that name only shows a toast and sends nothing;
        // the first code-54 request read later is for Rival.
        name.setText("Ally");
        invite.findViewById(R.id.btn_Invitation).performClick();
        assertEquals(friends.getString(R.string.playerIsYourFriend), ShadowToast.getTextOfLatestToast());
        // The spaces around the name are trimmed before it is sent.
        name.setText(" Rival ");
        invite.findViewById(R.id.btn_Invitation).performClick();

        ProtoPlayer.MakeFriend sent = ProtoPlayer.MakeFriend.parseFrom(GameFixture.request(peer, 54));
        assertEquals(ProtoBasis.eCommand.MAKE_FRIEND, sent.getCmd().getCmd());
        assertEquals(1, sent.getFriendNameCount());
        assertEquals("Rival", sent.getFriendName(0));
        GameFixture.answer(peer, 54, common(ProtoBasis.eErrorCode.OK));
        assertFalse(invite.isShowing());
    }
}
