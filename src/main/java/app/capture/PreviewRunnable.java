/*
 * Builds the preview for a photo just taken. It decodes the camera file, rotates it by its EXIF
 * orientation, stamps latitude, longitude and accuracy text near the bottom-left, and caps each
 * side at 1920 before showing it in a non-cancelable dialog with a comment box. The intermediate
 * bitmaps are kept in CaptureImage fields: firstBitmap, capturedImage, secondBitmap and
 * lastBitmap. Cancel goes to MiscClickListener kind 0, and OK goes to SaveImageClickListener with
 * the comment field and the shown bitmap. Because it creates and shows a dialog, it has to run on
 * the UI thread.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.R;

import app.tasks.TextUtil;

import java.io.IOException;

public final class PreviewRunnable implements Runnable {
    public final CaptureImage captureImage;

    public PreviewRunnable(CaptureImage captureImage) {
        this.captureImage = captureImage;
    }

    @Override
    public final void run() {
        CaptureImage captureImage = this.captureImage;
        // If the file cannot be decoded, the method does nothing else, and progressDialog is not
        // dismissed.
        captureImage.firstBitmap = BitmapFactory.decodeFile(captureImage.cameraFile.getAbsolutePath());

        System.out.println("2");
        if (captureImage.firstBitmap != null) {
            System.out.println("3");

            try {
                ExifInterface exif = new ExifInterface(captureImage.cameraFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                captureImage.setProgressVisible(true);

                int rotationDegrees = 0;
                // Only the three rotation values give a nonzero angle; all other orientations keep
                // 0.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotationDegrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotationDegrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotationDegrees = 270;
                }

                Matrix matrix = new Matrix();
                if (orientation != 0) {
                    matrix.preRotate(rotationDegrees);
                }

                Bitmap bitmap = captureImage.firstBitmap;
                // Rotated copy of the decoded photo; for 90 and 270 the width and height swap.
                captureImage.capturedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), captureImage.firstBitmap.getHeight(), matrix, false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (captureImage.capturedImage != null) {
                Point point;
                // Same anchor as the batch path: 91% down, and 1% across for landscape or 2% for
                // portrait. For example, 3000x4000 gives (60, 3640).
                if (captureImage.capturedImage.getWidth() > captureImage.capturedImage.getHeight()) {
                    point = new Point((int) (captureImage.capturedImage.getWidth() * 0.01), (int) (captureImage.capturedImage.getHeight() * 0.91));
                } else {
                    point = new Point((int) (captureImage.capturedImage.getWidth() * 0.02), (int) (captureImage.capturedImage.getHeight() * 0.91));
                }

                CaptureImage captureImage2 = this.captureImage;
                // Text size is 1/40 of the height, e.g. 4000 / 40 = 100.
                Bitmap overlayBitmap = captureImage2.addOverlayText(
                        captureImage2,
                        captureImage2.capturedImage,
                        "Lat: " + captureImage2.latitudeText,
                        "Lon: " + captureImage2.longitudeText,
                        TextUtil.append2(new StringBuilder("Accuracy: "), captureImage2.accuracyText, "m"),
                        point,
                        captureImage2.capturedImage.getHeight() / 40
                );
                captureImage2.secondBitmap = overlayBitmap;

                // Scaled only when a side exceeds 1920; otherwise the stamped bitmap is shown
                // unchanged.
                if (captureImage2.secondBitmap.getHeight() > 1920 || captureImage2.secondBitmap.getWidth() > 1920) {
                    System.out.println("img size large");
                    captureImage2.lastBitmap = CaptureImage.scaleBitmap(captureImage2.secondBitmap);
                } else {
                    System.out.println("img size small");
                    captureImage2.lastBitmap = captureImage2.secondBitmap;
                }

                // The progress dialog closes only here, once the preview bitmap is ready.
                captureImage2.progressDialog.dismiss();
                Bitmap previewBitmap = captureImage2.lastBitmap;

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(captureImage2, R.style.my_dialog);
                View dialogView = captureImage2.getLayoutInflater().inflate(R.layout.dailog_image_preview, null);

                ImageView previewImage = dialogView.findViewById(R.id.img_preview);
                EditText editTextComment = dialogView.findViewById(R.id.edttxtcomment);
                Button cancelButton = dialogView.findViewById(R.id.cancelbtn);
                Button okButton = dialogView.findViewById(R.id.okbtn);

                previewImage.setImageBitmap(previewBitmap);
                dialogBuilder.setView(dialogView);
                // pendingPreview is cleared as soon as the dialog view is built.
                captureImage2.pendingPreview = false;

                AlertDialog dialog = dialogBuilder.create();

                if (!app.util.DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
                    dialog.show();
                }

                // Back presses and outside taps do not close the dialog, so the user has to pick
                // Cancel or OK.
                dialog.setCancelable(false);

                cancelButton.setOnClickListener(new MiscClickListener(this.captureImage, dialog, 0));
                // OK receives the comment EditText itself, together with the exact bitmap being
                // previewed.
                okButton.setOnClickListener(new SaveImageClickListener(captureImage2, dialog, editTextComment, previewBitmap));
            } else {
                // Reached when rotation produced no bitmap; the user only sees a short toast.
                Toast.makeText(this.captureImage.getApplicationContext(), "adjustedbitmap is null", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
