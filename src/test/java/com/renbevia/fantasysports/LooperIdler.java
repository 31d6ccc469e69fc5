package com.renbevia.fantasysports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Network replies reach the app on other threads and are posted to the main looper. This runs the
 * main looper, moving its clock on with real time, until a condition holds or a time limit passes.
 */
public final class LooperIdler {

    private static final long STEP_MILLIS = 20;

    private LooperIdler() {
    }

    /**
     * True once the condition holds, false when the time limit passes first.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(STEP_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        }
    }

    /**
     * Fails the test, naming what was awaited, when the condition does not hold within 20 s.
     */
    public static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, idleUntil(condition, 20000));
    }
}
