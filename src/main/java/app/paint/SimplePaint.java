/*
 * A final StyledPaint subtype whose constructor just hands both arguments to StyledPaint.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class SimplePaint extends StyledPaint {

	public SimplePaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
	}

}
