/*
 * Drives the audio playback progress bar on the capture screen. Each second it copies the media
 * player's current position into the bar. When the countdown ends it resets and hides the bar,
 * shows the play icon and sets readyToPlay, so the next tap starts playback again.
 */
package app.capture;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

public final class AudioCountDownTimer extends CountDownTimer {
    public final CaptureImage2 captureImage;
    public final ProgressBar progressBar;

    public AudioCountDownTimer(CaptureImage2 captureImage, long timeInFuture, ProgressBar progressBar) {
        // timeInFuture is the total run in milliseconds, and onTick fires about every 1000 ms.
        super(timeInFuture, 1000L);
        this.captureImage = captureImage;
        this.progressBar = progressBar;
    }

    @Override
    public final void onFinish() {
        progressBar.setProgress(0);
        captureImage.playPauseImage.setImageResource(R.drawable.ic_play);
        captureImage.readyToPlay = true;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        CaptureImage2 captureImage = this.captureImage;
        try {
            MediaPlayer player = captureImage.mediaPlayer;
            // Progress is read only while a player exists and is playing; any exception is printed
            // so the timer keeps ticking.
            if (player != null && player.isPlaying()) {
                progressBar.setProgress(captureImage.mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
