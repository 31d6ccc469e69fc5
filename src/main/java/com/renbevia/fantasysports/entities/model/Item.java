/*
 * Contract for list entries that report, through isGroup, whether they are groups.
 */
package com.renbevia.fantasysports.entities.model;

public interface Item {
    boolean isGroup();
}
