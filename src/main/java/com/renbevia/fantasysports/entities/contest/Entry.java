package com.renbevia.fantasysports.entities.contest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * public class Entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entry implements Comparable<Entry> {

    /**
     * The Client id.
     */
    @JsonProperty("clientId")
    private String clientId;
    /**
     * The Client name.
     */
    @JsonProperty("clientName")
    private String clientName = "";
    /**
     * The Name.
     */
    @JsonProperty("name")
    private String name = "";
    /**
     * The Is blocked.
     */
    @JsonProperty("isBlocked")
    private boolean isBlocked;
    /**
     * The Id.
     */
    @JsonProperty("id")
    private int id;
    /**
     * The Position.
     */
    @JsonProperty("position")
    private int position;
    /**
     * The Points.
     */
    @JsonProperty("points")
    private float points;

    /**
     * Set client id.
     *
     * @param clientId the client id
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getClientId() {
        // Unlike clientName and name, this has no default and is null when the key is missing.
        return clientId;
    }

    /**
     * Set client name.
     *
     * @param clientName the client name
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getClientName() {
        // Starts as an empty string, so an entry without a clientName key returns "" rather than
        // null; an explicit JSON null still goes through the setter and stores null.
        return clientName;
    }

    /**
     * Set name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getName() {
        return name;
    }

    /**
     * Set is blocked.
     *
     * @param isBlocked the is blocked
     */
    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * Is is blocked boolean.
     *
     * @return the boolean
     */
    public boolean isIsBlocked() {
        return isBlocked;
    }

    /**
     * Set id.
     *
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getId() {
        return id;
    }

    /**
     * Set position.
     *
     * @param position the position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set points.
     *
     * @param points the points
     */
    public void setPoints(float points) {
        this.points = points;
    }

    /**
     * Get float.
     *
     * @return the float
     */
    public float getPoints() {
        // Stored as float, so fractional points such as 12.5 keep their fraction, unlike the int
        // position used for ordering.
        return points;
    }

    @Override
    public String toString() {
        return
                "Entry{" +
                        "clientId = '" + clientId + '\'' +
                        ",clientName = '" + clientName + '\'' +
                        ",name = '" + name + '\'' +
                        ",isBlocked = '" + isBlocked + '\'' +
                        ",id = '" + id + '\'' +
                        ",position = '" + position + '\'' +
                        ",points = '" + points + '\'' +
                        "}";
    }

    @Override
    public int compareTo(Entry another) {
        // Orders by ascending position: positions 3 and 7 give -4, so 3 sorts first. Equal
        // positions return 0, and a null argument throws NullPointerException.
        return this.getPosition() - another.getPosition();
    }
}
