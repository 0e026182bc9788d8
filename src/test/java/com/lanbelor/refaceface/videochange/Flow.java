package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test helpers for walking the app screen by screen as a user would: the screens move on from
 * Timer threads and background tasks, so each step waits, running the main looper, until the
 * next screen is asked for.
 */
public class Flow {

    /** Runs the main looper until the condition holds, failing after timeoutMs. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // Wall-clock time is used because Timer threads and background tasks run in real time, not
        // on the looper's clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs what those threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met at the deadline still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // Lets the background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity that `from` starts, waiting for it; the system's permission requests are passed over. */
    public static Intent nextStarted(Activity from) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so permission requests are
        // dropped and the wait goes on.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()), 20000);
        return next[0];
    }

    /** Starts the screen an intent names, as the system would, and shows it. */
    public static <T extends Activity> T open(Intent intent) {
        // The intent must name its screen explicitly.
        assertNotNull(intent.getComponent());
        try {
            // Unchecked: a screen of another type shows up as a ClassCastException in the caller.
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, resume and makes the screen visible.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows `from`'s next started screen, checking it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        // Compares exact class names; a subclass does not match.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but started " + intent.getComponent().getClassName());
        }
        return open(intent);
    }
}
