// Part of the host that plays the phone (Robolectric): lets the app's main looper, AsyncTasks and
// Glide loads run until what the screen should show is there.
package com.pridelor.girlywallpapers.host;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static final long TIMEOUT_MS = 15000;

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not settle");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time, as a user who waits. */
    public static void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        settle(() -> System.currentTimeMillis() >= end);
    }
}
