/*
 * Stand-in for the site's servers (test code only): the in-memory state that the stand-in REST API,
 * swarm websocket and payment service share, seeded from stubs/server/data.json (read from the
 * working directory) and changed by the requests.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Builds a small sports site in memory when constructed: users are copied from data.json, and each
 * team's players get ids of team × 100 plus their place in the list. Each sport gets one match per
 * roundDays entry, with id competition × 10 + round. A roundDays value of 0 starts its match an
 * hour before the current hour, so that match is live; any other value starts it that many days
 * after the current hour. Contests, entrant lineups, messages and wallet history come next, and
 * each history balance is worked back from the user's current balance. The request handlers then
 * read and change this state, drawing new ids from next() and pushing changed balances to
 * signed-in sockets through move() and push(). Match status follows the clock, while points come
 * from the fixed count() spread, so the same replay gives the same scores.
 */
public class State {
    static final ObjectMapper M = new ObjectMapper();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Transaction type codes, as the history "type" filter sends them. */
    static final int DEPOSIT = 1, WITHDRAW = 2, ENTRY = 3, TRANSFER = 5;

    record Player(int id, int teamId, int sport, int positionId, String abbr, String name, int salary) {
    }

    record Match(int id, int competition, int season, int round, int home, int away, LocalDateTime start) {
        /** 1 live, 2 upcoming, 3 finished (a match lasts three hours). */
        int status() {
            LocalDateTime now = LocalDateTime.now();
            return now.isBefore(start) ? 2 : now.isAfter(start.plusHours(3)) ? 3 : 1;
        }
    }

    public static class Contest {
        public int id, sport, competition, style, type, prizeType, size, minJoin = 2, multi = 1, accessType = 1, guaranteed, creator, salaryCap;
        public double fee;
        public String name, password = "";
        public boolean cancelled;
        public List<Integer> matches = new ArrayList<>();
        /** {from, to, percent} */
        List<double[]> prizes = new ArrayList<>();
    }

    public static class Lineup {
        public int id, contest, user, schemeId;
        public String name;
        /** Entries {playerId, positionId, isCaptain, tierNumber}, as the client posts them. */
        public List<JsonNode> members = new ArrayList<>(), subs = new ArrayList<>();
    }

    final String base;
    final JsonNode data;
    final int siteId;
    // Concurrent collections where tests read what the server's threads change (in id order).
    public final Map<Integer, ObjectNode> users = new ConcurrentSkipListMap<>();
    final Map<Integer, JsonNode> sports = new LinkedHashMap<>(), teams = new HashMap<>();
    final Map<Integer, Player> players = new LinkedHashMap<>();
    final Map<Integer, Match> matches = new LinkedHashMap<>();
    public final Map<Integer, Contest> contests = new ConcurrentSkipListMap<>();
    public final Map<Integer, Lineup> lineups = new ConcurrentSkipListMap<>();
    final Map<String, JsonNode> backups = new HashMap<>();
    public final List<ObjectNode> transactions = new CopyOnWriteArrayList<>(), messages = new CopyOnWriteArrayList<>(),
            payments = new CopyOnWriteArrayList<>();
    final Map<String, Integer> restTokens = new HashMap<>(), authTokens = new HashMap<>();
    final List<Swarm.Session> sessions = new CopyOnWriteArrayList<>();
    /** Payment pages answer paid only when a test sets this. */
    volatile boolean paid;
    /** The lang header of the last REST request, for tests of the language choice. */
    public volatile String lang;
    private int nextId = 100;

    State(String base) throws IOException {
        this.base = base;
        data = M.readTree(new File("stubs/server/data.json"));
        siteId = data.at("/site/id").asInt();
        data.get("users").forEach(u -> users.put(u.get("id").asInt(), (ObjectNode) u.deepCopy()));
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (JsonNode s : data.get("sports")) {
            int sport = s.get("id").asInt();
            sports.put(sport, s);
            JsonNode ts = s.get("teams"), comp = s.get("competition");
            for (JsonNode t : ts) {
                int team = t.get(0).asInt(), n = 0;
                teams.put(team, t);
                for (JsonNode p : t.get(3)) {
                    int id = team * 100 + ++n;
                    players.put(id, new Player(id, team, sport, positionId(s, p.get(0).asText()), p.get(0).asText(), p.get(1).asText(), p.get(2).asInt()));
                }
            }
            int round = 0;
            for (JsonNode day : data.get("roundDays")) {
                round++;
                int id = comp.get(0).asInt() * 10 + round;
                LocalDateTime start = day.asInt() == 0 ? hour.minusHours(1) : hour.plusDays(day.asInt());
                matches.put(id, new Match(id, comp.get(0).asInt(), comp.get(2).asInt(), round,
                        ts.get(round % 2).get(0).asInt(), ts.get((round + 1) % 2).get(0).asInt(), start));
            }
        }
        for (JsonNode c : data.get("contests")) {
            Contest k = new Contest();
            k.id = c.get("id").asInt();
            k.name = c.get("name").asText();
            k.sport = c.get("sport").asInt();
            k.competition = sports.get(k.sport).at("/competition/0").asInt();
            k.style = c.get("style").asInt();
            k.type = c.get("type").asInt();
            k.prizeType = c.get("prizeType").asInt();
            k.fee = c.get("fee").asDouble();
            k.size = c.get("size").asInt();
            k.multi = c.path("multi").asInt(1);
            k.accessType = c.path("accessType").asInt(1);
            k.guaranteed = c.path("guaranteed").asInt();
            k.salaryCap = c.path("salaryCap").asInt();
            k.password = c.path("password").asText("");
            k.cancelled = c.path("cancelled").asBoolean();
            k.matches.add(k.competition * 10 + c.get("round").asInt());
            k.prizes = defaultPrizes(k.prizeType);
            contests.put(k.id, k);
            int i = 0;
            for (JsonNode name : c.get("entrants")) {
                ObjectNode u = userByLogin(name.asText());
                seedLineup(k, u.get("id").asInt(), u.get("username").asText() + " team", i++);
            }
        }
        for (JsonNode m : data.get("messages")) {
            addMessage(m.get("from").asInt(), m.get("to").asInt(), m.get("subject").asText(), m.get("body").asText(),
                    epoch(hour.plusDays(m.get("day").asInt())), m.path("info").asBoolean()).put("read", m.path("read").asBoolean());
        }
        // data.json lists the entries oldest first; walked back from the latest, the balance after an
        // entry is the wallet's balance less the entries after it
        Map<String, Double> later = new HashMap<>();
        for (int i = data.get("history").size() - 1; i >= 0; i--) {
            JsonNode h = data.get("history").get(i);
            ObjectNode u = users.get(h.get("user").asInt());
            String wallet = h.get("wallet").asText(), key = u.get("id") + wallet;
            transactions.add(obj("user", u.get("id").asInt(), "wallet", wallet, "time", epoch(hour.plusDays(h.get("day").asInt())),
                    "type", h.get("op").asText().startsWith("Deposit") ? DEPOSIT : TRANSFER, "op", h.get("op").asText(),
                    "amount", h.get("amount").asDouble(), "balance", wallet(u, wallet) - later.getOrDefault(key, 0.0)));
            later.merge(key, h.get("amount").asDouble(), Double::sum);
        }
    }

    synchronized int next() {
        return nextId++;
    }

    static int positionId(JsonNode sport, String abbr) {
        for (JsonNode p : sport.get("positions")) if (p.get(1).asText().equals(abbr)) return p.get(0).asInt();
        throw new IllegalArgumentException(abbr);
    }

    static List<double[]> defaultPrizes(int prizeType) {
        List<double[]> list = new ArrayList<>();
        if (prizeType == 10) {
            list.add(new double[]{1, 1, 100});
        } else {
            list.add(new double[]{1, 1, 50});
            list.add(new double[]{2, 2, 30});
            list.add(new double[]{3, 3, 20});
        }
        return list;
    }

    /** A lineup in the contest's game style: the k-th pick, in the pool's order, for each slot. */
    Lineup pick(Contest c, List<ObjectNode> pool, int k, int schemeId) {
        Lineup l = new Lineup();
        l.contest = c.id;
        JsonNode sport = sports.get(c.sport), formation = sport.get("formations").get(0);
        for (JsonNode f : sport.get("formations")) if (f.get(0).asInt() == schemeId) formation = f;
        l.schemeId = c.style == 0 ? formation.get(0).asInt() : c.style == 1 ? 11 : 1;
        if (c.style == 0) {
            JsonNode positions = sport.get("positions");
            List<Integer> used = new ArrayList<>();
            for (int i = 0; i < positions.size(); i++) {
                int pos = positions.get(i).get(0).asInt(), main = formation.get(2).get(i).asInt(), subs = formation.get(3).get(i).asInt();
                // a flex slot takes a running back, tight end or wide receiver
                List<ObjectNode> of = pool.stream().filter(p -> pos == 15 ? p.get("positionId").asInt() > 24 : p.get("positionId").asInt() == pos)
                        .collect(Collectors.toList());
                for (int j = 0, n = k; j < main + subs; j++) {
                    ObjectNode p;
                    do p = of.get(n++ % of.size()); while (used.contains(p.get("playerId").asInt()));
                    used.add(p.get("playerId").asInt());
                    (j < main ? l.members : l.subs).add(slot(p.get("playerId").asInt(), pos, sport.get("captain").asBoolean() && l.members.isEmpty(), -1));
                }
            }
        } else if (c.style == 1 || c.style == 5) {
            for (int t = 0; t < (c.style == 1 ? 7 : 5); t++) {
                int tier = t;
                List<ObjectNode> of = pool.stream().filter(p -> p.get("tierNumber").asInt() == tier).collect(Collectors.toList());
                ObjectNode p = of.get(k % of.size());
                l.members.add(slot(p.get("playerId").asInt(), p.get("positionId").asInt(), false, tier));
            }
        } else {
            for (int j = 0; j < (c.style == 4 ? 5 : 3); j++) {
                ObjectNode p = pool.get((k + j * 3) % pool.size());
                l.members.add(slot(p.get("playerId").asInt(), p.get("positionId").asInt(), false, -1));
            }
        }
        return l;
    }

    private void seedLineup(Contest c, int user, String name, int k) {
        Lineup l = pick(c, pool(c), k, 0);
        l.id = next();
        l.user = user;
        l.name = name;
        lineups.put(l.id, l);
    }

    static ObjectNode slot(int playerId, int positionId, boolean captain, int tier) {
        return obj("playerId", playerId, "positionId", positionId, "isCaptain", captain, "tierNumber", tier);
    }

    // ---------------------------------------------------------------- users, money, messages

    public ObjectNode userByLogin(String login) {
        if (login == null) return null;
        for (ObjectNode u : users.values()) {
            if (login.equalsIgnoreCase(u.get("username").asText()) || login.equalsIgnoreCase(u.path("email").asText())) return u;
        }
        return null;
    }

    static double wallet(ObjectNode u, String wallet) {
        return u.path(wallet.equals("main") ? "balance" : "casino_balance").asDouble();
    }

    /** Moves money in or out of a wallet ("main" or "casino"), writes it to the history and pushes the balances. */
    void move(ObjectNode u, String wallet, double amount, int type, String op) {
        double balance = Math.round((wallet(u, wallet) + amount) * 100) / 100.0;
        u.put(wallet.equals("main") ? "balance" : "casino_balance", balance);
        transactions.add(obj("user", u.get("id").asInt(), "wallet", wallet, "time", System.currentTimeMillis() / 1000, "type", type,
                "op", op, "amount", amount, "balance", balance));
        push(u, obj("balance", u.path("balance").asDouble(), "casino_balance", obj("balance", u.path("casino_balance").asDouble(), "points_balance", 0)));
    }

    /** Sends the changed profile keys on the subscription of every socket that this user is signed in on. */
    void push(ObjectNode u, ObjectNode changed) {
        for (Swarm.Session s : sessions) {
            if (s.user != null && s.user == u.get("id").asInt() && s.subid != null) {
                s.send(obj("code", 0, "rid", 0, "data", obj(s.subid, obj("profile", M.createArrayNode().add(changed)))));
            }
        }
    }

    ObjectNode profile(ObjectNode u) {
        int id = u.get("id").asInt();
        long unread = messages.stream().filter(m -> m.get("to").asInt() == id && !m.get("read").asBoolean() && !m.get("info").asBoolean()).count();
        ObjectNode p = obj("id", String.valueOf(id), "unique_id", String.valueOf(id), "user_id", String.valueOf(id), "currency_id", currency(u),
                "currency_name", currency(u), "balance", u.path("balance").asDouble(), "points_balance", 0,
                "casino_balance", obj("balance", u.path("casino_balance").asDouble(), "points_balance", 0), "unread_count", unread,
                "verified", u.path("verified").asBoolean());
        for (String key : new String[]{"username", "first_name", "last_name", "email", "gender", "birth_date", "address", "city",
                "country_code", "country_name", "phone"}) {
            p.put(key, u.path(key).asText(""));
        }
        for (String key : Swarm.FLAGS) p.put(key, u.path(key).asBoolean());
        return p;
    }

    String currency(ObjectNode u) {
        return u.path("currency").asText(data.at("/site/currency").asText());
    }

    ObjectNode addMessage(int from, int to, String subject, String body, long time, boolean info) {
        ObjectNode m = obj("id", next(), "from", from, "to", to, "subject", subject, "body", body, "time", time, "read", false, "info", info);
        messages.add(m);
        return m;
    }

    String newToken(Map<String, Integer> tokens, int user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    // ---------------------------------------------------------------- contests and lineups

    public int status(Contest c) {
        if (c.cancelled) return 4;
        List<Integer> statuses = c.matches.stream().map(m -> matches.get(m).status()).collect(Collectors.toList());
        return statuses.stream().allMatch(s -> s == 3) ? 3 : statuses.stream().allMatch(s -> s == 2) ? 2 : 1;
    }

    LocalDateTime start(Contest c) {
        return c.matches.stream().map(m -> matches.get(m).start()).min(Comparator.naturalOrder()).orElseThrow();
    }

    public List<Lineup> lineups(Contest c, Integer user) {
        return lineups.values().stream().filter(l -> l.contest == c.id && (user == null || l.user == user)).collect(Collectors.toList());
    }

    double prizeFund(Contest c) {
        int entries = lineups(c, null).size();
        return Math.round(c.fee * (c.guaranteed > 0 ? c.size : Math.max(entries, c.minJoin)) * 90) / 100.0;
    }

    ObjectNode competition(int id) {
        for (JsonNode s : sports.values()) {
            JsonNode c = s.get("competition");
            if (c.get(0).asInt() == id) {
                boolean games = matches.values().stream().anyMatch(m -> m.competition() == id && m.status() == 2);
                return obj("id", id, "name", c.get(1).asText(), "sportId", s.get("id").asInt(), "seasonId", c.get(2).asInt(), "hasGames", games);
            }
        }
        return null;
    }

    /** A contest as the lobby lists it, with the flags of the signed-in user (none for a guest). */
    ObjectNode contestJson(Contest c, Integer user) {
        List<Lineup> all = lineups(c, null), mine = user == null ? List.of() : lineups(c, user);
        int status = status(c);
        boolean full = all.size() >= c.size;
        List<ObjectNode> ms = c.matches.stream().map(matches::get).map(m -> obj("id", m.id(), "seasonId", m.season(), "seasonRound", m.round(),
                "startDate", date(m.start()), "matchStatus", m.status())).collect(Collectors.toList());
        return obj("contestId", c.id, "id", c.id, "name", c.name, "contestName", c.name, "competitionId", c.competition,
                "competitionName", competition(c.competition).get("name"), "competition", competition(c.competition), "sportId", c.sport,
                "sportName", sports.get(c.sport).get("name"), "gameStyles", c.style, "contestTypeId", c.type, "prizeFundType", c.prizeType,
                "ContestDuration", 1, "contestGarantionType", c.guaranteed, "isGaranteed", c.guaranteed > 0, "status", status,
                "contestStatus", status, "startDate", date(start(c)), "entryFee", c.fee, "prizeFund", prizeFund(c), "fixedAmount", 0,
                "entries", all.size(), "entrySize", c.size, "maxJoinedCount", c.size, "isMultiEntry", c.multi > 1, "userMaxTeamsCount", c.multi,
                "maxUserTeams", c.multi > 1 ? c.multi : 0, "hasPassword", !c.password.isEmpty(), "accessType", c.accessType,
                "canJoin", user != null && status == 2 && !full && mine.size() < c.multi, "canCancel", false, "isDrafted", !mine.isEmpty(),
                "isVerified", true, "isFull", full, "isUserCreated", c.creator != 0, "clientLineUpIdes", mine.stream().map(l -> l.id).collect(Collectors.toList()),
                "contestEntryAccess", obj("entryFee", c.fee, "accessType", c.accessType, "entryTickets", List.of()), "matches", ms);
    }

    /** Slots of a lineup in this game style (all the starters, plus the substitutes of classic soccer). */
    int slots(Contest c) {
        if (c.style != 0) return c.style == 1 ? 7 : c.style == 6 ? 3 : 5;
        JsonNode f = sports.get(c.sport).get("formations").get(0);
        int n = 0;
        for (int i = 0; i < f.get(2).size(); i++) n += f.get(2).get(i).asInt() + f.get(3).get(i).asInt();
        return n;
    }

    int salaryCap(Contest c) {
        return c.salaryCap > 0 ? c.salaryCap : slots(c) * 6500;
    }

    /** The players of the teams that play the contest's matches, with tiers for the pick'em styles. */
    List<ObjectNode> pool(Contest c) {
        List<ObjectNode> pool = new ArrayList<>();
        for (int id : c.matches) {
            Match m = matches.get(id);
            for (Player p : players.values()) {
                if (p.teamId() == m.home() || p.teamId() == m.away()) pool.add(lineupPlayer(p, c, null));
            }
        }
        if (c.style == 1 || c.style == 5) {
            int tiers = c.style == 1 ? 7 : 5;
            pool.sort(Comparator.comparingInt(p -> -p.get("salary").asInt()));
            for (int i = 0; i < pool.size(); i++) pool.get(i).put("tierNumber", i * tiers / pool.size());
        }
        return pool;
    }

    ObjectNode lineupPlayer(Player p, Contest c, JsonNode slot) {
        Match m = c.matches.stream().map(matches::get).filter(x -> x.home() == p.teamId() || x.away() == p.teamId()).findFirst().orElse(null);
        int opponent = m == null ? 0 : m.home() == p.teamId() ? m.away() : m.home();
        JsonNode team = teams.get(p.teamId()), other = teams.get(opponent);
        int status = status(c);
        double point = slot != null && (status == 1 || status == 3) ? contestPoints(p, c) : average(p);
        String[] names = p.name().split(" ", 2);
        return obj("playerId", p.id(), "positionId", slot != null ? slot.path("positionId").asInt(p.positionId()) : p.positionId(),
                "tierNumber", slot != null ? slot.path("tierNumber").asInt(-1) : -1, "teamId", p.teamId(), "teamName", team.get(1).asText(),
                "teamAbbreviation", team.get(2).asText(), "opponentTeamId", opponent, "opponentTeamAbbreviation", other == null ? "" : other.get(2).asText(),
                "isHome", m != null && m.home() == p.teamId(), "playerName", names.length > 1 ? names[0].charAt(0) + ". " + names[1] : p.name(),
                "fullName", p.name(), "salary", p.salary(), "point", point, "uniformUrl", "/images/uniforms/" + p.teamId() + ".png",
                "headshot", "/images/players/" + p.id() + ".png", "isCaptain", slot != null && slot.path("isCaptain").asBoolean(),
                "isFinished", m != null && m.status() == 3, "hasChange", false, "playedMatchesCount", played(p).size(),
                "playerExternalId", String.valueOf(p.id()), "playerInjury", null);
    }

    // ---------------------------------------------------------------- scoring from the point system

    /** How often a player did an event in a match: a fixed spread (the first event, a goal, rarer), so replays give the same numbers. */
    static int count(int player, int match, int event) {
        return Math.floorMod(player * 31 + match * 17 + event * 7, 11) / (event == 0 ? 8 : 5);
    }

    double points(Player p, Match m) {
        if (m.status() == 2 || (p.teamId() != m.home() && p.teamId() != m.away())) return 0;
        JsonNode events = sports.get(p.sport()).get("events");
        double sum = 0;
        for (int e = 0; e < events.size(); e++) sum += count(p.id(), m.id(), e) * events.get(e).get(1).asDouble();
        return Math.round(sum * 10) / 10.0;
    }

    /** Matches of the player's team that have started. */
    List<Match> played(Player p) {
        return matches.values().stream().filter(m -> (m.home() == p.teamId() || m.away() == p.teamId()) && m.status() != 2)
                .collect(Collectors.toList());
    }

    double average(Player p) {
        List<Match> played = played(p);
        return played.isEmpty() ? 0 : Math.round(played.stream().mapToDouble(m -> points(p, m)).sum() / played.size() * 10) / 10.0;
    }

    double contestPoints(Player p, Contest c) {
        return c.matches.stream().mapToDouble(m -> points(p, matches.get(m))).sum();
    }

    double lineupPoints(Lineup l) {
        Contest c = contests.get(l.contest);
        double sum = 0;
        for (JsonNode s : l.members) {
            Player p = players.get(s.get("playerId").asInt());
            if (p != null) sum += contestPoints(p, c) * (s.path("isCaptain").asBoolean() ? 2 : 1);
        }
        return Math.round(sum * 10) / 10.0;
    }

    /** Goals (the first event of the sport) that a team's players scored in a match; -1 before it starts. */
    int score(Match m, int team) {
        if (m.status() == 2) return -1;
        return players.values().stream().filter(p -> p.teamId() == team).mapToInt(p -> count(p.id(), m.id(), 0)).sum();
    }

    // ---------------------------------------------------------------- JSON helpers

    static String date(LocalDateTime t) {
        return t.format(DATE);
    }

    static long epoch(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** An object from key, value pairs; values may be numbers, strings, booleans, nodes, lists or null. */
    static ObjectNode obj(Object... kv) {
        ObjectNode o = M.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], M.valueToTree(kv[i + 1]));
        return o;
    }

    static ArrayNode arr(List<? extends JsonNode> items) {
        return M.createArrayNode().addAll(items);
    }

    /**
     * The first value under any of the keys, searched through the whole tree. Keys match whatever
     * their case and underscores ("first_name" finds firstName), so the request builders may nest
     * and spell their parameters either way.
     */
    static JsonNode find(JsonNode n, String... keys) {
        for (String key : keys) {
            JsonNode v = findKey(n, key.replace("_", "").toLowerCase());
            if (v != null && !v.isNull()) return v;
        }
        return null;
    }

    private static JsonNode findKey(JsonNode n, String key) {
        if (n == null) return null;
        if (n.isObject()) {
            for (Map.Entry<String, JsonNode> e : (Iterable<Map.Entry<String, JsonNode>>) n::fields) {
                if (e.getKey().replace("_", "").toLowerCase().equals(key)) return e.getValue();
            }
        }
        for (JsonNode child : n) {
            JsonNode v = findKey(child, key);
            if (v != null) return v;
        }
        return null;
    }

    static String text(JsonNode n, String... keys) {
        JsonNode v = find(n, keys);
        return v == null ? null : v.isValueNode() ? v.asText() : v.toString();
    }
}
