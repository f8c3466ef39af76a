/*
 * Click handler whose type code picks the action. Type 0 toggles audio playback on the capture
 * screen, type 1 acts as a back button on the help screen, and any other type opens the payment
 * gate on the farm details screen. The target must be the activity type its code expects, or the
 * cast throws.
 */
package app.capture;

import android.media.MediaPlayer;
import android.view.View;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.Help;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.io.File;
import java.io.IOException;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity target;

    public SwitchClickListener(androidx.appcompat.app.AppCompatActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                CaptureImage2 captureImage = (CaptureImage2) target;
                // True means stopped. A tap then clears the flag first, plays
                // audioDirectory/audioFileName and shows the stop icon. If startPlaying throws,
                // the flag stays false with the play icon showing, and the next tap takes the stop
                // branch and sets it back to true.
                if (captureImage.readyToPlay) {
                    captureImage.readyToPlay = false;
                    try {
                        // Each start makes a new MediaPlayer that replaces the previous reference.
                        captureImage.mediaPlayer = new MediaPlayer();
                        String path = captureImage.audioDirectory + File.separator + captureImage.audioFileName;
                        captureImage.startPlaying(path);
                        captureImage.playPauseImage.setImageResource(R.drawable.ic_stop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    captureImage.readyToPlay = true;
                    // stopPlaying runs only while a player is actually playing; the flag and play
                    // icon are reset either way.
                    if (captureImage.mediaPlayer != null && captureImage.mediaPlayer.isPlaying()) {
                        captureImage.stopPlaying();
                    }
                    captureImage.playPauseImage.setImageResource(R.drawable.ic_play);
                }
                return;
            }
            case 1: {
                Help helpActivity = (Help) target;
                helpActivity.onBackPressed();
                return;
            }
            default: {
                FarmDetails farmDetails = (FarmDetails) target;
                // Every type other than 0 and 1 lands here, so the target must be FarmDetails.
                farmDetails.openPaymentGate();
                return;
            }
        }
    }
}
