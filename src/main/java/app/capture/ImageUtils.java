/*
 * Bitmap helpers for captured photos. drawInfoOverlay stamps coordinates, accuracy and the current
 * date and time on a copy of a photo, downscale shrinks oversized photos, and getExifRotation
 * turns an EXIF orientation tag into degrees. The methods are static and share no state.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageUtils {
    /**
     * Draws location, time/date, and accuracy overlay onto the given bitmap.
     * Adjusted position for landscape mode when width > height.
     */
    public static Bitmap drawInfoOverlay(Bitmap src, String lat, String lon, String accuracy) {
        // Text starts at 91% of the height, with x at 1% of the width in landscape and 2% in
        // portrait. For example, a 1000x1500 portrait bitmap starts at (20, 1365).
        Point cordinatePosition;

        if (src.getWidth() > src.getHeight()) {
            int x = (int) (src.getWidth() * 0.01);
            int y = (int) (src.getHeight() * 0.91);
            cordinatePosition = new Point(x, y);
        } else {
            int x = (int) (src.getWidth() * 0.02);
            int y = (int) (src.getHeight() * 0.91);
            cordinatePosition = new Point(x, y);
        }

        String lat_ = ("Lat: " + lat);
        String lon_ = ("Lon: " + lon);
        String accuracy_ = ("Accuracy: " + accuracy + "m");
        // Text size scales with height: 1500 px gives 1500/40 = 37 px after integer division.
        int textsize = (src.getHeight() / 40);
        int width = src.getWidth();
        int height = src.getHeight();
        // Date and time are taken when the overlay is drawn, not from the photo's metadata.
        String currentdate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String currenttime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        String clickedDate = "Date: " + currentdate + " Time: " + currenttime;

        // The source is drawn onto a new bitmap of the same size and config, so src itself is not
        // changed and the caller receives the copy.
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, src.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(src, 0, 0, null);
        Paint rectPaint = new Paint();
        Rect rect = new Rect();
        // The backing band runs from 88% of the height to the bottom, 3% above the first text
        // baseline. Its width comes from the date line's character count, not the bitmap width.
        // With a 28-character date line the band is 1400 px wide in portrait and 1120 px in
        // landscape.
        int startY = (int) (src.getHeight() * 0.88);
        int offset = clickedDate.length();
        if (width > height) {
            offset *= 40;
        } else offset *= 50;
        rect = new Rect(0, startY, offset, src.getHeight());
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.parseColor("#70000000"));
        canvas.drawRect(rect, rectPaint);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(1000);
        textPaint.setTextSize(textsize);
        textPaint.setAntiAlias(true);
        textPaint.setUnderlineText(false);
        // Latitude is the top line; longitude, accuracy and the date follow beneath it.
        canvas.drawText(lat_, cordinatePosition.x, cordinatePosition.y, textPaint);
        // Line spacing is textsize, so the date line sits 3 * textsize (7.5% of the height) below
        // the first line and stays inside the bitmap.
        if (width > height) {
            // Adjust y positions for landscape mode
            canvas.drawText(lon_, cordinatePosition.x, cordinatePosition.y + textsize, textPaint);
            canvas.drawText(accuracy_, cordinatePosition.x, cordinatePosition.y + 2 * textsize, textPaint);
            canvas.drawText(clickedDate, cordinatePosition.x, cordinatePosition.y + 3 * textsize, textPaint);
        } else {
            // Positions for portrait mode
            canvas.drawText(lon_, cordinatePosition.x, cordinatePosition.y + textsize, textPaint);
            canvas.drawText(accuracy_, cordinatePosition.x, cordinatePosition.y + 2 * textsize, textPaint);
            canvas.drawText(clickedDate, cordinatePosition.x, cordinatePosition.y + 3 * textsize, textPaint);
        }
        return mutableBitmap;
    }

    /**
     * Downscales the bitmap if either side exceeds 1920 px while maintaining aspect ratio
     */
    public static Bitmap downscale(Bitmap src) {
        // Images up to 1920 px on both sides are left alone; once either side is larger, the
        // longer side becomes 1000 px. For example, 4000x3000 gives ratio 1.333 and becomes
        // 1000x750, while 1920x1080 is returned unchanged.
        int maxIm = 1000; // Target size of the longer side
        if (src.getHeight() > 1920 || src.getWidth() > 1920) {
            System.out.println("img size large");
            float ratio = (float) src.getWidth() / src.getHeight();
            int width;
            int height;

            // A square image (ratio exactly 1) takes the portrait branch and becomes 1000x1000.
            if (ratio > 1) {
                // Landscape orientation
                width = maxIm;
                height = (int) (width / ratio);
            } else {
                // Portrait orientation
                height = maxIm;
                // The cast truncates, so the shorter side can lose a fraction of a pixel:
                // 2000x3000 gives ratio 0.6667, so 1000 high and 666 wide.
                width = (int) (height * ratio);
            }

            return Bitmap.createScaledBitmap(src, width, height, true);
        } else {
            System.out.println("img size small");
            return src;
        }
    }

    /**
     * Maps only the three pure rotations. Normal, undefined, and the flipped or transposed
     * orientations all return 0.
     */
    public static int getExifRotation(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
