/*
 * Halts speech and the tap-to-speak text's animation on the farm screen; each field is checked for
 * null because either may not have been set when this runs.
 */
package app.farm;

import com.norlelio.renletia.navDrawer.FarmDetails;

/** Stops the advisory speech when the screen pauses. */
public final class SpeakStopRunnable implements Runnable {
    public final FarmDetails farmDetails;

    public SpeakStopRunnable(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    @Override
    public void run() {
        if (farmDetails.textToSpeech != null) {
            farmDetails.textToSpeech.stop();
        }
        if (farmDetails.tapToSpeakText != null) {
            farmDetails.tapToSpeakText.clearAnimation();
        }
    }
}
