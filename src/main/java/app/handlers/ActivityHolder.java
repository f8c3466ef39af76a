/*
 * Wraps one MainActivity in an object whose reference cannot be reassigned.
 */
package app.handlers;

import com.norlelio.renletia.LoginSignup.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
