// Stand-in for the game's servers' memory: keeps what clients send and answers each command from it.
// It reads the client's own config tables (the res folder) for prices, outputs and capacities. Its
// plain rules, no game balance:
// - A new city has a mansion (type 0, level 1) on site 0, 5000 of each resource and 100 gold.
// - Storage: 20000 of each resource, plus the mansion level's copper and population caps and the
//   depot level's capacity for wood, stone, food and iron. Production: the output of each field
//   and the mansion's copper, per hour; the stored amounts grow by it up to the storage.
// - A resource building (types 1-5) comes with 3 fields (sub-buildings of its type on its site).
// - A build, upgrade, study or training takes its price from the stored city (the client's cost
//   tables; refused whole when short); build and upgrade answers carry that change (negative).
// - An upgrade, study or training counts down 60 s and takes effect when due; a speed-up makes it
//   due at once for the scheme's gold.
package standin;

import com.evnomex.protocol.ProtoAlliance.*;
import com.evnomex.protocol.ProtoBasis.*;
import com.evnomex.protocol.ProtoLogin.*;
import com.evnomex.protocol.ProtoPlayer.*;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class World {
    /** One client connection: who it signed in as, and how to push a frame to it. */
    abstract static class Session {
        int user;
        long actor;

        abstract void send(int cmd, Message body);
    }

    private interface Fill {
        void run(Session s, byte[] body, Message.Builder answer) throws IOException;
    }

    private static final class Refusal extends RuntimeException {
        final eErrorCode code;

        Refusal(eErrorCode code) {
            super(code.name(), null, false, false);
            this.code = code;
        }
    }

    private static final class Login {
        int id;
        String name, password, key = "";
    }

    /** Something that counts down: it takes effect when due, and the queue answers show it until then. */
    private static final class Task {
        long id, owner, city, subject, due;
        eQueueType queue;
        Message.Builder shown;
        Runnable done;
    }

    private static final long COUNTDOWN = 60000;
    private static final int START_AMOUNT = 5000, START_GOLD = 100, STORAGE = 20000, FIELDS = 3;
    /** Column names of the cost tables, by eResType number. */
    private static final String[] RES = {"", "copper", "wood", "stone", "food", "iron", "gold", "population"};
    /** Table names by building type: its cost table, and for types 0-5 the resource it yields. */
    private static final String[] BUILDINGS = {"Mansion", "Lumbermill", "Quarry", "Smeltry", "Grange", "Residence", "Depot",
            "Cellar", null, "Academy", null, null, null, "Barracks", null, "ArrowTower", "Pitfall"};
    private static final eResType[] YIELDS = {eResType.COPPER, eResType.WOOD, eResType.STONE, eResType.IRON,
            eResType.FOOD, eResType.POPULATION};

    private static final Map<Integer, Message> TYPES = new HashMap<>();
    private final Map<Integer, Fill> fills = new HashMap<>();

    private final Map<String, Login> logins = new LinkedHashMap<>();
    private final Map<String, Integer> ucids = new HashMap<>();
    private final Map<Long, Actor.Builder> actors = new LinkedHashMap<>();
    private final Map<Long, Leader.Builder> leaders = new HashMap<>();
    private final Map<Long, CityInfo.Builder> cities = new LinkedHashMap<>();
    private final Map<Long, List<Information>> mail = new HashMap<>();
    private final Map<Long, List<Job>> jobs = new HashMap<>();
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    private final Map<Long, Set<Long>> fans = new HashMap<>();
    private final Map<Long, AllianceInfo.Builder> alliances = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> applicants = new HashMap<>();
    private final List<MyMessage> feedback = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private final Map<Long, Session> online = new HashMap<>();
    private final Map<Long, double[]> stock = new HashMap<>();
    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private long nextId = 10000, grownAt = System.currentTimeMillis();

    /** Settings the server fills in before the first client comes. */
    GameServer server = GameServer.getDefaultInstance();
    String httpBase = "";
    int majorVer = 1, minorVer = 1, mapSize = 100;
    String res = "src/main/assets/gmres";

    static {
        type(VersionInfo.getDefaultInstance(), 90);
        type(AccountAnswer.getDefaultInstance(), 1, 2);
        type(ServerListAnswer.getDefaultInstance(), 38);
        type(ActorListAnswer.getDefaultInstance(), 39, 68, 67, 56, 57, 2035, 2022);
        type(PlayerInfoAnswer.getDefaultInstance(), 7, 17);
        type(CityInfoAnswer.getDefaultInstance(), 44, 81);
        type(Queue.getDefaultInstance(), 31);
        type(TilesAnswer.getDefaultInstance(), 37);
        type(Jobs.getDefaultInstance(), 63);
        type(KingdomInfoAnswer.getDefaultInstance(), 5);
        type(BuildingInfoAnswer.getDefaultInstance(), 6);
        type(CapitalMoveAnswer.getDefaultInstance(), 18);
        type(UpgradeAnswer.getDefaultInstance(), 8, 9);
        type(BuildAnswer.getDefaultInstance(), 10);
        type(SpeedupAnswer.getDefaultInstance(), 11, 2030);
        type(ActorCreationAnswer.getDefaultInstance(), 34);
        type(Explore.getDefaultInstance(), 42, 43);
        type(DelayTask.getDefaultInstance(), 21, 23, 27, 28, 29, 46, 51, 2026, 2027, 2012, 2010, 2039);
        type(GoodsAnswer.getDefaultInstance(), 45, 62, 70, 71);
        type(ScoutReport.getDefaultInstance(), 19);
        type(ReplyMakeFriend.getDefaultInstance(), 58);
        type(DissolveFriendship.getDefaultInstance(), 55);
        type(OpenTreasureChestAnswer.getDefaultInstance(), 30);
        type(VarDatPackAnswer.getDefaultInstance(), 72, 73, 74, 82);
        type(Maillist.getDefaultInstance(), 15, 107);
        type(RankInfoAnswer.getDefaultInstance(), 14);
        type(GetRedAlertMsgsAnswer.getDefaultInstance(), 87, 2045);
        type(IamHere.getDefaultInstance(), 88);
        type(GetItems.getDefaultInstance(), 108);
        type(UseItemAns.getDefaultInstance(), 104);
        type(CommodityIdAns.getDefaultInstance(), 110);
        type(CommodityByCfgNoAns.getDefaultInstance(), 111);
        type(NewcomerGuideInfoV2Answer.getDefaultInstance(), 109);
        type(ScenarioInfoAns.getDefaultInstance(), 112);
        type(RenewVigorSchemeAns.getDefaultInstance(), 114);
        type(EquipCraftAns.getDefaultInstance(), 115);
        type(MyActivities.getDefaultInstance(), 116);
        type(AuditMember.getDefaultInstance(), 2002);
        type(AllianceAnswer.getDefaultInstance(), 2000, 2021);
        type(AllianceListAnswer.getDefaultInstance(), 2038, 2040);
        type(DonateAnswer.getDefaultInstance(), 2014, 2016, 2017);
        type(AllianceItems.getDefaultInstance(), 2037);
        type(AllianceEventsAnswer.getDefaultInstance(), 2036);
        type(Territories.getDefaultInstance(), 2041);
        type(AllianceQueue.getDefaultInstance(), 2042);
        type(AllianceVarDatPack.getDefaultInstance(), 2043);
    }

    private static void type(Message m, int... cmds) {
        for (int c : cmds) {
            TYPES.put(c, m);
        }
    }

    private void on(Fill f, int... cmds) {
        for (int c : cmds) {
            fills.put(c, f);
        }
    }

    /** The answer to one request: the type the client parses for cmd, with cmd echoed and err_code set. */
    synchronized Message answer(Session s, int cmd, byte[] body) {
        Message.Builder a = TYPES.getOrDefault(cmd, CommonAnswer.getDefaultInstance()).newBuilderForType();
        FieldDescriptor err = a.getDescriptorForType().findFieldByName("err_code");
        FieldDescriptor in = a.getDescriptorForType().findFieldByName("cmd");
        try {
            settle();
            if (in != null) {
                Instruction req = CommonReq.parseFrom(body).getCmd();
                Instruction.Builder i = req.hasId() ? Instruction.newBuilder().setId(req.getId()) : Instruction.newBuilder();
                if (eCommand.forNumber(cmd) != null) {
                    i.setCmd(eCommand.forNumber(cmd));
                }
                a.setField(in, i.build());
            }
            a.setField(err, eErrorCode.OK.getValueDescriptor());
            Fill f = fills.get(cmd);
            if (f != null) {
                f.run(s, body, a);
            }
        } catch (Refusal r) {
            a.setField(err, r.code.getValueDescriptor());
        } catch (IOException | RuntimeException e) {
            a.setField(err, eErrorCode.FAILED.getValueDescriptor());
        }
        return a.build();
    }

    synchronized int ucid(String sid) {
        return ucids.computeIfAbsent(sid, k -> 100001 + ucids.size());
    }

    synchronized void order(String form) {
        orders.add(form);
    }

    synchronized void left(Session s) {
        online.remove(s.actor, s);
    }

    synchronized void heartbeat() {
        CommonReq beat = CommonReq.newBuilder().setCmd(Instruction.newBuilder().setCmd(eCommand.HEARTBEAT)).build();
        for (Session s : online.values()) {
            s.send(3, beat);
        }
    }

    private long next() {
        return ++nextId;
    }

    private static void check(boolean ok, eErrorCode code) {
        if (!ok) {
            throw new Refusal(code);
        }
    }

    private Login login(String name, String password) {
        check(name.length() > 0, eErrorCode.ERR_NAME_OR_PASSWORD);
        Login l = logins.get(name);
        if (l == null) {
            l = new Login();
            l.id = logins.size() + 1001;
            l.name = name;
            l.password = password;
            logins.put(name, l);
        }
        check(l.password.equals(password), eErrorCode.ERR_NAME_OR_PASSWORD);
        return l;
    }

    private Login login(int id) {
        for (Login l : logins.values()) {
            if (l.id == id) {
                return l;
            }
        }
        throw new Refusal(eErrorCode.WHO_ARE_YOU);
    }

    private Actor.Builder actor(long id) {
        Actor.Builder a = actors.get(id);
        check(a != null, eErrorCode.NO_THIS_PLAYER);
        return a;
    }

    private Actor.Builder me(Session s) {
        return actor(s.actor);
    }

    private Actor.Builder named(String name) {
        for (Actor.Builder a : actors.values()) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        throw new Refusal(eErrorCode.NO_THIS_PLAYER);
    }

    private List<Actor> list(Collection<Long> ids) {
        List<Actor> out = new ArrayList<>();
        for (long id : ids) {
            if (actors.containsKey(id)) {
                out.add(actors.get(id).clone().setIsOnline(online.containsKey(id)).build());
            }
        }
        return out;
    }

    private static Set<Long> set(Map<Long, Set<Long>> m, long id) {
        return m.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    private CityInfo.Builder city(long id) {
        CityInfo.Builder c = cities.get(id);
        check(c != null, eErrorCode.NO_THIS_CITY);
        return c;
    }

    private CityInfo.Builder newCity(long owner, String name) {
        int n = cities.size() + 1;
        CityInfo.Builder c = CityInfo.newBuilder().setId(next()).setName(name).setLeaderId(owner)
                .setPos(Position.newBuilder().setX(n % mapSize).setY(n / mapSize % mapSize))
                .setState(eCityStatus.PEACEFUL).setType(eTileType.BASE_CITY).setLoyalty(100)
                .setCorps(Corps.newBuilder().setId(next()))
                .addBuildings(Building.newBuilder().setId(next()).setType(eBuildingType.MANSION).setLevel(1)
                        .setState(eBuildingState.NORMAL).setPos(Position.newBuilder().setX(0).setY(0)));
        cities.put(c.getId(), c);
        double[] s = stock(c);
        Arrays.fill(s, START_AMOUNT);
        s[eResType.GOLD_VALUE] = START_GOLD;
        economy(c);
        show(c);
        return c;
    }

    private Information note(eInfoType type, Session from, String subject, String content) {
        MyMessage.Builder m = MyMessage.newBuilder().setId(next()).setTime(System.currentTimeMillis())
                .setSubject(subject).setContent(content);
        if (actors.containsKey(from.actor)) {
            m.setFrom(actors.get(from.actor).getName());
        }
        return Information.newBuilder().setType(type).setMyMsg(m).build();
    }

    private void deliver(long to, int cmd, Information info) {
        mail.computeIfAbsent(to, k -> new ArrayList<>()).add(info);
        push(to, cmd, info);
    }

    private void push(long to, int cmd, Message m) {
        Session t = online.get(to);
        if (t != null) {
            t.send(cmd, m);
        }
    }

    private AllianceInfo.Builder alliance(long id) {
        AllianceInfo.Builder a = alliances.get(id);
        check(a != null, eErrorCode.ALLIANCE_NOT_FOUND);
        return a;
    }

    private List<Long> members(long ally) {
        List<Long> out = new ArrayList<>();
        for (Actor.Builder a : actors.values()) {
            if (ally != 0 && a.getAllianceId() == ally) {
                out.add(a.getId());
            }
        }
        return out;
    }

    /** The member limit of an alliance: its level's populationLimit in the client's table. */
    private int limit(AllianceInfo.Builder a) {
        return num(row("AllianceLevel", "level", a.getLevel()), "populationLimit");
    }

    private AllianceInfo info(AllianceInfo.Builder a) {
        return a.clone().setPeopleNum(members(a.getId()).size()).setMaxMembers(limit(a)).setPeopleCapacity(limit(a)).build();
    }

    /** Adds amounts to a list of them, merged by type (an alliance's treasury). */
    private static void add(List<ResAmount.Builder> to, Collection<ResAmount> amounts) {
        for (ResAmount r : amounts) {
            ResAmount.Builder found = null;
            for (ResAmount.Builder x : to) {
                found = x.getType() == r.getType() ? x : found;
            }
            if (found == null) {
                to.add(r.toBuilder());
            } else {
                found.setAmount(found.getAmount() + r.getAmount());
            }
        }
    }

    /** Contribution for a donation: one per the "amount" the client's Donate table gives for that resource or troop type. */
    private int contribution(String type, int amount) {
        int unit = Math.max(1, num(row("Donate", "typeName", type), "amount"));
        return amount / unit;
    }

    private void join(Actor.Builder a, AllianceInfo.Builder ally, eAllianceAuthority auth) {
        a.setAllianceId(ally == null ? 0 : ally.getId()).setAllianceName(ally == null ? "" : ally.getName()).setAllyAuth(auth);
    }

    /** The rows of one of the client's config tables, each by column name; none when it is missing. */
    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            List<Map<String, String>> rows = new ArrayList<>();
            try {
                List<String> lines = Files.readAllLines(Paths.get(res, n + ".csv"));
                String[] head = lines.get(0).replace("\uFEFF", "").split(",");
                for (String line : lines.subList(1, lines.size())) {
                    String[] v = line.split(",", -1);
                    Map<String, String> row = new HashMap<>();
                    for (int i = 0; i < head.length && i < v.length; i++) {
                        row.put(head[i], v[i]);
                    }
                    rows.add(row);
                }
            } catch (IOException | IndexOutOfBoundsException e) {
                // no such table: no rows
            }
            return rows;
        });
    }

    private Map<String, String> row(String table, String column, Object key) {
        for (Map<String, String> r : table(table)) {
            if (String.valueOf(key).equals(r.get(column))) {
                return r;
            }
        }
        return Map.of();
    }

    private static int num(Map<String, String> row, String column) {
        String v = row.get(column);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    /** A cost table's price at this key (a level, or a soldier type), n times over: amounts by eResType number. */
    private int[] price(String table, Object key, int n) {
        Map<String, String> r = row(table, table.equals("SoldierCost") ? "type" : "level", key);
        int[] p = new int[RES.length];
        for (int t = 1; t < RES.length; t++) {
            p[t] = num(r, RES[t]) * n;
        }
        return p;
    }

    /** What a city holds, by eResType number; the city's res_amount shows it. */
    private double[] stock(CityInfo.Builder c) {
        return stock.computeIfAbsent(c.getId(), k -> {
            double[] s = new double[RES.length];
            for (ResAmount r : c.getResAmountList()) {
                s[r.getType().getNumber()] += r.getAmount();
            }
            return s;
        });
    }

    private void show(CityInfo.Builder c) {
        double[] s = stock(c);
        c.clearResAmount();
        for (int t = 1; t < RES.length; t++) {
            c.addResAmount(ResAmount.newBuilder().setType(eResType.forNumber(t)).setAmount((int) s[t]));
        }
    }

    /** Takes a price from a city, or refuses it whole; returns the change, each amount negative. */
    private List<ResAmount> pay(CityInfo.Builder c, int[] price) {
        double[] s = stock(c);
        for (int t = 1; t < RES.length; t++) {
            check(s[t] >= price[t], eErrorCode.NO_ENOUGH_RES);
        }
        List<ResAmount> change = new ArrayList<>();
        for (int t = 1; t < RES.length; t++) {
            if (price[t] != 0) {
                s[t] -= price[t];
                change.add(ResAmount.newBuilder().setType(eResType.forNumber(t)).setAmount(-price[t]).build());
            }
        }
        show(c);
        return change;
    }

    /** Gives a city resources (a reward, a sale), past its storage if need be. */
    private void gain(CityInfo.Builder c, Collection<ResAmount> amounts) {
        for (ResAmount r : amounts) {
            stock(c)[r.getType().getNumber()] += r.getAmount();
        }
        show(c);
    }

    /** A city's storage and production from its buildings (the rules at the top). */
    private void economy(CityInfo.Builder c) {
        double[] yield = new double[RES.length];
        int[] cap = new int[RES.length];
        Arrays.fill(cap, STORAGE);
        for (Building b : c.getBuildingsList()) {
            int type = b.getType().getNumber();
            if (type == eBuildingType.MANSION_VALUE) {
                Map<String, String> r = row("MansionLevel", "level", b.getLevel());
                yield[eResType.COPPER_VALUE] += num(r, "copperOutput");
                cap[eResType.COPPER_VALUE] += num(r, "copperCap");
                cap[eResType.POPULATION_VALUE] += num(r, "populationCap");
            } else if (type < YIELDS.length && b.getPos().getParentId() != 0) {
                yield[YIELDS[type].getNumber()] += num(row(BUILDINGS[type] + "Output", "level", b.getLevel()), "output");
            } else if (type == eBuildingType.DEPOT_VALUE) {
                int more = num(row("DepotCapacity", "level", b.getLevel()), "capacity");
                for (eResType t : List.of(eResType.WOOD, eResType.STONE, eResType.FOOD, eResType.IRON)) {
                    cap[t.getNumber()] += more;
                }
            }
        }
        c.clearResCapacity().clearResProduct();
        for (int t = 1; t < RES.length; t++) {
            if (t != eResType.GOLD_VALUE) {
                c.addResCapacity(ResAmount.newBuilder().setType(eResType.forNumber(t)).setAmount(cap[t]));
            }
            if (yield[t] > 0) {
                c.addResProduct(Productivity.newBuilder().setType(eResType.forNumber(t)).setYield((float) (yield[t] / 3600000)));
            }
        }
    }

    /** Grows every city by its production since the last time, and carries out what has come due. */
    private void settle() {
        long now = System.currentTimeMillis();
        for (CityInfo.Builder c : cities.values()) {
            double[] s = stock(c);
            for (Productivity p : c.getResProductList()) {
                double cap = Double.MAX_VALUE;
                for (ResAmount r : c.getResCapacityList()) {
                    cap = r.getType() == p.getType() ? r.getAmount() : cap;
                }
                int t = p.getType().getNumber();
                s[t] = Math.max(s[t], Math.min(cap, s[t] + p.getYield() * (now - grownAt)));
            }
            show(c);
        }
        grownAt = now;
        for (Iterator<Task> i = tasks.values().iterator(); i.hasNext(); ) {
            Task t = i.next();
            if (t.due <= now) {
                i.remove();
                try {
                    t.done.run();
                } catch (Refusal r) {
                    // no longer possible: nothing happens
                }
            }
        }
    }

    /** Starts a countdown of the player's; done runs when it is due. */
    private Task later(long owner, long city, long subject, eQueueType queue, Message.Builder shown, Runnable done) {
        Task t = new Task();
        t.id = next();
        t.owner = owner;
        t.city = city;
        t.subject = subject;
        t.queue = queue;
        t.due = System.currentTimeMillis() + COUNTDOWN;
        t.shown = shown;
        t.done = done;
        tasks.put(t.id, t);
        return t;
    }

    /** How a queue answer shows a task: its descriptor with the time left. */
    private Message shown(Task t) {
        Message.Builder d = t.shown.clone();
        d.setField(d.getDescriptorForType().findFieldByName("task_id"), t.id);
        d.setField(d.getDescriptorForType().findFieldByName("remain_time"), Math.max(0, t.due - System.currentTimeMillis()));
        return d.build();
    }

    World() {
        on((s, b, a) -> {
            VersionInfo r = VersionInfo.parseFrom(b);
            ((VersionInfo.Builder) a).setMajorVer(majorVer).setMinorVer(minorVer).setPlatformDesc(r.getPlatformDesc())
                    .setChannel(r.getChannel()).setIsCompulsive(false).setPkgUrl(httpBase + "/res")
                    .setAppUrl(httpBase + "/app").setHelpUrl(httpBase + "/help").setRechargeNotifyUrl(httpBase + "/charge");
        }, 90);
        on((s, b, a) -> {
            Account r = Authentication.parseFrom(b).getAccount();
            s.user = login(r.getName(), r.getPassword()).id;
        }, 93);
        on((s, b, a) -> {
            Account r = AccountReq.parseFrom(b).getAccount();
            Login l = login(r.getName(), r.getPassword());
            l.key = UUID.randomUUID().toString();
            s.user = l.id;
            boolean debut = true;
            for (Actor.Builder x : actors.values()) {
                debut &= x.getUserId() != l.id;
            }
            ((AccountAnswer.Builder) a).setName(l.name).setUserId(l.id).setSessionKey(l.key).setIsDebut(debut).addServers(server);
        }, 1, 2);
        on((s, b, a) -> ((ServerListAnswer.Builder) a).addServers(server), 38);
        on((s, b, a) -> {
            CheckIdReq r = CheckIdReq.parseFrom(b);
            check(login(r.getUserId()).key.equals(r.getSessionKey()), eErrorCode.SESSION_KEY_ERR);
            s.user = r.getUserId();
        }, 41);
        on((s, b, a) -> {
            int user = s.user != 0 ? s.user : GetActorsReq.parseFrom(b).getUserId();
            List<Long> mine = new ArrayList<>();
            for (Actor.Builder x : actors.values()) {
                if (x.getUserId() == user) {
                    mine.add(x.getId());
                }
            }
            ((ActorListAnswer.Builder) a).addAllActorList(list(mine));
        }, 39);
        on((s, b, a) -> {
            Actor r = ActorCreationReq.parseFrom(b).getActor();
            check(r.getName().length() > 0, eErrorCode.FAILED);
            boolean free = true;
            for (Actor.Builder x : actors.values()) {
                free &= !x.getName().equals(r.getName());
            }
            check(free, eErrorCode.NAME_DUPLICATED);
            long id = next();
            CityInfo.Builder c = newCity(id, r.getCityName());
            Actor.Builder act = Actor.newBuilder().setId(id).setUserId(s.user != 0 ? s.user : r.getUserId())
                    .setName(r.getName()).setAvatarId(r.getAvatarId()).setCityId(c.getId()).setCityName(c.getName())
                    .setCityNum(1).setLevel(1).setAllyAuth(eAllianceAuthority.AA_INDEPENDENT);
            actors.put(id, act);
            leaders.put(id, Leader.newBuilder().setId(id).setName(r.getName()).setLevel(1));
            ((ActorCreationAnswer.Builder) a).setActor(act);
        }, 34);
        on((s, b, a) -> {
            Actor.Builder act = actor(JoinGame.parseFrom(b).getPlayerId());
            check(s.user == 0 || act.getUserId() == s.user, eErrorCode.NO_THIS_PLAYER);
            online.remove(s.actor, s);
            s.actor = act.getId();
            online.put(s.actor, s);
        }, 4);
        on((s, b, a) -> {
            long id = PlayerInfoReq.parseFrom(b).getPlayerId();
            Leader.Builder l = leaders.get(id != 0 ? id : s.actor);
            check(l != null, eErrorCode.NO_THIS_PLAYER);
            ((PlayerInfoAnswer.Builder) a).setLeader(l);
        }, 7);
        on((s, b, a) -> {
            long id = PlayerInfoReq.parseFrom(b).getPlayerId();
            actor(id != 0 ? id : s.actor);
            ((PlayerInfoAnswer.Builder) a).setKnapsack(Knapsack.getDefaultInstance());
        }, 17);
        on((s, b, a) -> {
            Queue r = Queue.parseFrom(b);
            ((Queue.Builder) a).setType(r.getType()).setCityId(r.getCityId());
            for (Task t : tasks.values()) {
                if (t.owner == s.actor && t.queue == r.getType() && (t.city == r.getCityId() || r.getCityId() == 0)) {
                    ((Queue.Builder) a).addTasks((Queue.Descriptor) shown(t));
                }
            }
        }, 31);
        on((s, b, a) -> ((ActorListAnswer.Builder) a).addAllActorList(list(set(friends, me(s).getId()))), 67);
        on((s, b, a) -> ((ActorListAnswer.Builder) a).addAllActorList(list(set(fans, me(s).getId()))), 57);
        on((s, b, a) -> {
            int count = SeekBlindly.parseFrom(b).getCount();
            List<Long> ids = new ArrayList<>();
            for (long id : actors.keySet()) {
                if (id != s.actor && !set(friends, s.actor).contains(id) && (count <= 0 || ids.size() < count)) {
                    ids.add(id);
                }
            }
            ((ActorListAnswer.Builder) a).addAllActorList(list(ids));
        }, 56);
        on((s, b, a) -> {
            GetActor r = GetActor.parseFrom(b);
            List<Long> ids = new ArrayList<>();
            for (Actor.Builder x : actors.values()) {
                if (x.getName().equals(r.getName()) || x.getId() == r.getPlayerId()) {
                    ids.add(x.getId());
                }
            }
            check(!ids.isEmpty(), eErrorCode.NO_THIS_PLAYER);
            ((ActorListAnswer.Builder) a).addAllActorList(list(ids));
        }, 68);
        on((s, b, a) -> {
            TilesAnswer.Builder t = ((TilesAnswer.Builder) a).setMin(Position.newBuilder().setX(0).setY(0))
                    .setMax(Position.newBuilder().setX(mapSize - 1).setY(mapSize - 1));
            for (Position p : TilesReq.parseFrom(b).getPosList()) {
                for (CityInfo.Builder c : cities.values()) {
                    if (c.getPos().getX() == p.getX() && c.getPos().getY() == p.getY()) {
                        Actor.Builder owner = actors.get(c.getLeaderId());
                        t.addTiles(Tile.newBuilder().setType(c.getType()).setPos(c.getPos()).setCityId(c.getId())
                                .setCityName(c.getName()).setOwnerId(c.getLeaderId()).setState(c.getState())
                                .setLoyalty(c.getLoyalty()).setOwnerName(owner == null ? "" : owner.getName()));
                    }
                }
            }
        }, 37);
        on((s, b, a) -> {
            eJobType t = GetEnabledJobs.parseFrom(b).getType();
            for (Job j : jobs.getOrDefault(me(s).getId(), List.of())) {
                if (t == eJobType.JT_ANY || j.getType() == t) {
                    ((Jobs.Builder) a).addJobs(j);
                }
            }
        }, 63);
        on((s, b, a) -> {
            int cfg = FinishJob.parseFrom(b).getJobId();
            List<Job> mine = jobs.computeIfAbsent(me(s).getId(), k -> new ArrayList<>());
            mine.removeIf(j -> j.getCfgNo() == cfg);
            mine.add(Job.newBuilder().setCfgNo(cfg).setStatus(eJobStatus.JS_FINISHED).setLastTime(System.currentTimeMillis()).build());
        }, 66);
        on((s, b, a) -> {
            CityInfoReq r = CityInfoReq.parseFrom(b);
            CityInfo.Builder c = cities.get(r.getCityId());
            for (CityInfo.Builder x : cities.values()) {
                if (c == null && r.hasCityName() && x.getName().equals(r.getCityName())) {
                    c = x;
                }
            }
            if (c == null && r.getCityId() == 0 && actors.containsKey(s.actor)) {
                c = cities.get(actors.get(s.actor).getCityId());
            }
            check(c != null, eErrorCode.NO_THIS_CITY);
            ((CityInfoAnswer.Builder) a).setInfo(c);
        }, 44);
        on((s, b, a) -> {
            long id = KingdomInfoReq.parseFrom(b).getPlayerId();
            long owner = actor(id != 0 ? id : s.actor).getId();
            for (CityInfo.Builder c : cities.values()) {
                if (c.getLeaderId() == owner) {
                    ((KingdomInfoAnswer.Builder) a).addCityInfo(c);
                }
            }
        }, 5);
        on((s, b, a) -> ((Maillist.Builder) a).setTaskId(Maillist.parseFrom(b).getTaskId())
                .addAllMailList(mail.getOrDefault(me(s).getId(), List.of())), 15);
        on((s, b, a) -> {
            CreateNewCity r = CreateNewCity.parseFrom(b);
            Actor.Builder me = me(s);
            CityInfo.Builder c = newCity(me.getId(), r.getName());
            me.setCityNum(me.getCityNum() + 1);
            ((CityInfoAnswer.Builder) a).setInfo(c);
        }, 81);
        on((s, b, a) -> {
            BuildReq r = BuildReq.parseFrom(b);
            CityInfo.Builder c = city(r.getCityId());
            for (Building x : c.getBuildingsList()) {
                check(x.getPos().getParentId() != 0 || x.getPos().getX() != r.getPos().getX(),
                        eErrorCode.IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION);
            }
            String name = r.getType().getNumber() < BUILDINGS.length ? BUILDINGS[r.getType().getNumber()] : null;
            List<ResAmount> change = name == null ? List.of() : pay(c, price(name + "Cost", 1, 1));
            Building.Builder n = Building.newBuilder().setId(next()).setType(r.getType()).setPos(r.getPos())
                    .setState(eBuildingState.NORMAL).setLevel(1);
            for (int i = 0; r.getType().getNumber() >= 1 && r.getType().getNumber() < YIELDS.length && i < FIELDS; i++) {
                Building field = n.clone().setId(next()).setPos(r.getPos().toBuilder().setParentId(n.getId())).build();
                n.addSubBuildingId(field.getId());
                c.addBuildings(field);
            }
            c.addBuildings(n);
            economy(c);
            ((BuildAnswer.Builder) a).setBuilding(n).addAllResAmount(change);
        }, 10);
        on((s, b, a) -> {
            UpgradeReq r = UpgradeReq.parseFrom(b);
            long subject = r.getWhich() == eUpgradable.BUILDING ? r.getId() : r.getWhich().getNumber() * 1000L
                    + (r.getWhich() == eUpgradable.TECH ? r.getTech().getNumber() : r.getWhich() == eUpgradable.SKILL
                    ? r.getSkillType().getNumber() : r.getBattleArray().getNumber());
            for (Task t : tasks.values()) {
                check(t.owner != s.actor || t.subject != subject, eErrorCode.ANOTHER_SAME_TASK_IS_RUNNING);
            }
            List<ResAmount> change = upgradePrice(s, r);
            Task t = later(s.actor, r.getCityId(), subject, eQueueType.Q_UPGRADE, Queue.Descriptor.newBuilder().setUpgDat(r),
                    () -> upgrade(s, r));
            ((UpgradeAnswer.Builder) a).setTaskId(t.id).setRemainTime(COUNTDOWN).addAllResAmount(change);
        }, 8);
        on((s, b, a) -> {
            TrainCorpsReq r = TrainCorpsReq.parseFrom(b);
            CityInfo.Builder c = city(r.getCityId());
            pay(c, price("SoldierCost", r.getForce().getType().getNumber(), r.getForce().getNumber()));
            Task t = later(s.actor, c.getId(), 0, eQueueType.Q_TRAINING, Queue.Descriptor.newBuilder().setTrainDat(r),
                    () -> enlist(c.getCorpsBuilder(), r.getForce()));
            ((DelayTask.Builder) a).setTaskId(t.id).setRemainTime(COUNTDOWN);
        }, 46);
        on((s, b, a) -> ((DelayTask.Builder) a).setTaskId(next()).setRemainTime(0),
                21, 23, 27, 28, 29, 51, 2026, 2027);
        on((s, b, a) -> {
            SpeedupReq r = SpeedupReq.parseFrom(b);
            long ally = actors.containsKey(s.actor) ? me(s).getAllianceId() : 0;
            Task found = null;
            for (Task t : tasks.values()) {
                boolean mine = t.owner == s.actor || ally != 0 && t.owner == -ally;
                found = mine && (t.id == r.getTaskId() || t.subject == r.getTaskId()) ? t : found;
            }
            check(found != null, eErrorCode.YOU_DONT_HAVE_TO_SPEEDUP);
            int[] gold = new int[RES.length];
            gold[eResType.GOLD_VALUE] = num(row("Speedup", "id", r.getSchemeId()), "cost");
            pay(city(actor(s.actor).getCityId()), gold);
            found.due = System.currentTimeMillis();
            ((SpeedupAnswer.Builder) a).setTaskId(found.id).setRemainTime(0);
        }, 11, 2030);
        on((s, b, a) -> {
            AssignAttrPoints r = AssignAttrPoints.parseFrom(b);
            Leader.Builder l = leaders.get(me(s).getId());
            l.setAttack(l.getAttack() + r.getToAttack()).setDefense(l.getDefense() + r.getToDefense())
                    .setSpeed(l.getSpeed() + r.getToSpeed()).setLucky(l.getLucky() + r.getToLucky());
        }, 49);
        on((s, b, a) -> {
            CapitalMove r = CapitalMove.parseFrom(b);
            city(r.getCityId()).setPos(r.getDestPos());
            ((CapitalMoveAnswer.Builder) a).setDestPos(r.getDestPos());
        }, 18);
        on((s, b, a) -> {
            SetDefensiveBattleArray r = SetDefensiveBattleArray.parseFrom(b);
            city(r.getCityId()).setDefensiveBattleArray(r.getBattleArray());
        }, 95);
        on((s, b, a) -> alliance(me(s).getAllianceId())
                .setDefensiveBattleArray(SetDefensiveBattleArray.parseFrom(b).getBattleArray()), 2046);
        on((s, b, a) -> me(s).setIsNewcomerGuideFinished(NewcomerGuideInfoV2.parseFrom(b).getIsFinished()), 109);
        on((s, b, a) -> {
            PasswordMod r = PasswordMod.parseFrom(b);
            Login l = login(s.user);
            check(l.password.equals(r.getOldPwd()), eErrorCode.ERR_NAME_OR_PASSWORD);
            l.password = r.getNewPwd();
        }, 122);
        on((s, b, a) -> {
            VarDatPackReq r = VarDatPackReq.parseFrom(b);
            VarDatPackAnswer.Builder v = (VarDatPackAnswer.Builder) a;
            Leader.Builder l = leaders.get(me(s).getId());
            v.setReputation(l.getReputation()).setPlayerLevel(l.getLevel()).setUndistAttrPoints(l.getUndistAttrPoints())
                    .setUndistSkillPoints(l.getUndistSkillPoints()).addAllLearnedBattleArray(l.getLearnedBattleArrayList());
            for (Tech t : me(s).getStudiedTechList()) {
                if (r.getSyncTechCount() == 0 || r.getSyncTechList().contains(t.getType())) {
                    v.addStudiedTech(t);
                }
            }
            for (Task t : tasks.values()) {
                if (t.owner == s.actor && r.getSyncQueue()) {
                    v.addTaskId(t.id);
                }
            }
            if (cities.containsKey(r.getCityId())) {
                CityInfo.Builder c = cities.get(r.getCityId());
                v.setCityId(c.getId()).setLoyalty(c.getLoyalty()).addAllResAmount(c.getResAmountList())
                        .addAllResProduct(c.getResProductList()).addAllConsumeRate(c.getConsumeRateList()).setCorps(c.getCorps());
                for (Building x : c.getBuildingsList()) {
                    if (r.getSyncBuildingIdsList().contains(x.getId())) {
                        v.addBuilding(VarDatPackAnswer.BuildingSimple.newBuilder().setId(x.getId()).setLevel(x.getLevel())
                                .setCityId(c.getId()).setState(x.getState()));
                    }
                }
            }
        }, 72, 73, 74, 82);
        on((s, b, a) -> {
            WhereAreYou r = WhereAreYou.parseFrom(b);
            boolean found = false;
            for (CityInfo.Builder c : cities.values()) {
                found |= c.getName().equals(r.getCityName()) || actors.containsKey(c.getLeaderId())
                        && actors.get(c.getLeaderId()).getName().equals(r.getPlayerName());
            }
            check(found, eErrorCode.NO_THIS_PLAYER);
        }, 88);
        on((s, b, a) -> ((RankInfoAnswer.Builder) a).setType(RankInfoReq.parseFrom(b).getType()), 14);
        on((s, b, a) -> {
            Actor.Builder me = me(s);
            ChatData.Builder c = ChatData.parseFrom(b).toBuilder().setFrom(me.getId()).setFromName(me.getName())
                    .setCmd(Instruction.newBuilder().setCmd(eCommand.PUSH_CHAT_CONTENT));
            if (c.getTime() == 0) {
                c.setTime(System.currentTimeMillis());
            }
            Collection<Long> to = c.getObject() == eChatObject.CHT_PLAYER ? List.of(actor(c.getTo()).getId())
                    : c.getObject() == eChatObject.CHT_ALLIANCE ? members(me.getAllianceId()) : actors.keySet();
            for (long id : to) {
                if (id != me.getId()) {
                    push(id, 805, c.build());
                }
            }
        }, 12);
        on((s, b, a) -> {
            MyMessage r = MyMessage.parseFrom(b);
            List<Long> to = new ArrayList<>();
            for (String name : r.getToList()) {
                to.add(named(name).getId());
            }
            for (long id : to) {
                deliver(id, 804, note(eInfoType.PLAYER_MESSAGE, s, r.getSubject(), r.getContent()));
            }
        }, 20);
        on((s, b, a) -> {
            MyMessage r = MyMessage.parseFrom(b);
            for (long id : members(me(s).getAllianceId())) {
                if (id != s.actor) {
                    deliver(id, 804, note(eInfoType.ALLIANCE_MESSAGE, s, r.getSubject(), r.getContent()));
                }
            }
        }, 2032);
        on((s, b, a) -> feedback.add(MyMessage.parseFrom(b)), 92);
        on((s, b, a) -> {
            MailForwarding r = MailForwarding.parseFrom(b);
            Actor.Builder me = me(s);
            List<Long> to = new ArrayList<>();
            for (String name : r.getPlayerNameList()) {
                to.add(named(name).getId());
            }
            for (long id : to) {
                deliver(id, 804, r.getMail().toBuilder().setForwarderId(me.getId()).setForwarderName(me.getName()).build());
            }
        }, 100);
        on((s, b, a) -> {
            MakeFriend r = MakeFriend.parseFrom(b);
            Set<Long> to = new LinkedHashSet<>();
            for (long id : r.getFriendIdList()) {
                to.add(actor(id).getId());
            }
            for (String name : r.getFriendNameList()) {
                to.add(named(name).getId());
            }
            Actor.Builder me = me(s);
            for (long id : to) {
                set(fans, id).add(me.getId());
                deliver(id, 807, note(eInfoType.FRIENDS_LETTER, s, me.getName(), ""));
            }
        }, 54);
        on((s, b, a) -> {
            ReplyMakeFriend r = ReplyMakeFriend.parseFrom(b);
            long me = me(s).getId();
            for (long id : r.getAccepteesList()) {
                if (set(fans, me).remove(id)) {
                    set(friends, me).add(id);
                    set(friends, id).add(me);
                }
            }
            set(fans, me).removeAll(r.getRejecteesList());
            ((ReplyMakeFriend.Builder) a).addAllAcceptees(r.getAccepteesList()).addAllRejectees(r.getRejecteesList());
        }, 58);
        on((s, b, a) -> {
            DissolveFriendship r = DissolveFriendship.parseFrom(b);
            long me = me(s).getId();
            for (long id : r.getFriendIdList()) {
                set(friends, me).remove(id);
                set(friends, id).remove(me);
            }
            ((DissolveFriendship.Builder) a).addAllFriendId(r.getFriendIdList());
        }, 55);
        on((s, b, a) -> {
            CreateAlliance r = CreateAlliance.parseFrom(b);
            Actor.Builder me = me(s);
            check(me.getAllianceId() == 0, eErrorCode.ALLIANCE_WAS_CREATED);
            for (AllianceInfo.Builder x : alliances.values()) {
                check(!x.getName().equals(r.getAllyName()), eErrorCode.NAME_DUPLICATED);
            }
            AllianceInfo.Builder ally = AllianceInfo.newBuilder().setId(next()).setName(r.getAllyName())
                    .setIntro(r.getIntro()).setLevel(1).setChieftainId(me.getId()).setChieftainName(me.getName())
                    .setCurCorps(Corps.newBuilder().setId(next()));
            for (eAllianceTech t : eAllianceTech.values()) {
                ally.addAlTechs(AllianceInfo.AlTech.newBuilder().setAlTechType(t).setAlTechLevel(0));
            }
            alliances.put(ally.getId(), ally);
            join(me, ally, eAllianceAuthority.AA_CHIEFTAIN);
            ((AllianceAnswer.Builder) a).setInfo(info(ally));
        }, 2000);
        on((s, b, a) -> {
            GetAllianceInfo r = GetAllianceInfo.parseFrom(b);
            AllianceInfo.Builder found = alliances.get(r.getAllyId());
            for (AllianceInfo.Builder x : alliances.values()) {
                if (found == null && x.getName().equals(r.getAllyName())) {
                    found = x;
                }
            }
            check(found != null, eErrorCode.ALLIANCE_NOT_FOUND);
            ((AllianceAnswer.Builder) a).setInfo(info(found));
        }, 2021);
        on((s, b, a) -> {
            AllianceListReq r = AllianceListReq.parseFrom(b);
            int size = r.getMaxCount() > 0 ? r.getMaxCount() : 10;
            List<AllianceInfo.Builder> all = new ArrayList<>(alliances.values());
            AllianceListAnswer.Builder l = (AllianceListAnswer.Builder) a;
            l.setCurPage(r.getPageNo()).setTotalPages(Math.max(1, (all.size() + size - 1) / size));
            for (int i = r.getPageNo() * size; i < all.size() && i < (r.getPageNo() + 1) * size; i++) {
                l.addAllyList(info(all.get(i)));
            }
        }, 2038);
        on((s, b, a) -> {
            ApplyToJoin r = ApplyToJoin.parseFrom(b);
            AllianceInfo.Builder found = alliances.get(r.getAllianceId());
            for (AllianceInfo.Builder x : alliances.values()) {
                if (found == null && x.getName().equals(r.getAllianceName())) {
                    found = x;
                }
            }
            check(found != null, eErrorCode.ALLIANCE_NOT_FOUND);
            set(applicants, found.getId()).add(me(s).getId());
        }, 2023);
        on((s, b, a) -> ((ActorListAnswer.Builder) a).addAllActorList(list(set(applicants, me(s).getAllianceId()))), 2035);
        on((s, b, a) -> {
            AuditMember r = AuditMember.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Set<Long> waiting = set(applicants, ally.getId());
            for (long id : r.getAccepteesList()) {
                if (members(ally.getId()).size() < limit(ally) && waiting.remove(id) && actor(id).getAllianceId() == 0) {
                    join(actor(id), ally, eAllianceAuthority.AA_MEMBER);
                    push(id, 2500, audit(ally, eAuditResult.AR_AGREE));
                }
            }
            for (long id : r.getRejecteesList()) {
                if (waiting.remove(id)) {
                    push(id, 2500, audit(ally, eAuditResult.AR_REJECT));
                }
            }
            ((AuditMember.Builder) a).addAllAcceptees(r.getAccepteesList()).addAllRejectees(r.getRejecteesList());
        }, 2002);
        on((s, b, a) -> {
            InviteToJoin r = InviteToJoin.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            long to = actors.containsKey(r.getInviteeId()) ? r.getInviteeId() : named(r.getInviteeName()).getId();
            deliver(to, 2505, note(eInfoType.ALLIANCE_INVITE_MESSAGE, s, ally.getName(), ""));
        }, 2024);
        on((s, b, a) -> {
            GetMemberInfo r = GetMemberInfo.parseFrom(b);
            List<Long> ids = r.getMembersCount() > 0 ? r.getMembersList() : members(me(s).getAllianceId());
            ((ActorListAnswer.Builder) a).addAllActorList(list(ids));
        }, 2022);
        on((s, b, a) -> join(me(s), null, eAllianceAuthority.AA_INDEPENDENT), 2003);
        on((s, b, a) -> {
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            for (long id : members(ally.getId())) {
                join(actor(id), null, eAllianceAuthority.AA_INDEPENDENT);
                if (id != s.actor) {
                    deliver(id, 2506, note(eInfoType.ALLIANCE_MESSAGE, s, ally.getName(), ""));
                }
            }
            alliances.remove(ally.getId());
            applicants.remove(ally.getId());
        }, 2001);
        on((s, b, a) -> {
            long id = ExpelMember.parseFrom(b).getMemberId();
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            check(actor(id).getAllianceId() == ally.getId(), eErrorCode.NO_THIS_PLAYER);
            join(actor(id), null, eAllianceAuthority.AA_INDEPENDENT);
            deliver(id, 2504, note(eInfoType.ALLIANCE_MESSAGE, s, ally.getName(), ""));
        }, 2013);
        on((s, b, a) -> {
            long id = DemiseAlliance.parseFrom(b).getSuccessorId();
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            check(actor(id).getAllianceId() == ally.getId(), eErrorCode.NO_THIS_PLAYER);
            me(s).setAllyAuth(eAllianceAuthority.AA_MEMBER);
            actor(id).setAllyAuth(eAllianceAuthority.AA_CHIEFTAIN);
            ally.setChieftainId(id).setChieftainName(actor(id).getName());
            push(id, 2501, personnel(id, ePersonnelChange.PC_DEMISE));
        }, 2004);
        on((s, b, a) -> rank(s, PromoteAssistant.parseFrom(b).getPlayerId(), eAllianceAuthority.AA_ASSISTANT, ePersonnelChange.PC_APPOINT), 2005);
        on((s, b, a) -> rank(s, RetireAssistant.parseFrom(b).getAssistantId(), eAllianceAuthority.AA_MEMBER, ePersonnelChange.PC_DISMISS), 2006);
        on((s, b, a) -> alliance(me(s).getAllianceId()).setPoster(ModifyPoster.parseFrom(b).getNewPoster()), 2033);
        on((s, b, a) -> alliance(me(s).getAllianceId()).setIntro(ModifyPoster.parseFrom(b).getNewPoster()), 2034);
        on((s, b, a) -> {
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            ((AllianceVarDatPack.Builder) a).setInfo(info(ally));
            for (Task t : tasks.values()) {
                if (t.owner == -ally.getId()) {
                    ((AllianceVarDatPack.Builder) a).addTaskId(t.id);
                }
            }
        }, 2043);
        on((s, b, a) -> {
            AllianceQueue r = AllianceQueue.parseFrom(b);
            ((AllianceQueue.Builder) a).setType(r.getType());
            for (Task t : tasks.values()) {
                if (t.owner == -me(s).getAllianceId() && t.queue == r.getType()) {
                    ((AllianceQueue.Builder) a).addTasks((AllianceQueue.Descriptor) shown(t));
                }
            }
        }, 2042);
        on((s, b, a) -> {
            AlUpgradeReq r = AlUpgradeReq.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Task t = later(-ally.getId(), 0, r.getWhich().getNumber() * 1000L + r.getWhichTech().getNumber()
                    + r.getBattleArray().getNumber(), eQueueType.Q_UPGRADE, AllianceQueue.Descriptor.newBuilder().setUpgDat(r),
                    () -> {
                        if (r.getWhich() == eUpgradable.TECH) {
                            for (AllianceInfo.AlTech.Builder x : ally.getAlTechsBuilderList()) {
                                x.setAlTechLevel(x.getAlTechLevel() + (x.getAlTechType() == r.getWhichTech() ? 1 : 0));
                            }
                            return;
                        }
                        for (BattleArray.Builder x : ally.getAlBattleArrayBuilderList()) {
                            if (x.getType() == r.getBattleArray()) {
                                eTacticalDeployLevel up = eTacticalDeployLevel.forNumber(x.getLevel().getNumber() + 1);
                                x.setLevel(up != null ? up : x.getLevel());
                                return;
                            }
                        }
                        ally.addAlBattleArray(BattleArray.newBuilder().setType(r.getBattleArray()).setId(next())
                                .setLevel(eTacticalDeployLevel.TDL_BEGINNER));
                    });
            ((DelayTask.Builder) a).setTaskId(t.id).setRemainTime(COUNTDOWN);
        }, 2010, 2039);
        on((s, b, a) -> {
            TrainAllyTroops r = TrainAllyTroops.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Task t = later(-ally.getId(), 0, 0, eQueueType.Q_TRAINING, AllianceQueue.Descriptor.newBuilder().setTrainDat(r),
                    () -> enlist(ally.getCurCorpsBuilder(), r.getForce()));
            ((DelayTask.Builder) a).setTaskId(t.id).setRemainTime(COUNTDOWN);
        }, 2012);
        on((s, b, a) -> {
            DonateRes r = DonateRes.parseFrom(b);
            Actor.Builder me = me(s);
            AllianceInfo.Builder ally = alliance(me.getAllianceId());
            int[] given = new int[RES.length];
            int contrib = 0;
            for (ResAmount x : r.getResAmountList()) {
                given[x.getType().getNumber()] += x.getAmount();
                contrib += contribution(x.getType().name(), x.getAmount());
            }
            pay(city(r.getCityId() != 0 ? r.getCityId() : me.getCityId()), given);
            List<ResAmount.Builder> treasury = new ArrayList<>(ally.getResAmountBuilderList());
            add(treasury, r.getResAmountList());
            ally.clearResAmount();
            treasury.forEach(ally::addResAmount);
            me.setContribValue(me.getContribValue() + contrib);
            ((DonateAnswer.Builder) a).setContribValue(contrib);
        }, 2014);
        on((s, b, a) -> {
            DonateCorps r = DonateCorps.parseFrom(b);
            Actor.Builder me = me(s);
            AllianceInfo.Builder ally = alliance(me.getAllianceId());
            Corps.Builder home = city(r.getCityId() != 0 ? r.getCityId() : me.getCityId()).getCorpsBuilder();
            int contrib = 0;
            for (ForcesBranch f : r.getForceList()) {
                check(troops(home, f.getType()) >= f.getNumber(), eErrorCode.NOT_ENOUGH_CORPS);
            }
            for (ForcesBranch f : r.getForceList()) {
                discharge(home, f.getType(), f.getNumber());
                enlist(ally.getCurCorpsBuilder(), f);
                contrib += contribution(f.getType().name(), f.getNumber());
            }
            me.setContribValue(me.getContribValue() + contrib);
            ((DonateAnswer.Builder) a).setContribValue(contrib);
        }, 2016);
    }

    private PushAuditResult audit(AllianceInfo.Builder ally, eAuditResult result) {
        return PushAuditResult.newBuilder().setCmd(Instruction.newBuilder().setCmd(eCommand.AL_PUSH_AUDIT_RESULT))
                .setAllyId(ally.getId()).setAllyName(ally.getName()).setAuditResult(result).build();
    }

    private PushPersonnelChange personnel(long id, ePersonnelChange change) {
        return PushPersonnelChange.newBuilder().setCmd(Instruction.newBuilder().setCmd(eCommand.AL_PUSH_APPOINT_DISMISS))
                .setPlayerId(id).setChange(change).build();
    }

    private void rank(Session s, long id, eAllianceAuthority auth, ePersonnelChange change) {
        check(actor(id).getAllianceId() != 0 && actor(id).getAllianceId() == me(s).getAllianceId(), eErrorCode.NO_THIS_PLAYER);
        actor(id).setAllyAuth(auth);
        push(id, 2501, personnel(id, change));
    }

    /** Takes the price of the next level from the city (skills cost points, not resources); returns the change. */
    private List<ResAmount> upgradePrice(Session s, UpgradeReq r) {
        CityInfo.Builder c = city(r.getCityId() != 0 ? r.getCityId() : me(s).getCityId());
        switch (r.getWhich()) {
            case BUILDING:
                for (Building x : c.getBuildingsList()) {
                    if (x.getId() == r.getId()) {
                        int type = x.getType().getNumber();
                        Map<String, String> info = row("BuildingInfo", "type", type);
                        check(info.isEmpty() || x.getLevel() < num(info, "maxLevel"), eErrorCode.IT_WAS_TOP_LEVEL_ALREADY);
                        String name = type < BUILDINGS.length ? BUILDINGS[type] : null;
                        return name == null ? List.of() : pay(c, price(name + "Cost", x.getLevel() + 1, 1));
                    }
                }
                throw new Refusal(eErrorCode.NO_THIS_BUILDING);
            case TECH: {
                int level = 1;
                for (Tech t : me(s).getStudiedTechList()) {
                    level = t.getType() == r.getTech() ? t.getLevel() + 1 : level;
                }
                String name = r.getTech().name().substring(5);
                return pay(c, price("Tech" + name.charAt(0) + name.substring(1).toLowerCase(), level, 1));
            }
            case TACTICAL_DEPLOY: {
                int level = 1;
                for (BattleArray x : leaders.get(me(s).getId()).getLearnedBattleArrayList()) {
                    level = x.getType() == r.getBattleArray() ? x.getLevel().getNumber() + 1 : level;
                }
                return pay(c, price("BattleArrayLevel", level, 1));
            }
            default:
                return List.of();
        }
    }

    private static int troops(CorpsOrBuilder corps, eForcesBranch type) {
        int n = 0;
        for (ForcesBranch f : corps.getForceList()) {
            n += f.getType() == type ? f.getNumber() : 0;
        }
        return n;
    }

    /** Takes n troops of a type from a corps (as many as it has). */
    private static void discharge(Corps.Builder corps, eForcesBranch type, int n) {
        for (ForcesBranch.Builder f : corps.getForceBuilderList()) {
            int off = f.getType() == type ? Math.min(n, f.getNumber()) : 0;
            f.setNumber(f.getNumber() - off);
            n -= off;
        }
    }

    /** Adds troops to a corps, merged with those of the same type and level. */
    private void enlist(Corps.Builder corps, ForcesBranch f) {
        for (ForcesBranch.Builder x : corps.getForceBuilderList()) {
            if (x.getType() == f.getType() && x.getLevel() == f.getLevel()) {
                x.setNumber(x.getNumber() + f.getNumber());
                return;
            }
        }
        corps.addForce(f.toBuilder().setId(next()));
    }

    private void upgrade(Session s, UpgradeReq r) {
        Actor.Builder me = me(s);
        Leader.Builder l = leaders.get(me.getId());
        switch (r.getWhich()) {
            case BUILDING: {
                CityInfo.Builder c = city(r.getCityId());
                for (Building.Builder x : c.getBuildingsBuilderList()) {
                    if (x.getId() == r.getId()) {
                        x.setLevel(x.getLevel() + 1);
                        economy(c);
                        return;
                    }
                }
                throw new Refusal(eErrorCode.NO_THIS_BUILDING);
            }
            case TECH: {
                for (Tech.Builder t : me.getStudiedTechBuilderList()) {
                    if (t.getType() == r.getTech()) {
                        t.setLevel(t.getLevel() + 1);
                        return;
                    }
                }
                me.addStudiedTech(Tech.newBuilder().setType(r.getTech()).setId(next()).setLevel(1));
                return;
            }
            case TACTICAL_DEPLOY: {
                for (BattleArray.Builder x : l.getLearnedBattleArrayBuilderList()) {
                    if (x.getType() == r.getBattleArray()) {
                        eTacticalDeployLevel up = eTacticalDeployLevel.forNumber(x.getLevel().getNumber() + 1);
                        check(up != null, eErrorCode.IT_WAS_TOP_LEVEL_ALREADY);
                        x.setLevel(up);
                        return;
                    }
                }
                l.addLearnedBattleArray(BattleArray.newBuilder().setType(r.getBattleArray()).setId(next())
                        .setLevel(eTacticalDeployLevel.TDL_BEGINNER));
                return;
            }
            default: {
                for (Skill.Builder x : l.getLearnedSkillBuilderList()) {
                    if (x.getType() == r.getSkillType()) {
                        x.setLevel(x.getLevel() + 1);
                        return;
                    }
                }
                l.addLearnedSkill(Skill.newBuilder().setType(r.getSkillType()).setId(next()).setLevel(1));
            }
        }
    }
}
