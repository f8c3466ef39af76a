/*
 * Starts the owner's recordingAnimation when run; RecordToggleListener posts it 200 ms after
 * installing a fresh animation.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

public final class AnimationStarter implements Runnable {
    public final CaptureImage2 owner;

    public AnimationStarter(CaptureImage2 image) {
        this.owner = image;
    }

    @Override
    public final void run() {
        this.owner.recordingAnimation.start();
    }
}
