/*
 * Toggles playback of the recorded audio from one button, with the shared flag
 * activity.readyToPlay choosing the branch. With the flag true, a click starts a fresh
 * MediaPlayer, shows the stop icon and drives a progress bar through an AudioCountDownTimer. With
 * it false, a click cancels that timer, stops the player and restores the play icon. The timer is
 * kept in a field so that a later stop click can cancel it.
 */
package app.capture;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

import java.io.File;
import java.io.IOException;

/**
 * A single button that toggles between playing and stopping the recorded audio, using
 * activity.readyToPlay as the state.
 */
public final class AudioToggleListener implements View.OnClickListener {
    public final CaptureImage2 activity;
    public final ProgressBar progressBar;
    /** The running playback's timer, cancelled when playback is stopped. */
    private AudioCountDownTimer playbackTimer;
    public AudioToggleListener(CaptureImage2 activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }
    @Override
    public void onClick(View v) {
        CaptureImage2 activity = this.activity;
        ProgressBar progressBar = this.progressBar;
        // The flag is cleared before the try. If anything inside throws, the next click still
        // takes the stop branch and puts the play icon back.
        if (activity.readyToPlay) {
            activity.readyToPlay = false;
            try {
                activity.mediaPlayer = new MediaPlayer();
                activity.startPlaying(activity.audioDirectory + File.separator + activity.audioFileName);
                activity.playPauseImage.setImageResource(R.drawable.ic_stop);
                // getDuration is in milliseconds, so a 4500 ms clip gives the bar a range of 0 to
                // 4500 for the timer to fill.
                progressBar.setMax(activity.mediaPlayer.getDuration());
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                AudioCountDownTimer timer = new AudioCountDownTimer(activity, activity.mediaPlayer.getDuration(), progressBar);
                timer.start();
                playbackTimer = timer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            activity.readyToPlay = true;
            if (playbackTimer != null) {
                playbackTimer.cancel();
            }
            // stopPlaying is skipped when no player exists or when playback has already ended on
            // its own.
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                activity.stopPlaying();
            }
            activity.playPauseImage.setImageResource(R.drawable.ic_play);
        }
    }
}
