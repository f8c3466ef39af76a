/*
 * A non-final StyledPaint subclass that adds one RectF, created with all four edges at zero.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.RectF;

import app.pager.PagerLayoutParams;

public class RectangularPaint extends StyledPaint {

	public final RectF rectF;

	public RectangularPaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
		this.rectF = new RectF();
	}

}
