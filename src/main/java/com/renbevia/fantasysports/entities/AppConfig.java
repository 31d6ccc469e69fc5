/*
 * Holds the application configuration read from JSON with Jackson. The root object maps top-level
 * sections such as env, main, end_point and payment onto nested static classes, and each class
 * binds its own keys through @JsonProperty on private fields. Every class skips keys it does not
 * declare, so extra JSON content never fails parsing. A missing key leaves its field at the Java
 * default (false, 0 or null) or at the field's initializer. Apart from setPartnerSharedKey the
 * classes only expose getters, so values come from deserialization and are read by chaining
 * getters, e.g. getMain().getRegistrationConfig().getPasswordPattern().
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Root of the configuration tree; a whole section absent from the JSON leaves its field null, so a
 * chained call such as getBetting().isSingleBetExist() needs that section present or a null check
 * first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {
    @JsonProperty("env")
    private EnvConfig env;
    @JsonProperty("main")
    private MainConfig main;
    /**
     * Bound from the end_point key; the field and getter are named endPointConfig rather than
     * after the key.
     */
    @JsonProperty("end_point")
    private EndPointConfig endPointConfig;
    /**
     * This key is camel case (depositLimits) while most sibling keys use underscores, so the JSON
     * must use each form exactly as written here.
     */
    @JsonProperty("depositLimits")
    private DepositLimits depositLimits;
    @JsonProperty("image_urls")
    private ImageUrlConfig imageUrls;
    @JsonProperty("betting")
    private BettingConfig betting;
    @JsonProperty("payment")
    private PaymentConfig payment;
    @JsonProperty("horse_urls")
    private HorseUrlConfig horseUrls;
    /**
     * Bound from android_update_urls, while the getter is named getAndroidUrls.
     */
    @JsonProperty("android_update_urls")
    private AndroidUpdateConfig androidUrls;

    public DepositLimits getDepositLimits() {
        return depositLimits;
    }

    public MainConfig getMain() {
        return main;
    }

    public EndPointConfig getEndPointConfig() {
        return endPointConfig;
    }

    public PaymentConfig getPayment() {
        return payment;
    }

    public ImageUrlConfig getImageUrls() {
        return imageUrls;
    }

    public EnvConfig getEnv() {
        return env;
    }

    public BettingConfig getBetting() {
        return betting;
    }

    public HorseUrlConfig getHorseUrls() {
        return horseUrls;
    }

    public AndroidUpdateConfig getAndroidUrls() {
        return androidUrls;
    }

    /**
     * Base URLs for app update work, from android_update_urls; each string is kept exactly as the
     * JSON gives it, so callers building full URLs do their own path joining.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AndroidUpdateConfig {
        @JsonProperty("apk_path_base_url")
        private String apkPathBaseUrl;
        @JsonProperty("version_check_base_url")
        private String versionCheckBaseUrl;
        @JsonProperty("file_path_base_url")
        private String filePathBaseUrl;

        public String getApkPathBaseUrl() {
            return apkPathBaseUrl;
        }

        public String getVersionCheckBaseUrl() {
            return versionCheckBaseUrl;
        }

        public String getFilePathBaseUrl() {
            return filePathBaseUrl;
        }
    }

    /**
     * Base URLs for horse racing data, stadium and jockey resources from horse_urls; any missing
     * key reads as null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HorseUrlConfig {
        @JsonProperty("horse_xml_base_url")
        private String horseXmlBaseUrl;
        @JsonProperty("horse_stadium_base_url")
        private String horseStadiumBaseUrl;
        /**
         * The JSON key is horse_jockey_base_url while the field and getter use the spelling
         * horseJocketBaseUrl, so trace this value by its key rather than by the getter name.
         */
        @JsonProperty("horse_jockey_base_url")
        private String horseJocketBaseUrl;

        public String getHorseXmlBaseUrl() {
            return horseXmlBaseUrl;
        }

        public String getHorseStadiumBaseUrl() {
            return horseStadiumBaseUrl;
        }

        public String getHorseJocketBaseUrl() {
            return horseJocketBaseUrl;
        }
    }

    /**
     * Base URLs for uniform, sport and region flag images from image_urls, held as plain strings
     * with no joining or checks here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImageUrlConfig {
        @JsonProperty("uniforms_url")
        private String uniformsUrl;
        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;
        @JsonProperty("region_flags_base_url")
        private String regionFlagsBaseUrl;

        public String getUniformsUrl() {
            return uniformsUrl;
        }

        public String getRegionFlagsBaseUrl() {
            return regionFlagsBaseUrl;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }
    }

    /**
     * Flags from the env section plus the language code; a boolean key absent from the JSON reads
     * as false, so each of these features is off unless the JSON turns it on.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EnvConfig {
        @JsonProperty("lang")
        private String lang;
        @JsonProperty("showFifaCountdown")
        private boolean showFifaCountdown;
        @JsonProperty("preMatchMultiSelection")
        private boolean preMatchMultiSelection;
        @JsonProperty("showSportsbookToolTip")
        private boolean showSportsbookToolTip;

        public boolean isShowFifaCountdown() {
            return showFifaCountdown;
        }

        public String getLang() {
            return lang;
        }

        public boolean isPreMatchMultiSelection() {
            return preMatchMultiSelection;
        }

        public boolean isShowSportsbookToolTip() {
            return showSportsbookToolTip;
        }
    }

    /**
     * Payment service base URL and two balance/transfer switches from the payment section.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentConfig {
        @JsonProperty("payment_system_base_url")
        private String paymentSystemBaseUrl;
        @JsonProperty("haveMainBalance")
        private boolean haveMainBalance;
        /**
         * The JSON key is haveBuddyToBuddyTransfer, while the field and its getter drop the
         * Transfer suffix.
         */
        @JsonProperty("haveBuddyToBuddyTransfer")
        private boolean haveBuddyToBuddy;

        public boolean isHaveMainBalance() {
            return haveMainBalance;
        }

        public boolean isHaveBuddyToBuddy() {
            return haveBuddyToBuddy;
        }

        public String getPaymentSystemBaseUrl() {
            return paymentSystemBaseUrl;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BettingConfig {
        @JsonProperty("isSingleBetExist")
        private boolean isSingleBetExist;
        @JsonProperty("isMultibetExist")
        private boolean isMultibetExist;
        @JsonProperty("isSystemExist")
        private boolean isSystemExist;
        @JsonProperty("isChainBetExist")
        private boolean isChainBetExist;

        public boolean isSingleBetExist() {
            return isSingleBetExist;
        }

        public boolean isMultibetExist() {
            return isMultibetExist;
        }

        public boolean isSystemExist() {
            return isSystemExist;
        }

        public boolean isChainBetExist() {
            return isChainBetExist;
        }
    }

    /**
     * REST base URL and websocket URL from end_point; either is null when its key is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EndPointConfig {
        @JsonProperty("rest_url")
        private String restUrl;
        @JsonProperty("swarm_websocket_url")
        private String swarmWebsocketUrl;

        public String getSwarmWebsocketUrl() {
            return swarmWebsocketUrl;
        }

        public String getRestUrl() {
            return restUrl;
        }
    }

    /**
     * Wraps a websocket array whose entries each carry a url; Jackson builds one WebSocketConfig
     * per element, and a missing websocket key leaves the array null rather than empty.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SwarmConfig {

        @JsonProperty("websocket")
        private WebSocketConfig[] websocket;

        public WebSocketConfig[] getWebsocket() {
            return websocket;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class WebSocketConfig {
            @JsonProperty("url")
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * Main site settings from the main section: identifiers such as siteId, siteName and hostName,
     * many feature flags, and nested groups for registration, personal details, languages and
     * about-company text. siteId is an int, so a missing key reads as 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainConfig {
        @JsonProperty("bonusesEnabled")
        private boolean bonusesEnabled;
        /**
         * One AvailableLanguagesConfig per JSON array element; a missing key gives null, while an
         * empty JSON array gives a zero-length array.
         */
        @JsonProperty("availableLanguages")
        private AvailableLanguagesConfig[] availableLanguages;
        @JsonProperty("about_company_text")
        private AboutCompanyTextConfig[] aboutCompanyText;
        @JsonProperty("site_id")
        private int siteId;
        @JsonProperty("registration")
        private RegistrationConfig registrationConfig;
        @JsonProperty("canCreateContest")
        private boolean canCreateContest;
        @JsonProperty("cms_host")
        private String cmsHost;
        @JsonProperty("host_name")
        private String hostName;
        @JsonProperty("personalDetails")
        private PersonalDetails personalDetails;
        /**
         * Held as a String, so this class does no numeric comparison of versions.
         */
        @JsonProperty("versionCode")
        private String versionCode;
        @JsonProperty("site_name")
        private String siteName;
        @JsonProperty("poolBettingEnabled")
        private boolean poolBettingEnabled;
        @JsonProperty("poolBettingCurrencyName")
        private String poolBettingCurrencyName;
        @JsonProperty("operatorIntegrationEnabled")
        private boolean operatorIntegrationEnabled;
        @JsonProperty("availableCurrencies")
        private String[] availableCurrencies;
        @JsonProperty("needToUnRegisterPushyMeNotifications")
        private boolean needToUnRegisterPushyMeNotifications;
        @JsonProperty("pushMeNotificationsTopicName")
        private String pushMeNotificationsTopicName;
        /**
         * Starts with a fixed non-null default that stays when the JSON has no partnerSharedKey
         * key; a value in the JSON or a later setPartnerSharedKey call replaces it, and an
         * explicit JSON null sets it to null.
         */
        @JsonProperty("partnerSharedKey")
        private String partnerSharedKey = "PARTNER_SHARED_KEY";
        @JsonProperty("source")
        private String source;
        @JsonProperty("isServerSpring")
        private boolean isServerSpring;
        @JsonProperty("havePushMeNotifications")
        private boolean havePushMeNotifications;
        @JsonProperty("haveFaq")
        private boolean haveFaq;
        @JsonProperty("haveMessages")
        private boolean haveMessages;
        @JsonProperty("haveSelfExclusion")
        private boolean haveSelfExclusion;
        /**
         * Read through isDepositLimits(), whose name drops the have prefix.
         */
        @JsonProperty("haveDepositLimits")
        private boolean haveDepositLimits;
        @JsonProperty("haveCopyrightAndCredit")
        private boolean haveCopyrightAndCredit;
        @JsonProperty("haveTermsConditions")
        private boolean haveTermsConditions;
        @JsonProperty("displayEventsMaxBet")
        private boolean displayEventsMaxBet;
        @JsonProperty("videoEnabled")
        private boolean videoEnabled;
        @JsonProperty("transferEnabled")
        private boolean transferEnabled;
        @JsonProperty("haveVerifyAccount")
        private boolean haveVerifyAccount;
        @JsonProperty("showEachWay")
        private boolean showEachWay;
        @JsonProperty("haveOnlyInboxMessages")
        private boolean haveOnlyInboxMessages;
        @JsonProperty("allowTimeFormatChange")
        private boolean allowTimeFormatChange;

        public boolean isHavePushMeNotifications() {
            return havePushMeNotifications;
        }

        public String getPushMeNotificationsTopicName() {
            return pushMeNotificationsTopicName;
        }

        public boolean isNeedToUnRegisterPushyMeNotifications() {
            return needToUnRegisterPushyMeNotifications;
        }

        public boolean isOperatorIntegrationEnabled() {
            return operatorIntegrationEnabled;
        }

        public String getCmsHost() {
            return cmsHost;
        }

        public String getHostName() {
            return hostName;
        }

        public boolean isCanCreateContest() {
            return canCreateContest;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getSource() {
            return source;
        }

        public boolean isPoolBettingEnabled() {
            return poolBettingEnabled;
        }

        public boolean isServerSpring() {
            return isServerSpring;
        }

        public boolean isHaveFaq() {
            return haveFaq;
        }

        public boolean isHaveMessages() {
            return haveMessages;
        }

        public boolean isHaveSelfExclusion() {
            return haveSelfExclusion;
        }

        /**
         * Returns the single haveDepositLimits switch from main; the separate day, week and month
         * flags sit in AppConfig.getDepositLimits().
         */
        public boolean isDepositLimits() {
            return haveDepositLimits;
        }

        public boolean isHaveCopyrightAndCredit() {
            return haveCopyrightAndCredit;
        }

        public boolean isHaveTermsConditions() {
            return haveTermsConditions;
        }

        public boolean isDisplayEventsMaxBet() {
            return displayEventsMaxBet;
        }

        public boolean isVideoEnabled() {
            return videoEnabled;
        }

        public boolean isTransferEnabled() {
            return transferEnabled;
        }

        public boolean isHaveVerifyAccount() {
            return haveVerifyAccount;
        }

        public boolean isShowEachWay() {
            return showEachWay;
        }

        public boolean isAllowTimeFormatChange() {
            return allowTimeFormatChange;
        }

        public boolean isBonusesEnabled() {
            return bonusesEnabled;
        }


        public AvailableLanguagesConfig[] getAvailableLanguages() {
            return availableLanguages;
        }

        public AboutCompanyTextConfig[] getAboutCompanyText() {
            return aboutCompanyText;
        }

        public int getSiteId() {
            return siteId;
        }

        public RegistrationConfig getRegistrationConfig() {
            return registrationConfig;
        }

        public PersonalDetails getPersonalDetails() {
            return personalDetails;
        }

        public String getPoolBettingCurrencyName() {
            return poolBettingCurrencyName;
        }

        public String[] getAvailableCurrencies() {
            return availableCurrencies;
        }

        /**
         * The only setter in the whole AppConfig tree. Because getMain() hands out the same
         * MainConfig object each time, a key set here is what every later getPartnerSharedKey call
         * on that AppConfig returns. A null argument is stored as given.
         */
        public void setPartnerSharedKey(String partnerSharedKey) {
            this.partnerSharedKey = partnerSharedKey;
        }

        public String getPartnerSharedKey() {
            return partnerSharedKey;
        }

        public boolean isHaveOnlyInboxMessages() {
            return haveOnlyInboxMessages;
        }

        /**
         * Three lists of personal detail field names from personalDetails: read-only, editable,
         * and required editable. They are kept as independent arrays, and nothing here checks that
         * required names also appear in editableFields.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PersonalDetails {
            @JsonProperty("readOnlyFields")
            private String[] readOnlyFields;
            @JsonProperty("editableFields")
            private String[] editableFields;
            @JsonProperty("requiredEditableFields")
            private String[] requiredEditableFields;

            public String[] getReadOnlyFields() {
                return readOnlyFields;
            }

            public String[] getEditableFields() {
                return editableFields;
            }

            public String[] getRequiredEditableFields() {
                return requiredEditableFields;
            }
        }

        /**
         * Registration rules from main.registration; scalar values fall back to false, 0 or null
         * when absent, except passwordPattern, which has an initializer.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RegistrationConfig {
            @JsonProperty("phoneNumberPattern")
            private String phoneNumberPattern;
            @JsonProperty("restrictedCountries")
            private RestrictedCountries[] restrictedCountries;
            @JsonProperty("defaultCurrency")
            private String defaultCurrency;
            @JsonProperty("requireDocNumber")
            private boolean requireDocNumber;
            /**
             * Reads as 0 when the key is missing.
             */
            @JsonProperty("minimumAllowedAge")
            private int minimumAllowedAge;
            @JsonProperty("requireSmsValidation")
            private boolean requireSmsValidation;
            /**
             * Declared as ArrayList, so Jackson builds concrete ArrayList instances for this list
             * and availableCountryList; plain country strings, distinct from restrictedCountries,
             * which holds name/value pairs.
             */
            @JsonProperty("restrictedCountryList")
            private ArrayList<String> restrictedCountryList;
            @JsonProperty("availableCountryList")
            private ArrayList<String> availableCountryList;
            @JsonProperty("enablePassportValidation")
            private boolean enablePassportValidation;
            /**
             * Default regex used unless the JSON supplies passwordPattern: the lookaheads require
             * at least one digit, one lowercase and one uppercase ASCII letter and no whitespace
             * up to the end, and .{6,30} limits length to 6 to 30 characters when the whole string
             * is matched. For example Abc123 matches, abc123 fails for lack of an uppercase
             * letter, and Ab1 fails for being under 6 characters.
             */
            @JsonProperty("passwordPattern")
            private String passwordPattern = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,30})";
            @JsonProperty("enableRegisterByPhoneNumber")
            private boolean enableRegisterByPhoneNumber;
            @JsonProperty("suggestPokerRegistration")
            private boolean suggestPokerRegistration;
            /**
             * Nested object; null when the JSON has no securityQuestion key.
             */
            @JsonProperty("securityQuestion")
            private SecurityQuestion securityQuestion;
            @JsonProperty("enableNotifySms")
            private boolean enableNotifySms;
            @JsonProperty("enableNotifyEmail")
            private boolean enableNotifyEmail;

            public String getPasswordPattern() {
                return passwordPattern;
            }

            public ArrayList<String> getRestrictedCountryList() {
                return restrictedCountryList;
            }

            public ArrayList<String> getAvailableCountryList() {
                return availableCountryList;
            }

            public boolean isEnableRegisterByPhoneNumber() {
                return enableRegisterByPhoneNumber;
            }

            public String getPhoneNumberPattern() {
                return phoneNumberPattern;
            }

            public String getDefaultCurrency() {
                return defaultCurrency;
            }

            public RestrictedCountries[] getRestrictedCountries() {
                return restrictedCountries;
            }

            public int getMinimumAllowedAge() {
                return minimumAllowedAge;
            }

            public boolean isRequireDocNumber() {
                return requireDocNumber;
            }

            public boolean isRequireSmsValidation() {
                return requireSmsValidation;
            }

            public boolean isEnablePassportValidation() {
                return enablePassportValidation;
            }

            public boolean isSuggestPokerRegistration() {
                return suggestPokerRegistration;
            }

            public boolean isEnableNotifySms() {
                return enableNotifySms;
            }

            public boolean isEnableNotifyEmail() {
                return enableNotifyEmail;
            }

            public SecurityQuestion getSecurityQuestion() {
                return securityQuestion;
            }

            /**
             * An enabled flag and the question texts; questions stays null if its key is missing
             * even when enabled is true, so the two are read independently.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SecurityQuestion {
                @JsonProperty("enabled")
                private boolean enabled;
                @JsonProperty("questions")
                private String[] questions;

                public boolean isEnabled() {
                    return enabled;
                }

                public String[] getQuestions() {
                    return questions;
                }
            }

            /**
             * One name/value pair per element of the restrictedCountries array.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class RestrictedCountries {
                @JsonProperty("name")
                private String name;
                @JsonProperty("value")
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * One name/value pair per element of the about_company_text array.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AboutCompanyTextConfig {
            @JsonProperty("name")
            private String name;
            @JsonProperty("value")
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * The JSON keys short and full map to shortName and fullName, since short is a Java
         * keyword and cannot be a field name.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableLanguagesConfig {
            @JsonProperty("short")
            private String shortName;
            @JsonProperty("full")
            private String fullName;
            @JsonProperty("name")
            private String name;
            /**
             * Read from the order key and 0 when absent; the array in MainConfig stays in JSON
             * order and is not sorted by this value here.
             */
            @JsonProperty("order")
            private int order;

            public String getName() {
                return name;
            }

            public String getShortName() {
                return shortName;
            }

            public String getFullName() {
                return fullName;
            }

            public int getOrder() {
                return order;
            }
        }
    }

    /**
     * Day, week and month deposit limit switches from depositLimits; the keys use the spelling
     * haveDayDepost, haveWeekDepost and haveMonthDepost, and the JSON must match them exactly for
     * a flag to read true.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DepositLimits {
        @JsonProperty("haveDayDepost")
        private boolean haveDayDepost;
        @JsonProperty("haveWeekDepost")
        private boolean haveWeekDepost;
        @JsonProperty("haveMonthDepost")
        private boolean haveMonthDepost;

        public boolean isHaveDayDepost() {
            return haveDayDepost;
        }

        public boolean isHaveWeekDepost() {
            return haveWeekDepost;
        }

        public boolean isHaveMonthDepost() {
            return haveMonthDepost;
        }
    }
}
