/*
 * On each click, flips the screen's mode: the ModeController is disabled when modeEnabled is true
 * and enabled otherwise. This listener only reads the flag.
 */
package app.player.controls;

import android.view.View;

import mode.ModeController;

public final class ModeClickListener implements View.OnClickListener {
  public final PlayerScreen screen;

  @Override
  public final void onClick(View view) {
    boolean visible = screen.modeEnabled;
    ModeController modeController = screen.modeController;

    if (visible) {
      modeController.disable();
    } else {
      modeController.enable();
    }
  }

  public ModeClickListener(PlayerScreen screen) {
    this.screen = screen;
  }
}
