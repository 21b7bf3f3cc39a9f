// Part of the host that plays the phone (Robolectric): lets the app's main looper, AsyncTasks and
// Glide loads run until what the screen should show is there.
package com.pridelor.girlywallpapers.host;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static final long TIMEOUT_MS = 15000, STEP_MS = 20;

    /**
     * Runs the main looper, its clock moving with the real one, until the condition holds; fails
     * after 15 s.
     */
    public static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not settle");
            Thread.sleep(STEP_MS);
        }
    }

    /** Runs the main looper for the given time, as a user who waits. */
    public static void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        settle(() -> System.currentTimeMillis() >= end);
    }
}
