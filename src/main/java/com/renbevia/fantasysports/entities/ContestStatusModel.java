package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.renbevia.fantasysports.entities.model.FilterItem;

/**
 * A contest status of the lobby filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestStatusModel extends FilterItem {
}
