/*
 * Holds the signed-in user's profile, which LoginRegJsonParser.parseUserProfile builds once for
 * each object under a "profile" key, skipping unknown keys. Money and counters are primitives, so
 * a key missing from a push reads as 0 or false, while text fields and the nested casinoBalance
 * read as null. Public setters exist only for the contact details, balance, unread count and
 * subscription flags; identity, currency and points fields have getters only and take new values
 * only when a new profile is parsed.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's profile as the swarm sends it. Pushes carry only the keys that changed, so
 * a missing key reads as its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileGlobal {

    @JsonProperty("id")
    private String id;

    /**
     * Digits only: the payment calls parse it as an int.
     */
    @JsonProperty("unique_id")
    private String uniqueId;

    /**
     * user_id is a separate key from id and unique_id; each is read into its own field with no
     * check between them.
     */
    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("username")
    private String username;

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("last_name")
    private String lastName;

    @JsonProperty("email")
    private String email;

    /**
     * "M" or "F".
     */
    @JsonProperty("gender")
    private String gender;

    @JsonProperty("birth_date")
    private String birthDate;

    @JsonProperty("address")
    private String address;

    @JsonProperty("city")
    private String city;

    /**
     * ISO 3166 alpha-2.
     */
    @JsonProperty("country_code")
    private String countryCode;

    @JsonProperty("country_name")
    private String countryName;

    @JsonProperty("phone")
    private String phone;

    /**
     * Shown beside the balance.
     */
    @JsonProperty("currency_id")
    private String currencyId;

    @JsonProperty("currency_name")
    private String currencyName;

    /**
     * A float, so large amounts lose precision: above 16777216 not every whole number fits, and
     * cents go earlier, e.g. 123456.78 is held as 123456.78125.
     */
    @JsonProperty("balance")
    private float balance;

    @JsonProperty("points_balance")
    private float pointsBalance;

    /**
     * A nested object read as UserCasinoBalance; it is null when the key is absent, so callers
     * check it before reading the casino balance.
     */
    @JsonProperty("casino_balance")
    private UserCasinoBalance casinoBalance;

    /**
     * An int, so a push without unread_count reads as 0, the same as no unread messages.
     */
    @JsonProperty("unread_count")
    private int unreadCount;

    /**
     * Each subscription flag is a primitive boolean, so a push that leaves it out reads as false,
     * not as unchanged.
     */
    @JsonProperty("subscribe_to_email")
    private boolean subscribeEmail;

    @JsonProperty("subscribe_to_sms")
    private boolean subscribeSms;

    @JsonProperty("subscribe_to_phone_call")
    private boolean subscribeCall;

    @JsonProperty("subscribe_to_push_notification")
    private boolean subscribeNotification;

    @JsonProperty("subscribe_to_internal_message")
    private boolean subscribeInternalMessage;

    public String getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Not tied to countryName; changing one leaves the other as it was.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public float getBalance() {
        return balance;
    }

    /**
     * Changes only this object's main balance; the nested casinoBalance keeps its own value and
     * has its own setter.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }

    /**
     * Returns the nested object itself, so a change made through its setter shows in this profile
     * too.
     */
    public UserCasinoBalance getCasinoBalance() {
        return casinoBalance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isSubscribeEmail() {
        return subscribeEmail;
    }

    public void setSubscribeEmail(boolean subscribeEmail) {
        this.subscribeEmail = subscribeEmail;
    }

    public boolean isSubscribeSms() {
        return subscribeSms;
    }

    public void setSubscribeSms(boolean subscribeSms) {
        this.subscribeSms = subscribeSms;
    }

    public boolean isSubscribeCall() {
        return subscribeCall;
    }

    public void setSubscribeCall(boolean subscribeCall) {
        this.subscribeCall = subscribeCall;
    }

    public boolean isSubscribeNotification() {
        return subscribeNotification;
    }

    public void setSubscribeNotification(boolean subscribeNotification) {
        this.subscribeNotification = subscribeNotification;
    }

    public boolean isSubscribeInternalMessage() {
        return subscribeInternalMessage;
    }

    public void setSubscribeInternalMessage(boolean subscribeInternalMessage) {
        this.subscribeInternalMessage = subscribeInternalMessage;
    }
}
