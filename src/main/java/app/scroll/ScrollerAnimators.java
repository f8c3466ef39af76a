/*
 * Loads a show and a hide animator set for one view and targets both at it. It also attaches a
 * listener that makes the view INVISIBLE when the hide set ends without being cancelled.
 */
package app.scroll;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.norlelio.renletia.R;

/**
 * Stores animations of whole scroller.
 */

public final class ScrollerAnimators {

    public final float pivotXRatio;
    public final float pivotYRatio;
    public final View view;
    public final AnimatorSet showAnimator;
    public final AnimatorSet hideAnimator;

    public ScrollerAnimators(View view, float pivotXRatio, float pivotYRatio) {
        this.view = view;
        this.pivotXRatio = pivotXRatio;
        this.pivotYRatio = pivotYRatio;
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), R.animator.fastscroll__default_hide);
        // The hide set waits 1000 ms after start, so the view stays fully visible for a second
        // before fading.
        hideAnimator.setStartDelay(1000);
        hideAnimator.setTarget(view);
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), R.animator.fastscroll__default_show);
        showAnimator.setTarget(view);
        hideAnimator.addListener(new VisibilityListener(view));
        updatePivot();
    }

    /**
     * The pivot is a ratio of the measured size: ratios 1 and 1 on a 40 by 30 view give (40, 30).
     * Before the view is measured the size is 0, so show calls this again.
     */
    public final void updatePivot() {
        view.setPivotX(pivotXRatio * view.getMeasuredWidth());
        view.setPivotY(pivotYRatio * view.getMeasuredHeight());
    }
}
