package com.renbevia.fantasysports.entities.fantasySettings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An element of the fantasy settings' "Regions". No caller reads a member of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region {
}
