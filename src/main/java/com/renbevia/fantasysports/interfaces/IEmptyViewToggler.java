/*
 * A callback that asks its implementer to show an empty-state view.
 */
package com.renbevia.fantasysports.interfaces;

public interface IEmptyViewToggler {
    void onShowEmptyView();
}
