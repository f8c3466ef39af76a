/*
 * Glide target that receives a loaded image and writes it as a quality-100 JPEG into the given
 * directory under the given file name, then reloads the capture screen's images. Success, a write
 * failure, a cleared load and a failed load each end with the progress indicator hidden.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norlelio.renletia.CaptureImg.CaptureImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageSaveCallback extends com.bumptech.glide.request.target.CustomTarget {

    public final CaptureImage captureImage;
    public final File directory;
    public final String fileName;

    public ImageSaveCallback(CaptureImage captureImage, File directory, String fileName) {
        this.captureImage = captureImage;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // This cast is outside the try, so a resource that is not a BitmapDrawable throws from
        // this callback.
        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
        File file = new File(this.directory, this.fileName);
        System.out.println("imageFile.getAbsolutePath(): " + file.getAbsolutePath());

        try {
            // FileOutputStream replaces any existing file with this name.
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // Images are reloaded only after the stream has closed without an exception.
            captureImage.loadImages();
            captureImage.setProgressVisible(false);
        } catch (Exception e) {
            captureImage.setProgressVisible(false);
            e.printStackTrace();
        }

        captureImage.setProgressVisible(false);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        captureImage.setProgressVisible(false);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        captureImage.setProgressVisible(false);
    }
}
