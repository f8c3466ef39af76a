/*
 * Extends StyledPaint with its own new anti-aliased stroke-style Paint, separate from the
 * passed-in paint.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class StrokePaint extends StyledPaint {

	public final Paint strokePaint;

	public StrokePaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
		Paint paint2 = new Paint();
		this.strokePaint = paint2;
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setAntiAlias(true);
		// The width is read once from the gravity field, so later changes to the params do not
		// reach it.
		paint2.setStrokeWidth(pagerLayoutParams.gravity);
	}

}
