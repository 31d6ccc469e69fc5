package com.renbevia.fantasysports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysportsapp.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.StubServer;

/**
 * Starts the app the way its launcher does, against the stand-in server, and follows the
 * activities that it starts.
 */
public final class AppLauncher {

    private static StubServer server;

    private AppLauncher() {
    }

    /**
     * The stand-in server, started on the port of the app's config URL at its first use and kept
     * for the rest of the test run.
     */
    public static StubServer server() {
        if (server == null) {
            try {
                StubServer started = new StubServer();
                started.start(StubServer.PORT);
                server = started;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /**
     * Starts the stand-in server (once per test run) and MainActivity, and returns the activity that
     * MainActivity hands over to, created and resumed. As in a new process, no contest list of an
     * earlier test is left for the lobby to show before its own arrives.
     */
    public static Activity start() {
        server();
        DataController.getInstance().getMyContestsList().clear();
        if (DataController.getInstance().getContests() != null) {
            DataController.getInstance().getContests().clear();
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        return launch(nextStarted());
    }

    /**
     * The intent of the activity that the app started last and that nothing has followed yet, or
     * null.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates and resumes the activity of the intent, or returns null when its class is not in the
     * build.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
