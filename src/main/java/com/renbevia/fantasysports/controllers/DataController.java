/*
 * Holds the app's shared session and screen state in a single instance: sign-in and guest flags,
 * remembered credentials, the user profile, lobby and ticket contests, lineup players, fixtures,
 * filters and the loaded app config. Callers reach it through getDataController or getInstance,
 * which return the same static object, and read or replace each piece through its getter and
 * setter. Some setters also derive state: setLineupPlayers passes team names to the
 * LineupController, setContestDetailsFixtures fills the round map, setAppConfig builds a
 * CountryManager, and setSchemeModel picks the first formation. setContext must run before the
 * methods that use the stored context, such as initAutoLoginCall, initUserLogInFunctions,
 * initHelpCreator and addBuddyObjectToMethodList. On login, credentials go to preferences;
 * initAutoLoginCall later reads them back, and logout empties them.
 */
package com.renbevia.fantasysports.controllers;

import android.content.Context;
import android.content.res.Resources;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.countries.CountryManager;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.ContestFilterData;
import com.renbevia.fantasysports.entities.ContestStatusModel;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.entities.FixtureModel;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.fantasysports.entities.SportModel;
import com.renbevia.fantasysports.entities.Team;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.contest.ContestDetails;
import com.renbevia.fantasysports.entities.contest.ContestDetailsPrizeFund;
import com.renbevia.fantasysports.entities.createdContest.ContestTypesModel;
import com.renbevia.fantasysports.entities.createdContest.CreatedContestModel;
import com.renbevia.fantasysports.entities.createdContest.PrizeTypes;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;
import com.renbevia.fantasysports.entities.lineupSchemes.SchemeModel;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.entities.lobby.Lobby;
import com.renbevia.fantasysports.help.HelpSectionsCreator;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;
import com.renbevia.fantasysports.thirdviews.LineupFormation;
import com.renbevia.fantasysports.utils.LocaleHelper;
import com.renbevia.fantasysports.utils.PrefUtils;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.validator.FormValidator;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.utils.JsonParserPayment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataController {

    /**
     * Created eagerly when the class loads. getDataController and getInstance both return this
     * field, so after setDataController replaces it, both return the replacement.
     */
    private static DataController dataController =  new DataController();

    /**
     * Static so that getSelectedLanguage can still read the site language through setResources
     * before any context has been stored.
     */
    private static Resources resources;
    private Contest currentContest;

    private NetworkConstants constants;
    private Context context;
    /**
     * Static, so the session id stays the same even if setDataController swaps in another
     * instance.
     */
    private static String sessionId;
    private String guestName;
    private List<LineupPlayer> guestPlayers;
    private List<LineupPlayer> guestSubPlayers;
    private int guestSchemeid;
    private ArrayList<SimpleObject> mMultiEntries;
    private Ticket mSelectedTicket;


    /**
     * Private, so outside code gets an instance only through the static accessors.
     */
    private DataController(){

    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public static DataController getDataController() {
        return dataController;
    }

    public static void setDataController(DataController dataController) {
        DataController.dataController = dataController;
    }

    public List<LineupPlayer> getGuestPlayers() {
        return guestPlayers;
    }

    public void setGuestPlayers(List<LineupPlayer> guestPlayers) {
        this.guestPlayers = guestPlayers;
    }

    public List<LineupPlayer> getGuestSubPlayers() {
        return guestSubPlayers;
    }

    public void setGuestSubPlayers(List<LineupPlayer> guestSubPlayers) {
        this.guestSubPlayers = guestSubPlayers;
    }

    public int getGuestSchemeid() {
        return guestSchemeid;
    }

    public void setGuestSchemeid(int guestSchemeid) {
        this.guestSchemeid = guestSchemeid;
    }

    /**
     * With no stored context, falls back to the site_language string from the static resources, or
     * null when those are unset too. Otherwise it asks LocaleHelper, passing the site default, and
     * returns its answer, or the default if that answer is null.
     */
    public String getSelectedLanguage(){
        if(context ==null)
            return resources != null ? resources.getString(R.string.site_language) : null;

        String defaultLang = context.getResources().getString(R.string.site_language);

        if(LocaleHelper.getLanguage(context,defaultLang)!=null)
            return LocaleHelper.getLanguage(context,defaultLang);
        return defaultLang;
    }
    /**
     * Same lookup as the no-argument form, but with the caller's context, so it works before
     * setContext; the context must be non-null.
     */
    public String getSelectedLanguage(Context context){
        String defaultLang = context.getResources().getString(R.string.site_language);
        if(LocaleHelper.getLanguage(context,defaultLang)!=null)
            return LocaleHelper.getLanguage(context,defaultLang);
        return defaultLang;
    }


    public boolean isReadyToUpdate() {
        return mIsReadyToUpdate;
    }

    public void setReadyToUpdate(boolean readyToUpdate) {
        this.mIsReadyToUpdate = readyToUpdate;
    }

    /**
     * Starts false and is only a flag read back through isReadyToUpdate; this class does not act
     * on it.
     */
    private boolean mIsReadyToUpdate;

    public CreateLineupRestModel getStringEntityReadyToSave() {
        return mStringEntityReadyToSave;
    }

    public void setStringEntityReadyToSave(CreateLineupRestModel stringEntityReadyToSave) {
        this.mStringEntityReadyToSave = stringEntityReadyToSave;
    }

    private CreateLineupRestModel mStringEntityReadyToSave;

    public Contest getContestReadyToSave() {
        return mContestReadyToSave;
    }

    public void setContestReadyToSave(Contest mContestReadyToSave) {
        this.mContestReadyToSave = mContestReadyToSave;
    }

    private Contest mContestReadyToSave;

    private CountryManager mCountryManager;

    /**
     * Starts as an empty list, so getTicketContests is never null until setTicketContests stores a
     * lobby's list.
     */
    private List<Contest> mTicketContests = new ArrayList<>();

    public List<Contest> getTicketContests() {
        return mTicketContests;
    }

    /**
     * A null lobby leaves the previous ticket contests in place. Otherwise the lobby's own list
     * reference is stored, not a copy.
     */
    public void setTicketContests(Lobby mTicketContests) {
        if(mTicketContests != null)
            this.mTicketContests = mTicketContests.getContestList();
    }


    private List<Ticket> mTickets = new ArrayList<>();

    public List<Ticket> getTickets() {
        return mTickets;
    }

    public void setTickets(List<Ticket> mTickets) {
        this.mTickets = mTickets;
    }

    public ArrayList<SimpleObject> getMultiEntries() {
        return mMultiEntries;
    }

    /**
     * Rebuilds the list from scratch on every call. Each element must be an object with lineupName
     * and lineupId; an element that raises JSONException is skipped. Example:
     * [{"lineupName":"A","lineupId":7},{"lineupName":"B"}] yields one entry, name A and index 7.
     * Until the first call, getMultiEntries returns null.
     */
    public void setMultiEntries(JSONArray jsonArray) {
        mMultiEntries = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i++){
            SimpleObject simpleObject = new SimpleObject();
            try {
                JSONObject jo = (JSONObject)jsonArray.get(i);
                simpleObject.setName(jo.getString("lineupName"));
                simpleObject.setIndex(jo.getInt("lineupId"));
                mMultiEntries.add(simpleObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 until a sport is selected; the league id below uses the same starting value.
     */
    private int mSelectedSportId = -1;

    public int getSelectedSportId() {
        return mSelectedSportId;
    }

    public void setSelectedSportId(int mSelectedSportId) {
        this.mSelectedSportId = mSelectedSportId;
    }

    public int getSelectedLeagueId() {
        return mSelectedLeagueId;
    }

    public void setSelectedLeagueId(int mSelectedLeagueId) {
        this.mSelectedLeagueId = mSelectedLeagueId;
    }

    private int mSelectedLeagueId = -1;

    /**
     * Stays -1 until saveContestIdInGuest stores a contest id.
     */
    private int mSavedInGuestContestId = -1;

    public static Resources getResources() {
        return resources;
    }

    public static void setResources(Resources resources) {
        DataController.resources = resources;
    }


    /**
     * Returns the same object as getDataController.
     */
    public static DataController getInstance() {
        return dataController;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        DataController.sessionId = sessionId;
    }

    public List<PrizeTypes> getPrizeTypes() {
        return mPrizeTypes;
    }

    public void setPrizeTypes(List<PrizeTypes> types) {
        mPrizeTypes = types;
    }

    private List<PrizeTypes> mPrizeTypes;

    private List<SportModel> sports= new ArrayList<>();
    private int round;
    private List<Message> messageList;
    private List<Message> inboxMessages;
    private List<Message> sentMessages;

    /**
     * Builds constants only on the first call, from that context's resources. Later calls replace
     * the context but keep the first NetworkConstants, and getConstants returns null until this
     * runs once.
     */
    public void setContext(Context context) {
        this.context = context;
        if(constants ==null)
            constants = new NetworkConstants(context.getResources());

    }

    public static HelpSectionsCreator selSectionsCreator;
    /**
     * Needs setContext first, because the stored context is what gets passed to the help creator.
     * The creator is kept in a public static field.
     */
    public void initHelpCreator(){
        selSectionsCreator= HelpSectionsCreator.getInstance();
        selSectionsCreator.initHelpCreator(context);

    }


    private UserProfileGlobal player;
    private DepositLimits depositLimits;
    private List<Contest> contestLists;

    private List<History> transactionList;

    private List<History> casinoHistoryList;


    public void setHistoryList(List<History> transactionList){
        this.transactionList = transactionList;
    }


    private boolean isUpdate;
    private List<Team> teams;
    private AppConfig appConfig;

    private boolean isSignIn = false;
    private boolean rememberMe = false;
    private boolean isGuest = false;

    private String passwordHash;
    private LineupFormation allFormations =  new LineupFormation();

    public LineupFormation getAllFormations() {
        return allFormations;
    }

    private ContestDetails contestDetails;
    private String loggedInUserName;
    private String loggedInUserPassword;

    private FixtureModel fixtureModel;
    private List<Competition> competitions;
    private String accessToken;
    private long tokenExpirationSec;
    private List<Contest> myContestsList =new ArrayList<>();
    private List<LineupPlayer> lineupPlayers ;
    private ContestDetailsPrizeFund contestDetailsPrizeFund;
    private FormationsItem activeFormation;
    private SchemeModel schemeModel;
    private CreatedContestModel createdContestInfo;
    private List<ContestTypesModel> mContestTypes=  new ArrayList<>();
    private List<ContestStatusModel> mContestStatuses =  new ArrayList<>();
    private int mMinEntrySizeForDistributed;
    private String currentContestPassword="";
    private double mPlayersMaxSalary;
    private double mPlayersMinSalary;
    private double mPlayersMaxPoint;
    private double mPlayersMinPoint;
    private float mFilteredMinEntry = -1,mFilteredMaxEntry=-1;
    /**
     * Receives the distinct team names and the full player list each time setLineupPlayers runs.
     */
    private LineupController lineupController = new LineupController();

    /**
     * Replaced as a whole by setDefaultFilter. The private entry and prize accessors below always
     * go through this field, so they read whichever object is current.
     */
    private ContestFilterData contestFilterData =  new ContestFilterData();
    private Set<Integer> leaguesIdSet = new HashSet<>();
    /**
     * Only added to, by initRoundMap; nothing in this class clears it, so groups from earlier
     * fixture models stay in the map. Key matching depends on FixtureMatches equality.
     */
    private HashMap<FixtureMatches, Integer> roundWithGroups =  new HashMap<>();
    /**
     * Maps each fixture item to a section string. It is filled through the live map that
     * getListDataChild returns and filtered by getListDataChild(String).
     */
    private HashMap<FixtureMatchesItem, String> listDataChild = new HashMap<>();
    private HashMap<String, Boolean> selectedRegionSet = new HashMap<>();
    /**
     * Final, so the set object itself never changes; callers add and remove match ids through the
     * returned reference.
     */
    private final HashSet<Integer> selectedMatchSet = new HashSet<>();
    public static boolean isRefreshPull;


    /**
     * Creates an empty Contest on demand, so this getter never returns null, even after
     * setCurrentContest(null).
     */
    public Contest getCurrentContest() {
        if(currentContest ==null)
            currentContest=  new Contest();
        return currentContest;
    }

    public void setCurrentContest(Contest currentContest) {
        this.currentContest = currentContest;
    }

    private Set<Integer> getLeaguesIdSet() {
        return leaguesIdSet;
    }

    public float getFilteredMinEntry() {
        return mFilteredMinEntry;
    }

    public void setFilteredMinEntry(float mFilteredMinEntry) {
        this.mFilteredMinEntry = mFilteredMinEntry;
    }

    public float getFilteredMaxEntry() {
        return mFilteredMaxEntry;
    }

    public void setFilteredMaxEntry(float mFilteredMaxEntry) {
        this.mFilteredMaxEntry = mFilteredMaxEntry;
    }

    /**
     * Collects each team name once, in the order first seen: players with teams X, Y, X give [X,
     * Y]. The team list is handed to the LineupController before the players. The same list
     * reference is kept here and passed on.
     */
    public void setLineupPlayers(List<LineupPlayer> lineupPlayers) {
        List<String> allTeams = new ArrayList<String>();
        for (LineupPlayer item : lineupPlayers) {
            if (!allTeams.contains(item.getTeamName()))
                allTeams.add(item.getTeamName());
        }
        lineupController.setAllTeams(allTeams);
        this.lineupPlayers = lineupPlayers;
        lineupController.setAllPlayers(lineupPlayers);
    }

    public List<LineupPlayer> getLineupPlayers() {
        return this.lineupPlayers;
    }

    public void setDepositLimits(DepositLimits depositLimits){
        this.depositLimits = depositLimits;
    }


    public void setPlayerData(UserProfileGlobal player){
        this.player = player;
    }

    public List<SportModel> getSports(){
        return sports;
    }
    public void setSports(List<SportModel> sports){
        this.sports = sports;
    }

    public DepositLimits getDepositLimits(){
        return depositLimits;
    }

    /**
     * Private; only setMainContest and logout write the contest list.
     */
    private void setContests(List<Contest> contests){
        contestLists = contests;
    }

    public List<Contest> getContests(){
        return contestLists;
    }

    public boolean isUpdate(){
        return isUpdate;
    }

    public void setIsUpdate(boolean update){
        this.isUpdate = update;
    }

    public List<Team> getTeams(){
        return teams;
    }

    /**
     * Stores the caller's list and sorts that same list in place by club name, using plain String
     * ordering (case-sensitive). The caller's list is reordered too.
     */
    public void setTeams(List<Team> teams){
        this.teams = teams;
        Collections.sort(teams, new Comparator<Team>() {
            @Override
            public int compare(Team lhs, Team rhs) {
                return lhs.getClubName().compareTo(rhs.getClubName());
            }
        });
    }

    public ContestDetails getContestDetails() {
        return contestDetails;
    }

    public void setContestDetails(ContestDetails contestDetails) {
        this.contestDetails = contestDetails;
    }

    public NetworkConstants getConstants() {
        return constants;
    }

    public UserProfileGlobal getPlayer() {
        return player;
    }

    public void setPlayer(UserProfileGlobal player) {
        this.player = player;
    }


    /**
     * Both values come from preferences, with the empty string as default. If either is empty, no
     * login request is sent and the main activity's end animation runs. Otherwise
     * NetworkController attempts an automatic login with them. Requires setContext first.
     */
    public void initAutoLoginCall(){
        getUserNameAndPassword();
        if(loggedInUserName.equals("")||loggedInUserPassword.equals("")){
            ViewController.getViewController().animationEndMainActivity();
        }else{
            NetworkController.getNetworkController().AutoLogin(loggedInUserName, loggedInUserPassword);
        }
    }

    /**
     * Uses the same preference keys that initUserLogInFunctions writes and initLogOutFirstTime
     * empties.
     */
    private void getUserNameAndPassword() {
        loggedInUserName = PrefUtils.getFromPrefs(context, "__USERNAME__", "");
        loggedInUserPassword = PrefUtils.getFromPrefs(context,"__PASSWORD__","");
    }

    /**
     * Signing in also clears the guest flag. Signing out leaves isGuest as it was.
     */
    public void setSignIn(boolean signIn){
        isSignIn = signIn;
        if(signIn){
            setIsGuest(false);
        }
    }

    public boolean isSignIn(){
        return isSignIn;
    }
    public boolean isGuest(){
        return isGuest;
    }

    private boolean isRememberMe(){
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe){
        this.rememberMe = rememberMe;

    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    /**
     * Acts only when remember-me is set: it marks the user signed in and saves
     * WelcomeViewActivity's static user name and password under the keys initAutoLoginCall reads.
     * Otherwise nothing changes, including isSignIn.
     */
    public void initUserLogInFunctions(){
        if(isRememberMe()){
            isSignIn = true;
            PrefUtils.saveToPrefs(context, "__USERNAME__", WelcomeViewActivity.userName);
            PrefUtils.saveToPrefs(context, "__PASSWORD__", WelcomeViewActivity.password);
        }
    }

    /**
     * Writing empty strings for both keys makes the next initAutoLoginCall take the no-login
     * branch.
     */
    public void initLogOutFirstTime() {
        setSignIn(false);
        setRememberMe(false);
        PrefUtils.saveToPrefs(context, "__USERNAME__", "");
        PrefUtils.saveToPrefs(context, "__PASSWORD__", "");
        ViewController.getViewController().animationEndMainActivity();
    }

    public FormationsItem getActiveFormation() {
        return activeFormation;
    }

    public void setActiveFormation(FormationsItem activeFormation) {
        this.activeFormation = activeFormation;
    }

    private float getCurrentPrizeMinValue() {
        return contestFilterData.getCurrentPrizeMinValue();
    }

    private float getCurrentPrizeMaxValue() {
        return contestFilterData.getCurrentPrizeMaxValue();
    }

    private float getCurrentEntryMinValue() {
        return contestFilterData.getCurrentEntryMinValue();
    }

    private float getCurrentEntryMaxValue() {
        return contestFilterData.getCurrentEntryMaxValue();
    }

    private void setCurrentEntryMinValue(float currentEntryMinValue) {
        contestFilterData.setCurrentEntryMinValue(currentEntryMinValue);
    }

    private void setCurrentEntryMaxValue(float currentEntryMaxValue) {
        contestFilterData.setCurrentEntryMaxValue(currentEntryMaxValue);
    }

    public LineupController getLineupController() {
        return lineupController;
    }

    /**
     * Runs the first-logout reset (flags, stored credentials, activity animation), then drops the
     * profile. It clears the user's contest list in place, so any other holder of that list also
     * sees it empty, and nulls the lobby contests. Tokens, guest data and filters are left
     * untouched.
     */
    public void logout() {
        initLogOutFirstTime();
        setPlayer(null);
        if (getMyContestsList() != null) {
            getMyContestsList().clear();
        }
        setContests(null);
    }

    /**
     * Stores the lobby's contests, then copies its minimum and maximum entry fees into the filter
     * data; the lobby info must be non-null.
     */
    public void setMainContest(Lobby lobby){
        setContests(lobby.getContestList());
        setCurrentValues(lobby);
    }

    private void setCurrentValues(Lobby lobby){
        setCurrentEntryMinValue(lobby.getLobbyInfo().getMinEntryFee());
        setCurrentEntryMaxValue(lobby.getLobbyInfo().getMaxEntryFee());
    }

    /**
     * Reads the sign-in flag through the static instance rather than this. Guests, or signed-in
     * users with no profile yet, get the app config's default currency, or EUR when no config is
     * loaded. Otherwise the profile's currency is used.
     */
    public String getCurrency() {
        if(!dataController.isSignIn() || player == null) {
            return (getAppConfig() != null) ?
                    getAppConfig().getMain().getRegistrationConfig().getDefaultCurrency() : "EUR";
        } else
            return player.getCurrencyName();
    }

    public List<History> getHistoryList(){
        return transactionList;
    }
    public List<History> getCasinoHistoryList(){
        return casinoHistoryList;
    }
    public void setCasinoHistoryList(List<History> list){
        casinoHistoryList = list;
    }
    /**
     * Builds the CountryManager from the config's available and restricted country lists, using
     * the context passed here rather than the stored one.
     */
    public void setAppConfig(AppConfig appConfig, Context context) {
        this.appConfig = appConfig;
        setCountryManager(new CountryManager(context,appConfig.getMain().getRegistrationConfig().getAvailableCountryList(),appConfig.getMain().getRegistrationConfig().getRestrictedCountryList()));
    }


    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getTokenExpirationSec() {
        return tokenExpirationSec;
    }

    public void setTokenExpirationSec(long tokenExpirationSec) {
        this.tokenExpirationSec = tokenExpirationSec;
    }

    public List<Contest> getMyContestsList() {
        return myContestsList;
    }

    public void setMyContestsList(List<Contest> myContestsList) {
        this.myContestsList = myContestsList;
    }

    /**
     * Writes the field directly, not through getCurrentContest, so a current contest must already
     * exist; the getter below does the same.
     */
    public void setContestEntries(List<LeaderBoardModel> detailses) {
       currentContest.setEntriesList(detailses);
    }

    public List<LeaderBoardModel> getContestEntries() {
        return currentContest.getEntriesList();
    }

    public void setContestDetailsPrizeFund(ContestDetailsPrizeFund contestDetailsPrizeFund) {
        this.contestDetailsPrizeFund = contestDetailsPrizeFund;
    }

    /**
     * Besides storing the model, adds every match group in it to roundWithGroups.
     */
    public void setContestDetailsFixtures(FixtureModel fixtureModel) {
        this.fixtureModel = fixtureModel;
        initRoundMap(fixtureModel);
    }

    public FixtureModel getFixtureModel() {
        return fixtureModel;
    }

    public ContestDetailsPrizeFund getContestDetailsPrizeFund() {
        return contestDetailsPrizeFund;
    }

    public void setCompetitions(List<Competition> competitions) {
        this.competitions = competitions;
    }

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public HashMap<String, Boolean> getSelectedRegionSet() {
        return selectedRegionSet;
    }

    /**
     * Makes the first formation active, so the scheme must have at least one formation.
     */
    public void setSchemeModel(SchemeModel schemeModel) {
        this.schemeModel = schemeModel;
        setActiveFormation(schemeModel.getFormations().get(0));
    }

    public SchemeModel getSchemeModel() {
        return schemeModel;
    }

    public void setCreatedContestInfo( CreatedContestModel value){
        createdContestInfo = value;
    }

    public CreatedContestModel getCreatedContestInfo() {
        return createdContestInfo;
    }


    public void setContestTypes(List<ContestTypesModel> contestTypes) {
        this.mContestTypes =contestTypes;
    }
    public List<ContestTypesModel> getContestTypes() {
        return mContestTypes;
    }

    public List<ContestStatusModel> getContestStatuses() {
        return mContestStatuses;
    }

    public void setContestStatuses(List<ContestStatusModel> mContestStatuses) {
        this.mContestStatuses = mContestStatuses;
    }

    public int getMinEntrySizeForDistributed() {
        return mMinEntrySizeForDistributed;
    }

    public void setMinEntrySizeForDistributed(int mMinEntrySizeForDistributed) {
        this.mMinEntrySizeForDistributed = mMinEntrySizeForDistributed;
    }

    public void setPlayerFilterMaxSalary(double filterMaxSalary){
        this.mPlayersMaxSalary=filterMaxSalary;
    }
    public void setPlayerFilterMinSalary(double filterMinSalary){
        this.mPlayersMinSalary=filterMinSalary;
    }
    public void setPlayerFilterMaxPoint(double maxPoint){
        this.mPlayersMaxPoint=maxPoint;
    }
    public void setPlayerFilterMinPoint(double minPoint){
        this.mPlayersMinPoint=minPoint;
    }
    public double getPlayersMaxSalary() {
        return mPlayersMaxSalary;
    }

    public double getPlayersMinSalary() {
        return mPlayersMinSalary;
    }

    public double getPlayersMaxPoint() {
        return mPlayersMaxPoint;
    }

    public double getPlayersMinPoint() {
        return mPlayersMinPoint;
    }

    public String getCurrentContestPassword() {
        return currentContestPassword;
    }

    public void setCurrentContestPassword(String currentContestPassword) {
        this.currentContestPassword = currentContestPassword;
    }

    public ContestFilterData getContestFilterData() {
        return contestFilterData;
    }

    private void setContestFilterData(ContestFilterData contestFilterData) {
        this.contestFilterData = contestFilterData;
    }

    /**
     * An empty password pattern in the app config accepts any password; otherwise FormValidator
     * checks against that pattern. Requires setAppConfig to have run.
     */
    public boolean isValidPassword(String pass) {
        return appConfig.getMain().getRegistrationConfig().getPasswordPattern().isEmpty() ||
                FormValidator.isValidPassword(pass, getAppConfig().getMain().getRegistrationConfig().getPasswordPattern());

    }

    public boolean isValidEmail(String email){
        return FormValidator.isValidEmail(email);
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public List<Message> getInboxMessages() {
        return inboxMessages;
    }

    public void setInboxMessages(List<Message> inboxMessages) {
        this.inboxMessages = inboxMessages;
    }

    public List<Message> getSentMessages() {
        return sentMessages;
    }

    public void setSentMessages(List<Message> sentMessages) {
        this.sentMessages = sentMessages;
    }
    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    /**
     * Replaces the filter with one whose flags are all true and whose entry and prize ranges are
     * copied from the current filter. Ranges set by setMainContest therefore survive a reset. The
     * leagues set passed in is the same HashSet instance, not a copy.
     */
    public void setDefaultFilter() {
        setContestFilterData(new ContestFilterData(true, true, true, true,true, true, true,
                true, getCurrentEntryMinValue(), getCurrentEntryMaxValue(),
                getCurrentPrizeMinValue(), getCurrentPrizeMaxValue(), true,dataController.getLeaguesIdSet()));
    }

    public HashSet<Integer> getSelectedMatchSet() {
        return selectedMatchSet;
    }

    // Maps every match group to the number of the round it belongs to.
    private void initRoundMap(FixtureModel fixtureModel) {

        FixtureByRound byRound;
        // For each round, every match group is put with that round's number. Example: round 3
        // holding groups g1 and g2 gives {g1=3, g2=3}. A group found in two rounds keeps the later
        // round.
        for (int i = 0; i < fixtureModel.getFixtureByRoundOrDates().size(); i++) {
            byRound = fixtureModel.getFixtureByRoundOrDates().get(i);
            for (int groupIndex = 0; groupIndex < byRound.getMatchesGroups().size(); groupIndex++) {
                roundWithGroups.put(byRound.getMatchesGroups().get(groupIndex), byRound.getRoundNumber());
            }
        }
        // Prints the whole map to standard output after each build.
        System.out.println("roundWithGroups: " + roundWithGroups);
    }


    public HashMap<FixtureMatchesItem, String> getListDataChild() {
        return listDataChild;
    }

    public HashMap<FixtureMatches, Integer> getRoundWithGroups() {
        return roundWithGroups;
    }

    /**
     * Scans every entry and returns a new list of the items whose section string equals sub, or an
     * empty list when none match. The order follows HashMap iteration, not the order items were
     * added.
     */
    public List<FixtureMatchesItem> getListDataChild(String sub) {
        List<FixtureMatchesItem> temp = new ArrayList<>();
        for (Map.Entry<FixtureMatchesItem, String> map : listDataChild.entrySet()) {
            if (map.getValue().equals(sub))
                temp.add(map.getKey());
        }
        return temp;
    }

    /**
     * Stores the lobby's contest list as the user's contests, replacing the earlier reference
     * instead of clearing it.
     */
    public void setMyContest(Lobby lobby) {
        setMyContestsList(lobby.getContestList());

    }
    /**
     * Kept separately from currentContest; read back through getSavedInGuestContestId.
     */
    public void saveContestIdInGuest(int contestId){
        mSavedInGuestContestId = contestId;
    }
    public int getSavedInGuestContestId(){
        return mSavedInGuestContestId;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public CountryManager getCountryManager() {
        return mCountryManager;
    }

    public void setCountryManager(CountryManager countryManager) {
        this.mCountryManager = countryManager;
    }

    public void setSelectedTicket(Ticket ticket) {
        this.mSelectedTicket = ticket;
    }

    public Ticket getSelectedTicket(){
        return this.mSelectedTicket;
    }

    /**
     * Appends the buddy-to-buddy entry to the caller's list only when the payment config enables
     * it, and returns that same list. So the list must be mutable, and both appConfig and the
     * stored context must already be set.
     */
    public List<PaymentMethod> addBuddyObjectToMethodList(List<PaymentMethod> list){
        JsonParserPayment parserPayment = new JsonParserPayment(context);

        if(appConfig.getPayment().isHaveBuddyToBuddy()) {
            list.add(parserPayment.getBuddyToBuddyData());
        }
        return list;
    }


}
