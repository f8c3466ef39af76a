/*
 * A final RectangularPaint subtype with no additions; it inherits the paint, style and RectF.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class RectPaint extends RectangularPaint {

	public RectPaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
	}

}
