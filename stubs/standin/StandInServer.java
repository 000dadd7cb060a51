// Stand-in for the game's servers: the version, login and game sockets and the HTTP sign-in check, in one program.
package standin;

import com.evnomex.protocol.ProtoLogin.GameServer;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Options (key=value, as arguments of main or in the Properties given to the constructor):
 * version (9800), login (9800; the same port as version serves both), game (9802), http (9801),
 * host (127.0.0.1: the address bound and announced in the server list), majorVer and minorVer (1,
 * the versions the version answer reports), map (100 tiles a side), heartbeat (30 seconds between
 * HEARTBEAT pushes; 0 for none), log (false). Port 0 takes any free port.
 * <p>
 * Frames on every socket: big-endian int32 body length, int32 command, two int32 zero, then one
 * protobuf body; a push to the client being answered follows the answer. HTTP: a POST to /charge
 * keeps a payment notice and answers {"ErrorCode":1}; a POST to any other path is the sign-in
 * check: its JSON "sid" gets the same ucid each time.
 */
public final class StandInServer {
    private static final Pattern SID = Pattern.compile("\"sid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");

    private final Properties options;
    private final World world = new World();
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private ScheduledExecutorService beats;
    private boolean log;

    public StandInServer(Properties options) {
        this.options = options;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Properties p = new Properties();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq < 0) {
                System.err.println("usage: StandInServer [version=9800] [login=9800] [game=9802] [http=9801] [host=127.0.0.1]"
                        + " [majorVer=1] [minorVer=1] [map=100] [heartbeat=30] [log=true] [res=src/main/assets/gmres]");
                System.exit(2);
            }
            p.setProperty(a.substring(0, eq), a.substring(eq + 1));
        }
        int[] ports = new StandInServer(p).start();
        System.out.println("stand-in servers: version " + ports[0] + ", login " + ports[1] + ", game " + ports[2]
                + ", http " + ports[3]);
        Thread.currentThread().join();
    }

    private int option(String key, int fallback) {
        return Integer.parseInt(options.getProperty(key, Integer.toString(fallback)));
    }

    /** Binds every socket and starts serving; returns the bound ports: version, login, game, http. */
    public synchronized int[] start() throws IOException {
        String host = options.getProperty("host", "127.0.0.1");
        InetAddress address = InetAddress.getByName(host);
        log = Boolean.parseBoolean(options.getProperty("log", "false"));
        int version = listen(address, option("version", 9800));
        int login = option("login", 9800) == version ? version : listen(address, option("login", 9800));
        int game = listen(address, option("game", 9802));
        http = HttpServer.create(new InetSocketAddress(address, option("http", 9801)), 0);
        http.createContext("/", this::http);
        http.start();
        int web = http.getAddress().getPort();
        world.majorVer = option("majorVer", 1);
        world.minorVer = option("minorVer", 1);
        world.mapSize = option("map", 100);
        world.res = options.getProperty("res", world.res);
        world.httpBase = "http://" + host + ":" + web;
        world.server = GameServer.newBuilder().setId(1).setName("stand-in").setIpv4(host).setPort(game).setIsNew(false)
                .setBusyDegree(0).setDomainName("").setUrl("").setActivityUrl("").build();
        int beat = option("heartbeat", 30);
        if (beat > 0) {
            beats = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stand-in heartbeat"));
            beats.scheduleAtFixedRate(world::heartbeat, beat, beat, TimeUnit.SECONDS);
        }
        return new int[] {version, login, game, web};
    }

    /** Closes every socket; what the clients sent is forgotten with this object. */
    public synchronized void stop() {
        if (beats != null) {
            beats.shutdownNow();
        }
        if (http != null) {
            http.stop(0);
        }
        for (ServerSocket l : listeners) {
            close(l);
        }
        for (Socket c : clients) {
            close(c);
        }
        listeners.clear();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(AutoCloseable c) {
        try {
            c.close();
        } catch (Exception e) {
            // already closed
        }
    }

    private int listen(InetAddress address, int port) throws IOException {
        ServerSocket l = new ServerSocket(port, 50, address);
        listeners.add(l);
        daemon(() -> {
            while (!l.isClosed()) {
                try {
                    Socket c = l.accept();
                    clients.add(c);
                    daemon(() -> serve(c), "stand-in " + l.getLocalPort() + " client").start();
                } catch (IOException e) {
                    close(l);
                }
            }
        }, "stand-in " + l.getLocalPort()).start();
        return l.getLocalPort();
    }

    private void serve(Socket c) {
        World.Session s = new World.Session() {
            @Override
            void send(int cmd, Message body) {
                write(c, cmd, body);
            }
        };
        try {
            DataInputStream in = new DataInputStream(c.getInputStream());
            byte[] header = new byte[16];
            while (true) {
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header);
                int length = h.getInt();
                int cmd = h.getInt();
                byte[] body = new byte[length];
                in.readFully(body);
                Message answer = world.answer(s, cmd, body);
                if (log) {
                    System.out.println("stand-in " + c.getLocalPort() + ": " + cmd + " -> " + answer.getClass().getSimpleName()
                            + " " + answer.toString().replace('\n', ' '));
                }
                write(c, cmd, answer);
                for (Map.Entry<Integer, Message> push : s.after) {
                    write(c, push.getKey(), push.getValue());
                }
                s.after.clear();
            }
        } catch (IOException e) {
            world.left(s);
            clients.remove(c);
            close(c);
        }
    }

    private static void write(Socket c, int cmd, Message body) {
        byte[] b = body.toByteArray();
        ByteBuffer frame = ByteBuffer.allocate(16 + b.length).putInt(b.length).putInt(cmd).putInt(0).putInt(0).put(b);
        synchronized (c) {
            try {
                OutputStream out = c.getOutputStream();
                out.write(frame.array());
                out.flush();
            } catch (IOException e) {
                close(c);
            }
        }
    }

    /** The resource package the version answer points at: a zip of the files in the res folder. */
    private void resourcePackage(HttpExchange x) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = new File(options.getProperty("res", "src/main/assets/gmres")).listFiles();
            for (File f : files == null ? new File[0] : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        x.getResponseHeaders().set("Content-Type", "application/zip");
        x.sendResponseHeaders(200, bytes.size());
        x.getResponseBody().write(bytes.toByteArray());
        x.close();
    }

    private void http(HttpExchange x) throws IOException {
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        if (x.getRequestURI().getPath().equals("/res")) {
            resourcePackage(x);
            return;
        }
        if (x.getRequestURI().getPath().startsWith("/charge")) {
            world.order(body);
            reply = "{\"ErrorCode\":1}";
        } else {
            Matcher sid = SID.matcher(body);
            Matcher id = ID.matcher(body);
            String echo = id.find() ? id.group(1) : "0";
            reply = sid.find() && sid.group(1).length() > 0
                    ? "{\"id\":" + echo + ",\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":{\"ucid\":" + world.ucid(sid.group(1))
                            + ",\"nickName\":\"\"}}"
                    : "{\"id\":" + echo + ",\"state\":{\"code\":10,\"msg\":\"no sid\"},\"data\":{}}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }
}
