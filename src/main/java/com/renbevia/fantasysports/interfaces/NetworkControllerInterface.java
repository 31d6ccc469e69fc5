/*
 * Declares the account network operations a controller must offer: partner config, reading and
 * updating the profile, login and logout, several kinds of registration, transaction histories,
 * currency, deposit limits, self-exclusion, time-outs, closing the account, balance transfer, and
 * messages. Every method returns void, so no result comes back through the call itself.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

public interface NetworkControllerInterface {
    void getPartnerConfig();
    void getUserProfileSettings();
    void getUserProfile();
    void getUserLogoutCall();
    void getTransactionHistoryCall(String type);
    void getCasinoTransactionHistoryCall(String type);
    void getUserCurrency(String vendorId);
    void getDepositLimits();
    void getSentMessages();
    void getInboxMessages();
    /**
     * Takes the message type plus five plain boolean flags. A call with two flags swapped still
     * compiles, so the arguments must follow the order of the parameters.
     */
    void updateProfileSubscribtion(String messageType, boolean email, boolean rememberMe, boolean sms, boolean newsletter, boolean mail);


    void setSelfExclusion(String selfExclusionType);

    void setClientSelfExclusion(String selfExclusionType);


    void verifyRegisteredUser(String confirmationCode);

    void login(String username, String password);

    void setDepositLimits(DepositLimits depositLimits);

    void updateProfile(UserProfileGlobal profile, String mFirebaseToken);


    void changePassword(String oldpassword,String newpassword);
    void updateClientGdprTerms(boolean value,boolean terms_content, boolean privacy_content, boolean profiling_content,boolean cookie_content);
    void readUserMessage(String mMessageId);
    void registrationNew(String documentPaper);

    void registrationCustom(RegistrationUserProfile profile, String firstName, String genderType, String birthDate, String citizenship);

    /**
     * registration and shortRegistration have the same parameters, so only the method name chooses
     * the flow.
     */
    void registration(RegistrationUserProfile profile,String firstName,String genderType,String birthDate,String citizenship,boolean isConstEnabled);
    void shortRegistration(RegistrationUserProfile profile,String firstName,String genderType,String birthDate,String citizenship,boolean isConstEnabled);
    void updateLoginCall();

    void setCloseAccount(String closeAccount);
    void initBalanceTransfer(float amount,String from,String to);

    void setClientTimeOut(String closeAccount);
    void sendNewMessage(String messageSubject, String messageText);
}
