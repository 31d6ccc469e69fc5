/*
 * A callback that passes a new toolbar title string to its implementer.
 */
package com.renbevia.fantasysports.interfaces;

public interface OnToolBarTitleSet {
    void onToolBarTitleSet(String title);
}
