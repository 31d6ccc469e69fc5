package com.renbevia.fantasysports.entities.playerInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An element of the player points list that ResponseParser.parsePlayerPointModel binds. No caller
 * reads a member of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerPoint {
}
