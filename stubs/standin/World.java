// Stand-in for the game's servers' memory: keeps what clients send and answers each command from it.
// It reads the client's own config tables (the res folder) for prices, outputs and capacities. Its
// plain rules, no game balance:
// - A new city has a mansion (type 0, level 1) on site 0, 5000 of each resource and 100 gold; a new
//   player's city also an academy and a barracks (level 1) on sites 1 and 2, where the tutorial
//   studies and trains, and a cottage and a market (level 1) on sites 18 and 19, which no site
//   can build (the client prices neither).
// - Storage, as the client reckons it after an upgrade: the mansion level's copper and population
//   caps, and the depot level's capacity for wood, stone, food and iron (10000 without a depot); a
//   new city's amounts start at most at it. Production: the output of each field and the mansion's
//   copper, per hour; the stored amounts grow by it up to the storage.
// - A further city costs the CityCost table at the player's count of cities (the level the client
//   shows); moving the capital costs its CityConfig gold (row 1, row 2 for a town); a transport
//   moves the amounts between the player's cities, refused whole when short.
// - A resource building (types 1-5) comes with 3 fields (sub-buildings of its type on its site).
// - A build, upgrade, study or training takes its price from the stored city (the client's cost
//   tables; refused whole when short); build and upgrade answers carry the city's amounts after it,
//   a build's also the builder's reputation.
// - An upgrade, study or training counts down 60 s and takes effect when due; a speed-up makes it
//   due at once for the scheme's gold. A skill level takes effect at once, as the client shows it.
// - The kingdom answer shows a city's troops on its barracks, where the city list reads them.
// - Each player has a knapsack. The shop sells every item of the client's item table (Item.csv), for
//   its gold price or else its copper price; equipment (item types 1-5) and chests come one piece
//   each, the rest is stacked. Using an item takes one away; an opened chest gives its npcPrice of
//   each resource. Making equipment gives a piece of the item table's first equipment.
// - What gold buys costs what the client's tables price, from the city it names or the capital
//   (refused whole when short), and is kept: a production boost raises that resource's yield by
//   its bonus until it ends; VIP, a truce (ended early for its price) and auto-supply (with its
//   spend-gold switch) last their duration and show in the actor and city answers; resources cost
//   the gold of each started package. Loyalty costs its copper. Shaking the money tree (item 2001)
//   gives the next item of the item table in turn and is listed among the tree's events. Selling to
//   the system gives each piece's sellPrice in copper (equipment its price); strengthening takes its
//   gold and intensify stones (item 8) and raises the piece's level.
// - The hero's assigned attribute points leave his free points; a reset of attributes or skills
//   gives them back for its gold, and a skill level costs its points. Reputation that reaches the
//   next level's exp levels him up (pushed). The campaign starts with 10 vigor and Vigor row 2
//   purchases of vigor, each for row 3's gold.
// - Rankings order the players by reputation (prestige), enemy troops defeated (military), copper
//   held (rich) and their best equipment's level; alliances by the sums of their members'.
// - Quests and events are the rows of the client's Job table. A quest whose aim reads "<building or
//   Alliance> level <n>" is achieved once the player has that; any other aim at once. Finishing an
//   achieved quest gives its rewards, and the next peerage (pushed) when PeerJob names it; it then
//   leaves the quest list and shows among the events as claimed.
// - World tiles: tile id = y * map size + x; a tile without a city is land of the Land table's row
//   (tile id modulo its rows), terrain types 1-5 by tile id, defended by that row's troops, or by
//   the troops stationed there once a player holds it. The alliance map's territories are all
//   the Land table's lands by id, free or held by an alliance.
// - Battles (attack, plunder, occupation, alliance attack, campaign gate): each side's strength is
//   the sum of its soldiers' attack plus defense (Soldier table); the stronger wins, the defender on
//   a tie. The loser loses all its troops, the winner the share loser/winner strength of each force.
//   A won attack on a city loots 10% of its resources and lowers its loyalty by 10 (the report
//   gives the loyalty left); a won occupation holds the land with the survivors; land an alliance
//   wins gives its specialties to the treasury. A campaign gate costs 1 vigor and its copper; a
//   first win opens the next gate and gives the item named as its first produce.
// - Marches take 60 s. An exploration then stays at the land until the player ends it (42, by its
//   task id or the id in its march's instruction; the queue shows it in phase 2 with what is left
//   of the client's one-hour stay) and finds 100 of each resource per land level
//   (mark 1, "Resources found"); an envoy stays too until ended (43), finding nothing. A dispatch
//   joins the player's city or land it goes to, an alliance reinforcement the alliance's land, or
//   else goes back. A march recalled before it lands (33, 2028) goes back at once for RecallCost
//   gold: row 1 from the capital, row 2 (an alliance's march) from the treasury. Troops withdrawn
//   from an alliance's land (2044) join the alliance's troops.
// - Red alerts: a march on a player's city is an alert to him (pushed, and in the alerts answer)
//   until it lands or is recalled, when the all-clear is pushed; one on an alliance's land, to its
//   members.
// - Alliances: member limit is the level's populationLimit (AllianceLevel); a donation earns one
//   contribution per Donate-table amount; events are recorded from what members do; the info names
//   the alliance's lands as its dominion (territory) and its reputation is its members' sum.
// - An alliance pays from its treasury, refused whole when short: the next level's AllianceLevel
//   gold and copper, a tech's or battle array's next level copper (all listed at level 0 when the
//   alliance is made), an AutoSupply scheme's gold (the supply then lasts its duration) and
//   resources bought for gold at ceil(amount / ResConfig packageSize) x goldPrice. Its daily job
//   (Job 20021) gives the treasury its resources once a day when its aim is met.
// - Market: a sale (59) takes the goods from the seller (resources from the city, equipment, a chest
//   or stacked items from the knapsack) and lists them at their price in copper; the lists (62)
//   answer the listings of the asked resource or item type (or a player's own), a page at a time,
//   with the request's type flags echoed; a withdrawn listing (69) gives its goods back; a bought one
//   (61, or 2031 for the alliance) takes its price from the buyer's city (or treasury) to the
//   seller's city and hands the goods over.
// - Alliance mails: an invitation reads "<inviter>#invites you#to join#<alliance>" (the mail screen
//   takes the alliance from the fourth field); an expel or dissolve mail says who did it.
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
        /** Pushes to this client made while answering it: they go out after the answer. */
        final List<Map.Entry<Integer, Message>> after = new ArrayList<>();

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
        /** The red alert of a march on a player's city or an alliance's land, shown to its defenders until it lands or is recalled. */
        RedAlertMsg alert;
    }

    /** How long an exploration or envoy stays at its land, as the client counts it. */
    private static final long STAY = 3600000;
    private static final long COUNTDOWN = 60000, BEGUN = System.currentTimeMillis();
    private static final int START_AMOUNT = 5000, START_GOLD = 100, STORAGE = 10000, FIELDS = 3, PAGE = 8, LOOT = 10, EXPLORE_FIND = 100,
            LOYALTY_LOSS = 10, START_VIGOR = 10, SHAKE = 2001, STONE = 8;
    /** The mark of an ended exploration or envoy: the client's Explore table row "Resources found", Mission table row "Mission done". */
    private static final int FOUND = 1;
    /** Column names of the cost tables, by eResType number. */
    private static final String[] RES = {"", "copper", "wood", "stone", "food", "iron", "gold", "population"};
    /** Table names by building type: its cost table, and for types 0-5 the resource it yields. */
    private static final String[] BUILDINGS = {"Mansion", "Lumbermill", "Quarry", "Smeltry", "Grange", "Residence", "Depot",
            "Cellar", null, "Academy", null, null, null, "Barracks", null, "ArrowTower", "Pitfall"};
    /** The client's level tables of the alliance techs, by eAllianceTech number. */
    private static final String[] AL_TECHS = {"TechAdvLumber", "TechAdvExcavation", "TechAdvImplantation", "TechAdvMetallurgy",
            "TechAdvTraining", "TechGuRuoJinTang", "TechGongQiBuBei", "TechKuaiMaJiaBian", "TechMiaoShouHuiChun", "TechBaiBuChuanYang"};
    private static final eResType[] YIELDS = {eResType.COPPER, eResType.WOOD, eResType.STONE, eResType.IRON,
            eResType.FOOD, eResType.POPULATION};
    /** By eSkill number: the table of a skill's price in points per level, and the one its reset gives back by (the client's). */
    private static final String[] SKILLS = {"SkillOpenbox", "SkillMarch", "SkillMedicine", "SkillOpenstore", "SkillCapitulate"};
    private static final String[] SKILL_REFUNDS = {"LeaderTech", "LeaderTreasure", "LeaderGeneral", "LeaderBattleArray", "LeaderEquip"};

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
    private Session answering;
    private final Map<Long, double[]> stock = new HashMap<>();
    /** Knapsacks by actor id; an alliance's treasury under minus its id. */
    private final Map<Long, Knapsack.Builder> bags = new HashMap<>();
    /** World tiles held by players, by tile id: the owner and the troops stationed there. */
    private final Map<Integer, Tile.Builder> held = new HashMap<>();
    /** Explorations and envoys under way, by task id. */
    private final Map<Long, AttackData> explores = new HashMap<>();
    /** Campaign state by actor id: vigor, chapter, section, vigor purchases left. */
    private final Map<Long, int[]> scenarios = new HashMap<>();
    /** Alliance events by alliance id, the newest first, and the territories (Land table ids) by land id. */
    private final Map<Long, List<AllianceEvent>> events = new HashMap<>();
    private final Map<Integer, Territory.Builder> territories = new HashMap<>();
    /** The player market's listings by id, the oldest first. */
    private final Map<Long, Commodity> market = new LinkedHashMap<>();
    /** By alliance id: the day (since the epoch) it last claimed its daily job. */
    private final Map<Long, Long> claimed = new HashMap<>();
    /** Military achievement by actor id: the enemy troops each has defeated. */
    private final Map<Long, Integer> military = new HashMap<>();
    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    /**
     * When bought schemes end: VIP and truce by actor id, auto-supply by city or alliance id;
     * production boosts by city id, per eResType number its bonus and end.
     */
    private final Map<Long, Long> vip = new HashMap<>(), truce = new HashMap<>(), supply = new HashMap<>();
    private final Map<Long, long[][]> boosts = new HashMap<>();
    /** What the money tree gave, the newest first. */
    private final List<Information> shakes = new ArrayList<>();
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
        type(CommonAnswer.getDefaultInstance(), 113);
        type(DelayTask.getDefaultInstance(), 21, 23, 27, 28, 29, 46, 51, 2026, 2027, 2012, 2010, 2039);
        type(DonateAnswer.getDefaultInstance(), 2017);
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
        answering = s;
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
        } finally {
            answering = null;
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
                out.add(actors.get(id).clone().setIsOnline(online.containsKey(id)).setVipRemainTime(left(vip.get(id)) / 1000)
                        .setAvoidWarRemainTime(left(truce.get(id)) / 1000).build());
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

    private CityInfo.Builder newCity(long owner, String name, int tile, eTileType type) {
        CityInfo.Builder c = CityInfo.newBuilder().setId(next()).setName(name).setLeaderId(owner)
                .setPos(Position.newBuilder().setX(tile % mapSize).setY(tile / mapSize % mapSize))
                .setState(eCityStatus.PEACEFUL).setType(type).setLoyalty(100)
                .setCorps(Corps.newBuilder().setId(next()))
                .addBuildings(Building.newBuilder().setId(next()).setType(eBuildingType.MANSION).setLevel(1)
                        .setState(eBuildingState.NORMAL).setPos(Position.newBuilder().setX(0).setY(0)));
        cities.put(c.getId(), c);
        double[] s = stock(c);
        Arrays.fill(s, START_AMOUNT);
        s[eResType.GOLD_VALUE] = START_GOLD;
        economy(c);
        for (ResAmount r : c.getResCapacityList()) {
            s[r.getType().getNumber()] = Math.min(s[r.getType().getNumber()], r.getAmount());
        }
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
        if (t != null && t == answering) {
            t.after.add(Map.entry(cmd, m));
        } else if (t != null) {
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
        List<String> lands = new ArrayList<>();
        for (Territory.Builder t : territories.values()) {
            if (t.getAllianceId() == a.getId()) {
                lands.add(t.getTerritory());
            }
        }
        return a.clone().setPeopleNum(members(a.getId()).size()).setMaxMembers(limit(a)).setPeopleCapacity(limit(a))
                .setTerritory(String.join(", ", lands)).setReputation((int) score(ePlacardType.PT_ALLIANCE_PRESTIGE, a.getId()))
                .setAutoBuyFoodRemainTime(left(supply.get(a.getId()))).build();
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

    /** A price of n of one resource. */
    private static int[] price(eResType type, int n) {
        int[] p = new int[RES.length];
        p[type.getNumber()] = n;
        return p;
    }

    /** Amounts as a price by eResType number, each times sign (-1 to give them). */
    private static int[] price(Collection<ResAmount> amounts, int sign) {
        int[] p = new int[RES.length];
        for (ResAmount r : amounts) {
            p[r.getType().getNumber()] += sign * r.getAmount();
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

    /** Takes a price from a city, or refuses it whole; returns the city's amounts after it. */
    private List<ResAmount> pay(CityInfo.Builder c, int[] price) {
        double[] s = stock(c);
        for (int t = 1; t < RES.length; t++) {
            check(s[t] >= price[t], eErrorCode.NO_ENOUGH_RES);
        }
        for (int t = 1; t < RES.length; t++) {
            s[t] -= price[t];
        }
        show(c);
        return c.getResAmountList();
    }

    /** Takes a price from an alliance's treasury, or refuses it whole; a negative amount is given. */
    private void pay(AllianceInfo.Builder ally, int[] price) {
        int[] have = price(ally.getResAmountList(), 1);
        for (int t = 1; t < RES.length; t++) {
            check(have[t] >= price[t], eErrorCode.NO_ENOUGH_RES);
        }
        ally.clearResAmount();
        for (int t = 1; t < RES.length; t++) {
            ally.addResAmount(ResAmount.newBuilder().setType(eResType.forNumber(t)).setAmount(have[t] - price[t]));
        }
    }

    /** Gives a city resources (a reward, a sale), past its storage if need be. */
    private void gain(CityInfo.Builder c, Collection<ResAmount> amounts) {
        for (ResAmount r : amounts) {
            stock(c)[r.getType().getNumber()] += r.getAmount();
        }
        show(c);
    }

    /** Takes gold from a city, or refuses it whole. */
    private void gold(CityInfo.Builder c, int n) {
        pay(c, price(eResType.GOLD, n));
    }

    /** The gold that buys n of a resource from the system: the client's ResConfig gold per started package. */
    private int goldFor(ResAmount n) {
        Map<String, String> res = row("ResConfig", "type", n.getType().getNumber());
        check(!res.isEmpty(), eErrorCode.NO_THIS_GOODS);
        int size = Math.max(1, num(res, "packageSize"));
        return (n.getAmount() + size - 1) / size * num(res, "goldPrice");
    }

    /** Pays a scheme's gold (its row in the client's table) from the city it names, or the capital; returns when it ends if it starts now. */
    private long scheme(Session s, String table, SelectPurchaseScheme r) {
        Map<String, String> row = row(table, "id", r.getSelectedSchemeId());
        check(!row.isEmpty(), eErrorCode.UNKNOWN_SCHEME);
        gold(city(r.getCityId() != 0 ? r.getCityId() : me(s).getCityId()), num(row, "cost"));
        return System.currentTimeMillis() + num(row, "duration") * 1000L;
    }

    /** Milliseconds until a time, 0 when it is past or unset. */
    private static long left(Long until) {
        return until == null ? 0 : Math.max(0, until - System.currentTimeMillis());
    }

    /** A city's storage and production from its buildings and boosts (the rules at the top). */
    private void economy(CityInfo.Builder c) {
        double[] yield = new double[RES.length];
        int[] cap = new int[RES.length];
        Arrays.fill(cap, STORAGE);
        for (Building b : c.getBuildingsList()) {
            int type = b.getType().getNumber();
            if (type == eBuildingType.MANSION_VALUE) {
                Map<String, String> r = row("MansionLevel", "level", b.getLevel());
                yield[eResType.COPPER_VALUE] += num(r, "copperOutput");
                cap[eResType.COPPER_VALUE] = num(r, "copperCap");
                cap[eResType.POPULATION_VALUE] = num(r, "populationCap");
            } else if (type < YIELDS.length && b.getPos().getParentId() != 0) {
                yield[YIELDS[type].getNumber()] += num(row(BUILDINGS[type] + "Output", "level", b.getLevel()), "output");
            } else if (type == eBuildingType.DEPOT_VALUE) {
                int held = num(row("DepotCapacity", "level", b.getLevel()), "capacity");
                for (eResType t : List.of(eResType.WOOD, eResType.STONE, eResType.FOOD, eResType.IRON)) {
                    cap[t.getNumber()] = held;
                }
            }
        }
        c.clearResCapacity().clearResProduct();
        long[][] boost = boosts.getOrDefault(c.getId(), new long[RES.length][2]);
        for (int t = 1; t < RES.length; t++) {
            if (t != eResType.GOLD_VALUE) {
                c.addResCapacity(ResAmount.newBuilder().setType(eResType.forNumber(t)).setAmount(cap[t]));
            }
            long bonus = left(boost[t][1]) > 0 ? boost[t][0] : 0;
            if (yield[t] > 0) {
                c.addResProduct(Productivity.newBuilder().setType(eResType.forNumber(t)).setYield((float) (yield[t] * (100 + bonus) / 100 / 3600000))
                        .setAddYieldEffect(bonus).setEffectRemainTime(bonus > 0 ? left(boost[t][1]) : 0));
            }
        }
        c.setAutoBuyFoodRemainTime(left(supply.get(c.getId())));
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
            economy(c);
            show(c);
        }
        grownAt = now;
        for (Iterator<Task> i = tasks.values().iterator(); i.hasNext(); ) {
            Task t = i.next();
            if (t.due <= now && !explores.containsKey(t.id)) {
                i.remove();
                try {
                    t.done.run();
                } catch (Refusal r) {
                    // no longer possible: nothing happens
                }
                warn(t, true);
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

    /**
     * How a queue answer shows a task: its descriptor with the time left; an exploration or envoy at
     * its land in phase 2 with what is left of its stay.
     */
    private Message shown(Task t) {
        Message.Builder d = t.shown.clone();
        long now = System.currentTimeMillis();
        boolean staying = explores.containsKey(t.id) && t.due <= now;
        d.setField(d.getDescriptorForType().findFieldByName("task_id"), t.id);
        d.setField(d.getDescriptorForType().findFieldByName("remain_time"), Math.max(0, t.due + (staying ? STAY : 0) - now));
        if (staying) {
            ((Queue.Descriptor.Builder) d).setPhase(2);
        }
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
            int tile = 1;
            while (cityAt(Position.newBuilder().setX(tile % mapSize).setY(tile / mapSize % mapSize).build()) != null) {
                tile++;
            }
            CityInfo.Builder c = newCity(id, r.getCityName(), tile, eTileType.BASE_CITY);
            for (eBuildingType t : List.of(eBuildingType.COLLEGE, eBuildingType.BARRACK)) {
                c.addBuildings(Building.newBuilder().setId(next()).setType(t).setLevel(1).setState(eBuildingState.NORMAL)
                        .setPos(Position.newBuilder().setX(c.getBuildingsCount()).setY(0)));
            }
            int site = 18;
            for (eBuildingType t : List.of(eBuildingType.COTTAGE, eBuildingType.MARKET)) {
                c.addBuildings(Building.newBuilder().setId(next()).setType(t).setLevel(1).setState(eBuildingState.NORMAL)
                        .setPos(Position.newBuilder().setX(site++).setY(0)));
            }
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
            ((PlayerInfoAnswer.Builder) a).setKnapsack(bag(actor(id != 0 ? id : s.actor).getId()));
        }, 17);
        on((s, b, a) -> {
            GoodsReq r = GoodsReq.parseFrom(b);
            List<Commodity> all = new ArrayList<>();
            for (Map<String, String> item : table("Item")) {
                int type = num(item, "type");
                boolean equip = type <= eItemType.JADE_DISK_VALUE, prop = type == eItemType.TREASURE_CHEST_VALUE
                        || type == eItemType.IT_GENERAL_VALUE;
                if (r.getCmd().getCmd() != eCommand.GOODS_REQ || r.getIsEquipType() && equip || r.getIsPropType() && prop
                        || r.getIsTreasureType() && !equip && !prop) {
                    all.add(goods(item));
                }
            }
            page(r, all, a);
        }, 45, 70, 71);
        on((s, b, a) -> {
            GoodsReq r = GoodsReq.parseFrom(b);
            List<Commodity> all = new ArrayList<>();
            for (Commodity c : market.values()) {
                boolean res = c.getType() == eTradableMaterial.TM_RES;
                if (r.getPlayerId() != 0 ? c.getMerchantId() == r.getPlayerId()
                        : res ? r.getIsResType() && c.getRes(0).getType() == r.getResType()
                        : !r.getIsResType() && num(row("Item", "cfgNo", c.getCfgNo()), "type") == r.getItemType().getNumber()) {
                    all.add(c);
                }
            }
            page(r, all, a);
            ((GoodsAnswer.Builder) a).setIsEquipType(r.getIsEquipType()).setIsPropType(r.getIsPropType()).setIsResType(r.getIsResType())
                    .setIsTreasureType(r.getIsTreasureType()).setResType(r.getResType()).setItemType(r.getItemType());
        }, 62);
        on((s, b, a) -> {
            Commodity r = Consign.parseFrom(b).getGoods();
            Actor.Builder me = me(s);
            CityInfo.Builder home = city(r.getCityId() != 0 ? r.getCityId() : me.getCityId());
            Knapsack.Builder k = bag(me.getId());
            long id = next();
            Commodity.Builder c = r.toBuilder().setId(id).setConsignId(id).setMerchantId(me.getId()).setMerchantName(me.getName())
                    .setCityId(home.getId()).setCurrency(ePaymentCurrency.PC_COPPER);
            if (r.getType() == eTradableMaterial.TM_RES) {
                pay(home, price(r.getResList(), 1));
            } else if (r.getType() == eTradableMaterial.TM_EQUIPMENT) {
                int at = indexOf(k.getEquipsList(), r.getEquips().getEquipId());
                c.setEquips(k.getEquips(at)).setSalesVolume(1);
                k.removeEquips(at);
            } else if (r.getType() == eTradableMaterial.TM_TRESURE_CHEST) {
                int at = chest(k, r.getChest().getId());
                c.setChest(k.getChest(at)).setSalesVolume(1);
                k.removeChest(at);
            } else {
                c.setCfgNo(take(k, r.getTreasure().getId(), r.getSalesVolume()));
                c.getTreasureBuilder().setCfgNo(c.getCfgNo()).setAmount(r.getSalesVolume()).setLevel(1);
            }
            market.put(id, c.build());
        }, 59);
        on((s, b, a) -> {
            Commodity c = market.get(Consign.parseFrom(b).getGoods().getId());
            check(c != null && c.getMerchantId() == s.actor, eErrorCode.NO_THIS_GOODS);
            market.remove(c.getId());
            hand(c, s.actor, city(c.getCityId()));
        }, 69);
        on((s, b, a) -> {
            Buy r = Buy.parseFrom(b);
            Commodity listed = market.get(r.getGoods().getId());
            if (listed != null) {
                buy(listed, s.actor, city(r.getBuyerCityId() != 0 ? r.getBuyerCityId() : me(s).getCityId()));
                return;
            }
            int cfg = r.getGoods().getCfgNo() != 0 ? r.getGoods().getCfgNo() : (int) r.getGoods().getId();
            Commodity goods = goods(row("Item", "cfgNo", cfg));
            check(goods.getCfgNo() != 0, eErrorCode.NO_THIS_GOODS);
            int n = Math.max(1, r.getQuantity());
            pay(city(r.getBuyerCityId() != 0 ? r.getBuyerCityId() : me(s).getCityId()),
                    price(goods.getCurrency() == ePaymentCurrency.PC_RMB ? eResType.GOLD : eResType.COPPER, goods.getTotalWorth() * n));
            give(bag(s.actor), cfg, n);
        }, 61, 106);
        on((s, b, a) -> {
            UseItemReq r = UseItemReq.parseFrom(b);
            if (take(bag(me(s).getId()), r.getItemId(), 1) != SHAKE) {
                return;
            }
            List<Map<String, String>> items = new ArrayList<>(table("Item"));
            items.remove(row("Item", "cfgNo", SHAKE));
            Map<String, String> got = items.get(shakes.size() % items.size());
            give(bag(me(s).getId()), num(got, "cfgNo"), 1);
            ((UseItemAns.Builder) a).addItems(GeneralItem.newBuilder().setCfgNo(num(got, "cfgNo")).setAmount(1));
            shakes.add(0, Information.newBuilder().setType(eInfoType.MT_SHAKE_MONEY_TREE).setMyMsg(MyMessage.newBuilder().setId(next())
                    .setTime(System.currentTimeMillis()).addArgs(MyVariant.newBuilder().setName("time").setValI8(System.currentTimeMillis()))
                    .addArgs(MyVariant.newBuilder().setName("who").setValStr(me(s).getName()))
                    .addArgs(MyVariant.newBuilder().setName("what").setValStr(got.get("name")))
                    .addArgs(MyVariant.newBuilder().setName("number").setValI4(1))).build());
        }, 104);
        on((s, b, a) -> ((Maillist.Builder) a).addAllMailList(shakes), 107);
        on((s, b, a) -> {
            SkillApply r = SkillApply.parseFrom(b);
            Knapsack.Builder k = bag(me(s).getId());
            int at = chest(k, r.getTargetId());
            int worth = num(row("Item", "cfgNo", k.getChest(at).getCfgNo()), "npcPrice");
            k.removeChest(at);
            List<ResAmount> got = new ArrayList<>();
            for (eResType t : List.of(eResType.COPPER, eResType.WOOD, eResType.STONE, eResType.FOOD, eResType.IRON)) {
                got.add(ResAmount.newBuilder().setType(t).setAmount(worth).build());
            }
            gain(city(r.getCurCityId() != 0 ? r.getCurCityId() : me(s).getCityId()), got);
            ((OpenTreasureChestAnswer.Builder) a).addAllResAmount(got);
        }, 30);
        on((s, b, a) -> {
            EquipFitUp r = EquipFitUp.parseFrom(b);
            Knapsack.Builder k = bag(me(s).getId());
            Leader.Builder l = leaders.get(s.actor);
            long id = r.getEquip().getEquipId();
            if (r.getFlag() == eFitUpFlag.FU_DOWN) {
                int at = indexOf(l.getEquipsList(), id);
                k.addEquips(l.getEquips(at));
                l.removeEquips(at);
                return;
            }
            int at = indexOf(k.getEquipsList(), id);
            Equipment e = k.getEquips(at);
            k.removeEquips(at);
            for (int i = l.getEquipsCount() - 1; i >= 0; i--) {
                if (l.getEquips(i).getEquipType() == e.getEquipType()) {
                    k.addEquips(l.getEquips(i));
                    l.removeEquips(i);
                }
            }
            l.addEquips(e);
        }, 25);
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
                if (p.getX() >= 0 && p.getY() >= 0 && p.getX() < mapSize && p.getY() < mapSize) {
                    t.addTiles(tile(p));
                }
            }
        }, 37);
        on((s, b, a) -> {
            Position p = ScoutReq.parseFrom(b).getDestPos();
            Tile t = tile(p);
            CityInfo.Builder c = cityAt(p);
            ScoutReport.Builder r = ((ScoutReport.Builder) a).setLevel(t.getLevel()).setLoyalty(t.getLoyalty()).setCorps(defence(p));
            if (c != null) {
                show(c);
                r.addAllReserved(c.getResAmountList());
                for (Building x : c.getBuildingsList()) {
                    if (x.getType() == eBuildingType.TOWER || x.getType() == eBuildingType.PITFALL) {
                        r.addDefences(x);
                    }
                }
            }
        }, 19);
        on((s, b, a) -> march(s, AttackData.parseFrom(b), eCommand.ATTACK, a), 21);
        on((s, b, a) -> march(s, AttackData.parseFrom(b), eCommand.OCCUPY, a), 23);
        on((s, b, a) -> march(s, AttackData.parseFrom(b), eCommand.EXPLORE, a), 27);
        on((s, b, a) -> march(s, AttackData.parseFrom(b), eCommand.PLUNDER, a), 29);
        on((s, b, a) -> march(s, AttackData.parseFrom(b), eCommand.SEND_ENVOY, a), 28);
        on((s, b, a) -> march(s, AttackData.parseFrom(b), eCommand.MOVE_TROOPS, a), 51);
        on((s, b, a) -> {
            CancelTask r = CancelTask.parseFrom(b);
            Task t = tasks.get(r.getTaskId() != 0 ? r.getTaskId() : r.getCmd().getId());
            check(t != null && t.owner == s.actor && t.queue == eQueueType.Q_MILITARY && t.due > System.currentTimeMillis(),
                    eErrorCode.NO_THIS_TASK);
            gold(city(me(s).getCityId()), num(row("RecallCost", "id", 1), "value"));
            recall(t, city(t.city).getCorpsBuilder(), ((Queue.Descriptor.Builder) t.shown).getAtkDat().getCorps());
        }, 33);
        on((s, b, a) -> {
            TransportResReq r = TransportResReq.parseFrom(b);
            CityInfo.Builder from = city(r.getFromCity());
            check(from.getLeaderId() == s.actor, eErrorCode.NO_THIS_CITY);
            pay(from, price(r.getResAmountList(), 1));
            gain(city(r.getToCity()), r.getResAmountList());
        }, 53);
        on((s, b, a) -> {
            EndTask r = EndTask.parseFrom(b);
            long id = explores.containsKey(r.getTaskId()) ? r.getTaskId() : r.getCmd().getId();
            AttackData sent = explores.remove(id);
            check(sent != null, eErrorCode.NO_THIS_TASK);
            tasks.remove(id);
            CityInfo.Builder home = city(sent.getCityId());
            boolean explore = sent.getCmd().getCmd() == eCommand.EXPLORE;
            List<ResAmount> found = new ArrayList<>();
            int worth = num(land(id(sent.getDestPos())), "level") * EXPLORE_FIND;
            for (eResType t : explore ? List.of(eResType.WOOD, eResType.STONE, eResType.FOOD, eResType.IRON) : List.<eResType>of()) {
                found.add(ResAmount.newBuilder().setType(t).setAmount(worth).build());
            }
            gain(home, found);
            for (ForcesBranch f : sent.getCorps().getForceList()) {
                enlist(home.getCorpsBuilder(), f);
            }
            ((Explore.Builder) a).setTaskId(id).setMailId(next()).setEvent(explore ? eExploreEvent.FOUND_RES : eExploreEvent.NOTHING)
                    .setMark(FOUND).setTime(System.currentTimeMillis()).setDest(sent.getDestPos()).setDestType(sent.getDestType())
                    .setCorps(sent.getCorps()).addAllReap(found);
        }, 42, 43);
        on((s, b, a) -> {
            ScenarioInfoAns.Builder r = (ScenarioInfoAns.Builder) a;
            int[] sc = scenario(s.actor);
            r.setVigor(sc[0]).setCurChapter(sc[1]).setCurSection(sc[2]).setRemainNum(sc[3]);
        }, 112);
        on((s, b, a) -> {
            ChallengeReq r = ChallengeReq.parseFrom(b);
            Actor.Builder me = me(s);
            int[] sc = scenario(me.getId());
            Map<String, String> gate = null;
            for (Map<String, String> x : table("Chapter")) {
                gate = num(x, "chapter") == r.getChapterId() && num(x, "section") == r.getSectionId() ? x : gate;
            }
            check(gate != null && (r.getChapterId() < sc[1] || r.getChapterId() == sc[1] && r.getSectionId() <= sc[2]),
                    eErrorCode.CANNOT_CHALLENGE_THIS_SECTION);
            check(sc[0] > 0, eErrorCode.NOT_ENOUGH_VIGOR);
            CityInfo.Builder home = city(me.getCityId());
            for (ForcesBranch f : r.getCorps().getForceList()) {
                check(troops(home.getCorps(), f.getType()) >= f.getNumber(), eErrorCode.NOT_ENOUGH_CORPS);
            }
            pay(home, price(eResType.COPPER, num(gate, "copperCost")));
            sc[0]--;
            Corps.Builder npc = Corps.newBuilder().setId(next());
            String[] columns = {"infantryNum", "cavalryNum", "bowerNum", "chariotNum"};
            for (int i = 0; i < columns.length; i++) {
                npc.addForce(ForcesBranch.newBuilder().setType(eForcesBranch.forNumber(i)).setNumber(num(gate, columns[i])).setLevel(1));
            }
            Report.Builder rep = battle(r.getCorps(), npc.build(), me.getId(), 0).setBattleArray1(r.getBattleArray())
                    .setAggressorName(me.getName()).setCity1Name(home.getName()).setCity1Pos(home.getPos()).setVictimName(gate.get("name"))
                    .setCity2Name(gate.get("name")).setAvatarId1(me.getAvatarId());
            for (ForcesBranch f : rep.getLost1().getForceList()) {
                discharge(home.getCorpsBuilder(), f.getType(), f.getNumber());
            }
            if (rep.getWinner() == me.getId()) {
                boolean first = r.getChapterId() == sc[1] && r.getSectionId() == sc[2];
                int at = table("Chapter").indexOf(gate);
                if (first && at + 1 < table("Chapter").size()) {
                    sc[1] = num(table("Chapter").get(at + 1), "chapter");
                    sc[2] = num(table("Chapter").get(at + 1), "section");
                }
                Map<String, String> prize = row("Item", "name", gate.get(first ? "firstProduce" : "repeatProduce"));
                if (!prize.isEmpty()) {
                    give(bag(me.getId()), num(prize, "cfgNo"), 1);
                    rep.setTrophy(Trophy.newBuilder().addItems(Trophy.SimpleItem.newBuilder().setCfgNo(num(prize, "cfgNo")).setAmount(1)));
                }
            }
            push(me.getId(), 823, Information.newBuilder().setType(eInfoType.SCENARIO_BATTLE_REPORT).setReport(rep).build());
        }, 113);
        on((s, b, a) -> {
            eJobType t = GetEnabledJobs.parseFrom(b).getType();
            for (Job j : quests(me(s).getId())) {
                if ((t == eJobType.JT_ANY || j.getType() == t) && j.getStatus() != eJobStatus.JS_FINISHED) {
                    ((Jobs.Builder) a).addJobs(j);
                }
            }
        }, 63);
        on((s, b, a) -> finish(s, FinishJob.parseFrom(b).getJobId()), 66, 117);
        on((s, b, a) -> {
            MyActivities.Builder m = (MyActivities.Builder) a;
            for (Job j : quests(me(s).getId())) {
                Map<String, String> row = row("Job", "id", j.getCfgNo());
                m.addAliveActivities(ActivityInfo.newBuilder().setId(j.getCfgNo()).setType(num(row, "type"))
                        .setName(row.get("name")).setDesc(row.get("description")).setBeginTime(BEGUN).setEndTime(BEGUN + 30L * 86400000)
                        .addContents(ActivityInfo.Content.newBuilder().setContentId(1).setNote(row.get("aimDescription")).setLimitCount(1)));
                m.addMyActivities(MyActivities.ActivityStatus.newBuilder().setActivityId(j.getCfgNo()).setContentId(1)
                        .setStatus(j.getStatus()));
            }
        }, 116);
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
                    CityInfo.Builder shown = c.clone();
                    for (Building.Builder x : shown.getBuildingsBuilderList()) {
                        if (x.getType() == eBuildingType.BARRACK && x.getPos().getParentId() == 0) {
                            x.setCorps(c.getCorps());
                            break;
                        }
                    }
                    ((KingdomInfoAnswer.Builder) a).addCityInfo(shown);
                }
            }
            for (Map.Entry<Integer, Tile.Builder> t : held.entrySet()) {
                if (t.getValue().getOwnerId() == owner) {
                    ((KingdomInfoAnswer.Builder) a).addInfluenceZone(tile(Position.newBuilder().setX(t.getKey() % mapSize)
                            .setY(t.getKey() / mapSize).build()));
                }
            }
        }, 5);
        on((s, b, a) -> leave(s, WithdrawTroopsReq.parseFrom(b).getFrom(), false), 52);
        on((s, b, a) -> leave(s, id(GiveLandUp.parseFrom(b).getWhere()), true), 84);
        on((s, b, a) -> ((Maillist.Builder) a).setTaskId(Maillist.parseFrom(b).getTaskId())
                .addAllMailList(mail.getOrDefault(me(s).getId(), List.of())), 15);
        on((s, b, a) -> {
            CreateNewCity r = CreateNewCity.parseFrom(b);
            Actor.Builder me = me(s);
            Position at = Position.newBuilder().setX(r.getTileId() % mapSize).setY(r.getTileId() / mapSize).build();
            check(r.getTileId() >= 0 && at.getY() < mapSize && cityAt(at) == null, eErrorCode.CANNOT_BUILT_HERE);
            Tile.Builder mine = held.get(r.getTileId());
            check(mine == null || mine.getOwnerId() == me.getId(), eErrorCode.CANNOT_BUILT_HERE);
            pay(city(r.getCityId() != 0 && cities.containsKey(r.getCityId()) ? r.getCityId() : me.getCityId()),
                    price("CityCost", me.getCityNum(), 1));
            held.remove(r.getTileId());
            CityInfo.Builder c = newCity(me.getId(), r.getName(), r.getTileId(), eTileType.TOWN);
            if (mine != null) {
                c.setCorps(mine.getCorps());
            }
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
            List<ResAmount> change = name == null ? c.getResAmountList() : pay(c, price(name + "Cost", 1, 1));
            Building.Builder n = Building.newBuilder().setId(next()).setType(r.getType()).setPos(r.getPos())
                    .setState(eBuildingState.NORMAL).setLevel(1);
            for (int i = 0; r.getType().getNumber() >= 1 && r.getType().getNumber() < YIELDS.length && i < FIELDS; i++) {
                Building field = n.clone().setId(next()).setPos(r.getPos().toBuilder().setParentId(n.getId())).build();
                n.addSubBuildingId(field.getId());
                c.addBuildings(field);
            }
            c.addBuildings(n);
            economy(c);
            ((BuildAnswer.Builder) a).setBuilding(n).addAllResAmount(change).addAllResProduct(c.getResProductList())
                    .setReputation(leaders.get(s.actor).getReputation());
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
            if (r.getWhich() == eUpgradable.SKILL) {
                upgrade(s, r);
                ((UpgradeAnswer.Builder) a).addAllResAmount(change);
                return;
            }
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
        on((s, b, a) -> {
            SpeedupReq r = SpeedupReq.parseFrom(b);
            long ally = actors.containsKey(s.actor) ? me(s).getAllianceId() : 0;
            Task found = null;
            for (Task t : tasks.values()) {
                boolean mine = t.owner == s.actor || ally != 0 && t.owner == -ally;
                found = mine && (t.id == r.getTaskId() || t.subject == r.getTaskId()) ? t : found;
            }
            check(found != null, eErrorCode.YOU_DONT_HAVE_TO_SPEEDUP);
            gold(city(actor(s.actor).getCityId()), num(row("Speedup", "id", r.getSchemeId()), "cost"));
            found.due = System.currentTimeMillis();
            ((SpeedupAnswer.Builder) a).setTaskId(found.id).setRemainTime(0);
        }, 11, 2030);
        on((s, b, a) -> {
            AssignAttrPoints r = AssignAttrPoints.parseFrom(b);
            Leader.Builder l = leaders.get(me(s).getId());
            int n = r.getToAttack() + r.getToDefense() + r.getToSpeed() + r.getToLucky();
            check(n <= l.getUndistAttrPoints(), eErrorCode.FAILED);
            l.setUndistAttrPoints(l.getUndistAttrPoints() - n).setAttack(l.getAttack() + r.getToAttack()).setDefense(l.getDefense() + r.getToDefense())
                    .setSpeed(l.getSpeed() + r.getToSpeed()).setLucky(l.getLucky() + r.getToLucky());
        }, 49);
        on((s, b, a) -> {
            Leader.Builder l = leaders.get(me(s).getId());
            gold(city(me(s).getCityId()), num(row("AttrReset", "id", 1), "value"));
            l.setUndistAttrPoints(l.getUndistAttrPoints() + l.getAttack() + l.getDefense() + l.getSpeed() + l.getLucky())
                    .setAttack(0).setDefense(0).setSpeed(0).setLucky(0);
        }, 50);
        on((s, b, a) -> {
            Leader.Builder l = leaders.get(me(s).getId());
            gold(city(me(s).getCityId()), num(row("AttrReset", "id", 2), "value"));
            int back = 0;
            for (Skill x : l.getLearnedSkillList()) {
                for (int level = 1; level <= x.getLevel(); level++) {
                    back += num(row(SKILL_REFUNDS[x.getType().getNumber()], "level", level), "value");
                }
            }
            l.clearLearnedSkill().setUndistSkillPoints(l.getUndistSkillPoints() + back);
        }, 91);
        on((s, b, a) -> {
            long id = EquipStrengthen.parseFrom(b).getEquip().getEquipId();
            List<Equipment.Builder> all = new ArrayList<>(leaders.get(me(s).getId()).getEquipsBuilderList());
            all.addAll(bag(me(s).getId()).getEquipsBuilderList());
            for (Equipment.Builder e : all) {
                if (e.getEquipId() == id) {
                    Map<String, String> step = Map.of();
                    for (Map<String, String> x : table("Strengthen")) {
                        step = num(x, "level") == e.getLevel() + 1 && num(x, "quality") == e.getQuality() ? x : step;
                    }
                    check(!step.isEmpty(), eErrorCode.IT_WAS_TOP_LEVEL_ALREADY);
                    int stones = 0;
                    for (Treasure x : bag(me(s).getId()).getTreasureList()) {
                        stones += x.getCfgNo() == STONE ? x.getAmount() : 0;
                    }
                    check(stones >= num(step, "count"), eErrorCode.NEED_MORE_INTENSIFY_STONE);
                    gold(city(me(s).getCityId()), num(step, "cost") * (100 + e.getSuccessRate()) / 100);
                    if (num(step, "count") > 0) {
                        take(bag(me(s).getId()), STONE, num(step, "count"));
                    }
                    e.setLevel(e.getLevel() + 1);
                    return;
                }
            }
            throw new Refusal(eErrorCode.NO_THIS_ITEM);
        }, 26);
        on((s, b, a) -> {
            Commodity r = SellToSys.parseFrom(b).getGoods();
            Knapsack.Builder k = bag(me(s).getId());
            String price = "sellPrice";
            int cfg = 0;
            int pieces = 1;
            if (r.getType() == eTradableMaterial.TM_EQUIPMENT) {
                int at = indexOf(k.getEquipsList(), r.getId());
                cfg = k.getEquips(at).getCfgNo();
                price = "price";
                k.removeEquips(at);
            } else if (r.getType() == eTradableMaterial.TM_TRESURE_CHEST) {
                int at = chest(k, r.getId());
                cfg = k.getChest(at).getCfgNo();
                k.removeChest(at);
            } else {
                pieces = Math.max(1, r.getSalesVolume());
                cfg = take(k, r.getId(), pieces);
            }
            gain(city(r.getCityId() != 0 ? r.getCityId() : me(s).getCityId()),
                    List.of(ResAmount.newBuilder().setType(eResType.COPPER).setAmount(pieces * num(row("Item", "cfgNo", cfg), price)).build()));
        }, 60);
        on((s, b, a) -> {
            SelectPurchaseScheme r = SelectPurchaseScheme.parseFrom(b);
            long city = city(r.getCityId()).getId();
            boosts.computeIfAbsent(city, k -> new long[RES.length][2])[r.getResType().getNumber()] =
                    new long[] {num(row("Enhance", "id", r.getSelectedSchemeId()), "bonus"), scheme(s, "Enhance", r)};
            economy(city(city));
        }, 76);
        on((s, b, a) -> vip.put(s.actor, scheme(s, "Vip", SelectPurchaseScheme.parseFrom(b))), 78);
        on((s, b, a) -> truce.put(s.actor, scheme(s, "FreeWar", SelectPurchaseScheme.parseFrom(b))), 86);
        on((s, b, a) -> {
            SelectPurchaseScheme r = SelectPurchaseScheme.parseFrom(b);
            supply.put(city(r.getCityId()).getId(), scheme(s, "AutoSupply", r));
            economy(city(r.getCityId()));
        }, 102);
        on((s, b, a) -> {
            gold(city(me(s).getCityId()), num(row("CancelFreeWar", "id", 1), "value"));
            truce.remove(s.actor);
        }, 97);
        on((s, b, a) -> {
            SpendGoldAutoBuyFood r = SpendGoldAutoBuyFood.parseFrom(b);
            city(r.getCityId()).setIsEnabledSpendGoldAutoBuy(r.getWillSpendGold());
        }, 103);
        on((s, b, a) -> {
            Buy r = Buy.parseFrom(b);
            ResAmount want = r.getGoods().getRes(0);
            CityInfo.Builder c = city(r.getBuyerCityId() != 0 ? r.getBuyerCityId() : me(s).getCityId());
            gold(c, goldFor(want));
            gain(c, List.of(want));
        }, 83);
        on((s, b, a) -> {
            long id = BuyLoyalty.parseFrom(b).getCityId();
            CityInfo.Builder c = city(id != 0 ? id : me(s).getCityId());
            pay(c, price(eResType.COPPER, num(row("Loyalty", "id", 1), "copperCost")));
            c.setLoyalty(Math.min(100, c.getLoyalty() + num(row("Loyalty", "id", 1), "mindGain")));
        }, 96);
        on((s, b, a) -> {
            int n = SelectPurchaseScheme.parseFrom(b).getSelectedSchemeId();
            int[] sc = scenario(s.actor);
            check(n > 0 && n <= sc[3], eErrorCode.NO_SCHEME_OR_EXPIRED);
            gold(city(me(s).getCityId()), n * num(row("Vigor", "id", 3), "value"));
            sc[0] += n;
            sc[3] -= n;
            ((RenewVigorSchemeAns.Builder) a).setRemainNum(sc[3]);
        }, 114);
        on((s, b, a) -> {
            CapitalMove r = CapitalMove.parseFrom(b);
            gold(city(r.getCityId()), num(row("CityConfig", "id", city(r.getCityId()).getType() == eTileType.TOWN ? 2 : 1), "value"));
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
        on((s, b, a) -> {
            RankInfoReq r = RankInfoReq.parseFrom(b);
            ePlacardType type = r.getType();
            boolean allies = type == ePlacardType.PT_ALLIANCE_PRESTIGE || type == ePlacardType.PT_ALLIANCE_MILITARY_ACHIEVEMENT
                    || type == ePlacardType.PT_ALLIANCE_MILITARY_SCORES_TABLE;
            List<Long> order = new ArrayList<>(allies ? alliances.keySet() : actors.keySet());
            order.sort((x, y) -> Long.compare(score(type, y), score(type, x)));
            long mine = allies ? me(s).getAllianceId() : s.actor;
            RankInfoAnswer.Builder k = ((RankInfoAnswer.Builder) a).setType(type);
            for (int i = 0; i < order.size(); i++) {
                if (i < (r.getFirstNth() > 0 ? r.getFirstNth() : 10)) {
                    placard(k, type, order.get(i), i + 1, false);
                }
                if (order.get(i) == mine) {
                    placard(k, type, mine, i + 1, true);
                }
            }
        }, 14);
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
            pay(city(me.getCityId()), price(eResType.COPPER, num(row("UnionConst", "id", 0), "value")));
            AllianceInfo.Builder ally = AllianceInfo.newBuilder().setId(next()).setName(r.getAllyName())
                    .setIntro(r.getIntro()).setLevel(1).setChieftainId(me.getId()).setChieftainName(me.getName())
                    .setCurCorps(Corps.newBuilder().setId(next()));
            for (eAllianceTech t : eAllianceTech.values()) {
                ally.addAlTechs(AllianceInfo.AlTech.newBuilder().setAlTechType(t).setAlTechLevel(0));
            }
            for (eBattleArray t : eBattleArray.values()) {
                if (t != eBattleArray.BA_NONE) {
                    ally.addAlBattleArray(BattleArray.newBuilder().setType(t).setId(next()).setLevel(eTacticalDeployLevel.TDL_NONE));
                }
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
                    event(ally.getId(), 16, actor(id), AllianceEvent.newBuilder()
                            .setParamsWelcomeNewMember(AllianceEvent.ParamsWelcomeNewMember.newBuilder().setNewGuy(actor(id).getName())));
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
            deliver(to, 2505, note(eInfoType.ALLIANCE_INVITE_MESSAGE, s, ally.getName(),
                    me(s).getName() + "#invites you#to join#" + ally.getName()));
        }, 2024);
        on((s, b, a) -> {
            GetMemberInfo r = GetMemberInfo.parseFrom(b);
            List<Long> ids = r.getMembersCount() > 0 ? r.getMembersList() : members(me(s).getAllianceId());
            ((ActorListAnswer.Builder) a).addAllActorList(list(ids));
        }, 2022);
        on((s, b, a) -> {
            event(me(s).getAllianceId(), 18, me(s), AllianceEvent.newBuilder()
                    .setParamsQuit(AllianceEvent.ParamsQuit.newBuilder().setWho(me(s).getName())));
            join(me(s), null, eAllianceAuthority.AA_INDEPENDENT);
        }, 2003);
        on((s, b, a) -> {
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            for (long id : members(ally.getId())) {
                join(actor(id), null, eAllianceAuthority.AA_INDEPENDENT);
                if (id != s.actor) {
                    deliver(id, 2506, note(eInfoType.ALLIANCE_MESSAGE, s, ally.getName(),
                            me(s).getName() + " dissolved " + ally.getName()));
                }
            }
            alliances.remove(ally.getId());
            applicants.remove(ally.getId());
        }, 2001);
        on((s, b, a) -> {
            long id = ExpelMember.parseFrom(b).getMemberId();
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            check(actor(id).getAllianceId() == ally.getId(), eErrorCode.NO_THIS_PLAYER);
            event(ally.getId(), 17, me(s), AllianceEvent.newBuilder().setParamsExpel(AllianceEvent.ParamsExpel.newBuilder()
                    .setExpeller(me(s).getName()).setExpellee(actor(id).getName())));
            join(actor(id), null, eAllianceAuthority.AA_INDEPENDENT);
            deliver(id, 2504, note(eInfoType.ALLIANCE_MESSAGE, s, ally.getName(),
                    me(s).getName() + " expelled you from " + ally.getName()));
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
            Map<String, String> next = row("AllianceLevel", "level", ally.getLevel() + 1);
            check(!next.isEmpty(), eErrorCode.IT_WAS_TOP_LEVEL_ALREADY);
            int[] price = price(eResType.GOLD, num(next, "goldNeed"));
            price[eResType.COPPER_VALUE] = num(next, "copperNeed");
            pay(ally, price);
            ally.setLevel(ally.getLevel() + 1);
        }, 2011);
        on((s, b, a) -> {
            Buy r = Buy.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Commodity listed = market.get(r.getGoods().getId());
            if (listed != null) {
                buy(listed, -ally.getId(), null);
                return;
            }
            ResAmount n = r.getGoods().getRes(0);
            int[] price = price(List.of(n), -1);
            price[eResType.GOLD_VALUE] = goldFor(n);
            pay(ally, price);
        }, 2031);
        on((s, b, a) -> {
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Map<String, String> scheme = row("AutoSupply", "id", SelectPurchaseScheme.parseFrom(b).getSelectedSchemeId());
            pay(ally, price(eResType.GOLD, num(scheme, "cost")));
            supply.put(ally.getId(), System.currentTimeMillis() + num(scheme, "duration") * 1000L);
        }, 2047);
        on((s, b, a) -> alliance(me(s).getAllianceId())
                .setIsEnabledSpendGoldAutoBuy(SpendGoldAutoBuyFood.parseFrom(b).getWillSpendGold()), 2048);
        on((s, b, a) -> {
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Map<String, String> job = row("Job", "id", FinishJob.parseFrom(b).getJobId());
            long today = System.currentTimeMillis() / 86400000;
            check(!job.isEmpty() && achieved(s.actor, job) && claimed.getOrDefault(ally.getId(), -1L) != today,
                    eErrorCode.YOU_DONT_HAVE_SATISFY_ME);
            int[] got = new int[RES.length];
            for (int t = 1; t < RES.length; t++) {
                got[t] = -num(job, RES[t]);
            }
            pay(ally, got);
            claimed.put(ally.getId(), today);
        }, 2049);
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
            boolean tech = r.getWhich() == eUpgradable.TECH;
            int level = 1;
            for (AllianceInfo.AlTech x : ally.getAlTechsList()) {
                level = tech && x.getAlTechType() == r.getWhichTech() ? x.getAlTechLevel() + 1 : level;
            }
            for (BattleArray x : ally.getAlBattleArrayList()) {
                level = !tech && x.getType() == r.getBattleArray() ? x.getLevel().getNumber() + 1 : level;
            }
            String table = tech ? AL_TECHS[r.getWhichTech().getNumber()] : "BattleArrayLevel";
            pay(ally, price(eResType.COPPER, num(row(table, "level", level), "copper")));
            Task t = later(-ally.getId(), 0, r.getWhich().getNumber() * 1000L + r.getWhichTech().getNumber()
                    + r.getBattleArray().getNumber(), eQueueType.Q_UPGRADE, AllianceQueue.Descriptor.newBuilder().setUpgDat(r),
                    () -> {
                        if (r.getWhich() == eUpgradable.TECH) {
                            for (AllianceInfo.AlTech.Builder x : ally.getAlTechsBuilderList()) {
                                if (x.getAlTechType() == r.getWhichTech()) {
                                    x.setAlTechLevel(x.getAlTechLevel() + 1);
                                    event(ally.getId(), 14, null, AllianceEvent.newBuilder().setParamsUpgradeTech(AllianceEvent
                                            .ParamsUpgradeTech.newBuilder().setTech(x.getAlTechType()).setWhichLevel(x.getAlTechLevel())));
                                }
                            }
                            return;
                        }
                        for (BattleArray.Builder x : ally.getAlBattleArrayBuilderList()) {
                            if (x.getType() == r.getBattleArray()) {
                                eTacticalDeployLevel up = eTacticalDeployLevel.forNumber(x.getLevel().getNumber() + 1);
                                x.setLevel(up != null ? up : x.getLevel());
                            }
                        }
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
            event(ally.getId(), 6, me, AllianceEvent.newBuilder().setParamsDonateRes(AllianceEvent.ParamsDonateRes.newBuilder()
                    .addAllResAmount(r.getResAmountList())));
            ((DonateAnswer.Builder) a).setContribValue(contrib);
        }, 2014);
        on((s, b, a) -> {
            DonateItem r = DonateItem.parseFrom(b);
            Actor.Builder me = me(s);
            AllianceInfo.Builder ally = alliance(me.getAllianceId());
            int n = Math.max(1, r.getAmount());
            int cost = num(row("TreasureExchange", "id", r.getCfgNo()), "value") * n;
            check(me.getContribValue() >= cost, eErrorCode.YOU_DONT_HAVE_SATISFY_ME);
            int cfg = take(bag(-ally.getId()), r.getItemId(), n);
            give(bag(me.getId()), cfg, n);
            me.setContribValue(me.getContribValue() - cost);
            event(ally.getId(), 21, me, AllianceEvent.newBuilder().setParamsExchange(AllianceEvent.ParamsExchange.newBuilder()
                    .setCommander(me.getName()).setWhat(row("Item", "cfgNo", cfg).getOrDefault("name", "")).setAmount(n)
                    .setConsumedContribValue(cost)));
            ((DonateAnswer.Builder) a).setContribValue(cost);
        }, 2017);
        on((s, b, a) -> {
            AllianceEventsReq r = AllianceEventsReq.parseFrom(b);
            List<AllianceEvent> all = events.getOrDefault(me(s).getAllianceId(), List.of());
            int size = r.getMaxCount() > 0 ? r.getMaxCount() : 20;
            int from = Math.min(all.size(), r.getPageNo() * size), to = Math.min(all.size(), from + size);
            ((AllianceEventsAnswer.Builder) a).addAllAllyEvents(all.subList(from, to)).setCurPage(r.getPageNo())
                    .setTotalPages(Math.max(1, (all.size() + size - 1) / size));
        }, 2036);
        on((s, b, a) -> ((AllianceItems.Builder) a).setKnapsack(bag(-alliance(me(s).getAllianceId()).getId())).setCurPage(0)
                .setHaveNext(false), 2037);
        on((s, b, a) -> {
            alliance(me(s).getAllianceId());
            for (Map<String, String> land : table("Land")) {
                ((Territories.Builder) a).addTerris(territory(num(land, "id")));
            }
        }, 2041);
        on((s, b, a) -> {
            for (int land : GetAllianceInfoByPos.parseFrom(b).getPosList()) {
                Territory.Builder t = territories.get(land);
                if (t != null && alliances.containsKey(t.getAllianceId())) {
                    ((AllianceListAnswer.Builder) a).addAllyList(info(alliances.get(t.getAllianceId())));
                }
            }
        }, 2040);
        on((s, b, a) -> {
            AllianceAttack r = AllianceAttack.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            territory(r.getDestPos());
            march(ally.getCurCorpsBuilder(), r.getCorps());
            Task t = later(-ally.getId(), 0, 0, eQueueType.Q_MILITARY, AllianceQueue.Descriptor.newBuilder().setAtkDat(r).setPhase(1),
                    r.getCmd().getCmd() != eCommand.AL_REINFORCE ? () -> allianceWar(r, ally.getId()) : () -> {
                        Territory.Builder land = territory(r.getDestPos());
                        for (ForcesBranch f : r.getCorps().getForceList()) {
                            enlist(land.getAllianceId() == ally.getId() ? land.getCorpsBuilder() : ally.getCurCorpsBuilder(), f);
                        }
                    });
            long holder = territory(r.getDestPos()).getAllianceId();
            if (holder != 0 && holder != ally.getId()) {
                t.alert = RedAlertMsg.newBuilder().setAggressorId(ally.getId()).setAggressorName(ally.getName())
                        .setAggressorCorps(r.getCorps()).setTaskId(t.id).setDestPos(r.getDestPos()).setVictimId(holder)
                        .setConcernment(eFlagConcernment.FC_ALLIANCE).build();
                warn(t, false);
            }
            ((DelayTask.Builder) a).setTaskId(t.id).setRemainTime(COUNTDOWN);
        }, 2026, 2027);
        on((s, b, a) -> {
            AllianceRecallCorps r = AllianceRecallCorps.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Task t = tasks.get(r.getTaskId() != 0 ? r.getTaskId() : r.getCmd().getId());
            check(t != null && t.owner == -ally.getId() && t.queue == eQueueType.Q_MILITARY && t.due > System.currentTimeMillis(),
                    eErrorCode.NO_THIS_TASK);
            pay(ally, price(eResType.GOLD, num(row("RecallCost", "id", 2), "value")));
            recall(t, ally.getCurCorpsBuilder(), ((AllianceQueue.Descriptor.Builder) t.shown).getAtkDat().getCorps());
        }, 2028);
        on((s, b, a) -> {
            AllianceRecallCorps r = AllianceRecallCorps.parseFrom(b);
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Territory.Builder t = territory(r.getPos());
            check(t.getAllianceId() == ally.getId(), eErrorCode.YOU_ARE_NOT_OWNER_OF_THE_LAND);
            march(t.getCorpsBuilder(), r.getCorps());
            for (ForcesBranch f : r.getCorps().getForceList()) {
                enlist(ally.getCurCorpsBuilder(), f);
            }
        }, 2044);
        on((s, b, a) -> alerts(s, a, eFlagConcernment.FC_PLAYER), 87);
        on((s, b, a) -> alerts(s, a, eFlagConcernment.FC_ALLIANCE), 2045);
        on((s, b, a) -> {
            for (Map<String, String> item : table("Item")) {
                if (num(item, "type") <= eItemType.JADE_DISK_VALUE) {
                    give(bag(me(s).getId()), num(item, "cfgNo"), 1);
                    return;
                }
            }
            throw new Refusal(eErrorCode.NO_INFO_ABOUT_THIS_ITEM);
        }, 115);
        on((s, b, a) -> {
            AllianceInfo.Builder ally = alliance(me(s).getAllianceId());
            Territory.Builder t = territory(CedeLand.parseFrom(b).getPos());
            check(t.getAllianceId() == ally.getId(), eErrorCode.YOU_ARE_NOT_OWNER_OF_THE_LAND);
            for (ForcesBranch f : t.getCorps().getForceList()) {
                enlist(ally.getCurCorpsBuilder(), f);
            }
            territories.remove(t.getTerritoryId());
            event(ally.getId(), 5, me(s), AllianceEvent.newBuilder().setParamsCedeLand(AllianceEvent.ParamsCedeLand.newBuilder()
                    .setWhere(t.getTerritoryId()).setTerraLevel(t.getLevel()).setTerraName(t.getTerritoryId())));
        }, 2029);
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
            event(ally.getId(), 7, me, AllianceEvent.newBuilder().setParamsDonateCorps(AllianceEvent.ParamsDonateCorps.newBuilder()
                    .addAllForce(r.getForceList())));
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
        AllianceEvent.Builder e = AllianceEvent.newBuilder();
        if (change == ePersonnelChange.PC_APPOINT) {
            e.setParamsPromote(AllianceEvent.ParamsPromote.newBuilder().setCommander(me(s).getName()).setLuckyGuy(actor(id).getName()));
        } else {
            e.setParamsRetire(AllianceEvent.ParamsRetire.newBuilder().setCommander(me(s).getName()).setRetiree(actor(id).getName()));
        }
        event(me(s).getAllianceId(), change == ePersonnelChange.PC_APPOINT ? 19 : 20, me(s), e);
    }

    /**
     * Records an alliance event (cfg numbers of the client's AllianceEvent table). Stars: land events
     * three, donations and upgrades two, membership one.
     */
    private void event(long ally, int cfg, Actor.Builder who, AllianceEvent.Builder e) {
        int star = cfg >= 3 && cfg <= 5 ? 3 : cfg >= 16 ? 1 : 2;
        events.computeIfAbsent(ally, k -> new ArrayList<>()).add(0, e.setId(next()).setCfgNo(cfg)
                .setXstar(eAllianceEventStar.forNumber(star)).setTime(System.currentTimeMillis())
                .setWho(who == null ? "" : who.getName()).setAllyAuth(who == null ? eAllianceAuthority.AA_CHIEFTAIN : who.getAllyAuth()).build());
    }

    /** A territory: land of the client's Land table, held by an alliance or free. */
    private Territory.Builder territory(int land) {
        Map<String, String> row = row("Land", "id", land);
        check(!row.isEmpty(), eErrorCode.REQUESTED_POSITION_NO_EXIST);
        return territories.computeIfAbsent(land, k -> Territory.newBuilder().setTerritoryId(land).setTerritory(row.get("name"))
                .setLevel(num(row, "level")).setReputationYeild(num(row, "reputation")).setCorps(troopsOf(row))
                .setState(eCityStatus.PEACEFUL));
    }

    /**
     * An alliance attack arriving at a territory: the battle by the plain rule; a winning attacker takes
     * the land with its survivors and the land's specialties into its treasury; both alliances get the
     * report and the events.
     */
    private void allianceWar(AllianceAttack r, long ally) {
        AllianceInfo.Builder mine = alliances.get(ally);
        if (mine == null) {
            return;
        }
        Territory.Builder t = territory(r.getDestPos());
        long holder = t.getAllianceId();
        Report.Builder rep = battle(r.getCorps(), t.getCorps(), ally, holder).setConcernment(eFlagConcernment.FC_ALLIANCE)
                .setBattleArray1(r.getBattleArray()).setAggressorName(mine.getName()).setVictimName(t.getAllianceName())
                .setCity2Name(t.getTerritory()).setDestType(eTileType.MOUNTAIN_FORT);
        Corps.Builder back = r.getCorps().toBuilder();
        for (ForcesBranch f : rep.getLost1().getForceList()) {
            discharge(back, f.getType(), f.getNumber());
        }
        if (rep.getWinner() == ally) {
            String loser = t.getAllianceName();
            t.setAllianceId(ally).setAllianceName(mine.getName()).setCorps(back);
            rep.setIsChangeHands(true);
            event(ally, 3, null, AllianceEvent.newBuilder().setParamsOccupyLand(AllianceEvent.ParamsOccupyLand.newBuilder()
                    .setLoser(loser).setWhere(t.getTerritoryId()).setTerraLevel(t.getLevel()).setTerraName(t.getTerritoryId())));
            if (holder != 0) {
                event(holder, 4, null, AllianceEvent.newBuilder().setParamsLoseLand(AllianceEvent.ParamLoseLand.newBuilder()
                        .setConqueror(mine.getName()).setWhere(t.getTerritoryId()).setTerraLevel(t.getLevel()).setTerraName(t.getTerritoryId())));
            }
            for (String item : row("Land", "id", t.getTerritoryId()).getOrDefault("specialties", "").split("[;|]")) {
                String[] n = item.split(":");
                if (n.length == 2) {
                    give(bag(-ally), Integer.parseInt(n[0].trim()), Integer.parseInt(n[1].trim()));
                }
            }
        } else {
            for (ForcesBranch f : back.getForceList()) {
                enlist(mine.getCurCorpsBuilder(), f);
            }
            t.setCorps(t.getCorps().toBuilder().clearForce());
            for (ForcesBranch f : rep.getCorps2().getForceList()) {
                int lost = troops(rep.getLost2(), f.getType());
                t.getCorpsBuilder().addForce(f.toBuilder().setNumber(f.getNumber() - lost));
            }
        }
        Information info = Information.newBuilder().setType(eInfoType.ALLIANCE_BATTLE_REPORT).setReport(rep).build();
        for (long id : members(ally)) {
            deliver(id, 2613, info);
        }
        for (long id : members(holder)) {
            deliver(id, 2613, info);
        }
    }

    /** Takes the price of the next level from the city (skills cost the leader's points, not resources); returns its amounts after it. */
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
                        return name == null ? c.getResAmountList() : pay(c, price(name + "Cost", x.getLevel() + 1, 1));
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
            case SKILL: {
                Leader.Builder l = leaders.get(me(s).getId());
                int level = 1;
                for (Skill x : l.getLearnedSkillList()) {
                    level = x.getType() == r.getSkillType() ? x.getLevel() + 1 : level;
                }
                int points = num(row(SKILLS[r.getSkillType().getNumber()], "level", level), "cost");
                check(l.getUndistSkillPoints() >= points, eErrorCode.NOT_ENOUGH_SKILL_POINTS);
                l.setUndistSkillPoints(l.getUndistSkillPoints() - points);
                return c.getResAmountList();
            }
            default:
                return c.getResAmountList();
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

    /** The quests of the client's Job table, each with its status for this player. */
    private List<Job> quests(long actor) {
        List<Job> out = new ArrayList<>();
        for (Map<String, String> row : table("Job")) {
            int id = num(row, "id");
            Job done = null;
            for (Job j : jobs.getOrDefault(actor, List.of())) {
                done = j.getCfgNo() == id ? j : done;
            }
            eJobType type = eJobType.forNumber(num(row, "type"));
            boolean achieved = achieved(actor, row);
            out.add(done != null ? done : Job.newBuilder().setCfgNo(id).setType(type != null ? type : eJobType.JT_MAINLINE)
                    .setStatus(achieved ? eJobStatus.JS_ACHIEVED : eJobStatus.JS_ENABLED).setAchieveTimes(achieved ? 1 : 0)
                    .setTotalTimes(1).build());
        }
        return out;
    }

    /** Whether a quest's aim ("<building or Alliance> level <n>") is met; any other aim is met at once. */
    private boolean achieved(long actor, Map<String, String> job) {
        String[] aim = job.getOrDefault("aimDescription", "").split(" level ");
        if (aim.length != 2 || !aim[1].trim().matches("\\d+")) {
            return true;
        }
        int level = Integer.parseInt(aim[1].trim());
        if (aim[0].equals("Alliance")) {
            AllianceInfo.Builder ally = alliances.get(actor(actor).getAllianceId());
            return ally != null && ally.getLevel() >= level;
        }
        String type = row("BuildingInfo", "name", aim[0]).get("type");
        for (CityInfo.Builder c : cities.values()) {
            for (Building x : c.getBuildingsList()) {
                if (c.getLeaderId() == actor && x.getPos().getParentId() == 0 && String.valueOf(x.getType().getNumber()).equals(type)
                        && x.getLevel() >= level) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes a quest of the Job table once its aim is met: gives its reputation, points, items and
     * resources, and the next peerage when it is that peerage's quest (PeerJob). A job the table
     * doesn't hold finishes with nothing given.
     */
    private void finish(Session s, int id) {
        Actor.Builder me = me(s);
        Map<String, String> row = row("Job", "id", id);
        if (row.isEmpty()) {
            return;
        }
        for (Job j : quests(me.getId())) {
            check(j.getCfgNo() != id || j.getStatus() == eJobStatus.JS_ACHIEVED, eErrorCode.YOU_DONT_HAVE_SATISFY_ME);
        }
        Leader.Builder l = leaders.get(me.getId());
        l.setReputation(l.getReputation() + num(row, "reputation")).setUndistAttrPoints(l.getUndistAttrPoints() + num(row, "attrSpots"))
                .setUndistSkillPoints(l.getUndistSkillPoints() + num(row, "skillSpots"));
        for (Map<String, String> up = row("Experience", "level", l.getLevel() + 1); !up.isEmpty() && l.getReputation() >= num(up, "exp");
                up = row("Experience", "level", l.getLevel() + 1)) {
            l.setLevel(l.getLevel() + 1);
            me.setLevel(l.getLevel());
            push(me.getId(), 811, ParamForUpgradeLevel.newBuilder().setUndistAttrPoints(0).setUndistSkillPoints(0).build());
        }
        for (String reward : row.getOrDefault("rewards", "").split("[;|]")) {
            String[] item = reward.split(":");
            if (item.length == 2) {
                give(bag(me.getId()), Integer.parseInt(item[0].trim()), Integer.parseInt(item[1].trim()));
            }
        }
        List<ResAmount> got = new ArrayList<>();
        for (int t = 1; t < RES.length; t++) {
            got.add(ResAmount.newBuilder().setType(eResType.forNumber(t)).setAmount(num(row, RES[t])).build());
        }
        gain(city(me.getCityId()), got);
        jobs.computeIfAbsent(me.getId(), k -> new ArrayList<>()).add(Job.newBuilder().setCfgNo(id).setType(eJobType.JT_MAINLINE)
                .setStatus(eJobStatus.JS_FINISHED).setLastTime(System.currentTimeMillis()).setAchieveTimes(1).setTotalTimes(1).build());
        if (String.valueOf(id).equals(row("PeerJob", "id", me.getPeerage() + 1).get("value"))) {
            me.setPeerage(me.getPeerage() + 1);
            push(me.getId(), 818, ParamForNewPeerage.newBuilder().setPeerage(me.getPeerage()).build());
        }
    }

    private int id(Position p) {
        return p.getY() * mapSize + p.getX();
    }

    /** The row of the client's Land table a world tile stands for. */
    private Map<String, String> land(int tile) {
        List<Map<String, String>> rows = table("Land");
        return rows.isEmpty() ? Map.of() : rows.get(tile % rows.size());
    }

    private CityInfo.Builder cityAt(Position p) {
        for (CityInfo.Builder c : cities.values()) {
            if (c.getPos().getX() == p.getX() && c.getPos().getY() == p.getY()) {
                return c;
            }
        }
        return null;
    }

    /** A world tile: a city, land someone holds, or free land of its Land row (the rules at the top). */
    private Tile tile(Position at) {
        Position p = Position.newBuilder().setX(at.getX()).setY(at.getY()).build();
        int id = id(p);
        CityInfo.Builder c = cityAt(p);
        if (c != null) {
            Actor.Builder owner = actors.get(c.getLeaderId());
            return Tile.newBuilder().setId(id).setType(c.getType()).setPos(p).setCityId(c.getId()).setCityName(c.getName())
                    .setOwnerId(c.getLeaderId()).setState(c.getState()).setLoyalty(c.getLoyalty()).setLevel(level(c))
                    .setOwnerName(owner == null ? "" : owner.getName()).setOwnerCityName(c.getName())
                    .setAllianceId(owner == null ? 0 : owner.getAllianceId()).setAllianceName(owner == null ? "" : owner.getAllianceName())
                    .setOwnerPeerage(owner == null ? 0 : owner.getPeerage()).build();
        }
        Tile.Builder t = held.containsKey(id) ? held.get(id).clone() : Tile.newBuilder();
        return t.setId(id).setPos(p).setType(eTileType.forNumber(1 + id % 5)).setLevel(num(land(id), "level"))
                .setState(eCityStatus.PEACEFUL).build();
    }

    private static int level(CityInfo.Builder c) {
        for (Building x : c.getBuildingsList()) {
            if (x.getType() == eBuildingType.MANSION) {
                return x.getLevel();
            }
        }
        return 0;
    }

    /** The troops that defend a tile: a city's, those stationed on held land, else its Land row's. */
    private Corps defence(Position p) {
        CityInfo.Builder c = cityAt(p);
        if (c != null) {
            return c.getCorps();
        }
        if (held.containsKey(id(p))) {
            return held.get(id(p)).getCorps();
        }
        return troopsOf(land(id(p)));
    }

    private Corps troopsOf(Map<String, String> land) {
        Corps.Builder corps = Corps.newBuilder().setId(next());
        String[] columns = {"footmanCount", "cavalryCount", "archerCount", "tankCount"};
        for (int i = 0; i < columns.length; i++) {
            corps.addForce(ForcesBranch.newBuilder().setType(eForcesBranch.forNumber(i)).setNumber(num(land, columns[i])).setLevel(1));
        }
        return corps.build();
    }

    /** Takes the troops sent out of a corps, or refuses when it lacks any. */
    private static void march(Corps.Builder home, Corps sent) {
        for (ForcesBranch f : sent.getForceList()) {
            check(troops(home, f.getType()) >= f.getNumber(), eErrorCode.NOT_ENOUGH_CORPS);
        }
        for (ForcesBranch f : sent.getForceList()) {
            discharge(home, f.getType(), f.getNumber());
        }
    }

    /** A corps' strength: each soldier's attack plus defense in the client's Soldier table. */
    private long strength(Corps corps) {
        long sum = 0;
        for (ForcesBranch f : corps.getForceList()) {
            Map<String, String> r = row("Soldier", "type", f.getType().getNumber());
            sum += (long) f.getNumber() * (num(r, "attack") + num(r, "defense"));
        }
        return sum;
    }

    /**
     * A battle by the plain rule: the stronger side wins, the defender on a tie; the loser loses all its
     * troops, the winner the loser's share of its strength of each force. Returns the report.
     */
    private Report.Builder battle(Corps attack, Corps defend, long aggressor, long victim) {
        long a = strength(attack), d = strength(defend);
        boolean won = a > d;
        Corps.Builder lost1 = Corps.newBuilder().setId(attack.getId()), lost2 = Corps.newBuilder().setId(defend.getId());
        Report.Builder r = Report.newBuilder().setId(next()).setTime(System.currentTimeMillis()).setConcernment(eFlagConcernment.FC_PLAYER)
                .setAggressor(aggressor).setVictim(victim).setWinner(won ? aggressor : victim).setLoser(won ? victim : aggressor)
                .setCorps1(attack).setCorps2(defend).setBattlefieldDistance(3);
        for (int side = 0; side < 2; side++) {
            Corps mine = side == 0 ? attack : defend, other = side == 0 ? defend : attack;
            boolean winner = (side == 0) == won;
            long own = side == 0 ? a : d, theirs = side == 0 ? d : a;
            for (ForcesBranch f : mine.getForceList()) {
                int dead = winner ? (int) (own == 0 ? 0 : f.getNumber() * theirs / own) : f.getNumber();
                (side == 0 ? lost1 : lost2).addForce(f.toBuilder().setNumber(dead));
                if (dead > 0 && other.getForceCount() > 0) {
                    r.addBattleCourse(BattleCourse.newBuilder().setOp(eMilitaryOperation.MO_FIRE)
                            .setOffensive(side == 0 ? eBattleSide.BS_DEFENSIVE : eBattleSide.BS_OFFENSIVE)
                            .setBranch1(other.getForce(0).getType()).setBranch2(f.getType()).setDead(dead).setDamage(dead));
                }
            }
        }
        r.setLost1(lost1).setLost2(lost2);
        military.merge(aggressor, troops(lost2), Integer::sum);
        military.merge(victim, troops(lost1), Integer::sum);
        return r;
    }

    private static int troops(CorpsOrBuilder corps) {
        int n = 0;
        for (ForcesBranch f : corps.getForceList()) {
            n += f.getNumber();
        }
        return n;
    }

    /** An attack, plunder or occupation arriving: the battle, its losses, loot and land, and the report to both sides. */
    private void war(AttackData r, CityInfo.Builder home) {
        Position p = r.getDestPos();
        CityInfo.Builder target = cityAt(p);
        Tile.Builder land = target == null ? held.get(id(p)) : null;
        long victim = target != null ? target.getLeaderId() : land != null ? land.getOwnerId() : 0;
        Actor.Builder me = actor(r.getAggressor());
        Report.Builder rep = battle(r.getCorps(), defence(p), me.getId(), victim).setBattleArray1(r.getBattleArray())
                .setAggressorName(me.getName()).setCity1Name(home.getName()).setCity1Pos(home.getPos()).setEngageLocation(p)
                .setDestType(tile(p).getType()).setTaskId(r.getCmd().getId()).setAvatarId1(me.getAvatarId())
                .setVictimName(actors.containsKey(victim) ? actors.get(victim).getName() : r.getDestName())
                .setCity2Name(target != null ? target.getName() : r.getDestName());
        Corps.Builder defenders = target != null ? target.getCorpsBuilder() : land != null ? land.getCorpsBuilder() : null;
        for (ForcesBranch f : rep.getLost2().getForceList()) {
            if (defenders != null) {
                discharge(defenders, f.getType(), f.getNumber());
            }
        }
        Corps.Builder back = r.getCorps().toBuilder();
        for (ForcesBranch f : rep.getLost1().getForceList()) {
            discharge(back, f.getType(), f.getNumber());
        }
        boolean won = rep.getWinner() == me.getId();
        if (won && target != null) {
            List<ResAmount> loot = new ArrayList<>();
            for (eResType t : List.of(eResType.COPPER, eResType.WOOD, eResType.STONE, eResType.FOOD, eResType.IRON)) {
                int n = (int) (stock(target)[t.getNumber()] * LOOT / 100);
                stock(target)[t.getNumber()] -= n;
                loot.add(ResAmount.newBuilder().setType(t).setAmount(n).build());
            }
            show(target);
            gain(home, loot);
            rep.setTrophy(Trophy.newBuilder().addAllRes(loot));
            target.setLoyalty(Math.max(0, target.getLoyalty() - LOYALTY_LOSS));
        }
        if (target != null) {
            rep.setDestLoyalty(target.getLoyalty());
        }
        if (won && target == null && r.getCmd().getCmd() == eCommand.OCCUPY) {
            held.put(id(p), Tile.newBuilder().setOwnerId(me.getId()).setOwnerName(me.getName()).setOwnerCityName(home.getName())
                    .setAllianceId(me.getAllianceId()).setAllianceName(me.getAllianceName()).setCorps(back));
            rep.setIsChangeHands(true);
        } else {
            for (ForcesBranch f : back.getForceList()) {
                enlist(home.getCorpsBuilder(), f);
            }
        }
        Information info = Information.newBuilder().setType(eInfoType.BATTLE_REPORT).setReport(rep).build();
        deliver(me.getId(), 817, info);
        if (actors.containsKey(victim)) {
            deliver(victim, 817, info);
        }
    }

    /**
     * Troops leaving a city for a tile: an attack, occupation or plunder meets its battle when due, a
     * dispatch joins the player's city or land there (else goes back home), an exploration or envoy
     * stays until ended with 42 or 43.
     */
    private void march(Session s, AttackData r, eCommand cmd, Message.Builder a) {
        CityInfo.Builder home = city(r.getCityId() != 0 ? r.getCityId() : me(s).getCityId());
        march(home.getCorpsBuilder(), r.getCorps());
        AttackData sent = r.toBuilder().setCmd(r.getCmd().toBuilder().setCmd(cmd)).setAggressor(s.actor).setCityId(home.getId())
                .setCityName(home.getName()).setCityPos(home.getPos()).build();
        boolean stays = cmd == eCommand.EXPLORE || cmd == eCommand.SEND_ENVOY;
        Task t = later(s.actor, home.getId(), 0, eQueueType.Q_MILITARY, Queue.Descriptor.newBuilder().setAtkDat(sent).setPhase(1),
                stays ? () -> { } : cmd != eCommand.MOVE_TROOPS ? () -> war(sent, home) : () -> {
                    CityInfo.Builder c = cityAt(sent.getDestPos());
                    Tile.Builder land = held.get(id(sent.getDestPos()));
                    Corps.Builder to = c != null && c.getLeaderId() == sent.getAggressor() ? c.getCorpsBuilder()
                            : land != null && land.getOwnerId() == sent.getAggressor() ? land.getCorpsBuilder() : home.getCorpsBuilder();
                    for (ForcesBranch f : sent.getCorps().getForceList()) {
                        enlist(to, f);
                    }
                });
        ((Queue.Descriptor.Builder) t.shown).getAtkDatBuilder().getCmdBuilder().setId(t.id);
        if (stays) {
            explores.put(t.id, sent);
        }
        CityInfo.Builder target = stays ? null : cityAt(r.getDestPos());
        if (target != null && target.getLeaderId() != s.actor) {
            t.alert = RedAlertMsg.newBuilder().setAggressorId(s.actor).setAggressorName(me(s).getName()).setDest(tile(r.getDestPos()))
                    .setAggressorCorps(r.getCorps()).setAggressorCityPos(home.getPos()).setAggressorCityName(home.getName())
                    .setTaskId(t.id).setVictimId(target.getLeaderId()).setVictimName(actor(target.getLeaderId()).getName())
                    .setConcernment(eFlagConcernment.FC_PLAYER).build();
            warn(t, false);
        }
        ((DelayTask.Builder) a).setTaskId(t.id).setRemainTime(COUNTDOWN);
    }

    /** Ends a march before it lands: its troops go back to the corps they left, its defenders get the all-clear. */
    private void recall(Task t, Corps.Builder home, Corps sent) {
        tasks.remove(t.id);
        explores.remove(t.id);
        for (ForcesBranch f : sent.getForceList()) {
            enlist(home, f);
        }
        warn(t, true);
    }

    /**
     * Tells a march's defenders of it: the player whose city it goes to (802, then 816 once it
     * landed), or the members of the alliance whose land it goes to (2611, then 2614).
     */
    private void warn(Task t, boolean landed) {
        if (t.alert == null) {
            return;
        }
        boolean ally = t.alert.getConcernment() == eFlagConcernment.FC_ALLIANCE;
        for (long to : ally ? members(t.alert.getVictimId()) : List.of(t.alert.getVictimId())) {
            push(to, landed ? (ally ? 2614 : 816) : (ally ? 2611 : 802), landed
                    ? ParamForAllClear.newBuilder().setConcernment(t.alert.getConcernment()).setTaskId(t.id).build() : alert(t));
        }
    }

    private RedAlertMsg alert(Task t) {
        return t.alert.toBuilder().setRemainTime(Math.max(0, t.due - System.currentTimeMillis())).build();
    }

    /** The red alerts of the marches still coming to the player's cities, or to his alliance's lands. */
    private void alerts(Session s, Message.Builder a, eFlagConcernment on) {
        long victim = on == eFlagConcernment.FC_ALLIANCE ? me(s).getAllianceId() : s.actor;
        for (Task t : tasks.values()) {
            if (t.alert != null && t.alert.getConcernment() == on && t.alert.getVictimId() == victim && victim != 0) {
                ((GetRedAlertMsgsAnswer.Builder) a).addAlerts(alert(t));
            }
        }
    }

    /** Brings the troops on a held tile home to the capital; giving the land up also frees it. */
    private void leave(Session s, int tile, boolean giveUp) {
        Tile.Builder t = held.get(tile);
        check(t != null && t.getOwnerId() == s.actor, eErrorCode.YOU_ARE_NOT_OWNER_OF_THE_LAND);
        for (ForcesBranch f : t.getCorps().getForceList()) {
            enlist(city(me(s).getCityId()).getCorpsBuilder(), f);
        }
        t.clearCorps();
        if (giveUp) {
            held.remove(tile);
        }
    }

    private int[] scenario(long actor) {
        return scenarios.computeIfAbsent(actor, k -> new int[] {START_VIGOR, 1, 1, num(row("Vigor", "id", 2), "value")});
    }

    /** What a ranking orders by (the rules at the top). */
    private long score(ePlacardType type, long id) {
        long sum = 0;
        switch (type) {
            case PT_ALLIANCE_PRESTIGE:
            case PT_ALLIANCE_MILITARY_ACHIEVEMENT:
            case PT_ALLIANCE_MILITARY_SCORES_TABLE:
                for (long m : members(id)) {
                    sum += score(type == ePlacardType.PT_ALLIANCE_PRESTIGE ? ePlacardType.PT_PLAYER_PRESTIGE
                            : ePlacardType.PT_PLAYER_MILITARY_ACHIEVEMENT, m);
                }
                return sum;
            case PT_PLAYER_PRESTIGE:
                return leaders.get(id).getReputation();
            case PT_SUPER_RICH:
                for (CityInfo.Builder c : cities.values()) {
                    sum += c.getLeaderId() == id ? (long) stock(c)[eResType.COPPER_VALUE] : 0;
                }
                return sum;
            case PT_EQUIP_STRENGTHEN_SHOW:
                return best(id).getLevel();
            default:
                return military.getOrDefault(id, 0);
        }
    }

    /** A player's equipment of the highest level, worn or in the knapsack. */
    private Equipment best(long id) {
        Equipment top = Equipment.getDefaultInstance();
        List<Equipment> all = new ArrayList<>(leaders.get(id).getEquipsList());
        all.addAll(bag(id).getEquipsList());
        for (Equipment e : all) {
            top = !top.hasEquipId() || e.getLevel() > top.getLevel() ? e : top;
        }
        return top;
    }

    private void placard(RankInfoAnswer.Builder k, ePlacardType type, long id, int order, boolean mine) {
        int score = (int) score(type, id);
        Actor.Builder p = actors.get(id);
        AllianceInfo.Builder ally = alliances.get(id);
        switch (type) {
            case PT_PLAYER_PRESTIGE: {
                RankInfoAnswer.PlayerPrestigeInfo r = RankInfoAnswer.PlayerPrestigeInfo.newBuilder().setPlayerId(id)
                        .setName(p.getName()).setLevel(p.getLevel()).setAvatarId(p.getAvatarId()).setOrder(order).setPrestige(score).build();
                if (mine) {
                    k.setMyPosPp(r);
                } else {
                    k.addFirstNthPp(r);
                }
                return;
            }
            case PT_SUPER_RICH: {
                RankInfoAnswer.SuperRichInfo r = RankInfoAnswer.SuperRichInfo.newBuilder().setPlayerId(id).setName(p.getName())
                        .setLevel(p.getLevel()).setAvatarId(p.getAvatarId()).setOrder(order).setCopperMoney(score).build();
                if (mine) {
                    k.setMyPosSr(r);
                } else {
                    k.addFirstNthSr(r);
                }
                return;
            }
            case PT_EQUIP_STRENGTHEN_SHOW: {
                RankInfoAnswer.EquipStrengthenShowInfo r = RankInfoAnswer.EquipStrengthenShowInfo.newBuilder().setOrder(order)
                        .setPlayerId(id).setName(p.getName()).setEquip(best(id)).build();
                if (mine) {
                    k.setMyPosEss(r);
                } else {
                    k.addFirstNthEss(r);
                }
                return;
            }
            case PT_ALLIANCE_PRESTIGE: {
                RankInfoAnswer.AlliancePrestigeInfo r = RankInfoAnswer.AlliancePrestigeInfo.newBuilder().setAllianceId(id)
                        .setOrder(order).setName(ally.getName()).setLevel(ally.getLevel()).setPrestige(score)
                        .setChieftainName(ally.getChieftainName()).build();
                if (mine) {
                    k.setMyPosAp(r);
                } else {
                    k.addFirstNthAp(r);
                }
                return;
            }
            case PT_ALLIANCE_MILITARY_ACHIEVEMENT:
            case PT_ALLIANCE_MILITARY_SCORES_TABLE: {
                RankInfoAnswer.AllianceMilitaryAchievementInfo r = RankInfoAnswer.AllianceMilitaryAchievementInfo.newBuilder()
                        .setOrder(order).setAllianceId(id).setName(ally.getName()).setLevel(ally.getLevel()).setTotalNum(score)
                        .setChieftainName(ally.getChieftainName()).build();
                if (mine) {
                    k.setMyPosAma(r);
                } else {
                    k.addFirstNthAma(r);
                }
                return;
            }
            default: {
                RankInfoAnswer.PlayerMilitaryAchievementInfo r = RankInfoAnswer.PlayerMilitaryAchievementInfo.newBuilder()
                        .setOrder(order).setPlayerId(id).setName(p.getName()).setLevel(p.getLevel()).setAvatarId(p.getAvatarId())
                        .setMilitaryAchievement(score).build();
                if (mine) {
                    k.setMyPosPma(r);
                } else {
                    k.addFirstNthPma(r);
                }
            }
        }
    }

    private Knapsack.Builder bag(long owner) {
        return bags.computeIfAbsent(owner, k -> Knapsack.newBuilder());
    }

    /** A shop's goods for a row of the client's item table: paid in gold where it has a gold price, else in copper. */
    private static Commodity goods(Map<String, String> item) {
        int cfg = num(item, "cfgNo"), type = num(item, "type"), gold = num(item, "goldPrice");
        return Commodity.newBuilder().setId(cfg).setCfgNo(cfg).setSalesVolume(1)
                .setType(type <= eItemType.JADE_DISK_VALUE ? eTradableMaterial.TM_EQUIPMENT
                        : type == eItemType.TREASURE_CHEST_VALUE ? eTradableMaterial.TM_TRESURE_CHEST : eTradableMaterial.TM_TRESURE)
                .setCurrency(gold > 0 ? ePaymentCurrency.PC_RMB : ePaymentCurrency.PC_COPPER)
                .setTotalWorth(gold > 0 ? gold : num(item, "copperPrice")).build();
    }

    /** Puts n of an item of the client's item table in a knapsack: equipment and chests one piece each, the rest stacked. */
    private void give(Knapsack.Builder k, int cfg, int n) {
        Map<String, String> item = row("Item", "cfgNo", cfg);
        check(!item.isEmpty(), eErrorCode.NO_INFO_ABOUT_THIS_ITEM);
        int type = num(item, "type");
        eItemType t = eItemType.forNumber(type) != null ? eItemType.forNumber(type) : eItemType.IT_UNKNOWN;
        for (int i = 0; i < n && type <= eItemType.JADE_DISK_VALUE; i++) {
            k.addEquips(Equipment.newBuilder().setEquipId(next()).setCfgNo(cfg).setEquipType(t).setUseLevel(num(item, "useLevel"))
                    .setQuality(num(item, "quality")).setSellPrice(num(item, "sellPrice")).setPlaceTime(System.currentTimeMillis()));
        }
        for (int i = 0; i < n && type == eItemType.TREASURE_CHEST_VALUE; i++) {
            k.addChest(TreasureChest.newBuilder().setId(next()).setCfgNo(cfg).setLevel(1).setSellPrice(num(item, "sellPrice"))
                    .setPlaceTime(System.currentTimeMillis()));
        }
        if (type <= eItemType.JADE_DISK_VALUE || type == eItemType.TREASURE_CHEST_VALUE) {
            return;
        }
        for (Treasure.Builder x : k.getTreasureBuilderList()) {
            if (x.getCfgNo() == cfg) {
                x.setAmount(x.getAmount() + n);
                return;
            }
        }
        k.addTreasure(Treasure.newBuilder().setId(next()).setCfgNo(cfg).setAmount(n).setType(t).setLevel(1)
                .setSellPrice(num(item, "sellPrice")).setPlaceTime(System.currentTimeMillis()));
    }

    /** Takes n of a stacked item (by its id or its config number) out of a knapsack; returns its config number. */
    private int take(Knapsack.Builder k, long which, int n) {
        for (int i = 0; i < k.getTreasureCount(); i++) {
            Treasure x = k.getTreasure(i);
            if (x.getId() == which || x.getCfgNo() == which) {
                check(x.getAmount() >= n, eErrorCode.NO_THIS_ITEM);
                if (x.getAmount() == n) {
                    k.removeTreasure(i);
                } else {
                    k.setTreasure(i, x.toBuilder().setAmount(x.getAmount() - n));
                }
                return x.getCfgNo();
            }
        }
        throw new Refusal(eErrorCode.NO_THIS_ITEM);
    }

    /** Where a chest is in a knapsack, or refuses when it has none of that id. */
    private static int chest(Knapsack.Builder k, long id) {
        int at = -1;
        for (int i = 0; i < k.getChestCount(); i++) {
            at = k.getChest(i).getId() == id ? i : at;
        }
        check(at >= 0, eErrorCode.NO_THIS_TREASURE_CHEST);
        return at;
    }

    /** One page of goods, as the request asks for it. */
    private static void page(GoodsReq r, List<Commodity> all, Message.Builder a) {
        int from = Math.min(all.size(), r.getPageNo() * PAGE), to = Math.min(all.size(), from + PAGE);
        ((GoodsAnswer.Builder) a).setCurPage(r.getPageNo()).setHaveNext(to < all.size()).addAllGoods(all.subList(from, to));
    }

    /**
     * Buys a market listing: its price in copper goes from the buyer's city (or, with none, his
     * alliance's treasury) to the seller's city, its goods to the buyer, and it leaves the market.
     */
    private void buy(Commodity c, long buyer, CityInfo.Builder city) {
        int[] price = price(eResType.COPPER, c.getTotalWorth());
        if (city != null) {
            pay(city, price);
        } else {
            pay(alliance(-buyer), price);
        }
        market.remove(c.getId());
        gain(city(c.getCityId()), List.of(ResAmount.newBuilder().setType(eResType.COPPER).setAmount(c.getTotalWorth()).build()));
        hand(c, buyer, city);
    }

    /** Gives a listing's goods to a knapsack's owner (an alliance under minus its id): resources to his city, or the treasury. */
    private void hand(Commodity c, long owner, CityInfo.Builder city) {
        Knapsack.Builder k = bag(owner);
        if (c.getType() == eTradableMaterial.TM_RES && city != null) {
            gain(city, c.getResList());
        } else if (c.getType() == eTradableMaterial.TM_RES) {
            pay(alliance(-owner), price(c.getResList(), -1));
        } else if (c.getType() == eTradableMaterial.TM_EQUIPMENT) {
            k.addEquips(c.getEquips());
        } else if (c.getType() == eTradableMaterial.TM_TRESURE_CHEST) {
            k.addChest(c.getChest());
        } else {
            give(k, c.getCfgNo(), c.getSalesVolume());
        }
    }

    private static int indexOf(List<Equipment> equips, long id) {
        for (int i = 0; i < equips.size(); i++) {
            if (equips.get(i).getEquipId() == id) {
                return i;
            }
        }
        throw new Refusal(eErrorCode.NO_THIS_ITEM);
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
