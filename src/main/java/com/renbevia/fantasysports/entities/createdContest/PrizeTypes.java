package com.renbevia.fantasysports.entities.createdContest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.renbevia.fantasysports.entities.model.FilterItem;

/**
 * A prize fund type of the lobby filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeTypes extends FilterItem {
}
