package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * One player of a lineup request (PlayersPartModel). The keys are those of LineupPlayer, so that a
 * saved draft can be read back as lineup players. Substitutes carry only the two ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayersPositionsModel {
    @SerializedName("playerId")
    private int playerId;
    @SerializedName("positionId")
    private int positionId;
    @SerializedName("isCaptain")
    private boolean captain;
    @SerializedName("tierNumber")
    private int tierNumber;

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setCaptain(boolean captain) {
        this.captain = captain;
    }

    public void setTierNumber(int tierNumber) {
        this.tierNumber = tierNumber;
    }

    @Override
    public String toString() {
        return "PlayersPositionsModel{" +
                "playerId:" + playerId +
                ", positionId:" + positionId +
                ", isCaptain:" + captain +
                ", tierNumber:" + tierNumber +
                '}';
    }
}
