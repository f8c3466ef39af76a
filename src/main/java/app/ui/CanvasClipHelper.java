/*
 * Wraps Canvas.clipOutRect, an API 26 method, so callers can reach it behind a version check.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class CanvasClipHelper {
    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }
}
