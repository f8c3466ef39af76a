/*
 * Switches one view between filling its parent and a full-width, content-height layout by
 * rewriting its layout params, then notifies every registered listener. The fullscreen flag makes
 * repeated calls in the same direction do nothing, so listeners hear only real transitions.
 */
package youtube.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

import ra.c_2;

public final class FullScreenToggle {
    /**
     * Starts false, so the view is treated as not fullscreen until enterFullscreen first runs.
     */
    public boolean fullscreen;
    public final HashSet listeners = new HashSet<>();
    public final View targetView;

    public FullScreenToggle(View targetView) {
        this.targetView = targetView;
    }

    public final void enterFullscreen() {
        if (this.fullscreen) {
            return;
        }
        this.fullscreen = true;
        View view = this.targetView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Fill the parent in both directions
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Reassigning the params makes the view pick up the new sizes; changing the fields alone
        // would not re-layout it.
        view.setLayoutParams(layoutParams);
        // Listeners are told after the size change, each through j().
        for (c_2 listener : (HashSet<c_2>) this.listeners) {
            listener.j();
        }
    }

    public final void exitFullscreen() {
        if (!this.fullscreen) {
            return;
        }
        this.fullscreen = false;
        View view = this.targetView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Wrap the content in height, fill the parent in width
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        for (c_2 listener : (HashSet<c_2>) this.listeners) {
            // Each listener is told of the exit through e(), after the view has shrunk back.
            listener.e();
        }
    }
}
