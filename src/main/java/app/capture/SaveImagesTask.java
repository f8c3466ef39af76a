/*
 * Background job that turns a list of image file paths into stamped JPEG uploads for a
 * CaptureImage2 owner. For each path it builds a name from crop type, farm id and the next counter
 * value, then decodes the file. It rotates the image by its EXIF orientation, draws location info
 * on it, compresses it and hands the bytes to the owner's uploadImage. Progress is written into
 * owner fields (statusText, thumbnailBitmap, selectedBitmap, fileCounter) that the owner also
 * reads.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class SaveImagesTask implements Runnable {
    public final CaptureImage2 owner;
    /**
     * Raw list of file path Strings; each element is cast to String when read.
     */
    public final ArrayList imagePaths;
    /**
     * One-element arrays that act as out-parameters shared with the caller; only index 0 is used.
     */
    public final String[] imageNames;
    public final int[] imageNumbers;
    public final String comment;

    public SaveImagesTask(CaptureImage2 owner, ArrayList imagePaths, String[] imageNames, int[] imageNumbers, String comment) {
        this.owner = owner;
        this.imagePaths = imagePaths;
        this.imageNames = imageNames;
        this.imageNumbers = imageNumbers;
        this.comment = comment;
    }

    // Names each picked image, corrects its rotation, stamps it and uploads it.
    @Override
    public final void run() {
        CaptureImage2 image = this.owner;
        int size = this.imagePaths.size();
        int i = 0;
        while (i < size) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date date = new Date();

            // For example, crop 'Rice/Paddy', farm 7 and fileCounter 2 give 'Rice_Paddy_7_3_' plus
            // the ddMMyyyy day and '.jpg'. Slashes and spaces become underscores.
            image.statusText = image.cropType.replaceAll("/", "_").replaceAll(" ", "_") + "_" + image.farmId + "_" + (image.fileCounter + 1) + "_" + simpleDateFormat.format(date) + ".jpg";
            System.out.println("mImage Name: " + image.statusText);
            // Cleared on each pass, so the null check below sees only this image's result.
            image.thumbnailBitmap = null;
            Bitmap myBitmap = BitmapFactory.decodeFile((String) this.imagePaths.get(i));
            // A file the decoder cannot read is skipped; the next image takes its name and number.
            if (myBitmap == null) { ++i; continue; }
            String[] names = this.imageNames;
            int[] numbers = this.imageNumbers;
            // The one-slot out-parameters hold this image's name and number.
            names[0] = image.statusText;
            // The number is fileCounter + 1, one ahead of the counter, which advances only after
            // uploadImage is called.
            numbers[0] = image.fileCounter + 1;
            Matrix matrix;
            try {
                ExifInterface exif = new ExifInterface((String) this.imagePaths.get(i));
                // A missing orientation tag reads as ORIENTATION_NORMAL;
                // ImageUtils.getExifRotation turns the tag into the degrees passed to preRotate.
                int attributeInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifRotation = ImageUtils.getExifRotation(attributeInt);
                matrix = new Matrix();
                if (attributeInt != ExifInterface.ORIENTATION_UNDEFINED) {
                    matrix.preRotate(exifRotation);
                }
                // createBitmap always makes the working copy, rotated or not; filter false means
                // no bilinear filtering during the transform.
                image.thumbnailBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without a rotated copy (the orientation could not be read) the image is skipped,
            // so the previous image's bitmap is not uploaded again.
            if (image.thumbnailBitmap == null) { ++i; continue; }
            Bitmap bitmap = image.thumbnailBitmap;
            if (bitmap != null) {
                // The overlay uses the owner's current latitude, longitude and accuracy, not the
                // image file's own metadata.
                image.selectedBitmap = ImageUtils.drawInfoOverlay(bitmap, image.latitude, image.longitude, image.accuracy);
            }
            Bitmap stampedBitmap = image.selectedBitmap;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 85; the whole compressed image is held in memory as a byte array.
            stampedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            byte[] array = stream.toByteArray();
            String[] nameArr = this.imageNames;
            // uploadImage gets the bytes, the name and number from slot 0, and the same comment
            // for every image.
            image.uploadImage(array, nameArr[0], this.comment, this.imageNumbers[0]);
            // fileCounter grows by one per image passed to uploadImage, so the next name and
            // number move on.
            image.fileCounter++;
            ++i;
        }
    }
}
