/*
 * Maps between two-letter language codes and the app's language constants, and from those codes to
 * three-letter keys. The first two switches mirror each other for every constant but NON. As a
 * result, getLocaleByLanguageType(getLanguageTypeByLocale(code)) returns code for each listed
 * code. Anything unlisted falls back to English in all three methods.
 */
package com.renbevia.fantasysports.utils;

public enum LanguageTypes {
    ENG, RUS, ARM, TUR, GRE, POR, ESP, GER, SLK, FAS, ITA, HEB,
    KOR, UKR, GEO, FRA, POL, CZE, NON, ZHH;

    /**
     * Input is lower-cased first, so "RU" gives RUS, and a null argument throws
     * NullPointerException. Only "iw" is matched for Hebrew, so "he" falls to ENG.
     */
    public static LanguageTypes getLanguageTypeByLocale(String language) {
        switch (language.toLowerCase()) {
            case "en":
                return ENG;
            case "ru":
                return RUS;
            case "hy":
                return ARM;
            case "tr":
                return TUR;
            case "el":
                return GRE;
            case "pt":
                return POR;
            case "es":
                return ESP;
            case "de":
                return GER;
            case "sk":
                return SLK;
            case "fa":
                return FAS;
            case "it":
                return ITA;
            // "iw" is the older Hebrew code that java.util.Locale has long reported.
            case "iw":
                return HEB;
            case "ko":
                return KOR;
            case "uk":
                return UKR;
            case "ka":
                return GEO;
            case "fr":
                return FRA;
            case "cs":
                return CZE;
            case "pl":
                return POL;
            case "zh":
                return ZHH;
            default:
                return ENG;
        }
    }

    /**
     * NON has no case of its own and takes the default "en". A null argument throws
     * NullPointerException at the switch.
     */
    public static String getLocaleByLanguageType(LanguageTypes language) {
        switch (language) {
            case ENG:
                return "en";
            case RUS:
                return "ru";
            case ARM:
                return "hy";
            case TUR:
                return "tr";
            case GRE:
                return "el";
            case POR:
                return "pt";
            case ESP:
                return "es";
            case GER:
                return "de";
            case SLK:
                return "sk";
            case FAS:
                return "fa";
            case ITA:
                return "it";
            case HEB:
                return "iw";
            case KOR:
                return "ko";
            case UKR:
                return "uk";
            case GEO:
                return "ka";
            case FRA:
                return "fr";
            case CZE:
                return "cs";
            case POL:
                return "pl";
            case ZHH:
                return "zh";
            default:
                return "en";
        }
    }

    /**
     * Unlike getLanguageTypeByLocale, this does not lower-case its input, so "EN" falls to "eng".
     * The keys repeat the constant names in lower case, except "spa" for "es".
     */
    public static String getLongLanguageKey(String language) {
        switch (language) {
            case "en":
                return "eng";
            case "ru":
                return "rus";
            case "hy":
                return "arm";
            case "tr":
                return "tur";
            case "el":
                return "gre";
            case "pt":
                return "por";
            case "es":
                return "spa";
            case "de":
                return "ger";
            case "sk":
                return "slk";
            case "fa":
                return "fas";
            case "it":
                return "ita";
            case "iw":
                return "heb";
            case "ko":
                return "kor";
            case "uk":
                return "ukr";
            case "ka":
                return "geo";
            case "fr":
                return "fra";
            case "cs":
                return "cze";
            case "pl":
                return "pol";
            case "zh":
                return "zhh";
            default:
                return "eng";
        }
    }
}
