/*
 * Groups the starting and substitute picks of a lineup as two lists of PlayersPositionsModel, sent
 * nested under players in CreateLineupRestModel. Both lists are null until their setters run and
 * are kept as passed, without copying. toString prints each list through ArrayList's own
 * formatting, so an unset list shows as null.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class represents model of data which contains player position and substitute player position IDs
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayersPartModel {
    @SerializedName("playerPositionIds")
    private ArrayList<PlayersPositionsModel> playerPositionIds;
    /**
     * Kept apart from playerPositionIds so that substitutes travel under their own key,
     * substitutePlayerPositionIds.
     */
    @SerializedName("substitutePlayerPositionIds")
    private ArrayList<PlayersPositionsModel> substitutePlayerPositionIds;

    public ArrayList<PlayersPositionsModel> getPlayerPositionIds() {
        return playerPositionIds;
    }

    public void setPlayerPositionIds(ArrayList<PlayersPositionsModel> playerPositionIds) {
        this.playerPositionIds = playerPositionIds;
    }

    public ArrayList<PlayersPositionsModel> getSubstitutePlayerPositionIds() {
        return substitutePlayerPositionIds;
    }

    public void setSubstitutePlayerPositionIds(ArrayList<PlayersPositionsModel> substitutePlayerPositionIds) {
        this.substitutePlayerPositionIds = substitutePlayerPositionIds;
    }

    @Override
    public String toString() {
        return "PlayersPartModel: {" +
                "playerPositionIds:" + playerPositionIds +
                ", substitutePlayerPositionIds:" + substitutePlayerPositionIds +
                '}';
    }
}
