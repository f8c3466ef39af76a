/*
 * Activity-result callback for the camera on CaptureImage2; it fills the screen's bitmap fields in
 * a fixed order: capturedBitmap, then thumbnailBitmap, then selectedBitmap.
 */
package callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.exifinterface.media.ExifInterface;

import app.capture.ImageUtils;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

import java.io.IOException;

/**
 * The camera's result for CaptureImage2: the photo written to tempFile is turned upright by its
 * EXIF orientation, stamped with the location, scaled down and shown in the preview dialog.
 */
public final class CameraResultCallback implements ActivityResultCallback<ActivityResult> {
    public final CaptureImage2 target;

    public CameraResultCallback(CaptureImage2 target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Both an OK result and an existing temp file are needed; otherwise, including a cancel,
        // only a toast is shown.
        if (result.getResultCode() == Activity.RESULT_OK && target.tempFile != null) {
            String path = target.tempFile.getAbsolutePath();
            target.capturedBitmap = BitmapFactory.decodeFile(path);
            // A file that cannot be decoded leaves capturedBitmap null, and nothing further
            // happens, with no toast.
            if (target.capturedBitmap != null) {
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Matrix matrix = new Matrix();
                    matrix.preRotate((float) ImageUtils.getExifRotation(orientation));
                    // The rotated copy is made from the whole bitmap through the matrix; if
                    // reading EXIF fails, the unrotated bitmap is used instead.
                    target.thumbnailBitmap = Bitmap.createBitmap(target.capturedBitmap, 0, 0, target.capturedBitmap.getWidth(), target.capturedBitmap.getHeight(), matrix, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    target.thumbnailBitmap = target.capturedBitmap;
                }
                // The overlay is drawn on the rotated bitmap; selectedBitmap keeps full size, and
                // only the preview gets the downscaled copy.
                target.selectedBitmap = ImageUtils.drawInfoOverlay(target.thumbnailBitmap, target.latitude, target.longitude, target.accuracy);
                target.showImagePreview(ImageUtils.downscale(target.selectedBitmap));
            }
        } else {
            Toast.makeText(target, target.getString(R.string.unable_to_get_photo), Toast.LENGTH_SHORT).show();
        }
    }
}
