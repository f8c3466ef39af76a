/*
 * Forwards a click to the screen's secondaryClickListener, passing secondaryButton as the view
 * rather than the view that was clicked.
 */
package app.player.controls;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener {
    public final PlayerScreen screen;

    @Override
    public final void onClick(View view) {
        screen.secondaryClickListener.onClick(screen.secondaryButton);
    }

    public SecondaryClickListener(PlayerScreen screen) {
        this.screen = screen;
    }
}
