/*
 * Extends StyledPaint with its own new anti-aliased stroke-style Paint; its stroke width stays at
 * the Paint default.
 */
package app.paint;

import android.graphics.Paint;

import app.pager.PagerLayoutParams;

public final class OutlinePaint extends StyledPaint {

	public final Paint outlinePaint;

	public OutlinePaint(Paint paint, PagerLayoutParams pagerLayoutParams) {
		super(paint, pagerLayoutParams);
		// A fresh Paint, so these stroke settings never touch the passed-in paint.
		Paint paint2 = new Paint();
		this.outlinePaint = paint2;
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setAntiAlias(true);
	}

}
