/*
 * Toggles playback of the Feedback screen's current recording, using the screen's firstIconShown
 * field as the play or stop state. In play state it releases any old player and starts a new one
 * on the file named by audioFileName under audioDirPath. It then switches the icon to stop and
 * starts a timer sized to the clip, which is given the progress bar and the button. In stop state
 * it stops a player that is playing and restores the play icon.
 */
package app.renletia.handlers;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

import java.io.File;
import java.io.IOException;

public final class AudioPlaybackToggleListener implements View.OnClickListener {

    public final Feedback feedback;
    public final ImageView playButton;
    public final ProgressBar progressBar;

    public AudioPlaybackToggleListener(Feedback feedback, ImageView playButton, ProgressBar progressBar) {
        this.feedback = feedback;
        this.playButton = playButton;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        if (feedback.firstIconShown) {
            feedback.firstIconShown = false;
            try {
                if (feedback.mediaPlayer != null) {
                    feedback.mediaPlayer.release();
                }
                feedback.mediaPlayer = new MediaPlayer();
                feedback.startPlaying(feedback.audioDirPath + File.separator + feedback.audioFileName);
                playButton.setImageResource(R.drawable.ic_stop);
                // The bar's range is the player's duration in milliseconds, and it starts at zero.
                progressBar.setMax(feedback.mediaPlayer.getDuration());
                progressBar.setProgress(0);
                (feedback.elapsedTimer = new PlaybackProgressTimer(feedback, feedback.mediaPlayer.getDuration(),
                        progressBar, playButton)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            feedback.firstIconShown = true;
            MediaPlayer player = feedback.mediaPlayer;
            if (player != null && player.isPlaying()) {
                feedback.mediaPlayer.stop();
            }
            playButton.setImageResource(R.drawable.ic_play);
        }
    }
}
