/*
 * Enum of request method names, each constant carrying a lower-camel method string; toString and
 * equalsName work on that string, never on the constant name. Constants are grouped under ADMIN
 * and game comments, and the string does not always echo the constant, e.g. TutorialInfo holds
 * getBeforeLoginText and DenyBets holds denyBet.
 */
package com.renbevia.fantasysports.network.constants;

public enum RequestMethods {

    SignIn("signIn"),
    Registration("registration"),
    SignOut("signOut"),
    SetVerified("setVerified"),
    GetGooglePlusUrl("getGooglePlusUrl"),
    SignInWithGooglePlus("signInWithGooglePlus"),
    SendForgotPasswordCode("sendForgotPasswordCode"),
    ForgotPassword("forgotPassword"),
    ResendVerificationCode("resendVerificationCode"),
    UpdateUserInfo("updateUserInfo"),


    /* ADMIN*/
    GetSportsList("getSportsList"),
    CreateSport("createSport"),
    GetMarketList("getMarketList"),
    GetMarketFields("getMarketFields"),
    CreateMarket("createMarket"),
    DeleteMarket("deleteMarket"),
    CreateEvent("createEvent"),
    CheckGameInfo("checkGameInfo"),
    GetMarketListForSport("getMarketListForSport"),
    GetAllMarkets("getAllMarkets"),
    CreateOrUpdateGame("createOrUpdateGame"),


    /**
     * These constants' strings differ from their names, so look them up by string value, not by
     * constant name.
     */
    TutorialInfo("getBeforeLoginText"),
    CountryList("getCountryList"),
    CongratulationText("getCongratulationText"),
    GetTermsAndCondText("getTermsAndCondText"),
    GetPrivacyPolicyText("getPrivacyPolicy"),
    CheckForgotPasswordCode("checkForgotPasswordCode"),


    /* game*/
    GetGameList("getGameList"),
    GetBetList("getBetList"),
    GetOpenBets("getOpenBets"),
    GetMyBets("getMyBets"),
    GetInvitedGames("getInvitedGames"),
    GetGameListWIthTotalInfo("getGameListWithTotalInfo"),
    DoBet("doBet"),
    AcceptBet("acceptBet"),
    DenyBets("denyBet"),
    GetFieldsForResult("getFieldsForResult"),
    GetGameResultPerBet("getGameResultPerBet"),
    GetGameBetInfo("getGameBetInfo"),
    MarkAsUsed("markAsUsed"),
    CreateResult("createResult"),
    GetUserListForInvitation("getUserListForInvitation"),
    InviteToGame("inviteToGame"),
    GetUserListInvitedToGame("getUserListInvitedToGame"),
    GetBetInfo("getBetInfo"),
    DeleteGame("deleteGame");




    private final String name;

    RequestMethods(String s) {
        name = s;
    }

    /**
     * Null never matches; otherwise the comparison is exact and case-sensitive, so SignIn matches
     * only signIn.
     */
    public boolean equalsName(String otherName) {
        return otherName != null && name.equals(otherName);
    }

    /**
     * Returns the stored string, so printing or concatenating a constant yields e.g. getGameList,
     * not GetGameList.
     */
    public String toString() {
        return name;
    }
}
