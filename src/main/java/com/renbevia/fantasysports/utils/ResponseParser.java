/*
 * Turns JSON text from the server into the app's entity objects with one shared Jackson mapper.
 * Some methods bind the text and pass the result straight to a DataController setter. Others
 * return the parsed value, and the convert* account methods hand the text on to the
 * login/registration module's parser. The single instance is built when the class loads, and that
 * is when it reads DataController's instance and resources. Most methods let an IOException
 * propagate, so a bad payload never reaches a setter. A few catch the error, print it and return
 * false or null, or return nothing.
 */
package com.renbevia.fantasysports.utils;

import android.content.res.Resources;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.ContestStatusModel;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.entities.FixtureModel;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.QuestionItem;
import com.renbevia.fantasysports.entities.SportModel;
import com.renbevia.fantasysports.entities.Team;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.contest.ContestDetails;
import com.renbevia.fantasysports.entities.contest.ContestDetailsPrizeFund;
import com.renbevia.fantasysports.entities.createdContest.ContestTypesModel;
import com.renbevia.fantasysports.entities.createdContest.CreatedContestModel;
import com.renbevia.fantasysports.entities.createdContest.PrizeTypes;
import com.renbevia.fantasysports.entities.help.GlossariesItem;
import com.renbevia.fantasysports.entities.help.PointSystemItem;
import com.renbevia.fantasysports.entities.lineupSchemes.SchemeModel;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.entities.lobby.Lobby;
import com.renbevia.fantasysports.entities.playerInfo.PlayerEventsStatistic;
import com.renbevia.fantasysports.entities.playerInfo.PlayerPersonalInfo;
import com.renbevia.fantasysports.entities.playerInfo.PlayerPoint;
import com.renbevia.fantasysports.network.socket.Update;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;
import com.renbevia.fantasysports.rest.models.MatchInfo;
import com.renbevia.fantasysports.utils.deposit.ClientBankInfo;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.LoginRegJsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseParser {

    /**
     * Created eagerly when the class loads, so the field initializers and the constructor run at
     * that moment and read DataController's state as it is then.
     */
    private static ResponseParser responseParser = new ResponseParser();
    private DataController dataController = DataController.getInstance();
    /**
     * A single mapper is reused by every parse method, and none of them change its configuration.
     */
    private ObjectMapper mapper = new ObjectMapper();
    private Resources resources;

    public static ResponseParser getInstance() {
        return responseParser;
    }

    private ResponseParser() {
        resources = DataController.getResources();
    }

    /**
     * Parses a JSON array into SportModel objects and sorts them by SportModel's natural ordering
     * before storing them, so the controller only ever receives the sorted list. A parse error
     * propagates before the setter runs, and the stored sports stay as they were.
     */
    public void sports(String data) throws IOException {
        List<SportModel> list = mapper.readValue(data, new TypeReference<List<SportModel>>() {
        });
        Collections.sort(list);
        dataController.setSports(list);
    }

    /**
     * Walks from the root to the member named by Update.BALANCE_SUID and then to its "profile"
     * member. If "profile" is an array, it returns true as soon as any element has the field, and
     * an empty array gives false. Otherwise it checks the "profile" object itself. Only
     * IOException is caught, which yields false; both key lookups assume the keys exist.
     */
    public boolean hasJsonFiled(String json, String field) {
        boolean result = false;
        try {
            JsonNode rootNode = mapper.readTree(json);
            JsonNode jsonNode = rootNode.get(Update.BALANCE_SUID).get("profile");
            if (jsonNode.getNodeType() == JsonNodeType.ARRAY) {
                for (int i = 0; i < jsonNode.size(); i++) {
                    JsonNode childNode = jsonNode.get(i);
                    // The result is overwritten for each element, but the early return means the
                    // loop only goes on while the result is false.
                    result = childNode.has(field);
                    if (result) {
                        return true;
                    }
                }
            } else {
                result = jsonNode.has(field);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Takes the root's "profile" member, writes it back to text and binds that text as a
     * UserProfileGlobal list. The cast relies on Jackson building an ArrayList for a List target.
     * Any exception, including a missing "profile" key, is printed and gives null, so callers must
     * check for null.
     */
    public ArrayList<UserProfileGlobal> convertUserProfileGlobalFromProfile(String jsonUserBalance) {
        try {
            JsonNode rootNode = mapper.readTree(jsonUserBalance);
            JsonNode jsonNode = rootNode.get("profile");
            return (ArrayList<UserProfileGlobal>) mapper.readValue(jsonNode.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void contest(String data) throws IOException {
        // Binds the whole Lobby and replaces the controller's main contest; parseLobbyInfo below
        // does exactly the same thing.
        Lobby contestItems = mapper.readValue(data, Lobby.class);
        dataController.setMainContest(contestItems);
    }

    public void parseLobbyInfo(String data) throws IOException {
        dataController.setMainContest(mapper.readValue(data, Lobby.class));
    }

    public void parseContestDetailsInfo(String data) throws IOException {
        // Each parse* setter here binds one object and passes it to DataController. An IOException
        // is thrown before the setter call, so the previous value stays in place.
        dataController.setContestDetails(mapper.readValue(data, ContestDetails.class));
    }

    public void parseContestDetailsPrizeFund(String data) throws IOException {
        dataController.setContestDetailsPrizeFund(mapper.readValue(data, ContestDetailsPrizeFund.class));
    }

    public void parseContestDetailsFixtures(String data) throws IOException {
        FixtureModel fixtureModel = mapper.readValue(data, FixtureModel.class);
        dataController.setContestDetailsFixtures(fixtureModel);
    }


    /**
     * Returns the list without storing it. parsePlayerInfo binds the same type but stores the
     * result as the lineup players.
     */
    public List<LineupPlayer> getParsedPlayerInfo(String data) throws IOException {
        final List<LineupPlayer> lineupPlayerList = mapper.readValue(data, new TypeReference<List<LineupPlayer>>() {
        });
        return lineupPlayerList;
    }

    public List<LeaderBoardModel> getParsedLeaderBoard(String data) throws IOException {
        final List<LeaderBoardModel> list = mapper.readValue(data, new TypeReference<List<LeaderBoardModel>>() {
        });
        return list;
    }

    public void parsePlayerInfo(String data) throws IOException {
        List<LineupPlayer> list = mapper.readValue(data, new TypeReference<List<LineupPlayer>>() {
        });
        dataController.setLineupPlayers(list);
    }

    public void parseLineupSchemes(String data) throws IOException {
        DataController.getInstance().setSchemeModel(mapper.readValue(data, SchemeModel.class));
    }

    public List<Contest> parseContest(String data) throws IOException {
        // Binds a full Lobby but keeps only its contest list, and nothing is stored in the
        // controller.
        return mapper.readValue(data, Lobby.class).getContestList();
    }

    ////////////////////////My Contest/////////////////////////

    public void parseMyContestInfo(String data) throws IOException {
        // Uses the same Lobby binding as the main contest, but stores the result as the user's own
        // contests.
        dataController.setMyContest(mapper.readValue(data, Lobby.class));
    }
///////////Contest Creation//////////////////

    public void parsePrizeTypes(String data) throws IOException {
        dataController.setPrizeTypes((mapper.readValue(data, new TypeReference<List<PrizeTypes>>() {
        })));
    }

    public void parseTickets(String data) throws IOException {
        dataController.setTickets((mapper.readValue(data, new TypeReference<List<Ticket>>() {
        })));
    }

    public void parseTicketContests(String data) throws IOException {
        // Ticket contests arrive in the same Lobby shape as the main lobby.
        dataController.setTicketContests((mapper.readValue(data, new TypeReference<Lobby>() {
        })));
    }

    public void parseContestTypes(String data) throws IOException {
        dataController.setContestTypes((mapper.readValue(data, new TypeReference<List<ContestTypesModel>>() {
        })));
    }

    public void parseCompetitions(String data) throws IOException {
        dataController.setCompetitions((mapper.readValue(data, new TypeReference<List<Competition>>() {
        })));
    }

    public void parseStatuses(String data) throws IOException {
        dataController.setContestStatuses((mapper.readValue(data, new TypeReference<List<ContestStatusModel>>() {
        })));
    }

    /**
     * Unlike the other setters, this one catches parse errors: it prints the trace, and the stored
     * teams stay as they were.
     */
    public void teams(String data) {
        try {
            dataController.setTeams(mapper.readValue(data, new TypeReference<List<Team>>() {
            }));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The convert* methods from here delegate to the login/registration parser and add nothing of
     * their own; they return whatever that parser returns or throws.
     */
    public List<UserProfileGlobal> convertUserProfile(String jsonUserBalance) {
        return LoginRegJsonParser.getJsonParser().parseUserProfile(jsonUserBalance);
    }

    public RegistrationUserProfile convertSettingsProfile(String jsonUserBalance) {
        return LoginRegJsonParser.getJsonParser().convertSettingsProfile(jsonUserBalance);
    }

    /**
     * Calls the same parser method as convertTransactionHistory below.
     */
    public List<History> convertCasinoTransactionHistory(String data) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertTransactionHistory(data);
    }

    public UserCasinoBalance convertUserBalance(String jsonUserBalance) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertUserBalance(jsonUserBalance);
    }

    public DepositLimits convertDepositLimits(String jsonDepositLimits) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertDepositLimits(jsonDepositLimits);
    }

    public List<Message> convertMessages(String jsonMessages) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertMessages(jsonMessages);
    }

    public List<History> convertTransactionHistory(String data) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertTransactionHistory(data);
    }


    /**
     * From here on, methods return freshly parsed values to the caller and do not touch
     * DataController.
     */
    public List<QuestionItem> convertFaqQuestions(String json) throws IOException {
        return mapper.readValue(json, new TypeReference<List<QuestionItem>>() {
        });
    }

    public List<GlossariesItem> convertGlossariesList(String json) throws IOException {
        return mapper.readValue(json, new TypeReference<List<GlossariesItem>>() {
        });
    }

    public PlayerPersonalInfo parsePlayerPersonalInfo(String data) throws IOException {
        PlayerPersonalInfo playerPersonalInfo = mapper.readValue(data, PlayerPersonalInfo.class);
        return playerPersonalInfo;
    }

    public List<PlayerPoint> parsePlayerPointModel(String data) throws IOException {
        final List<PlayerPoint> playerPointModels = mapper.readValue(data, new TypeReference<List<PlayerPoint>>() {
        });
        return playerPointModels;
    }

    public List<PlayerEventsStatistic> parsePlayerEventsStatistics(String data) throws IOException {
        final List<PlayerEventsStatistic> playerEventsStatistics = mapper.readValue(data, new TypeReference<List<PlayerEventsStatistic>>() {
        });
        return playerEventsStatistics;
    }

    public List<FixtureMatchesItem> parsePlayerInfoFixtures(String data) throws IOException {
        final List<FixtureMatchesItem> list = mapper.readValue(data, new TypeReference<List<FixtureMatchesItem>>() {
        });
        return list;
    }

    public List<MatchInfo> parseMatchInfo(String data) throws IOException {
        final List<MatchInfo> matchInfos = mapper.readValue(data, new TypeReference<List<MatchInfo>>() {
        });
        return matchInfos;
    }

    public CreatedContestModel parseCreatedContestInfo(String data) throws IOException {
        final CreatedContestModel createdComtestModel = mapper.readValue(data, CreatedContestModel.class);
        return createdComtestModel;

    }

    public List<PointSystemItem> convertPointSystem(String data) throws IOException {
        final List<PointSystemItem> pointSystemItems = mapper.readValue(data, new TypeReference<List<PointSystemItem>>() {
        });
        return pointSystemItems;
    }

    /**
     * Reads the text into a tree, writes the tree back to a string and binds that string as
     * ClientBankInfo. On an IOException it prints the trace and returns null.
     */
    public ClientBankInfo convertClientBankInfoDetails(final String json) {
        ClientBankInfo clientBankInfo = null;
        try {
            JsonNode rootNode = mapper.readTree(json);
            String jsonNode = rootNode.toString();
            clientBankInfo = mapper.readValue(jsonNode, ClientBankInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clientBankInfo;
    }
}
