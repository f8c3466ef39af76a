package app.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener that hides a specific view if the animation is not cancelled in
 * the {@link Animator#onAnimationEnd(Animator)} callback.
 */

public final class VisibilityListener extends AnimatorListenerAdapter {

    /**
     * Set when the animation is cancelled, so the end callback that follows leaves the view
     * visible.
     */
    public boolean animationCancelled;
    public final View view;

    public VisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.animationCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if(!animationCancelled) {
            this.view.setVisibility(View.INVISIBLE);
        }
        // Cleared after every end, so the next run of the animation starts unflagged.
        animationCancelled = false;
    }
}
