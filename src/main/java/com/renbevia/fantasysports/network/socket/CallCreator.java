/*
 * Builds the JSON request strings sent over the game socket, one method per server command. Most
 * fantasy methods concatenate the payload by hand, while the login, profile and messaging methods
 * delegate to LoginRegistrationCallCreater and pass it a fixed number per call, with the login
 * calls also passing gameId. Some text fields go through escapeJson before being placed between
 * quotes, while other strings, such as those given to createContest and createLineup, are inserted
 * exactly as given. Most payloads carry a "rid" value, sometimes as a JSON number and sometimes as
 * a quoted string, and several methods share a command but differ only in that rid.
 */
package com.renbevia.fantasysports.network.socket;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.loginregistration.LoginRegistrationCallCreater;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.Utils;

public class CallCreator {

  /**
   * Passed to LoginRegistrationCallCreater.getLoginCall by both login methods; no method here
   * reassigns it.
   */
  private int gameId = 55;

  /**
   * Escapes a value for use inside a JSON string literal: a double quote or backslash gets a
   * backslash prefix, and any control character below 0x20 becomes a six-character backslash-u
   * escape, so a tab (0x09) turns into backslash-u0009. Other characters, including non-ASCII
   * ones, pass through unchanged. A null input returns null, which string concatenation in the
   * callers then writes as the four letters null between the quotes.
   */
  private static String escapeJson(String value) {
    if (value == null) {
      return null;
    }
    // Capacity starts at the input length; escaping only lengthens the output, and the builder
    // grows as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
      if (c == '"' || c == '\\') {
        sb.append('\\').append(c);
      } else if (c < 0x20) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Concatenates SESSION, the current session id from DataController, KEY and a fixed suffix, so
   * the result changes whenever the session id does; validateRecaptcha sends its MD5 and
   * getRegistrationCall passes it unhashed.
   */
  private String getRegistrationKey() {
    String plainText = "SESSION" + DataController.getSessionId() + "KEY" + "YOUR_REGISTRATION_KEY";
    return plainText;
  }

  // ===================Comon Methods ====================================

  public String getSwarmRequestSession(String language, String site_id) {
    // language and site_id are escaped and quoted, tree_mode is always list, and the rid is the
    // number 10.
    String call = "{\"command\":\"request_session\",\"params\":{\"language\":\"" + escapeJson(language)
            + "\",\"site_id\":\"" + escapeJson(site_id) + "\", \"tree_mode\":\"list\"}, \"rid\": 10}";
    return call;
  }

  public String validateRecaptcha() {
    StringBuilder authCall = new StringBuilder();
    authCall.append("{");
    authCall.append("\"command\": \"validate_recaptcha\"");
    authCall.append(", \"params\":{");
    authCall.append("\"m_hash\": ");
    // The m_hash value is the MD5 of the session-derived key, computed by Utils.getMd5 each time
    // this method runs.
    authCall.append("\"" + Utils.getMd5(getRegistrationKey()) + "\"");
    authCall.append("},\"rid\":\"101\"}");
    return authCall.toString();
  }

  public String getBuddyToBuddyTransfer(String toUser, String amount) {
    // Both the recipient and the amount go out as escaped, quoted strings, so an amount of 5.5
    // appears as "5.5" rather than as a JSON number.
    return "{\"command\":\"buddy_to_buddy_transfer\",\"params\":{\"to_user\":\"" + escapeJson(toUser) +
            "\",\"amount\":\"" + escapeJson(amount) + "\"},\"rid\":84}";
  }

  public String setClientDepositLimits(DepositLimits limits) {
    // The payload is built entirely by the shared library; this method supplies only the limits
    // object and the fixed number 20.
    return LoginRegistrationCallCreater.setUserLimitsCall(limits, 20);
  }

  public String createRequestSession(String url, String document_key) {
    // Not JSON: appends a question mark and the key wrapped in double quotes, so url host and key
    // abc give host?"abc". A null url throws NullPointerException from concat, and a null key is
    // written as "null".
    return url.concat("?").concat("\"" + document_key + "\"");
  }

  // ===================Fantasy Smethods ==================================

  public String getLobby(int type , int skip, int take) {
    // The three ints are written as bare JSON numbers, e.g. type 1, skip 0, take 20 gives params
    // {"LobbyType":1,"Skip":0,"Take":20}.
    String call = "{\"command\": \"getlobby\", \"params\": { \"LobbyType\":" +
            type + ",\"Skip\":" + skip + ",\"Take\":" + take + "},\"rid\":31}";
    return call;
  }

  public String getMyContest(int type , int skip, int take) {
    // Same getlobby command as getLobby plus a fixed FantasyContestStatus of 1, under rid 36
    // instead of 31.
    String call = "{\"command\": \"getlobby\", \"params\": { \"LobbyType\":" +
            type + ",\"Skip\":" + skip + ",\"Take\":" + take + ",\"FantasyContestStatus\":1},\"rid\":36}";
    return call;
  }

  public String getSeasonRounds(int competitionId) {
    String call = "{\"command\":\"getrounds\", \"params\": {\"CompetitionId\":" + competitionId + "},\"rid\":62}";
    return call;
  }


  /**
   * Every String parameter is spliced in without quoting or escaping, so callers must pass
   * ready-made JSON fragments: a name must arrive with its own quotes, and partnerId and rounds
   * must already be comma-separated lists. Duration is fixed and the rid is the string 70.
   */
  public String createContest(String name, String entryFee, String maxUsersTeam, String size, String multiEntry, String partnerId,
                              String rounds, String accessType, String contestType, String status, String prizeType, String prizeFund,int[] competitionIds,int[] matchids) {

    // Joins the ids with commas and then drops the trailing one, e.g. {4, 9} builds 4,9, and trims
    // to 4,9. The array must be non-empty: otherwise the string stays empty and substring(0, -1)
    // throws StringIndexOutOfBoundsException.
    String competIds = "";
    for (int id : competitionIds) {
      competIds = (competIds + id + ",");
    }
    competIds = competIds.substring(0, competIds.length() - 1);

    // Same join-and-trim for the match ids, with the same non-empty requirement.
    String mathcIds = "";
    for (int id : matchids) {
      mathcIds = (mathcIds + id + ",");
    }
    mathcIds = mathcIds.substring(0, mathcIds.length() - 1);
    //"Duration":16843160, constant

    String call = "{\"command\":\"createcontest\","
            + "\"params\":{\"Name\":" + name + ","
            + "\"EntryFee\":" + entryFee + ","
            + "\"MaxUserTeams\":" + maxUsersTeam + ","
            + "\"Size\":" + size + ","
            + "\"IsMultiEntry\":" + multiEntry + ","
            + "\"CompetitionIds\":[" + competIds + "],"
            + "\"MatchIds\":[" + mathcIds + "],"
            + "\"PartnerIds\":[" + partnerId + "],"
            + "\"Rounds\":[" + rounds + "],"
            + "\"Duration\":16843160,"
            + "\"AccessType\":" + accessType + ","
            + "\"ContestTypes\":" + contestType + ","
            + "\"Status\":" + status + ","
            + "\"PrizeType\":" + prizeType + ","
            + "\"PrizeFund\":" + prizeFund + "},"
            + "\"rid\":\"70\"}";

    // Prints the complete request to standard output before returning it.
    System.out.println("call_createContest: " + call);

    return call;
  }

  /**
   * contestId, lineupName, schemeId and players are inserted raw; players must be a JSON fragment
   * of members, which the method continues with LineupMembers and Substitutes inside the same
   * Players object before closing it.
   */
  public String createLineup(String contestId, String lineupName, String schemeId, String players, int[] lineupMembers, int[] substitutes) {

    // Same comma join and trim as createContest; both arrays must be non-empty or substring
    // throws.
    String lineuMemebers = "";
    for (int id : lineupMembers) {
      lineuMemebers = (lineuMemebers + id + ",");
    }
    lineuMemebers = lineuMemebers.substring(0, lineuMemebers.length() - 1);

    String substitutesIds = "";
    for (int id : substitutes) {
      substitutesIds = (substitutesIds + id + ",");
    }
    substitutesIds = substitutesIds.substring(0, substitutesIds.length() - 1);

    String call = "{\"command\":\"createlineup\","
            + "\"params\":{"
            + "\"ContestId\":" + contestId + ","
            + "\"LineupName\":" + lineupName + ","
            + "\"SchemeId\":" + schemeId + ","
            + "\"Players\":{" + players + ","
            + "\"LineupMembers\":[" + lineuMemebers + "],"
            + "\"Substitutes\":[" + substitutesIds + "]},"
            + "\"CaptainId\":" + substitutesIds
            + "},\"rid\":\"71\"}";

    System.out.println("call_createLineup: " + call);

    return call;
  }

  public String canJoinCall(int id) {
    String call = "{\"command\":\"canjoin\", \"params\": {\"Id\":" + id + "},\"rid\":72}";
    return call;
  }

  public String getContestDetailsFixtures(int id) {
    String call = "{\"command\":\"getfantasycontestdetails_fixtures\", \"params\": {\"Id\":" + id + "},\"rid\":73}";
    return call;
  }

  /**
   * getAllPlayers and getAllPlayersLineup send the same command and differ only in rid, 38 here
   * and 52 there.
   */
  public String getAllPlayers(int contestId) {
    return "{\"command\": \"fantasy_sports_get_all_players\", \"params\": {\"contest_id\": " + contestId + "},\"rid\":38}";

  }

  public String getAllPlayersLineup(int contestId) {
    return "{\"command\": \"fantasy_sports_get_all_players\", \"params\": {\"contest_id\": " + contestId + "},\"rid\":52}";
  }

  /**
   * Wraps the single id in a one-element ids array, e.g. contest 7 and id 12 give
   * {"contest_id":7,"data":{"ids":[12]}}.
   */
  public String getPlayerById(int contestId, int id) {
    return "{\"command\": \"fantasy_sports_get_players_by_id\", \"params\": {\"contest_id\": " + contestId
            + ",\"data\":{\"ids\":[" + id + "]}},\"rid\":40}";
  }

  /**
   * Joins the ids as createContest does, so the array must be non-empty; unboxing each Integer to
   * int throws NullPointerException on a null element.
   */
  public String getPlayersById(int contestId, Integer[] ids) {
    String ind = "";
    for (int num : ids) {
      ind = ind + num + ",";
    }
    ind = ind.substring(0, ind.length() - 1);
    return "{\"command\": \"fantasy_sports_get_players_by_id\", \"params\": {\"contest_id\": " + contestId
            + ",\"data\":{\"ids\":[" + ind + "]}},\"rid\":61}";
  }

  /**
   * Same id list and rid 61 as getPlayersById, but sends the compare_players command.
   */
  public String getComparePlayers(int contestId, Integer[] ids) {
    String ind = "";
    for (int num : ids) {
      ind = ind + num + ",";
    }
    ind = ind.substring(0, ind.length() - 1);
    return "{\"command\": \"fantasy_sports_compare_players\", \"params\": {\"contest_id\": " + contestId
            + ",\"data\":{\"ids\":[" + ind + "]}},\"rid\":61}";
  }

  /**
   * Identical to getComparePlayers except that the scope key is league_id instead of contest_id.
   */
  public String getComparePlayersLeagueId(int leagueId, Integer[] ids) {
    String ind = "";
    for (int num : ids) {
      ind = ind + num + ",";
    }
    ind = ind.substring(0, ind.length() - 1);
    return "{\"command\": \"fantasy_sports_compare_players\", \"params\": {\"league_id\": " + leagueId
            + ",\"data\":{\"ids\":[" + ind + "]}},\"rid\":61}";
  }

  /**
   * League-scoped counterpart of getPlayerById, sharing its rid 40.
   */
  public String getPlayerByIdLeague(int leagueId, int id) {
    return "{\"command\": \"fantasy_sports_get_players_by_id\", \"params\": {\"league_id\": " + leagueId
            + ",\"data\":{\"ids\":[" + id + "]}},\"rid\":40}";
  }

  public String getPlayersByIdLeague(int leagueId, Integer[] ids) {
    String ind = "";
    // Iterates as Integer, so unlike getPlayersById a null element is written as null in the list
    // instead of throwing.
    for (Integer num : ids) {
      ind = ind + num + ",";
    }
    ind = ind.substring(0, ind.length() - 1);

    return "{\"command\": \"fantasy_sports_get_players_by_id\", \"params\": {\"league_id\": " + leagueId
            + ",\"data\":{\"ids\":[" + ind + "]}},\"rid\":61}";
  }


  /**
   * Team name and password are escaped and quoted, while fav_id and contest_id are bare numbers.
   */
  public String canCreateTeam(String teamName, int favoriteId, int contestId, String password) {
    String call = "{\"command\": \"fantasy_sports_can_create_team\", \"params\": " +
            "{\"team_name\":\"" + escapeJson(teamName) + "\"," +
            "\"fav_id\": " + favoriteId + "," +
            "\"contest_id\":" + contestId + "," +
            "\"password\":\"" + escapeJson(password) + "\"},\"rid\":53}";
    return call;
  }

  public String getLeagueDreamTeam(int contestId) {
    String call = "{\"command\": \"fantasy_sports_league_dream_team\", \"params\": {\"contest_id\": " + contestId + "},\"rid\":46}";
    return call;
  }

  public String getTransfersHistory(int lineupId) {
    String call = "{\"command\": \"fantasy_sports_get_transfers_history\", \"params\": {\"lineup_id\": " + lineupId + "},\"rid\":47}";
    return call;
  }

  public String canCreatePrivateContest(int leagueId, String name, String password, int maxSubscribed, int maxClientTeams,
                                        int entryFee, int prizeFundSettingId) {

    // The league id sits at params level while the contest settings are nested under data; Name
    // and Password are escaped strings, the four ints are bare numbers, and the rid is the string
    // 49.
    String call = "{\"command\":\"fantasy_sports_can_create_private_contest\",\"params\":{\"league_id\":" + leagueId + ",\"data\":{" +
            "\"Name\":\"" + escapeJson(name) + "\"," +
            "\"Password\":\"" + escapeJson(password) + "\"," +
            "\"MaxSubscribedClientCount\":" + maxSubscribed + "," +
            "\"MaxClientTeams\":" + maxClientTeams + "," +
            "\"PrizeFundSettingId\":" + prizeFundSettingId + "," +
            "\"EntryFee\":" + entryFee + "}}, \"rid\":\"49\"}";

    return call;
  }


  public String updateProfileSubscribtionCall(String id,
                                              boolean disabilityServices, boolean maths, boolean english, boolean scienceInfo, boolean other) {
    // Forwards the five flags to the shared library with the fixed number 99.
    return LoginRegistrationCallCreater.updateProfileSubscribtionCall(
            id, disabilityServices, maths, english, scienceInfo, other, 99);
  }

  public String updateClientGdprTerms(boolean generalMarketing, boolean soltMarketing, boolean thirdPartyMarketing, boolean TermsOfUse, boolean OlderThan18) {
    // Forwards the five consent flags with the fixed number 98.
    return LoginRegistrationCallCreater.updateClientGdprTerms(
            generalMarketing, soltMarketing, thirdPartyMarketing, TermsOfUse, OlderThan18, 98);
  }

  public String getLeaderBoard(int contestId) {
    return "{\"command\": \"fantasy_sports_get_leader_board\", \"params\": {\"contest_id\":" + contestId + "},\"rid\":54}";
  }

  public String getAllPlayersStats(int contestId) {
    return "{\"command\": \"fantasy_sports_get_all_players_stats\", \"params\": {\"contest_id\":" + contestId + "},\"rid\":44}";
  }

  public String getTeams(int id) {
    String call = "{\"command\": \"fantasy_sports_get_teams\", \"params\": {\"contest_id\":" + id + "},\"rid\":32}";
    return call;
  }

  public String getTeamsContest(int id) {
    // Same request as getTeams except for rid 58 instead of 32.
    String call = "{\"command\": \"fantasy_sports_get_teams\", \"params\": {\"contest_id\":" + id + "},\"rid\":58}";
    return call;
  }

  public String getTeamsContestLeague(int id) {
    // Shares rid 58 with getTeamsContest but is scoped by league_id.
    String call = "{\"command\": \"fantasy_sports_get_teams\", \"params\": {\"league_id\":" + id + "},\"rid\":58}";
    return call;
  }


  public String getStandings(int id, boolean is_group_competition) {
    // The boolean is concatenated as the JSON literal true or false.
    String call = "{\"command\": \"fantasy_sports_get_standings\", \"params\": {\"contest_id\":" + id + ", \"is_group_competition\":" + is_group_competition + "},\"rid\":51}";
    return call;
  }

  public String getTopRatings(int contestId) {
    return "{\"command\": \"fantasy_sports_get_top_ratings\", \"params\": {\"contest_id\":" + contestId + "},\"rid\":55}";
  }

  public String getUpcomingFixtures(int id) {
    String call = "{\"command\": \"fantasy_sports_get_upcoming_fixtures\", \"params\": {\"contest_id\":" + id + "},\"rid\":33}";
    return call;
  }

  public String getTopPlayers(int contestId) {
    return "{\"command\": \"fantasy_sports_get_top_players\", \"params\": {\"contest_id\":" + contestId + "},\"rid\":56}";
  }

  public String getLeagues(int leagueId) {
    // Sends leagueId under the sport_id key.
    String call = "{\"command\": \"fantasy_sports_get_leagues\", \"params\": {\"sport_id\":" + leagueId + "},\"rid\":57}";
    return call;
  }

  public String getContestDetails(int id, boolean with_contest) {
    // Logs only the contest id before building the request.
    System.out.println("CONTEST_DETAILS_RID request : " + id);
    String call = "{\"command\": \"fantasy_sports_get_contest_details\", \"params\": {\"contest_id\":" + id + ", \"with_contest\":" + with_contest + "},\"rid\":35}";
    return call;
  }

  public String getContestDetailsByPassword(int id, String pass, boolean with_contest) {
    // Same command as getContestDetails with an escaped password added, and rid 59 instead of 35.
    String call = "{\"command\": \"fantasy_sports_get_contest_details\", \"params\": {\"password\":\"" + escapeJson(pass) + "\",\"contest_id\":" + id + ", \"with_contest\":" + with_contest + "},\"rid\":59}";
    return call;
  }

  public String getLineupByRound(int lineupId, int roundId) {
    String call = "{\"command\": \"fantasy_sports_get_lineup_by_round\",\"params\":{\"lineup_id\":" + lineupId + ", \"round_id\":" + roundId + "},\"rid\":64}";
    return call;
  }

  // ===================Login Registration ==================================
  public String getLoginCall(String email, String password) {
    // Login and auto-login build the same call through getLoginCall and differ only in the fixed
    // number, 1 here and 14 for auto-login; both pass gameId.
    return LoginRegistrationCallCreater.getLoginCall(email, password, 1, gameId);
  }

  public String getAutoLoginCall(String email, String password) {
    return LoginRegistrationCallCreater.getLoginCall(email, password, 14, gameId);
  }

  public String getRegistrationCall(RegistrationUserProfile registrationUserProfile, String currency, String promoCode, Boolean device_mobile) {
    // Passes the fixed number 2, an empty string and the session-derived key from
    // getRegistrationKey alongside the caller's profile, currency, promo code and device flag.
    return LoginRegistrationCallCreater.getRegistrationCall(registrationUserProfile,
            2, currency, promoCode,
            "", getRegistrationKey(), device_mobile);
  }

  public String getUserProfileCall() {
    // getUserProfileCall passes true with 3, while getOnlyUserProfileCall passes false with 28.
    return LoginRegistrationCallCreater.getUserProfileCall(true, 3);
  }

  public String getOnlyUserProfileCall() {
    return LoginRegistrationCallCreater.getUserProfileCall(false, 28);
  }

  public String getUserCasinoData() {
    // Passes two fixed numbers, 116 and 15.
    return LoginRegistrationCallCreater.getUserCasinoData(116, 15);
  }

  public String getUserProfileSettingsCall() {
    return LoginRegistrationCallCreater.getUserProfileSettingsCall(4);
  }

  public String updateProfileCall(UserProfileGlobal params, String registrationKey) {
    return LoginRegistrationCallCreater.updateProfileCall(params, registrationKey, 5);
  }

  public String changePasswordCall(String oldPassword, String newPassword) {
    return LoginRegistrationCallCreater.changePasswordCall(oldPassword, newPassword, 6);
  }

  public String resetUserPasswordCall(String password) {
    return LoginRegistrationCallCreater.resetUserPasswordCall(password, 7);
  }

  public String getUserBalanceCall() {
    return LoginRegistrationCallCreater.getUserBalanceCall(8);
  }

  public String userLogout() {
    return LoginRegistrationCallCreater.userLogout(13);
  }

  public String getTransactionHistoryCall(String period) {
    return LoginRegistrationCallCreater.getTransactionsHistory(period, 9);
  }

  public String getCasinoTransactionHistoryCall(String period) {
    return LoginRegistrationCallCreater.getCasinoTransactionsHistory(period, 11);
  }

  public String getBalanceTransferCall(float amount, String from, String to) {
    return LoginRegistrationCallCreater.initBalanceTransfer(amount, from, to, 12);
  }

  public String getDepositLimiitsCall() {
    return LoginRegistrationCallCreater.getDepositLimiitsCall(19);
  }

  public String setSelfExclusion(String period) {
    return LoginRegistrationCallCreater.setSelfExclusion(period, 21);
  }

  public String getInboxMessages() {
    return LoginRegistrationCallCreater.getInboxMessages(22);
  }

  public String getSentMessages() {
    return LoginRegistrationCallCreater.getSentMessages(23);
  }

  public String readNewMessage(String messageId) {
    return LoginRegistrationCallCreater.readNewMessage(messageId, 24);
  }

  public String sendNewMessage(String subject, String body) {
    return LoginRegistrationCallCreater.sendNewMessage(subject, body, 25);
  }


  public String verifyUserByPhone(String code, String number) {
    return LoginRegistrationCallCreater.verifyUserByPhone(code, number, 26);
  }

  public String getUserPhoneVerificationCode(String number) {
    return LoginRegistrationCallCreater.getUserPhoneVerificationCode(number, 27);
  }

  public String getClientBankInfo() {
    // Built with a StringBuilder but always yields the same text: empty params and the rid as the
    // string 134.
    StringBuilder call = new StringBuilder();
    call.append("{\"command\":\"get_client_bank_info\",");
    call.append("\"params\":{},");
    call.append("\"rid\":\"134\"}");

    return call.toString();
  }

  public String getFantasySettings() {
    // The rid precedes params here; key order does not change the parsed JSON object.
    String call = "{\"command\": \"getfantasysettings\",\"rid\":65," +
            "\"params\":{}}";
    return call;
  }

  public String getLineupsPrivate() {
    // only_private is always true.
    String call = "{\"command\": \"fantasy_sports_get_lineups\", \"params\": {\"only_private\": true},\"rid\":48}";
    return call;
  }

  public String getRequestSession() {
    // Takes no arguments and uses the string rid 100, unlike getSwarmRequestSession, which sends
    // language and site_id under rid 10.
    String call = "{\"command\":\"request_session\",\"rid\":\"100\",\"params\":{null}}";
    return call;
  }

  public String getSportsPrivate() {
    // only_private is always true.
    String call = "{\"command\": \"fantasy_sports_get_sports\", \"params\": {\"only_private\": true},\"rid\":39}";
    return call;
  }

}
