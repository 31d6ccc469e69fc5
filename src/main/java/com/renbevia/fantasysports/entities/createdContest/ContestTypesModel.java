package com.renbevia.fantasysports.entities.createdContest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.renbevia.fantasysports.entities.model.FilterItem;

/**
 * A contest type (head to head, regular, matrix) of the lobby filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestTypesModel extends FilterItem {
}
