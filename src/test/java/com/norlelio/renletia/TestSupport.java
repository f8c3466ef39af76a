/*
 * Keeps one StandInServer for the whole test JVM, created on first use and never stopped, plus two
 * helpers that wait. idleUntil alternates running the main looper with short sleeps, so replies
 * from network threads can post to it and be handled. nextStarted uses idleUntil to wait for the
 * app's next startActivity.
 */
package com.norlelio.renletia;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The stand-in server, started once for all tests, and waits for answers that arrive on other threads. */
public final class TestSupport {

    private static StandInServer server;

    private TestSupport() {
    }

    public static synchronized StandInServer server() throws Exception {
        // Together with synchronized, this check keeps two callers from starting two servers on
        // the same port.
        if (server == null) {
            server = StandInServer.start(StandInServer.PORT, Paths.get("target/stand-in-data"));
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round idles and then tests the condition before sleeping, so an answer that is
        // already handled returns without a sleep.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes it from the queue and a second call would not return it
        // again.
        idleUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
