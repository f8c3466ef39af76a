/*
 * Shows a scroller view again by cancelling its pending hide animation and replaying the show
 * animation if the view had been hidden.
 */
package app.scroll;

import android.view.View;

public final class ScrollbarHider {

    public final ScrollerAnimators animators;

    public ScrollbarHider(ScrollerAnimators animators) {
        this.animators = animators;
    }


    /**
     * Cancelling first makes the hide listener skip setting INVISIBLE, so a hide already running
     * cannot hide the view after it is shown.
     */
    public final void show() {
        animators.hideAnimator.cancel();
        View view = animators.view;
        if(view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
            animators.updatePivot();
            animators.showAnimator.start();
        }
    }

}
