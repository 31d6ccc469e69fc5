/*
 * Static builders that turn app-side values into request payloads: typed models for token,
 * contest, lineup and refresh calls, a hand-built query string for the lobby, loopj RequestParams
 * for competitions, player statistics, points and fixtures, and a Gson JsonObject holding contest,
 * style and scheme ids. The methods share no state and only build payloads; none sends a request.
 * A value of -1 stands for "absent" for lineup id, contest status, sport and scheme id, and for a
 * prize row's upper bound.
 */
package com.renbevia.fantasysports.network.rest;

import com.renbevia.fantasysports.entities.Data;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.LoginData;
import com.renbevia.fantasysports.entities.PrizeFund;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.contest.PrizeFundItem;
import com.renbevia.fantasysports.rest.models.ContestEntryAccess;
import com.renbevia.fantasysports.rest.models.CreateContestRestModel;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.rest.models.PlayersPartModel;
import com.renbevia.fantasysports.rest.models.PlayersPositionsModel;
import com.renbevia.fantasysports.rest.models.PrizeFundItemsModel;
import com.renbevia.fantasysports.rest.models.PrizeFundModel;
import com.renbevia.fantasysports.rest.models.TicketPartModel;
import com.renbevia.fantasysports.rest.models.TokenRefresh;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers use it without an instance.
 */
public class CallModels {

    /**
     * Wraps credentials in a Data payload inside LoginData; the tag argument goes into the data's
     * token slot, the auth scheme is fixed at 0 and grantType comes from the caller. The built
     * body is printed to standard output before it is returned.
     */
    public static LoginData getTokenObject(String email, String password, int partnerId, int grantType, String tag) {
        LoginData restModel = new LoginData();
        Data data = new Data();
        data.setUserName(email);
        data.setPassword(password);
        data.setPartnerId(partnerId);
        data.setToken(tag);
        restModel.setData(data);
        restModel.setAuthScheme(0);

        restModel.setGrantType(grantType);
        System.out.println("Get Token body " + restModel.toString());

        return restModel;
    }


    /**
     * Builds a contest-creation model from form values; prizeFundItem and prizeFund must not be
     * null, since their members are read with no check. Tickets are stored as given, and the
     * scheme ids become the match ids.
     */
    public static CreateContestRestModel getContestObject(String contestName,
                                                          int gameStyles,
                                                          String password,
                                                          Float entryFee,
                                                          ArrayList<TicketPartModel> entryTicket,
                                                          int maxJoin,
                                                          int minJoin,
                                                          int competetionId,
                                                          ArrayList<Integer> schemeIds,
                                                          int contestTypeID,
                                                          PrizeFund prizeFund,
                                                          ArrayList<PrizeFundItem> prizeFundItem) {

        CreateContestRestModel contestRestModel = new CreateContestRestModel();

        ArrayList<PrizeFundItemsModel> list = new ArrayList<>();
        PrizeFundItemsModel prizeFundItemsModel;
        for (int i = 0; i < prizeFundItem.size(); i++) {
            prizeFundItemsModel = new PrizeFundItemsModel();
            prizeFundItemsModel.setFrom(prizeFundItem.get(i).getFrom());

            // A to value of -1 means the prize row covers one place only, so it is replaced with
            // from; e.g. from 3, to -1 is sent as from 3, to 3.
            int toValue = prizeFundItem.get(i).getTo();
            if (toValue == -1) {
                toValue = prizeFundItem.get(i).getFrom();
            }
            prizeFundItemsModel.setTo(toValue);

            prizeFundItemsModel.setPercent(prizeFundItem.get(i).getPercent());
            list.add(prizeFundItemsModel);
        }

        // The fund model gets the converted rows plus the type and guarantee type read from
        // prizeFund.
        PrizeFundModel fundModel = new PrizeFundModel();
        fundModel.setPrizeFundItems(list);
        fundModel.setType(prizeFund.getType());
        fundModel.setContestGarantionType(prizeFund.getContestGarantionType());


        contestRestModel.setName(contestName);
        contestRestModel.setGameStyle(gameStyles);
        contestRestModel.setMaxJoinCount(maxJoin);
        contestRestModel.setMinJoinCount(minJoin);
        contestRestModel.setCompetitionId(competetionId);
        contestRestModel.setContestTypeId(contestTypeID);
        contestRestModel.setMatchIds(schemeIds);

        // Password, fee and tickets travel together in the entry-access part rather than on the
        // contest itself.
        ContestEntryAccess contestEntryAccess = new ContestEntryAccess();
        contestEntryAccess.setPassword(password);
        contestEntryAccess.setEntryFee(entryFee);
        contestEntryAccess.setEntryTickets(entryTicket);

        contestRestModel.setContestEntryAccess(contestEntryAccess);
        contestRestModel.setPrizeFund(fundModel);
        // Fixed created-type value 3 is set on every contest built here, whatever the caller
        // passes.
        contestRestModel.setPartnerCreatedContestType(3);
        return contestRestModel;
    }


    /**
     * Replaces the entry tickets of an existing lineup model in place and returns that same
     * object; its entry access must already be set, as getLineupObject does. Each ticket becomes
     * one row with count 1, so a ticket listed twice yields two rows rather than one row with
     * count 2.
     */
    public static CreateLineupRestModel getContestWithTickets(CreateLineupRestModel contestRestModel, ArrayList<Ticket> ticketsList) {
        ArrayList<TicketPartModel> list = new ArrayList<>();
        TicketPartModel item;
        for (int i = 0; i < ticketsList.size(); i++) {
            item = new TicketPartModel();
            item.setTicketId(ticketsList.get(i).getId());
            item.setCount(1);
            list.add(item);
        }
        contestRestModel.getContestEntryAccess().setEntryTickets(list);


        return contestRestModel;
    }


    /**
     * Converts lineup players into position rows and wraps them with contest, scheme and entry
     * data; mainPlayers and lineupName must not be null.
     */
    public static CreateLineupRestModel getLineupObject(int competitionId,
                                                        String lineupName,
                                                        int contestId,
                                                        int lineUpId,
                                                        int mSchemeId,
                                                        String password,
                                                        int gameStyle,
                                                        int entryFee,
                                                        ArrayList<TicketPartModel> entryTicket,
                                                        ArrayList<LineupPlayer> mainPlayers,
                                                        ArrayList<LineupPlayer> substitutePlayers) {


        CreateLineupRestModel lineupRestModel = new CreateLineupRestModel();
        PlayersPositionsModel positionsModel;
        PlayersPartModel partModel;

        ArrayList<PlayersPositionsModel> players = new ArrayList<>();
        ArrayList<PlayersPositionsModel> substitute = new ArrayList<>();

        // Main players carry the captain flag and tier number; substitutes below get only player
        // and position ids.
        for (int i = 0; i < mainPlayers.size(); i++) {
            positionsModel = new PlayersPositionsModel();
            positionsModel.setPlayerId(mainPlayers.get(i).getPlayerId());
            positionsModel.setPositionId(mainPlayers.get(i).getPositionId());
            positionsModel.setCaptain(mainPlayers.get(i).isCaptain());
            positionsModel.setTierNumber(mainPlayers.get(i).getTierNumber());
            players.add(positionsModel);
        }

        // A null substitute list stays null on the model, while an empty list is sent as an empty
        // list.
        if (substitutePlayers != null) {
            for (int i = 0; i < substitutePlayers.size(); i++) {
                positionsModel = new PlayersPositionsModel();
                positionsModel.setPlayerId(substitutePlayers.get(i).getPlayerId());
                positionsModel.setPositionId(substitutePlayers.get(i).getPositionId());
                substitute.add(positionsModel);
            }
        } else {
            substitute = null;
        }

        // lineupName must not be null; an empty name leaves the lineup name unset.
        if (!lineupName.isEmpty()) {
            lineupRestModel.setLineupName(lineupName);
        }
        lineupRestModel.setContestId(contestId);


        // -1 means no lineup id, so the field is left unset; any other value is stored.
        if (lineUpId != -1) {
            lineupRestModel.setLineUpId(lineUpId);
        }


        lineupRestModel.setSchemeId(mSchemeId);
        lineupRestModel.setGameStyle(gameStyle);


        partModel = new PlayersPartModel();
        partModel.setPlayerPositionIds(players);
        partModel.setSubstitutePlayerPositionIds(substitute);

        lineupRestModel.setPlayers(partModel);
        lineupRestModel.setCompetitionId(competitionId);

        ContestEntryAccess entryAccess = new ContestEntryAccess();
        entryAccess.setPassword(password);
        entryAccess.setEntryFee(entryFee);
        entryAccess.setEntryTickets(entryTicket);

        lineupRestModel.setContestEntryAccess(entryAccess);


        // The body string is built only to be printed; callers receive the model itself.
        String body = lineupRestModel.toString();
        System.out.println(body);


        return lineupRestModel;
    }


    /**
     * Builds the lobby query string by hand in a fixed order: lobbyType, repeated createdTypes,
     * fromEntry, skip, take, optional status and sport filters, partnerId, then the ordering JSON.
     */
    public static String getLobbyParams(int lobbyType,
                                        int fFilterType,
                                        int skip,
                                        int take,
                                        boolean isDesc,
                                        int partnerId,
                                        int selectedSport,
                                        int mContestStatus,
                                        ArrayList<Integer> contestPublicTypeIds) {
        StringBuilder params = new StringBuilder();

        params.append("lobbyType=").append(lobbyType);

        // Each contest type adds its own createdTypes key, so a list [2, 3] gives
        // &createdTypes=2&createdTypes=3; null or empty adds nothing.
        if (contestPublicTypeIds != null) {
            for (int contestType : contestPublicTypeIds) {
                params.append("&createdTypes=").append(contestType);
            }
        }

        params.append("&fromEntry=").append(fFilterType).
                append("&skip=").append(skip).
                append("&take=").append(take);


        // When a status is given it is sent first, followed by the fixed statuses 5, 1, 3 and 4;
        // e.g. status 2 yields statusList 2, 5, 1, 3, 4 as five repeated keys. With -1 no status
        // filter is sent at all.
        if (mContestStatus != -1) {
            params.append("&statusList=").append(mContestStatus);
            params.append("&statusList=").append(5);
            params.append("&statusList=").append(1);
            params.append("&statusList=").append(3);
            params.append("&statusList=").append(4);
        }
        // -1 means no sport filter, so sportIds is omitted.
        if (selectedSport != -1) {
            params.append("&sportIds=").append(selectedSport);
        }
        params.append("&partnerId=").append(partnerId);


        // Ordering uses the fixed column number 11 and takes isDesc unchanged as the isAsc value;
        // a JSONException is only printed, leaving whatever keys were already set.
        JSONObject jsonObjectOrder = new JSONObject();
        try {
            jsonObjectOrder.put("columnNumber", 11);
            jsonObjectOrder.put("isAsc", isDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // thenByConfigurations is always an empty JSON array, and the JSON text is appended as is.
        params.append("&orderConfiguration=").append(jsonObjectOrder.toString()).
                append("&thenByConfigurations=").append("[]");
        return params.toString();
    }


    /**
     * GET COMPETITIONS
     */
    public static RequestParams getCompetitionParams(int sportId) {
        // Each RequestParams builder here puts one integer under a single key taken from its
        // argument.
        RequestParams params = new RequestParams();
        params.put("sportId", sportId);
        return params;
    }

    /**
     * GET PLAYER STATISTICS
     */

    public static RequestParams getStatisticsPlayerParams(int playerId) {
        RequestParams params = new RequestParams();
        params.put("playerId", playerId);
        return params;
    }

    /**
     * GET PLAYER POINT
     */

    public static RequestParams getPlayerPointParams(int id) {
        RequestParams params = new RequestParams();
        // The id argument is sent under the key contestId.
        params.put("contestId", id);
        return params;
    }


    /*
    GET FIXTURES*/

    public static RequestParams getFixturesParams(int id) {
        RequestParams params = new RequestParams();
        // The argument is sent as the count of upcoming rounds, and the params are printed to
        // standard output.
        params.put("upcomingRoundsCount", id);
        System.out.println("Get getFixturesParams " + params);

        return params;
    }


    /**
     * Refresh requests use grant type 1 and auth scheme 0; no token is set on the model here.
     */
    public static TokenRefresh getRefreshToken() {
        TokenRefresh refreshToken = new TokenRefresh();
        refreshToken.setGrantType(1);
        refreshToken.setAuthScheme(0);
        return refreshToken;
    }

    /**
     * Builds a Gson body with contestId, gameStyle and a schemeId that is always present.
     */
    public static JsonObject getRandomParams(int contestId, int gameStyles, int schemeId) {
        JsonObject jsonBodyObject = new JsonObject();
        jsonBodyObject.addProperty("contestId", contestId);
        jsonBodyObject.addProperty("gameStyle", gameStyles);
        // The caller's scheme id is used only for Classic style with an id other than -1;
        // otherwise 1 is sent. E.g. Classic with 4 gives 4, Classic with -1 gives 1, and any other
        // style with 4 gives 1.
        if (gameStyles == GameStyles.Classic.getId() && schemeId != -1) {
            jsonBodyObject.addProperty("schemeId", schemeId);
        } else {
            jsonBodyObject.addProperty("schemeId", 1);
        }
        return jsonBodyObject;
    }
}
