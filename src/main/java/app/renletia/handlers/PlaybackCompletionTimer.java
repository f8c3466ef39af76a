/*
 * Countdown timer tied to Feedback's media player. Once per second it copies the playback position
 * into a progress bar. When it runs out, it resets the bar and icon, sets a shared flag and stops
 * playback through Feedback.stopPlaying.
 */
package app.renletia.handlers;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

public final class PlaybackCompletionTimer extends CountDownTimer {
    public final Feedback feedback;
    public final ProgressBar progressBar;
    public final ImageView imageView;
    /**
     * A one-element array that the caller also holds, so the caller sees finished[0] become true
     * when the timer ends.
     */
    public final boolean[] finished;

    public PlaybackCompletionTimer(Feedback feedback, long totalTime, ProgressBar progressBar, ImageView imageView, boolean[] finished) {
        super(totalTime, 1000);
        this.feedback = feedback;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.finished = finished;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        final MediaPlayer mediaPlayer = feedback.mediaPlayer;
        if (mediaPlayer != null) {
            // Checking isPlaying on a released or uninitialised player throws
            // IllegalStateException. Any exception is ignored, so that tick simply skips the
            // update.
            try {
                if (mediaPlayer.isPlaying()==true) {
                    final int position = feedback.mediaPlayer.getCurrentPosition();
                    // The position is in milliseconds, so the bar's maximum must be set to the
                    // track length in milliseconds.
                    progressBar.setProgress(position);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinish() {

        progressBar.setProgress(0);
        imageView.setImageResource(R.drawable.ic_play);
        finished[0] = true;
        feedback.stopPlaying();
    }
}
