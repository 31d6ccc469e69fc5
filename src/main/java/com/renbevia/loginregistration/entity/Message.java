package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One inbox or sent message. "checked" is the read flag as text ("1" or "true" when read, null
 * when the server gives none); info messages are never marked read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    @JsonProperty("id")
    private String id;

    @JsonProperty("subject")
    private String subject;

    /**
     * HTML.
     */
    @JsonProperty("body")
    private String body;

    /**
     * Epoch seconds.
     */
    @JsonProperty("date")
    private long date;

    @JsonProperty("checked")
    private String checked;

    @JsonProperty("info")
    private boolean info;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getDateFull() {
        return format("dd MMMM yyyy, HH:mm");
    }

    public String getFormattedTime() {
        return format("dd.MM.yyyy HH:mm");
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return "1".equals(checked) || "true".equalsIgnoreCase(checked);
    }

    public boolean isInfo() {
        return info;
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(date * 1000));
    }
}
