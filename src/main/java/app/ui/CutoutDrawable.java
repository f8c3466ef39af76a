/*
 * A shape background that can leave a rectangular hole: when the state's bounds are not empty,
 * drawShape clips that rectangle out of the canvas before drawing. The bounds RectF lives in
 * CutoutState and is shared by reference, including by the copy that mutate makes. setCutoutBounds
 * on one drawable therefore moves the hole in every drawable built from the same state.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

import shape.ShapeBackgroundDrawable;
import shape.ShapeModel;

public class CutoutDrawable extends ShapeBackgroundDrawable {

    public static final int DEFAULT_VALUE = 0;

    public CutoutState state;

    @Override
    public final Drawable mutate() {
        state = new CutoutState(state);
        return this;
    }

    /**
     * Redraws only when a coordinate actually changes; setting the same rectangle again does
     * nothing.
     */
    public final void setCutoutBounds(float left, float top, float right, float bottom) {
        RectF bounds = state.bounds;
        if (left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom) {
            bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public CutoutDrawable(CutoutState cutoutState) {
        super(cutoutState);
        state = cutoutState;
    }

    @TargetApi(18)
    public static final class CutoutDrawableApi18 extends CutoutDrawable {
        public CutoutDrawableApi18(CutoutState cutoutState) {
            super(cutoutState);
        }

        @Override
        public final void drawShape(Canvas canvas) {
            // An empty rectangle, for example one with equal left and right, draws the plain shape
            // with no clip.
            if (state.bounds.isEmpty()) {
                super.drawShape(canvas);
            } else {
                // Clip out the cutout region before drawing the shape.
                canvas.save();
                // API 26 and later use clipOutRect; older versions get the same effect from a
                // DIFFERENCE clip.
                if (Build.VERSION.SDK_INT >= 26) {
                    CanvasClipHelper.clipOutRect(canvas, state.bounds);
                } else {
                    canvas.clipRect(state.bounds, Region.Op.DIFFERENCE);
                }

                super.drawShape(canvas);
                // restore undoes the clip, so later drawing on this canvas is not cut.
                canvas.restore();
            }
        }
    }

    public static final class CutoutState extends ShapeBackgroundDrawable.ShapeState {
        public final RectF bounds;

        public CutoutState(ShapeModel shapeState, RectF bounds) {
            super(shapeState);
            this.bounds = bounds;
        }

        public CutoutState(CutoutState other) {
            super(other);
            this.bounds = other.bounds;
        }

        @Override
        public final Drawable newDrawable() {
            // Every drawable made from this state is the API 18 subclass, which is the one that
            // applies the cutout.
            ShapeBackgroundDrawable drawable = new CutoutDrawableApi18(this);
            drawable.invalidateSelf();
            return drawable;
        }
    }
}
