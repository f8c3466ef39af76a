/*
 * Background job that turns a list of picked image files into stamped, size-capped JPEGs for one
 * farm, then uploads the first. For each path it builds a name from crop type, farm id, the next
 * id and today's date. It then decodes the image, rotates it by its EXIF orientation, draws
 * latitude, longitude and accuracy text near the bottom-left, scales it down when a side exceeds
 * 1920, saves it, and rescans the farm folder to refresh lastImageId. Results go into shared
 * fields of the CaptureImage screen and into the one-element names and indices arrays, which the
 * upload step at the end reads back.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Environment;

import com.norlelio.renletia.CaptureImg.CaptureImage;

import app.tasks.TextUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ImageProcessTask implements Runnable {
    public final CaptureImage captureImage;
    /**
     * Raw list holding String file paths; each element is cast to String when used.
     */
    public final ArrayList imagePaths;
    /**
     * One-element holder: slot 0 receives the first image's file name, which the upload step uses.
     */
    public final String[] names;
    /**
     * One-element holder: slot 0 receives the first image's id, which is passed to uploadImage.
     */
    public final int[] indices;
    public final String comment;

    public ImageProcessTask(CaptureImage captureImage, ArrayList imagePaths, String[] names, int[] indices, String comment) {
        this.captureImage = captureImage;
        this.imagePaths = imagePaths;
        this.names = names;
        this.indices = indices;
        this.comment = comment;
    }

    @Override
    public final void run() {
        CaptureImage captureImage = this.captureImage;
        ArrayList imagePaths = this.imagePaths;
        String[] names = this.names;
        int[] indices = this.indices;

        for (int i = 0; i < imagePaths.size(); ++i) {
            // The date has no separators, day first.
            String currentDate = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
            // Example: cropType "a_b", farmId 7 and lastImageId 3 give "ab_7_4_<ddMMyyyy>.jpg";
            // underscores are removed from the crop type only.
            captureImage.imageFileName = captureImage.cropType.replace("_", "") + "_" + captureImage.farmId + "_" + (captureImage.lastImageId + 1) + "_" + currentDate + ".jpg";
            System.out.println("mImage Name: " + captureImage.imageFileName);
            // Cleared each pass, so a failed rotation leaves capturedImage null and the check
            // below skips the image.
            captureImage.lastBitmap = null;
            captureImage.capturedImage = null;

            int[] orientationArr = new int[1];
            orientationArr[0] = 0;
            Bitmap bitmap = BitmapFactory.decodeFile((String) imagePaths.get(i));

            // Recorded before the decode check, so slot 0 is set even when the first file cannot
            // be decoded.
            if (i == 0) {
                names[0] = captureImage.imageFileName;
                indices[0] = captureImage.lastImageId + 1;
            }
            // A file the decoder cannot read is skipped; the next image takes its name and id.
            if (bitmap == null) continue;

            try {
                ExifInterface exif = new ExifInterface((String) imagePaths.get(i));
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                orientationArr[0] = orientation;

                captureImage.setProgressVisible(true);
                int rotationDegrees = 0;
                // Only the three rotation values give a nonzero angle; every other orientation
                // keeps 0, so the copy is not turned.
                if (orientationArr[0] == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotationDegrees = 90;
                } else if (orientationArr[0] == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotationDegrees = 180;
                } else if (orientationArr[0] == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotationDegrees = 270;
                }

                Matrix matrix = new Matrix();
                if (orientationArr[0] != 0) {
                    matrix.preRotate(rotationDegrees);
                }

                // createBitmap with the matrix returns a rotated copy; for 90 and 270 the width
                // and height swap.
                captureImage.capturedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            if (captureImage.capturedImage == null) continue;

            Point point = new Point();
            Point overlayPos;
            // The text anchor sits at 91% of the height, with x at 1% of the width for landscape
            // or 2% for portrait. For example, 4000x3000 gives (40, 2730).
            if (captureImage.capturedImage.getWidth() > captureImage.capturedImage.getHeight()) {
                overlayPos = new Point((int) (captureImage.capturedImage.getWidth() * 0.01), (int) (captureImage.capturedImage.getHeight() * 0.91));
            } else {
                overlayPos = new Point((int) (captureImage.capturedImage.getWidth() * 0.02), (int) (captureImage.capturedImage.getHeight() * 0.91));
            }

            String latLabel = "Lat: " + captureImage.latitudeText;
            String lonLabel = "Lon: " + captureImage.longitudeText;
            String accLabel = TextUtil.append2(new StringBuilder("Accuracy: "), captureImage.accuracyText, "m");

            // Text size is 1/40 of the height, e.g. 3000 / 40 = 75.
            captureImage.thirdBitmap = CaptureImage.addOverlayText(captureImage, captureImage.capturedImage, latLabel, lonLabel, accLabel, overlayPos, captureImage.capturedImage.getHeight() / 40);

            Bitmap finalBitmap;
            // Kept as is only when both sides are at most 1920; a 1920x1080 image is not scaled,
            // while 1921 on either side is.
            if (captureImage.thirdBitmap.getHeight() <= 1920 && captureImage.thirdBitmap.getWidth() <= 1920) {
                System.out.println("img size small");
                finalBitmap = captureImage.thirdBitmap;
            } else {
                System.out.println("img size large");
                finalBitmap = CaptureImage.scaleBitmap(captureImage.thirdBitmap);
            }

            captureImage.lastBitmap = finalBitmap;
            // Saved through saveBitmap before the folder rescan, so a new file already appears in
            // the listing below.
            CaptureImage.saveBitmap(captureImage, finalBitmap);
            // The image list is reset to a new empty list on every pass.
            captureImage.imageList = new ArrayList();

            File imageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + captureImage.getApplicationContext().getPackageName() + "/files/images/" + captureImage.farmId);
            // A missing farm folder is created and lastImageId restarts at 1, and the loop moves
            // on without scanning.
            if (!imageDir.exists()) {
                try {
                    captureImage.getApplicationContext().getExternalFilesDir(imageDir.getAbsolutePath());
                    imageDir.mkdirs();
                    captureImage.lastImageId = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }

            // listFiles returns null if the path is not a readable directory; lastImageId is then
            // unchanged.
            File[] fileArr = imageDir.listFiles();
            if (fileArr != null) {
                if (fileArr.length == 0) {
                    // An empty folder also resets lastImageId to 1.
                    captureImage.lastImageId = 1;
                    continue;
                }

                // The id is the second-to-last "_" part of each stored file name; keep the highest
                int maxId = 1;
                try {
                    for (int j = 0; j < fileArr.length; ++j) {
                        // Example: "ab_7_12_<date>.jpg" splits into ab, 7, 12 and <date>.jpg, so
                        // index length - 2 reads 12.
                        String[] nameParts = fileArr[j].getName().split("_");
                        int nameIndex = nameParts.length - 2;
                        // A name whose second-to-last part is not a number, or which has no "_",
                        // is skipped, so lastImageId still becomes the maximum.
                        if (nameIndex < 0 || !nameParts[nameIndex].matches("\\d+")) continue;
                        // A digit run too long for int makes parseInt throw. The catch then leaves
                        // lastImageId at the last id parsed before it.
                        int parsedId = Integer.parseInt(nameParts[nameIndex]);
                        captureImage.lastImageId = parsedId;
                        // maxId starts at 1, so a folder with no parsable names still ends with
                        // lastImageId 1.
                        if (parsedId >= maxId) {
                            maxId = parsedId;
                        }
                    }
                    captureImage.lastImageId = maxId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only the image recorded in slot 0 is uploaded, with the comment given at construction.
        int currentIndex = indices[0];
        String imageName = names[0];
        String commentText = this.comment;

        try {
            String filePath = Environment.getExternalStorageDirectory() + "/Android/data/" + captureImage.getApplicationContext().getPackageName() + "/files/images/" + captureImage.farmId + "/" + imageName;
            File imageFile = new File(filePath);
            // Nothing is uploaded when no file with that name exists in the farm folder.
            if (imageFile.exists()) {
                captureImage.getApplicationContext().getExternalFilesDir(imageFile.getAbsolutePath());
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                System.out.println("(mediaStorageDir.getAbsolutePath(): " + imageFile.getAbsolutePath());

                // The failure flag is cleared before each upload attempt.
                captureImage.uploadFailed = false;
                // The saved file is decoded again and encoded as JPEG bytes for uploadImage.
                byte[] imageBytes = CaptureImage.bitmapToJpegBytes(bitmap);
                captureImage.uploadImage(imageBytes, imageName, commentText, currentIndex);
            }
        } catch (Exception e) {
            // Any failure in this upload step is printed only.
            e.printStackTrace();
        }
    }
}
