/*
 * Runs the socket layer against a real ServerSocket bound to the loopback interface. The observer
 * copies every MessageHub message into received. await polls that list while idling the main
 * looper, until a message with the wanted what appears or 5 s pass. accept makes RequestSender
 * connect to the test server and waits for the connect report, 61440. readFrame and frame handle
 * the 16-byte big-endian header: body length, command, then two ints that are zero here. The tests
 * cover framing, a host setting, error reports and a quest-claim flow driven through GameFixture.
 */
package com.evnomex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.evnomex.GameFixture;
import com.evnomex.activity.JobSystemActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.SeeJobActivity;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.JobManager;
import com.evnomex.game.ResourceAmount;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final ArrayList<Message> received = new ArrayList<Message>();
    private final MessageHandler observer = new MessageHandler() {
        @Override
        public boolean socketHandleMsg(Message msg) {
            // Message.obtain(msg) stores a copy, so later recycling of the delivered message
            // cannot change what the test reads.
            received.add(Message.obtain(msg));
            return false;
        }
    };
    private ServerSocket server;
    private Socket peer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, with a backlog of 5. The 5 s accept timeout
        // makes a missing connection fail the test instead of hanging it.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        MessageHub.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() throws Exception {
        GameFixture.hangUp();
        GameFixture.leave();
        MessageHub hub = MessageHub.getInstance();
        hub.removeObserver(observer);
        // The hub is a singleton, so both socket ids are closed and answerTimeoutMs is restored to
        // 30000 after the third test lowers it to 300.
        hub.closeSocket("SOCKETID_GAMEWORLD");
        hub.closeSocket("SOCKETID_VERSION_VERIFY");
        hub.answerTimeoutMs = 30000;
        System.clearProperty("evnomex.server.host");
        if (peer != null) {
            peer.close();
        }
        server.close();
    }

    /**
     * Removes and returns the first match, so repeated waits for the same what yield messages in
     * arrival order. fail throws, so the final return null is never reached.
     */
    private Message await(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < received.size(); i++) {
                if (received.get(i).what == what) {
                    return received.remove(i);
                }
            }
            Thread.sleep(10);
        }
        fail("no message " + what);
        return null;
    }

    private Socket accept(String sid, String host) throws Exception {
        // The connection starts first, and server.accept blocks until the client side arrives. A
        // report with arg2 0 and obj being the very same sid string counts as success.
        RequestSender.sendRaw(sid, host, server.getLocalPort());
        peer = server.accept();
        peer.setSoTimeout(5000);
        Message connected = await(61440);
        assertEquals(0, connected.arg2);
        assertSame(sid, connected.obj);
        return peer;
    }

    private static byte[] readFrame(Socket s, int expectedCmd) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        // Reads exactly 16 header bytes, checks the command and the two zero ints, then reads
        // exactly length body bytes.
        byte[] header = new byte[16];
        in.readFully(header);
        ByteBuffer h = ByteBuffer.wrap(header);
        int length = h.getInt();
        assertEquals(expectedCmd, h.getInt());
        assertEquals(0, h.getInt());
        assertEquals(0, h.getInt());
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    private static byte[] frame(int cmd, byte[] body) {
        // For example, a 20-byte body gives a 36-byte frame whose first int is 20 and second is
        // cmd.
        return ByteBuffer.allocate(16 + body.length).putInt(body.length).putInt(cmd).putInt(0).putInt(0)
                .put(body).array();
    }

    /**
     * A null name gives an answer with no actor entries.
     */
    private static byte[] actors(ProtoBasis.eErrorCode code, String name) {
        ProtoPlayer.ActorListAnswer.Builder b = ProtoPlayer.ActorListAnswer.newBuilder().setErrCode(code);
        if (name != null) {
            b.addActorList(ProtoPlayer.Actor.newBuilder().setName(name));
        }
        return b.build().toByteArray();
    }

    @Test
    public void requestGoesOutFramedAndSplitOrJoinedAnswersArriveWhole() throws Exception {
        Socket s = accept("SOCKETID_GAMEWORLD", "127.0.0.1");
        // serverId is set before the send because the request is expected to carry 5.
        GameConfig.serverId = 5;
        RequestSender.sendGetActors(7);

        ProtoPlayer.GetActorsReq req = ProtoPlayer.GetActorsReq.parseFrom(readFrame(s, 39));
        assertEquals(ProtoBasis.eCommand.GET_ACTORS, req.getCmd().getCmd());
        assertEquals(7, req.getUserId());
        assertEquals(5, req.getServerId());

        byte[] first = frame(39, actors(ProtoBasis.eErrorCode.OK, "first"));
        byte[] second = frame(39, actors(ProtoBasis.eErrorCode.FAILED, null));
        byte[] third = frame(68, actors(ProtoBasis.eErrorCode.OK, "third"));
        OutputStream out = s.getOutputStream();
        // The first write sends only 10 bytes, less than the 16-byte header, and the pause lets
        // that partial header be read alone. The rest of the first frame then arrives in one write
        // together with two whole frames, so the reader must both join a split frame and split
        // joined ones.
        out.write(first, 0, 10);
        out.flush();
        Thread.sleep(50);
        ByteBuffer rest = ByteBuffer.allocate(first.length - 10 + second.length + third.length);
        rest.put(Arrays.copyOfRange(first, 10, first.length)).put(second).put(third);
        out.write(rest.array());
        out.flush();

        // Each answer arrives as 61442 in order, with arg1 the command and arg2 the error code
        // number: 0 for OK, FAILED's number for the second.
        Message a = await(61442);
        assertEquals(39, a.arg1);
        assertEquals(0, a.arg2);
        assertEquals("first", ((ProtoPlayer.ActorListAnswer) a.obj).getActorList(0).getName());
        Message b = await(61442);
        assertEquals(39, b.arg1);
        assertEquals(ProtoBasis.eErrorCode.FAILED.getNumber(), b.arg2);
        Message c = await(61442);
        assertEquals(68, c.arg1);
        assertEquals("third", ((ProtoPlayer.ActorListAnswer) c.obj).getActorList(0).getName());
    }

    @Test
    public void namedHostFollowsTheSettingAndVersionAnswerIsParsed() throws Exception {
        // The property is expected to steer the connection to the loopback address even though
        // accept passes a different host name.
        System.setProperty("evnomex.server.host", "127.0.0.1");
        Socket s = accept("SOCKETID_VERSION_VERIFY", "update.server.example");
        RequestSender.sendVersionInfo(ProtoLogin.VersionInfo.newBuilder()
                .setCmd(ProtoBasis.Instruction.newBuilder().setCmd(ProtoBasis.eCommand.GET_VERSION_INFO))
                .setPlatformDesc("android").build());

        // The version request goes out as command 90, and the answer carrying major version 3
        // comes back parsed as VersionInfo.
        assertEquals("android", ProtoLogin.VersionInfo.parseFrom(readFrame(s, 90)).getPlatformDesc());
        s.getOutputStream().write(frame(90, ProtoLogin.VersionInfo.newBuilder()
                .setErrCode(ProtoBasis.eErrorCode.OK).setMajorVer(3).build().toByteArray()));

        Message m = await(61442);
        assertEquals(90, m.arg1);
        assertEquals(0, m.arg2);
        assertEquals(3, ((ProtoLogin.VersionInfo) m.obj).getMajorVer());
    }

    @Test
    public void refusedConnectMissingAnswerAndClosedSocketAreReported() throws Exception {
        int port = server.getLocalPort();
        // With the server closed, nothing listens on its port, so the connect is refused and
        // reported as 61440 with a nonzero arg2.
        server.close();
        RequestSender.sendRaw("SOCKETID_GAMEWORLD", "127.0.0.1", port);
        Message refused = await(61440);
        assertNotEquals(0, refused.arg2);
        assertSame("SOCKETID_GAMEWORLD", refused.obj);

        // A scout sent with no connection is reported as 61441 with arg1 19, the scout's command.
        RequestSender.sendScout(1, 2);
        assertEquals(19, await(61441).arg1);

        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        // The server reads the scout frame but never answers, so after the 300 ms timeout 61446
        // arrives with arg1 19.
        MessageHub.getInstance().answerTimeoutMs = 300;
        Socket s = accept("SOCKETID_GAMEWORLD", "127.0.0.1");
        RequestSender.sendScout(1, 2);
        readFrame(s, 19);
        assertEquals(19, await(61446).arg1);
    }

    /**
     * Builds a JT_MAINLINE job in JS_ACHIEVED with achieve and total times both 1.
     */
    private static ProtoPlayer.Job achieved(int cfgNo) {
        return ProtoPlayer.Job.newBuilder().setType(ProtoBasis.eJobType.JT_MAINLINE)
                .setStatus(ProtoBasis.eJobStatus.JS_ACHIEVED).setCfgNo(cfgNo).setAchieveTimes(1).setTotalTimes(1).build();
    }

    @Test
    public void aQuestScreenClosedByItsButtonDoesNotAnswerTheNextClaim() throws Exception {
        GameFixture.logIn();
        ResourceAmount room = new ResourceAmount();
        room.copper = room.wood = room.stone = room.iron = room.food = 5000;
        GameFixture.ready(room).consume(room);
        peer = GameFixture.connectGame(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendCommand(9, 4106, 0, null, null);
        GameFixture.idle();
        JobSystemActivity jobs = GameFixture.follow(main, JobSystemActivity.class);
        GameFixture.request(peer, 63);
        GameFixture.answer(peer, 63, ProtoPlayer.Jobs.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK)
                .addJobs(achieved(2)).addJobs(achieved(20021)).build());

        // Job views are found by cfgNo ids. Job 2 is opened and closed with its close button, then
        // job 20021 is claimed and answered OK. Only 20021 may be removed, and the claim screen
        // must end with RESULT_OK.
        jobs.findViewById(2).performClick();
        GameFixture.follow(jobs, SeeJobActivity.class).findViewById(R.id.btn_close).performClick();
        jobs.findViewById(20021).performClick();
        SeeJobActivity claim = GameFixture.follow(jobs, SeeJobActivity.class);
        claim.findViewById(R.id.btn_receiveRewards).performClick();
        GameFixture.request(peer, 66);
        GameFixture.answer(peer, 66, ProtoBasis.CommonAnswer.newBuilder().setErrCode(ProtoBasis.eErrorCode.OK).build());
        ShadowDialog.getLatestDialog().findViewById(R.id.rewardsConfirm).performClick();

        JobManager quests = GameContext.getInstance().getJobManager();
        assertNull(quests.findJob(20021));
        assertNotNull(quests.findJob(2));
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());
    }
}
