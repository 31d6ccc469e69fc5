package com.renbevia.fantasysports.countries;

/**
 * A country of the registration form: its name as shown, its ISO 3166-1 alpha-2 code (sent as the
 * profile's country code) and its international calling code without the "+".
 */
public class CountryItem {
    private final String name;
    private final String countyCode;
    private final String callingCode;

    CountryItem(String name, String countyCode, String callingCode) {
        this.name = name;
        this.countyCode = countyCode;
        this.callingCode = callingCode;
    }

    String getName() {
        return name;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
