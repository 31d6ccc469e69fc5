package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One input of a payment method's form: the request key it is sent under, its title, its type
 * ("text", "number", "hidden", "select", "country", "time"), a given value, the pattern that the
 * whole input must match (none when empty) and, for a select, its options.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentField {

    @JsonProperty("key")
    private String key;

    @JsonProperty("title")
    private String title;

    @JsonProperty("type")
    private String type;

    @JsonProperty("value")
    private String value;

    @JsonProperty("regexp")
    private String regexp;

    @JsonProperty("opts")
    private Opts[] opts;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRegexp() {
        return regexp;
    }

    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    public Opts[] getOpts() {
        return opts;
    }

    public void setOpts(Opts[] opts) {
        this.opts = opts;
    }

    public String[] getOptsTitles() {
        return Opts.titles(opts);
    }

    /**
     * The key of the option shown under the title; the title itself when no option has it.
     */
    public String getOptsValue(String title) {
        if (opts != null) {
            for (Opts opt : opts) {
                if (opt.getTitle().equals(title)) {
                    return opt.getKey();
                }
            }
        }
        return title;
    }
}
