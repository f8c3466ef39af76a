/*
 * A final StyledPaint subtype with no added fields; its constructor only forwards both arguments.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class DefaultPaint extends StyledPaint {

	public DefaultPaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
	}

}
