/*
 * Base holder that keeps a Paint and a PagerLayoutParams together; subclasses add their own
 * drawing objects.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public class StyledPaint {

	public final Paint paint;
	public final PagerLayoutParams style;

	public StyledPaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		this.paint = paint;
		this.style = pagerLayoutParams;
	}

}
