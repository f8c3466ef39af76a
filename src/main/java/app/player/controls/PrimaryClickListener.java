/*
 * Forwards a click to the screen's primaryClickListener, passing primaryButton as the view rather
 * than the view that was clicked.
 */
package app.player.controls;

import android.view.View;

public final class PrimaryClickListener implements View.OnClickListener {
    public final PlayerScreen screen;

    @Override
    public final void onClick(View view) {
        screen.primaryClickListener.onClick(screen.primaryButton);
    }

    public PrimaryClickListener(PlayerScreen screen) {
        this.screen = screen;
    }
}
