package com.renbevia.fantasysports.entities;

import android.content.res.Resources;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.utils.LanguageTypes;

public class NetworkConstants {
    private final String swarmSocketHost;
    private final String BASE_URL;
    private final String siteId;
    private String language;
    private final String noConnectionMsg;
    private final String returnUrl, entryFeeMaxLimit;
    private final DataController dataController;

    private final String cmsHost, CMS_BASE_HOST, CMS_SSL, CMS_JSON, CMS_SLUG_RULES, CMS_SLUG_COPYRIGHT, CMS_SLUG_FAQ;
    private final String CMS_SLUG_TERMS_AND_CONDITIONS, CMS_SLUG_PRIVACY_POLICY, CMS_SLUG_SPORTS_BETTING_RULES;
    private final String CMS_SLUG_ABOUT_US, CMS_SLUG_CONTACT_US, CMS_SLUG_HELP_ROOT, CMS_CHILDREN, CMS_EXCLUDE_RULES;

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * Requires DataController.getInstance() to already hold an AppConfig with endpoint and main
     * sections, since both are dereferenced immediately.
     */
    public NetworkConstants(Resources res) {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        AppConfig.EndPointConfig endPointConfig = appConfig.getEndPointConfig();
        swarmSocketHost = endPointConfig.getSwarmWebsocketUrl();
        BASE_URL = endPointConfig.getRestUrl();

        siteId = res.getString(R.string.site_id);
        // Must run before the slug lines below, which call getLanguage(); if language were still
        // null there, String.concat would throw a NullPointerException.
        language = LanguageTypes.getLanguageTypeByLocale(DataController.getInstance().getSelectedLanguage()).toString().toLowerCase();
        noConnectionMsg = res.getString(R.string.no_connection);
        returnUrl = res.getString(R.string.return_url);
        entryFeeMaxLimit = res.getString(R.string.entry_fee_max_limit);

        dataController = DataController.getInstance();

        cmsHost = appConfig.getMain().getCmsHost();
        CMS_BASE_HOST = appConfig.getMain().getHostName();
        CMS_SSL = res.getString(R.string.cms_ssl_string);
        CMS_JSON = res.getString(R.string.cms_json_get_page);
        // The language code is appended with no separator, so a resource slug "a-" and language
        // "en" give "a-en"; later setLanguage calls leave these three slugs unchanged.
        CMS_SLUG_RULES = res.getString(R.string.cms_slug_rules).concat(getLanguage());
        CMS_SLUG_COPYRIGHT = res.getString(R.string.cms_slug_copyright).concat(getLanguage());
        CMS_SLUG_FAQ = res.getString(R.string.cms_slug_faq).concat(getLanguage());
        // Unlike the three slugs above, the remaining slugs are used exactly as stored in
        // resources, with no language suffix.
        CMS_SLUG_TERMS_AND_CONDITIONS = res.getString(R.string.cms_slug_terms_and_conditions);
        CMS_SLUG_PRIVACY_POLICY = res.getString(R.string.cms_slug_privacy_policy);
        CMS_SLUG_SPORTS_BETTING_RULES = res.getString(R.string.cms_slug_sports_betting_rules);
        CMS_SLUG_ABOUT_US = res.getString(R.string.cms_slug_about_us);
        CMS_SLUG_CONTACT_US = res.getString(R.string.cms_slug_contact_us);
        CMS_SLUG_HELP_ROOT = res.getString(R.string.cms_responsible_gaming);
        CMS_CHILDREN = res.getString(R.string.cms_children);
        CMS_EXCLUDE_RULES = res.getString(R.string.cms_exclude_rules);

    }


    /**
     * Appends the version segment directly, with no separator, so a configured REST URL of "X/"
     * yields "X/v1/"; the V2 and V3 variants differ only in the suffix.
     */
    public String getBASE_URL() {
        return BASE_URL.concat("v1/");
    }

    public String getBASE_URL_V2() {
        return BASE_URL.concat("v2/");
    }

    public String getBASE_URL_V3() {
        return BASE_URL.concat("v3/");
    }

    /**
     * Read from DataController on each call instead of being cached, so a currency change there is
     * seen immediately.
     */
    public String getCurrency() {
        return dataController.getCurrency();
    }

    public String getSwarmSocketHost() {
        return swarmSocketHost;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Fixed at 1 regardless of configuration or resources; getPartnerId behaves the same way.
     */
    public int getSportId() {
        return 1;
    }

    public int getPartnerId() {
        return 1;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Takes a locale string and stores its LanguageTypes value lowercased, the same conversion the
     * constructor applies to the selected language.
     */
    public void setLanguage(String locale) {
        this.language = LanguageTypes.getLanguageTypeByLocale(locale).toString().toLowerCase();
    }

    public String noConnectionMsg() {
        return noConnectionMsg;
    }

    public String getEntryFeeMaxLimit() {
        return entryFeeMaxLimit;
    }

    ///CMS_CONSTANTS
    public String getCmsBaseHost() {
        return CMS_BASE_HOST;
    }

    public String getCmsHost() {
        return cmsHost;
    }

    public String getCmsSsl() {
        return CMS_SSL;
    }

    public String getCmsJson() {
        return CMS_JSON;
    }

    public String getCmsSlugRules() {
        return CMS_SLUG_RULES;
    }

    public String getCmsSlugCopyright() {
        return CMS_SLUG_COPYRIGHT;
    }

    public String getCmsSlugFaq() {
        return CMS_SLUG_FAQ;
    }

    public String getCmsSlugTermsAndConditions() {
        return CMS_SLUG_TERMS_AND_CONDITIONS;
    }

    public String getCmsSlugPrivacyPolicy() {
        return CMS_SLUG_PRIVACY_POLICY;
    }

    public String getCmsSlugSportsBettingRules() {
        return CMS_SLUG_SPORTS_BETTING_RULES;
    }

    public String getCmsSlugAboutUs() {
        return CMS_SLUG_ABOUT_US;
    }

    public String getCmsSlugContactUs() {
        return CMS_SLUG_CONTACT_US;
    }

    public String getCmsSlugHelpRoot() {
        return CMS_SLUG_HELP_ROOT;
    }

    public String getCmsChildren() {
        return CMS_CHILDREN;
    }

    public String getCmsExcludeRules() {
        return CMS_EXCLUDE_RULES;
    }
}
