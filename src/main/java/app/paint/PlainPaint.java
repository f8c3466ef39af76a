/*
 * A final StyledPaint subtype that only forwards its paint and layout params.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class PlainPaint extends StyledPaint {

	public PlainPaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
	}

}
