/*
 * Toggles playback of one recording file on the Feedback screen, using a shared one-element
 * boolean array as its state, where true means ready to play. Playing creates a new player for the
 * given path and shows the stop icon. It then starts a completion timer sized to the clip, which
 * is given the same array. Stopping cancels the timer, stops playback and restores the play icon.
 */
package app.renletia.handlers;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

import java.io.IOException;

public final class RecordingPlayToggleListener implements View.OnClickListener {

    public final Feedback feedback;
    public final boolean[] ptflag;
    public final String tpath;
    public final ImageView playbtn;
    public final ProgressBar progressBar;

    public RecordingPlayToggleListener(Feedback feedback, boolean[] ptflag, String tpath, ImageView playbtn, ProgressBar progressBar) {
        this.feedback = feedback;
        this.ptflag = ptflag;
        this.tpath = tpath;
        this.playbtn = playbtn;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        if (ptflag[0]) {
            ptflag[0] = false;
            try {
                feedback.mediaPlayer = new MediaPlayer();
                System.out.println("playfile.getAbsolutePath(): " + tpath);
                feedback.startPlaying(tpath);
                playbtn.setImageResource(R.drawable.ic_stop);
                // The bar's range is reset only if playback has started; otherwise it keeps its
                // old maximum.
                if (feedback.mediaPlayer.isPlaying()) {
                    progressBar.setMax(feedback.mediaPlayer.getDuration());
                    progressBar.setProgress(0);
                }
                // An earlier recording's timer would stop this playback when it finishes.
                if (feedback.elapsedTimer != null) {
                    feedback.elapsedTimer.cancel();
                }
                (feedback.elapsedTimer = new PlaybackCompletionTimer(feedback, feedback.mediaPlayer.getDuration(),
                        progressBar, playbtn, ptflag)).start();
            } catch (Exception e) {
                e.printStackTrace();
                // Playback did not start, so the next click tries again.
                ptflag[0] = true;
                playbtn.setImageResource(R.drawable.ic_play);
            }
        } else {
            // This listener sets the flag to false only in the play branch, and only after that
            // branch has assigned elapsedTimer.
            feedback.elapsedTimer.cancel();
            ptflag[0] = true;
            feedback.stopPlaying();
            playbtn.setImageResource(R.drawable.ic_play);
        }
    }
}
