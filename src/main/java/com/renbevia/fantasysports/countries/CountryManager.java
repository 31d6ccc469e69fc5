package com.renbevia.fantasysports.countries;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.neovisionaries.i18n.CountryCode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The countries a user may register from, sorted by name: those of the config's
 * availableCountryList (ISO codes), or every assigned country when that list is empty, less those
 * of restrictedCountryList and those with no calling code. Names are CountryCode's English names,
 * the ones the account screen matches. The name list and the items share positions.
 */
public class CountryManager {
    private final List<CountryItem> countries = new ArrayList<>();

    public CountryManager(Context context, ArrayList<String> availableCountryList, ArrayList<String> restrictedCountryList) {
        Set<CountryCode> restricted = toCountryCodes(restrictedCountryList);
        Set<CountryCode> available = toCountryCodes(availableCountryList);
        if (available.isEmpty()) {
            for (CountryCode code : CountryCode.values()) {
                if (code.getAssignment() == CountryCode.Assignment.OFFICIALLY_ASSIGNED) {
                    available.add(code);
                }
            }
        }
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Set<String> regionsWithCallingCode = phoneNumberUtil.getSupportedRegions();
        for (CountryCode code : available) {
            if (!restricted.contains(code) && regionsWithCallingCode.contains(code.getAlpha2())) {
                countries.add(new CountryItem(code.getName(), code.getAlpha2(),
                        String.valueOf(phoneNumberUtil.getCountryCodeForRegion(code.getAlpha2()))));
            }
        }
        countries.sort(Comparator.comparing(CountryItem::getName));
    }

    /**
     * Entries that are no ISO 3166-1 code (alpha-2 or alpha-3, any case) are skipped.
     */
    private static Set<CountryCode> toCountryCodes(List<String> codes) {
        Set<CountryCode> result = new HashSet<>();
        if (codes != null) {
            for (String code : codes) {
                CountryCode countryCode = CountryCode.getByCodeIgnoreCase(code);
                if (countryCode != null) {
                    result.add(countryCode);
                }
            }
        }
        return result;
    }

    public List<String> getCountyNameList() {
        List<String> names = new ArrayList<>();
        for (CountryItem country : countries) {
            names.add(country.getName());
        }
        return names;
    }

    public CountryItem returnCountryItemByPosition(int position) {
        return countries.get(position);
    }
}
