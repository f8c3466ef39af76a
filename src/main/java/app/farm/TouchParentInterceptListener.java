/*
 * Keeps a scrolling text's touches away from its parent containers for the length of a gesture.
 */
package app.farm;

import android.view.MotionEvent;
import android.view.View;

/** Lets a scrolling text scroll inside the page: the parents may not take its touches. */
public final class TouchParentInterceptListener implements View.OnTouchListener {
    public TouchParentInterceptListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // On finger lift the parents may intercept again; returning false lets the view still
        // handle every event itself, so it keeps scrolling.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
