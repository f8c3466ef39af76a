/*
 * A final StyledPaint subtype with nothing beyond the inherited paint and layout params.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class StandardPaint extends StyledPaint {

	public StandardPaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
	}

}
