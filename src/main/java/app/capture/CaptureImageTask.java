/*
 * Runnable that calls loadImages on the given capture screen on whichever thread runs it.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage;

public final class CaptureImageTask implements Runnable {
    public final CaptureImage image;

    public CaptureImageTask(CaptureImage image) {
        this.image = image;
    }

    @Override
    public final void run() {
        image.loadImages();
    }
}
