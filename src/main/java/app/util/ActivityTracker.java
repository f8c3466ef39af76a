/*
 * Static record of the last tracked screen; the weak reference lets that screen be garbage
 * collected, so current() can return null while currentName still holds its class name.
 */
package app.util;

import android.content.Context;

import java.lang.ref.WeakReference;

/** Remembers the screen the user is on (the last context that called track). */
public final class ActivityTracker {

    private static WeakReference<Context> current = new WeakReference<>(null);
    public static String currentName = "";

    private ActivityTracker() {
    }

    public static void track(Context context) {
        current = new WeakReference<>(context);
        currentName = context == null ? "" : context.getClass().getSimpleName();
    }

    public static Context current() {
        return current.get();
    }
}
