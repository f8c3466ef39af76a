/*
 * Holds a fast scroller and a hider for its bubble view that is built on first use and then kept.
 * getContext reads from the scroller, so the scroller must be set before it is called.
 */
package app.scroll;

import android.content.Context;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;

/**
 * Base scroller class
 */
public abstract class FastScrollerBase {

    public FastScroller scroller;

    public ScrollbarHider hider;

    /**
     * Casts this to ScrollerViewHolder to reach its bubble, so it only works on that subclass; the
     * pivot ratios of 1 and 1 put the pivot at the bubble's bottom-right corner.
     */
    public final ScrollbarHider getHider() {
        if(hider == null) {
            View hide = ((ScrollerViewHolder) this).bubble;
            ScrollerAnimators anim = new ScrollerAnimators(hide, 1f, 1f);

            hider = new ScrollbarHider(anim);
        }
        return hider;
    }

    public final Context getContext() {
        return scroller.getContext();
    }

    public final ScrollbarHider getOptionalHider() {
        return null;
    }
}
