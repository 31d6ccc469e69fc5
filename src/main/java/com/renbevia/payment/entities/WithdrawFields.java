package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One input of a withdrawal's second step, of the types of PaymentField; a given value is shown
 * and not edited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawFields {

    @JsonProperty("type")
    private String type;

    @JsonProperty("key")
    private String key;

    @JsonProperty("label")
    private String label;

    @JsonProperty("value")
    private String value;

    @JsonProperty("opts")
    private Opts[] opts;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public Opts[] getOpts() {
        return opts;
    }

    public String[] getOptsTitles() {
        return Opts.titles(opts);
    }
}
