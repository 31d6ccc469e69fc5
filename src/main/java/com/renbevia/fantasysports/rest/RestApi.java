/*
 * Declares the backend's HTTP endpoints for Retrofit; all three proxies that RestAdapter hands out
 * implement this one interface, so the server a call reaches depends on which proxy it is invoked
 * on. Every method returns an unexecuted Call whose raw ResponseBody the caller must parse and
 * close, and a Call runs only once, so a retry needs clone(). Most calls take Content-Type, lang
 * and Authorization as per-call headers; getLoginToken leaves out Authorization, and
 * getPointSystem and the three partner content calls at the end send only lang. Relative paths
 * resolve against the proxy's base URL exactly as written.
 */
package com.renbevia.fantasysports.rest;

import com.renbevia.fantasysports.entities.LoginData;
import com.renbevia.fantasysports.rest.models.CreateContestRestModel;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.rest.models.OrderConfiguration;
import com.renbevia.fantasysports.rest.models.TokenRefresh;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A null header argument leaves that header out, and a Content-Type argument overrides the media
 * type the Gson converter gives a body; a malformed Content-Type value makes building the request
 * throw.
 */
public interface RestApi {

    /**
     * Login and refresh post to the same token path; only the body type and the Authorization
     * header set them apart.
     */
    @POST("token")
    Call<ResponseBody> getLoginToken(@Header("Content-Type") String contentType,
                                     @Header("lang") String lang,
                                     @Body LoginData loginData);

    @POST("token")
    Call<ResponseBody> getRefreshToken(@Header("Content-Type") String contentType,
                                       @Header("lang") String lang,
                                       @Header("Authorization") String Authorization,
                                       @Body TokenRefresh tokenRefresh);

    /**
     * Path values are turned into text and percent-encoded before substitution, so a partnerId
     * String holding a slash cannot add a path segment.
     */
    @GET("partners/{partnerId}/sports")
    Call<ResponseBody> getSports(@Header("Content-Type") String contentType,
                                 @Header("lang") String lang,
                                 @Header("Authorization") String Authorization,
                                 @Path("partnerId") String partnerId);

    /**
     * sportId is a boxed Integer, so null drops the sportId parameter, while the primitive active
     * flag is always sent as true or false.
     */
    @GET("Partners/{partnerId}/competitions")
    Call<ResponseBody> getCompetitions(@Header("Content-Type") String contentType,
                                       @Header("lang") String lang,
                                       @Header("Authorization") String Authorization,
                                       @Path("partnerId") String partnerId,
                                       @Query("sportId") Integer sportId,
                                       @Query("active") boolean active);

    @GET("sports/contestTypes")
    Call<ResponseBody> getContestTypes(@Header("Content-Type") String contentType,
                                       @Header("lang") String lang,
                                       @Header("Authorization") String Authorization);

    /**
     * Example: sportId 3 yields the relative path sports/3/lineupSchemes.
     */
    @GET("sports/{sportId}/lineupSchemes")
    Call<ResponseBody> getLineupSchemes(@Header("Content-Type") String contentType,
                                        @Header("lang") String lang,
                                        @Header("Authorization") String Authorization,
                                        @Path("sportId") int sportId);

    @GET("contests/prizeTypes")
    Call<ResponseBody> getPrizeTypes(@Header("Content-Type") String contentType,
                                     @Header("lang") String lang,
                                     @Header("Authorization") String Authorization);

    /**
     * Both arguments are ints and are always sent; id 12 with a count of 2 gives
     * competitions/12/fixtures?upcomingRoundsCount=2.
     */
    @GET("competitions/{competitionId}/fixtures")
    Call<ResponseBody> getCompetitionFixturesById(@Header("Content-Type") String contentType,
                                                  @Header("lang") String lang,
                                                  @Header("Authorization") String Authorization,
                                                  @Path("competitionId") int id,
                                                  @Query("upcomingRoundsCount") int upcomingRoundsCount);

    /**
     * The trailing slash stays in the request path, so this posts to contests/ rather than
     * contests, and Gson serializes the model as the body.
     */
    @POST("contests/")
    Call<ResponseBody> createContest(@Header("Content-Type") String contentType,
                                     @Header("lang") String lang,
                                     @Header("Authorization") String Authorization,
                                     @Body CreateContestRestModel createContestRestModel);

    /**
     * playerId is a long, so ids beyond the int range are substituted exactly as decimal text.
     */
    @GET("Seasons/playerSeasons/{playerId}")
    Call<ResponseBody> getSeasonId(@Header("Content-Type") String contentType,
                                   @Header("lang") String lang,
                                   @Header("Authorization") String Authorization,
                                   @Path("playerId") long playerId);

    /**
     * Here the player id is an int query parameter instead of a long path value, so it only covers
     * the int range.
     */
    @GET("playerStatistics/statistics")
    Call<ResponseBody> getPlayerFullStatistics(@Header("Content-Type") String contentType,
                                               @Header("lang") String lang,
                                               @Header("Authorization") String Authorization,
                                               @Query("playerId") int PlayerId);

    /**
     * Placeholders are filled by name, not by position: playerId 7 and matchId 40 give
     * playerStatistics/7/matchStatistic/40.
     */
    @GET("playerStatistics/{playerId}/matchStatistic/{matchId}")
    Call<ResponseBody> getMatchInfoById(@Header("Content-Type") String contentType,
                                        @Header("lang") String lang,
                                        @Header("Authorization") String Authorization,
                                        @Path("playerId") long playerId,
                                        @Path("matchId") int matchId);

    /**
     * createLineup and updateLineup send the same model to the same lineUps path; only the method
     * differs, POST here and PUT below.
     */
    @POST("lineUps")
    Call<ResponseBody> createLineup(@Header("Content-Type") String contentType,
                                    @Header("lang") String lang,
                                    @Header("Authorization") String Authorization,
                                    @Body CreateLineupRestModel lineupRestModel);


    @PUT("lineUps")
    Call<ResponseBody> updateLineup(@Header("Content-Type") String contentType,
                                    @Header("lang") String lang,
                                    @Header("Authorization") String Authorization,
                                    @Body CreateLineupRestModel lineupRestModel);

    /**
     * The query key is CompetitionId with a capital C and is sent exactly as written, next to the
     * long playerId in the path.
     */
    @GET("playerStatistics/{playerId}/info")
    Call<ResponseBody> getPlayerStatisticsInfo(@Header("Content-Type") String contentType,
                                               @Header("lang") String lang,
                                               @Header("Authorization") String Authorization,
                                               @Path("playerId") long playerId,
                                               @Query("CompetitionId") long competitionId);

    /**
     * Query parameters are appended in declaration order and a null take is left out: seasonId 5,
     * playerId 9 and take 10 give matches/5/matchesBySeason?playerId=9&take=10.
     */
    @GET("matches/{seasonId}/matchesBySeason")
    Call<ResponseBody> getAllMatchesForPlayer(@Header("Content-Type") String contentType,
                                              @Header("lang") String lang,
                                              @Header("Authorization") String Authorization,
                                              @Path("seasonId") int seasonId,
                                              @Query("playerId") long playerId,
                                              @Query("take") Integer take);

    /**
     * The body is a free-form JsonObject that Gson writes out unchanged, so callers must assemble
     * every field themselves.
     */
    @POST("lineUps/randomLineup")
    Call<ResponseBody> getRandomPlayers(@Header("Content-Type") String contentType,
                                        @Header("lang") String lang,
                                        @Header("Authorization") String Authorization,
                                        @Body JsonObject json);

    @GET("lineUps/{lineupId}")
    Call<ResponseBody> getLineupById(@Header("Content-Type") String contentType,
                                     @Header("lang") String lang,
                                     @Header("Authorization") String Authorization,
                                     @Path("lineupId") int lineupId);

    /**
     * The four ints are primitives and are always sent. orderConfiguration is not a String, so
     * Retrofit's default string conversion calls its toString() for the query value, and a null
     * object or null partnerId leaves out that parameter.
     */
    @GET("lobby/")
    Call<ResponseBody> getLobby(@Header("Content-Type") String contentType,
                                @Header("lang") String lang,
                                @Header("Authorization") String Authorization,
                                @Query("lobbyType") int lobbyType,
                                @Query("fromEntry") int fromEntry,
                                @Query("skip") int skip,
                                @Query("take") int take,
                                @Query("partnerId") String partnerId,
                                @Query("orderConfiguration") OrderConfiguration orderConfiguration);

    /**
     * This uses the same endpoint and parameters as getLobby, but each value is marked encoded, so
     * Retrofit does not percent-encode it again: a value containing %7B goes out as %7B instead of
     * %257B, and orderConfiguration arrives as a prepared String.
     */
    @GET("lobby/")
    Call<ResponseBody> getMyLobby(@Header("Content-Type") String contentType,
                                  @Header("lang") String lang,
                                  @Header("Authorization") String Authorization,
                                  @Query(value = "lobbyType", encoded = true) int lobbyType,
                                  @Query(value = "fromEntry", encoded = true) int fromEntry,
                                  @Query(value = "skip", encoded = true) int skip,
                                  @Query(value = "take", encoded = true) int take,
                                  @Query(value = "partnerId", encoded = true) String partnerId,
                                  @Query(value = "orderConfiguration", encoded = true) String orderConfiguration);

    /**
     * Carries only the lang header, with no Content-Type or Authorization.
     */
    @GET("points/")
    Call<ResponseBody> getPointSystem(@Header("lang") String lang);

    @GET("ticket/clientTickets")
    Call<ResponseBody> getTickets(@Header("Content-Type") String contentType,
                                  @Header("lang") String lang,
                                  @Header("Authorization") String auth);

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body and the promo code
     * travels percent-encoded in the query string.
     */
    @POST("ticket/activatePromoCode")
    Call<ResponseBody> checkPromoCode(@Header("Content-Type") String contentType,
                                      @Header("lang") String lang,
                                      @Header("Authorization") String auth,
                                      @Query("promoCode") String promoCode);

    /**
     * The contest id goes into the path, while Gson writes out the JsonObject body unchanged.
     */
    @POST("contests/{contestId}/canJoin")
    Call<ResponseBody> checkIfCanJoin(@Header("Content-Type") String contentType,
                                      @Header("lang") String lang,
                                      @Header("Authorization") String auth,
                                      @Path("contestId") String contestId,
                                      @Body JsonObject body);

    /**
     * The path is lobby without the trailing slash, a distinct request path from the lobby/ used
     * by getLobby; a null ticketId drops that parameter, while lobbyType is always sent.
     */
    @GET("lobby")
    Call<ResponseBody> getTicketContests(@Header("Content-Type") String contentType,
                                         @Header("lang") String lang,
                                         @Header("Authorization") String auth,
                                         @Query("partnerId") String partnerId,
                                         @Query("lobbyType") int lobbyType,
                                         @Query("ticketId") String ticketId);

    /**
     * The info and prizeFund views of a contest take partnerId as a query parameter, whereas the
     * fixtures and entries views send none.
     */
    @GET("contests/{contestId}/details/info")
    Call<ResponseBody> getContestDetailsInfo(@Header("Content-Type") String contentType,
                                             @Header("lang") String lang,
                                             @Header("Authorization") String auth,
                                             @Path("contestId") String contestId,
                                             @Query("partnerId") String partnerId);

    @GET("contests/{contestId}/details/fixtures")
    Call<ResponseBody> getContestFixtures(@Header("Content-Type") String contentType,
                                          @Header("lang") String lang,
                                          @Header("Authorization") String auth,
                                          @Path("contestId") String contestId);

    @GET("contests/{contestId}/details/prizeFund")
    Call<ResponseBody> getContestPrizeFund(@Header("Content-Type") String contentType,
                                           @Header("lang") String lang,
                                           @Header("Authorization") String auth,
                                           @Path("contestId") String contestId,
                                           @Query("partnerId") String partnerId);

    @GET("contests/{contestId}/details/entries")
    Call<ResponseBody> getContestEntries(@Header("Content-Type") String contentType,
                                         @Header("lang") String lang,
                                         @Header("Authorization") String auth,
                                         @Path("contestId") String contestId);

    @GET("partners/{partnerId}/settings")
    Call<ResponseBody> getPartnerSettings(@Header("Content-Type") String contentType,
                                          @Header("lang") String lang,
                                          @Header("Authorization") String auth,
                                          @Path("partnerId") int partnerId);

    /**
     * contestId is an int here but a String in the contest detail calls; both render the same
     * decimal text, so 55 becomes contests/55/players.
     */
    @GET("contests/{contestId}/players")
    Call<ResponseBody> getPlayers(@Header("Content-Type") String contentType,
                                  @Header("lang") String lang,
                                  @Header("Authorization") String auth,
                                  @Path("contestId") int contestId);

    /**
     * The saved lineup is posted to lineUps/saveLineUp and read back through getBackupLineup,
     * which is keyed by contest id rather than lineup id.
     */
    @POST("lineUps/saveLineUp")
    Call<ResponseBody> backupLineup(@Header("Content-Type") String contentType,
                                    @Header("lang") String lang,
                                    @Header("Authorization") String auth,
                                    @Body CreateLineupRestModel restModel);

    @GET("lineUps/{contestId}/saveLineUp")
    Call<ResponseBody> getBackupLineup(@Header("Content-Type") String contentType,
                                       @Header("lang") String lang,
                                       @Header("Authorization") String auth,
                                       @Path("contestId") long contestId);

    @GET("clients/balance")
    Call<ResponseBody> getClientBalance(@Header("Content-Type") String contentType,
                                        @Header("lang") String lang,
                                        @Header("Authorization") String auth);

    /**
     * The three partner content calls take partnerId as a long path value and send neither
     * Content-Type nor Authorization.
     */
    @GET("partners/{partnerId}/faqs")
    Call<ResponseBody> getFAQ(@Header("lang") String lang,
                              @Path("partnerId") long partnerId);

    @GET("partners/{partnerId}/glossaries")
    Call<ResponseBody> getGlossaries(@Header("lang") String lang,
                                     @Path("partnerId") long partnerId);

    @GET("partners/{partnerId}/rules")
    Call<ResponseBody> getRules(@Header("lang") String lang,
                                @Path("partnerId") long partnerId);
}
