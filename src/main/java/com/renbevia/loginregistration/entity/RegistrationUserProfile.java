/*
 * Carries sign-up details as text, one field per key, each with a plain getter and setter.
 * LoginRegJsonParser.convertSettingsProfile also fills it from a profile reply, taking the first
 * profile object or else the whole object, and ignoreUnknown drops keys such as balance that have
 * no field here. Every field is a String, so a key missing from the reply reads as null.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The details a new account is registered with; the keys are those of the user profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationUserProfile {

    /**
     * The Java name differs from the key; Jackson uses "username" when reading and, through the
     * paired getter, when writing.
     */
    @JsonProperty("username")
    private String userName;

    @JsonProperty("password")
    private String password;

    @JsonProperty("email")
    private String email;

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("last_name")
    private String lastName;

    /**
     * "M" or "F".
     */
    @JsonProperty("gender")
    private String gender;

    /**
     * As the date picker gives it, "yyyy-M-d".
     */
    @JsonProperty("birth_date")
    private String birthDate;

    @JsonProperty("country_code")
    private String countryCode;

    /**
     * Field country maps to key country_name, while countryCode keeps its own key; nothing here
     * ties the code to the name, so each is read and written as given.
     */
    @JsonProperty("country_name")
    private String country;

    @JsonProperty("city")
    private String city;

    @JsonProperty("address")
    private String address;

    /**
     * The dialling code followed by the number.
     */
    @JsonProperty("phone")
    private String contactNumber;

    @JsonProperty("currency_name")
    private String currencyName;

    /**
     * Like every field here, it is null when unset, and Jackson writes a null field as a JSON null
     * by default rather than leaving the key out.
     */
    @JsonProperty("promo_code")
    private String promoCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * No parsing or check happens here; 7 March 1990 in the stated pattern is "1990-3-7", without
     * zero padding.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Stored as given with no check; the caller joins the dialling code and the number before
     * setting it, since nothing here does.
     */
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
