/*
 * Countdown timer that updates a progress bar every second with the playback position of
 * Feedback's media player while it plays. When it ends, it resets the bar to zero, shows the play
 * icon and sets firstIconShown on Feedback. Unlike PlaybackCompletionTimer, it does not stop
 * playback.
 */
package app.renletia.handlers;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

public final class PlaybackProgressTimer extends CountDownTimer {
    public final Feedback feedback;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public PlaybackProgressTimer(Feedback feedback, long totalTime, ProgressBar progressBar, ImageView imageView) {
        super(totalTime, 1000);
        this.feedback = feedback;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        final Feedback owner =
                feedback;
        // The null check comes first, so a player released by Feedback is never queried. A paused
        // player leaves the bar where it was.
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            final int position = owner.mediaPlayer.getCurrentPosition();
            progressBar.setProgress(position);
        }
    }

    @Override
    public void onFinish() {
        progressBar.setProgress(0);
        imageView.setImageResource(R.drawable.ic_play);
        // Tells Feedback that the play icon is showing again.
        feedback.firstIconShown =true;

    }
}
