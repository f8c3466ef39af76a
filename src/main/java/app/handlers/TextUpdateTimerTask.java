/*
 * A timer task that, on each run, posts a ViewUpdateRunnable built with the value 1 and the given
 * TextView to SignUp's UI thread. It posts because TimerTask runs on the timer's own thread.
 */
package app.handlers;

import android.widget.TextView;

import app.ui.ViewUpdateRunnable;

import com.norlelio.renletia.LoginSignup.SignUp;

import java.util.TimerTask;

public final class TextUpdateTimerTask extends TimerTask {
    public static final int initialValue = 0;
    public final SignUp activity;
    public final TextView textView;

    public TextUpdateTimerTask(SignUp activity, TextView textView) {
        super();
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void run() {
        Runnable viewRunnable = new ViewUpdateRunnable(1, textView);
        activity.runOnUiThread(viewRunnable);
    }
}
