/*
 * Stand-in for the site's REST API (test code only): the v1/v2 routes that rest/RestApi calls,
 * matched case-insensitively with or without a trailing slash, each answering in the
 * {"result":...,"errorMessage":...} envelope from the request and the shared State. Guests (no or
 * an unknown bearer token) may read public data; the routes of a user's own data answer 401.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static stubserver.State.M;
import static stubserver.State.arr;
import static stubserver.State.date;
import static stubserver.State.obj;
import static stubserver.State.text;

/**
 * The route key is the HTTP method plus the path after its first two segments, lower-cased. Empty
 * segments are dropped, and each numeric segment becomes "#" while its value is collected in order
 * into ids. For example, "GET /api/v1/Contests/12/Details/Info/" becomes "GET
 * contests/#/details/info" with ids [12], and the details regex then passes segments.get(3),
 * "info", on. The lang header and the JSON body are read before the lock, and all route work runs
 * synchronized on the shared State. A route in PRIVATE with no known bearer token gets 401 before
 * dispatch, and the handlers that take the user as an int depend on that check. Other refusals
 * answer HTTP 200 with result null and errorMessage set. Routes that match nothing answer 404.
 */
class Rest {
    private static final Set<String> PRIVATE = Set.of("GET ticket/clienttickets", "POST ticket/activatepromocode", "POST contests",
            "POST lineups", "PUT lineups", "POST lineups/savelineup", "GET lineups/#/savelineup", "GET clients/balance");
    private final State st;

    Rest(State st) {
        this.st = st;
    }

    MockResponse handle(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        st.lang = req.getHeader("lang");
        List<String> segments = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (String s : url.pathSegments().subList(2, url.pathSize())) {
            if (s.matches("-?\\d+")) {
                ids.add(Integer.parseInt(s));
                segments.add("#");
            } else if (!s.isEmpty()) {
                segments.add(s.toLowerCase());
            }
        }
        String route = req.getMethod() + " " + String.join("/", segments);
        JsonNode body;
        try {
            String text = req.getBody().readUtf8();
            body = text.isEmpty() ? M.createObjectNode() : M.readTree(text);
        } catch (Exception e) {
            return fail(400, "Malformed JSON");
        }
        synchronized (st) {
            String auth = req.getHeader("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            Integer user = token == null ? null : st.restTokens.get(token);
            if (user == null && PRIVATE.contains(route)) return fail(401, "Unauthorized");
            Integer id = ids.isEmpty() ? null : ids.get(0);
            if (route.startsWith("GET partners/#/") && id != st.siteId) return fail("Unknown partner");
            switch (route) {
                case "POST token":
                    return token(body, token);
                case "GET partners/#/sports":
                    return ok(arr(st.sports.values().stream().map(s -> obj("sportId", s.get("id"), "matchMemberViewFormat", false,
                            "isEnabled", true, "hasCaptain", s.get("captain"), "priority", s.get("id"), "substitutionRate", 0,
                            "hasGames", st.competition(s.at("/competition/0").asInt()).get("hasGames"),
                            "sport", obj("id", s.get("id"), "name", s.get("name")))).collect(Collectors.toList())));
                case "GET partners/#/competitions": {
                    String sport = query(url, "sportId");
                    return ok(arr(st.sports.values().stream().filter(s -> sport == null || s.get("id").asText().equals(sport))
                            .map(s -> st.competition(s.at("/competition/0").asInt())).collect(Collectors.toList())));
                }
                case "GET sports/contesttypes":
                    return ok(st.data.get("contestTypes"));
                case "GET contests/prizetypes":
                    return ok(st.data.get("prizeTypes"));
                case "GET partners/#/settings":
                    return ok(obj("partnerPrizeFunds", arr(st.data.get("prizeTypes").findParents("minEntrySize").stream()
                            .map(p -> obj("prizeTypeId", p.get("id"), "minEntrySize", p.get("minEntrySize"))).collect(Collectors.toList()))));
                case "GET sports/#/lineupschemes":
                    return schemes(id);
                case "GET competitions/#/fixtures": {
                    ObjectNode comp = st.competition(id);
                    if (comp == null) return fail("Unknown league");
                    int count = Integer.parseInt(query(url, "upcomingRoundsCount", "0"));
                    List<State.Match> rounds = st.matches.values().stream().filter(m -> m.competition() == id && m.status() == 2)
                            .limit(count > 0 ? count : Long.MAX_VALUE).collect(Collectors.toList());
                    if (rounds.isEmpty()) return fail("This league has no upcoming rounds");
                    return ok(fixtures(id, comp.get("name").asText(), rounds, null));
                }
                case "POST contests":
                    return createContest(body, user);
                case "GET lobby":
                    return lobby(url, user);
                case "POST contests/#/canjoin": {
                    State.Contest c = st.contests.get(id);
                    if (c == null) return fail(404, "Contest not found");
                    if (!c.password.isEmpty() && !c.password.equals(text(body, "password"))) return fail(403, "Invalid password");
                    return ok(true);
                }
                case "GET contests/#/players":
                    return players(id);
                case "POST lineups/randomlineup":
                    return randomLineup(body);
                case "GET lineups/#":
                    return lineup(id);
                case "POST lineups":
                case "PUT lineups":
                    return saveLineup(body, user, req.getMethod().equals("PUT"));
                case "POST lineups/savelineup":
                    st.backups.put(user + ":" + body.path("contestId").asInt(), body);
                    return ok(true);
                case "GET lineups/#/savelineup":
                    return backup(id, user);
                case "GET ticket/clienttickets":
                    return tickets(user);
                case "POST ticket/activatepromocode":
                    return promoCode(query(url, "promoCode"), user);
                case "GET clients/balance": {
                    ObjectNode u = st.users.get(user);
                    return ok(obj("balance", u.path("balance").asDouble(), "casinoBalance", u.path("casino_balance").asDouble()));
                }
                case "GET points":
                    return points();
                case "GET partners/#/rules":
                    return ok(st.data.get("rules"));
                case "GET partners/#/glossaries":
                    return ok(st.data.get("glossary"));
                case "GET partners/#/faqs":
                    return ok(st.data.get("faq"));
                case "GET seasons/playerseasons/#": {
                    State.Player p = st.players.get(id);
                    if (p == null) return fail("Unknown player");
                    JsonNode comp = st.sports.get(p.sport()).get("competition");
                    return ok(M.createArrayNode().add(obj("id", comp.get(2), "competitionId", comp.get(0), "status", 2)));
                }
                case "GET playerstatistics/#/info":
                    return playerInfo(id);
                case "GET playerstatistics/statistics":
                    return playerStatistics(Integer.parseInt(query(url, "playerId", "0")));
                case "GET playerstatistics/#/matchstatistic/#":
                    return matchStatistic(id, ids.get(1));
                case "GET matches/#/matchesbyseason":
                    return playerMatches(id, Integer.parseInt(query(url, "playerId", "0")), query(url, "take"));
            }
            if (route.matches("GET contests/#/details/.*")) return details(st.contests.get(id), segments.get(3), user);
            return fail(404, "No route " + route);
        }
    }

    // ---------------------------------------------------------------- envelope

    static MockResponse ok(Object result) {
        return json(200, obj("result", result, "errorMessage", null));
    }

    static MockResponse fail(String message) {
        return fail(200, message);
    }

    static MockResponse fail(int code, String message) {
        return json(code, obj("result", null, "errorMessage", message));
    }

    static MockResponse json(int code, JsonNode body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    static String query(HttpUrl url, String name, String... fallback) {
        for (int i = 0; i < url.querySize(); i++) {
            if (url.queryParameterName(i).equalsIgnoreCase(name) && url.queryParameterValue(i) != null) return url.queryParameterValue(i);
        }
        return fallback.length > 0 ? fallback[0] : null;
    }

    // ---------------------------------------------------------------- token

    private MockResponse token(JsonNode body, String old) {
        ObjectNode u;
        if (body.path("grantType").asInt() == 1) {
            Integer user = old == null ? null : st.restTokens.remove(old);
            if (user == null) return fail(401, "Unauthorized");
            u = st.users.get(user);
        } else {
            // user name and password, or (without a password) the swarm login's auth_token
            String password = text(body, "password");
            u = st.userByLogin(text(body, "userName", "username", "email"));
            if (password == null || password.isEmpty()) {
                Integer byAuth = st.authTokens.get(String.valueOf(text(body, "token")));
                u = byAuth == null ? null : st.users.get(byAuth);
            } else if (u != null && !u.get("password").asText().equals(password)) {
                u = null;
            }
            if (u == null) return fail("Invalid user name or password");
            if (Swarm.excluded(u)) return fail("This account is self-excluded");
        }
        return ok(obj("token", st.newToken(st.restTokens, u.get("id").asInt()), "expirationDuration", 3600));
    }

    // ---------------------------------------------------------------- lobby and contests

    private MockResponse lobby(HttpUrl url, Integer user) {
        int type = Integer.parseInt(query(url, "lobbyType", "2"));
        String ticketId = query(url, "ticketId");
        JsonNode ticket = ticketId == null ? null : ticket(Integer.parseInt(ticketId));
        List<State.Contest> list = st.contests.values().stream().filter(c -> ticketId != null
                ? ticket != null && c.accessType > 1 && st.status(c) == 2 && c.fee <= ticket.get("value").asDouble()
                : type != 3 || user != null && (c.creator == user || !st.lineups(c, user).isEmpty())).collect(Collectors.toList());
        String order = query(url, "orderConfiguration", "");
        Comparator<State.Contest> byStart = Comparator.comparing(st::start);
        list.sort(order.replace(" ", "").contains("\"isAsc\":true") ? byStart : byStart.reversed());
        ObjectNode info = obj("minEntryFee", list.stream().mapToDouble(c -> c.fee).min().orElse(0),
                "maxEntryFee", list.stream().mapToDouble(c -> c.fee).max().orElse(0),
                "minEntrySize", list.stream().mapToInt(c -> c.size).min().orElse(0), "maxEntrySize", list.stream().mapToInt(c -> c.size).max().orElse(0),
                "mostNearContest", list.stream().filter(c -> st.status(c) == 2).map(st::start).min(Comparator.naturalOrder()).map(State::date).orElse(null));
        int skip = Integer.parseInt(query(url, "skip", "0")), take = Integer.parseInt(query(url, "take", "1000"));
        return ok(obj("contestCount", list.size(), "liveContestCount", list.stream().filter(c -> st.status(c) == 1).count(),
                "upcomingContestsCount", list.stream().filter(c -> st.status(c) == 2).count(), "status", 0, "lobbyInfo", info,
                "contestList", arr(list.stream().skip(skip).limit(take).map(c -> st.contestJson(c, user)).collect(Collectors.toList()))));
    }

    private MockResponse details(State.Contest c, String part, Integer user) {
        if (c == null) return fail("Contest not found");
        int status = st.status(c);
        double fund = st.prizeFund(c);
        List<State.Lineup> all = st.lineups(c, null);
        switch (part) {
            case "info": {
                ObjectNode json = st.contestJson(c, user);
                List<State.Lineup> mine = user == null ? List.of() : st.lineups(c, user);
                return ok(obj("contestId", c.id, "contestName", c.name, "competitionId", c.competition, "competitionName", json.get("competitionName"),
                        "sportId", c.sport, "fantasyGameType", c.style, "contestTypeId", c.type, "prizeFundTypeId", c.prizeType,
                        "isGuaranteed", c.guaranteed > 0, "hasPassword", !c.password.isEmpty(), "contestStatus", status, "createdType", c.creator != 0 ? 3 : 1,
                        "entriesCount", all.size(), "entrySize", c.size, "minJoinedCount", c.minJoin, "entryFee", c.fee, "prizeFund", fund,
                        "isMultiEntry", c.multi > 1, "isDrafted", json.get("isDrafted"), "canJoin", json.get("canJoin"),
                        "clientLineUpId", mine.isEmpty() ? null : mine.get(0).id, "startDate", json.get("startDate"),
                        "endDate", date(st.start(c).plusHours(3)), "clientMultyEntryLineups",
                        arr(mine.stream().map(l -> obj("lineupName", l.name, "lineupId", l.id)).collect(Collectors.toList()))));
            }
            case "entries": {
                all.sort(Comparator.comparingDouble((State.Lineup l) -> -st.lineupPoints(l)).thenComparingInt(l -> l.id));
                List<ObjectNode> rows = new ArrayList<>();
                for (State.Lineup l : all) {
                    boolean mine = user != null && l.user == user;
                    rows.add(obj("position", rows.size() + 1, "points", Math.round(st.lineupPoints(l)), "lineupId", l.id, "lineupName", l.name,
                            "clientName", st.users.get(l.user).get("username"), "isMine", mine, "canSee", mine || status == 1 || status == 3));
                }
                return ok(arr(rows));
            }
            case "prizefund":
                return ok(obj("isGuaranted", c.guaranteed > 0, "collectedAmount", Math.round(c.fee * all.size()), "guaranteedPercentage", 0,
                        "isFreeRole", c.fee == 0, "type", c.prizeType, "guaranteedAmount", c.guaranteed > 0 ? fund : 0, "prizeFundItems",
                        arr(c.prizes.stream().map(p -> obj("prizeFundItemType", 0, "amount", Math.round(fund * p[2] / (p[1] - p[0] + 1)) / 100.0,
                                "ticket", null, "prizeName", null, "multiplier", 1, "from", (int) p[0], "to", (int) p[1], "percent", p[2]))
                                .collect(Collectors.toList()))));
            case "fixtures":
                return ok(fixtures(c.id, c.name, c.matches.stream().map(st.matches::get).collect(Collectors.toList()), null));
        }
        return fail(404, "No such detail");
    }

    /** FixtureModel: the matches grouped by round, then by day. */
    private ObjectNode fixtures(int id, String name, List<State.Match> matches, State.Player player) {
        Map<Integer, Map<String, List<ObjectNode>>> rounds = new LinkedHashMap<>();
        for (State.Match m : matches) {
            rounds.computeIfAbsent(m.round(), r -> new LinkedHashMap<>()).computeIfAbsent(date(m.start()).substring(0, 10), d -> new ArrayList<>())
                    .add(matchItem(m, player));
        }
        ArrayNode list = M.createArrayNode();
        rounds.forEach((round, days) -> list.add(obj("roundNumber", round, "matchCount", days.values().stream().mapToInt(List::size).sum(),
                "fixtureMatchesByDate", arr(days.entrySet().stream().map(e -> obj("matchDate", e.getKey(), "matches", arr(e.getValue())))
                        .collect(Collectors.toList())))));
        State.Match first = matches.get(0);
        return obj("roundCount", st.matches.values().stream().filter(m -> m.competition() == first.competition()).count(),
                "currentRound", first.round(), "competitionOrContestId", id, "competitionName", name, "fixtureByRoundOrDates", list);
    }

    private ObjectNode matchItem(State.Match m, State.Player player) {
        return obj("matchId", m.id(), "homeTeamId", m.home(), "awayTeamId", m.away(), "homeTeamName", st.teams.get(m.home()).get(1),
                "awayTeamName", st.teams.get(m.away()).get(1), "homeTeamAbbreviation", st.teams.get(m.home()).get(2),
                "awayTeamAbbreviation", st.teams.get(m.away()).get(2), "homeTeamResult", st.score(m, m.home()), "awayTeamResult", st.score(m, m.away()),
                "matchDate", date(m.start()), "matchStatus", m.status(), "seasonId", m.season(), "totalPoint", player == null ? 0 : st.points(player, m));
    }

    private MockResponse createContest(JsonNode b, int user) {
        ObjectNode comp = st.competition(b.path("competitionId").asInt());
        if (comp == null) return fail("Choose a league");
        List<Integer> matchIds = new ArrayList<>();
        b.path("matchIds").forEach(m -> matchIds.add(m.asInt()));
        if (matchIds.isEmpty() || !matchIds.stream().allMatch(m -> st.matches.containsKey(m) && st.matches.get(m).competition() == comp.get("id").asInt()
                && st.matches.get(m).status() == 2)) {
            return fail("Choose upcoming matches of the league");
        }
        State.Contest c = new State.Contest();
        c.style = b.path("gameStyle").asInt();
        c.type = b.path("contestTypeId").asInt(2);
        c.size = c.type == 1 ? 2 : b.path("maxJoinCount").asInt();
        c.minJoin = Math.max(2, b.path("minJoinCount").asInt());
        c.fee = b.at("/contestEntryAccess/entryFee").asDouble();
        c.prizeType = b.at("/prizeFund/type").asInt(10);
        c.guaranteed = b.at("/prizeFund/contestGarantionType").asInt();
        if (!List.of(0, 1, 4, 5, 6).contains(c.style)) return fail("Unknown game style");
        if (c.size < 2 || c.size > 999) return fail("The number of players must be between 2 and 999");
        if (c.fee < 0) return fail("The entry fee can not be negative");
        if (c.prizeType == 9) {
            double sum = 0;
            for (JsonNode p : b.at("/prizeFund/prizeFundItems")) {
                c.prizes.add(new double[]{p.path("from").asInt(), p.path("to").asInt(), p.path("percent").asDouble()});
                sum += p.path("percent").asDouble();
            }
            if (Math.abs(sum - 100) > 0.01) return fail("The prize shares must add up to 100%");
            if (c.size < 3) return fail("A distributed prize needs at least 3 players");
        } else {
            c.prizes = State.defaultPrizes(10);
        }
        c.id = st.next();
        c.creator = user;
        c.sport = comp.get("sportId").asInt();
        c.competition = comp.get("id").asInt();
        c.matches = matchIds;
        c.password = b.at("/contestEntryAccess/password").asText("");
        String name = b.path("name").asText("");
        c.name = name.isEmpty() ? "Private contest " + c.id : name;
        st.contests.put(c.id, c);
        ObjectNode json = st.contestJson(c, user);
        return ok(obj("id", c.id, "name", c.name, "gameStyle", c.style, "fantasyGameType", c.style, "entryFee", (int) c.fee, "maxUserTeams", c.multi,
                "maxJoinedCount", c.size, "minJoinCount", c.minJoin, "contestTypeId", c.type, "prizeTypeId", c.prizeType, "sportId", c.sport,
                "status", st.status(c), "startDate", json.get("startDate"), "endDate", date(st.start(c).plusHours(3)), "isMultiEntry", false,
                "joinedClientsCount", 0, "partnerCreatedContestType", 3, "createdType", 3, "clientId", user, "contestGarantionType", c.guaranteed,
                "currentRound", st.matches.get(matchIds.get(0)).round(), "totalRounds", 1, "competition", comp, "matches", json.get("matches"),
                "contestEntryAccess", obj("accessType", c.accessType, "entryFee", (int) c.fee, "password", c.password, "entryTickets", List.of()),
                "prizeFund", obj("type", c.prizeType, "contestGarantionType", c.guaranteed, "isFreeRole", c.fee == 0, "fixedAmount", 0,
                        "prizeFundItems", List.of()), "principalPrizeFund", 0, "fixedAmount", 0, "rake", 10));
    }

    // ---------------------------------------------------------------- players and lineups

    private MockResponse schemes(int sportId) {
        JsonNode s = st.sports.get(sportId);
        if (s == null) return fail("Unknown sport");
        List<ObjectNode> formations = new ArrayList<>();
        int main = 0, subs = 0;
        for (JsonNode f : s.get("formations")) {
            List<ObjectNode> positions = new ArrayList<>();
            for (int i = 0; i < s.get("positions").size(); i++) {
                JsonNode p = s.get("positions").get(i);
                positions.add(obj("id", p.get(0), "name", p.get(2), "abbrievation", p.get(1), "mainCount", f.get(2).get(i), "subCount", f.get(3).get(i),
                        "priority", i, "parentPositionId", null, "childPositionIds", List.of()));
                if (formations.isEmpty()) {
                    main += f.get(2).get(i).asInt();
                    subs += f.get(3).get(i).asInt();
                }
            }
            formations.add(obj("id", f.get(0), "name", f.get(1), "sportId", sportId, "positions", arr(positions)));
        }
        return ok(obj("mainCount", main, "substituteCount", subs, "teamMembersMinCount", s.get("teamMax"), "formations", arr(formations)));
    }

    private MockResponse players(int contestId) {
        State.Contest c = st.contests.get(contestId);
        if (c == null) return fail("Contest not found");
        List<ObjectNode> pool = st.pool(c);
        boolean tiers = c.style == 1 || c.style == 5;
        return ok(obj("salaryCap", st.salaryCap(c), "maxSalary", pool.stream().mapToInt(p -> p.get("salary").asInt()).max().orElse(0),
                "minSalary", pool.stream().mapToInt(p -> p.get("salary").asInt()).min().orElse(0),
                "maxPoint", pool.stream().mapToDouble(p -> p.get("point").asDouble()).max().orElse(0),
                "minPoint", pool.stream().mapToDouble(p -> p.get("point").asDouble()).min().orElse(0),
                "teamList", obj("teamPlayers", arr(tiers ? List.of() : pool), "playersWithTiers", arr(tiers ? pool : List.of()))));
    }

    private List<ObjectNode> enrich(State.Contest c, List<JsonNode> slots) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode s : slots) {
            State.Player p = st.players.get(s.path("playerId").asInt());
            if (p != null) list.add(st.lineupPlayer(p, c, s));
        }
        return list;
    }

    private static List<JsonNode> list(JsonNode array) {
        List<JsonNode> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    private MockResponse randomLineup(JsonNode b) {
        State.Contest c = st.contests.get(b.path("contestId").asInt());
        if (c == null) return fail("Contest not found");
        List<ObjectNode> pool = st.pool(c);
        Random random = new Random();
        State.Lineup l = null;
        for (int i = 0; i < 50 && (l == null || salary(l) > st.salaryCap(c)); i++) {
            Collections.shuffle(pool, random);
            l = st.pick(c, pool, 0, b.path("schemeId").asInt());
        }
        if (salary(l) > st.salaryCap(c)) {
            pool.sort(Comparator.comparingInt(p -> p.get("salary").asInt()));
            l = st.pick(c, pool, 0, b.path("schemeId").asInt());
        }
        return ok(obj("lineupName", "", "schemeId", l.schemeId, "players", obj("playerPositionIds", arr(enrich(c, l.members)),
                "substitutePlayerPositionIds", arr(enrich(c, l.subs)))));
    }

    private int salary(State.Lineup l) {
        int sum = 0;
        for (JsonNode s : l.members) sum += st.players.get(s.get("playerId").asInt()).salary();
        for (JsonNode s : l.subs) sum += st.players.get(s.get("playerId").asInt()).salary();
        return sum;
    }

    private MockResponse lineup(int id) {
        State.Lineup l = st.lineups.get(id);
        if (l == null) return fail("Lineup not found");
        State.Contest c = st.contests.get(l.contest);
        return ok(obj("lineupId", l.id, "contestId", l.contest, "schemeId", l.schemeId, "teamPoint", st.lineupPoints(l), "lineupName", l.name,
                "players", obj("lineupMembers", arr(enrich(c, l.members)), "substitutes", arr(enrich(c, l.subs)))));
    }

    private MockResponse backup(int contestId, int user) {
        State.Contest c = st.contests.get(contestId);
        JsonNode b = st.backups.get(user + ":" + contestId);
        if (c == null) return fail("Contest not found");
        return ok(obj("schemeId", b == null ? 0 : b.path("schemeId").asInt(), "lineupName", b == null ? "" : b.path("lineupName").asText(""),
                "players", obj("playerPositionIds", arr(b == null ? List.of() : enrich(c, list(b.at("/players/playerPositionIds")))),
                        "substitutePlayerPositionIds", arr(b == null ? List.of() : enrich(c, list(b.at("/players/substitutePlayerPositionIds")))))));
    }

    /** Create (POST) or update (PUT) a lineup: checks the lineup and the entry, then charges the fee or a ticket. */
    private MockResponse saveLineup(JsonNode b, int user, boolean update) {
        State.Contest c = st.contests.get(b.path("contestId").asInt());
        if (c == null) return fail("Contest not found");
        if (st.status(c) != 2) return fail("This contest is closed for entries");
        List<JsonNode> members = list(b.at("/players/playerPositionIds")), subs = list(b.at("/players/substitutePlayerPositionIds"));
        Map<Integer, ObjectNode> pool = st.pool(c).stream().collect(Collectors.toMap(p -> p.get("playerId").asInt(), p -> p));
        Set<Integer> picked = new HashSet<>(), tiers = new HashSet<>();
        int salary = 0;
        for (JsonNode s : concat(members, subs)) {
            ObjectNode p = pool.get(s.path("playerId").asInt());
            if (p == null) return fail("A player of the lineup does not play in this contest");
            if (!picked.add(p.get("playerId").asInt())) return fail("A player is picked twice");
            tiers.add(p.get("tierNumber").asInt());
            salary += p.get("salary").asInt();
        }
        if (picked.size() != st.slots(c)) return fail("Please fill every place of the lineup");
        boolean pickEm = c.style == 1 || c.style == 5;
        if (pickEm && tiers.size() != picked.size()) return fail("Pick one player of each tier");
        if (!pickEm && c.style != 6 && salary > st.salaryCap(c)) return fail("The lineup is over the salary cap");
        ObjectNode u = st.users.get(user);
        State.Lineup l;
        if (update) {
            l = st.lineups.get(b.path("lineUpId").asInt());
            if (l == null || l.user != user || l.contest != c.id) return fail("Lineup not found");
        } else {
            List<State.Lineup> mine = st.lineups(c, user);
            if (st.lineups(c, null).size() >= c.size) return fail("This contest is full");
            if (mine.size() >= c.multi) return fail(c.multi > 1 ? "You have entered all the lineups this contest takes" : "You already have a lineup in this contest");
            if (!c.password.isEmpty() && !c.password.equals(b.at("/contestEntryAccess/password").asText())) return fail("Invalid password");
            JsonNode tickets = b.at("/contestEntryAccess/entryTickets");
            if (tickets.size() > 0) {
                String ticketId = tickets.get(0).path("ticketId").asText();
                JsonNode ticket = ticket(Integer.parseInt(ticketId));
                int have = u.path("tickets").path(ticketId).asInt();
                if (ticket == null || have < 1 || c.accessType < 2 || ticket.get("value").asDouble() < c.fee) return fail("This ticket can not pay for this contest");
                u.with("tickets").put(ticketId, have - 1);
            } else if (c.fee > 0) {
                if (State.wallet(u, "casino") < c.fee) return fail("Not enough money");
                st.move(u, "casino", -c.fee, State.ENTRY, "Contest entry: " + c.name);
            }
            l = new State.Lineup();
            l.id = st.next();
            l.contest = c.id;
            l.user = user;
            st.backups.remove(user + ":" + c.id);
        }
        String name = b.path("lineupName").asText("");
        l.name = name.isEmpty() ? u.get("username").asText() + " team" : name;
        l.schemeId = b.path("schemeId").asInt();
        l.members = members;
        l.subs = subs;
        st.lineups.put(l.id, l); // once whole: tests read the state while the server writes it
        return ok(obj("contestId", c.id, "lineupId", l.id, "lineupName", l.name, "status", st.status(c)));
    }

    private static List<JsonNode> concat(List<JsonNode> a, List<JsonNode> b) {
        List<JsonNode> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    // ---------------------------------------------------------------- tickets

    private JsonNode ticket(int id) {
        for (JsonNode t : st.data.get("tickets")) if (t.get("id").asInt() == id) return t;
        return null;
    }

    private MockResponse tickets(int user) {
        List<ObjectNode> list = new ArrayList<>();
        st.users.get(user).path("tickets").fields().forEachRemaining(e -> {
            JsonNode t = ticket(Integer.parseInt(e.getKey()));
            long contests = st.contests.values().stream().filter(c -> c.accessType > 1 && st.status(c) == 2 && c.fee <= t.get("value").asDouble()).count();
            list.add(obj("id", t.get("id"), "name", t.get("name"), "value", t.get("value"), "count", e.getValue(), "contestCount", contests));
        });
        return ok(arr(list));
    }

    private MockResponse promoCode(String code, int user) {
        ObjectNode u = st.users.get(user);
        JsonNode ticketId = code == null ? null : st.data.get("promoCodes").get(code.trim().toUpperCase());
        if (ticketId == null) return fail("Invalid promo code");
        for (JsonNode used : u.path("promo_used")) if (used.asText().equals(code.trim().toUpperCase())) return fail("This promo code was already used");
        u.withArray("promo_used").add(code.trim().toUpperCase());
        u.with("tickets").put(ticketId.asText(), u.path("tickets").path(ticketId.asText()).asInt() + 1);
        return ok(true);
    }

    // ---------------------------------------------------------------- points and players' statistics

    private MockResponse points() {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode s : st.sports.values()) {
            List<ObjectNode> positions = new ArrayList<>();
            for (JsonNode p : s.get("positions")) {
                List<ObjectNode> events = new ArrayList<>();
                for (int e = 0; e < s.get("events").size(); e++) {
                    JsonNode ev = s.get("events").get(e);
                    events.add(obj("eventTypeId", s.get("id").asInt() * 100 + e, "eventName", ev.get(0), "eventAbbreviation", null,
                            "point", ev.get(1), "isCalculatable", true));
                }
                positions.add(obj("positionId", p.get(0), "positionName", p.get(2), "abbrevation", p.get(1), "priority", positions.size(),
                        "parentPositionId", null, "events", arr(events)));
            }
            list.add(obj("sportId", s.get("id"), "sportName", s.get("name"), "positions", arr(positions)));
        }
        return ok(arr(list));
    }

    private MockResponse playerInfo(int id) {
        State.Player p = st.players.get(id);
        if (p == null) return fail("Unknown player");
        JsonNode team = st.teams.get(p.teamId()), sport = st.sports.get(p.sport());
        String[] names = p.name().split(" ", 2);
        String position = "";
        for (JsonNode pos : sport.get("positions")) if (pos.get(0).asInt() == p.positionId()) position = pos.get(2).asText();
        return ok(obj("id", p.id(), "name", p.name(), "firstName", names[0], "lastName", names.length > 1 ? names[1] : "", "fullName", p.name(),
                "position", p.abbr(), "positionName", position, "salary", p.salary(), "birthDate", (1988 + id % 12) + "-0" + (1 + id % 9) + "-1" + id % 10 + "T00:00:00",
                "height", 170 + id % 25, "weight", 65 + id % 30, "shirtNumber", 1 + id % 40, "nationality", "", "nationalNumber", 0, "foot", "",
                "externalId", String.valueOf(id), "playersSocialMedias", List.of(), "sport", sport.get("name"),
                "team", obj("id", p.teamId(), "name", team.get(1), "fullName", team.get(1), "abbreviation", team.get(2),
                        "uniformUrl", "/images/uniforms/" + p.teamId() + ".png", "sportId", p.sport(), "seasonId", sport.at("/competition/2"),
                        "rate", 0, "externalId", String.valueOf(p.teamId()))));
    }

    private MockResponse playerStatistics(int id) {
        State.Player p = st.players.get(id);
        if (p == null) return fail("Unknown player");
        JsonNode events = st.sports.get(p.sport()).get("events");
        List<ObjectNode> list = new ArrayList<>();
        for (int e = 0; e < events.size(); e++) {
            int event = e;
            int count = st.played(p).stream().mapToInt(m -> State.count(p.id(), m.id(), event)).sum();
            list.add(obj("eventType", p.sport() * 100 + e, "eventTypeId", p.sport() * 100 + e, "actionCount", count, "eventName", events.get(e).get(0)));
        }
        return ok(obj("playerEventsStatistics", arr(list)));
    }

    private MockResponse matchStatistic(int playerId, int matchId) {
        State.Player p = st.players.get(playerId);
        State.Match m = st.matches.get(matchId);
        if (p == null || m == null) return fail("Unknown player or match");
        JsonNode events = st.sports.get(p.sport()).get("events");
        List<ObjectNode> list = new ArrayList<>();
        for (int e = 0; e < events.size(); e++) {
            int count = m.status() == 2 ? 0 : State.count(p.id(), m.id(), e);
            list.add(obj("name", events.get(e).get(0), "count", count, "point", count * events.get(e).get(1).asDouble()));
        }
        return ok(arr(list));
    }

    /** A player's matches in a season: with take, the latest that have started; without, the whole season. */
    private MockResponse playerMatches(int season, int playerId, String take) {
        State.Player p = st.players.get(playerId);
        if (p == null) return fail("Unknown player");
        List<State.Match> list = st.matches.values().stream().filter(m -> m.season() == season && (m.home() == p.teamId() || m.away() == p.teamId())
                && (take == null || m.status() != 2)).sorted(Comparator.comparing(State.Match::start).reversed())
                .limit(take == null ? Long.MAX_VALUE : Integer.parseInt(take)).collect(Collectors.toList());
        return ok(obj("matches", arr(list.stream().map(m -> matchItem(m, p)).collect(Collectors.toList()))));
    }
}
