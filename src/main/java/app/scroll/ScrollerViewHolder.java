package app.scroll;

import android.view.View;

/**
 * Scroller view provider holding the bubble and handle views.
 */
@SuppressWarnings("WeakerAccess")
public final class ScrollerViewHolder extends FastScrollerBase{

    /**
     * FastScrollerBase.getHider casts to this class and reads bubble, so bubble must be set before
     * that call.
     */
    public View bubble;
    public View handle;
}
