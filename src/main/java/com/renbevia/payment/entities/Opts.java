package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One option of a select field: the key that is sent and the title that is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Opts {

    @JsonProperty("key")
    private String key;

    @JsonProperty("title")
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The titles of the options, in their order; none for null.
     */
    static String[] titles(Opts[] opts) {
        if (opts == null) {
            return new String[0];
        }
        String[] titles = new String[opts.length];
        for (int i = 0; i < opts.length; i++) {
            titles[i] = opts[i].getTitle();
        }
        return titles;
    }
}
