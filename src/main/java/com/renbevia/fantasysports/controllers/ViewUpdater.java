package com.renbevia.fantasysports.controllers;

import android.content.Context;

/**
 * What every screen registered with ViewController offers, so that network replies can reach it.
 * The action codes of performAction are constants of each screen.
 */
public interface ViewUpdater {
    void notifyViewUpdate();

    void showToast(String message);

    void showError(String error);

    void performAction(int action, String data);

    Context getContext();
}
