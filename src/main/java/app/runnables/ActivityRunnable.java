/*
 * Runnable meant to be posted to an activity's UI thread, with kind choosing the step; run has
 * only a default branch, so for every kind, including 2, it returns without touching the activity.
 */
package app.runnables;

import android.app.Activity;

/**
 * A step posted to an activity's UI thread; kind picks the step. Kind 2 is the splash screen's
 * step between its two waits. Its body was lost in the first commit, and nothing in the splash
 * screen's layout or code names what it changed, so it changes nothing.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRunnable(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                break;
        }
    }
}
