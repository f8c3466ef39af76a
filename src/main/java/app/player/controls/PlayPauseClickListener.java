/*
 * A click toggles fullscreen, not playback: it exits fullscreen when the player's FullScreenToggle
 * reports fullscreen, and enters fullscreen otherwise.
 */
package app.player.controls;

import android.view.View;

import youtube.ui.FullScreenToggle;

public final class PlayPauseClickListener implements View.OnClickListener {
  public final PlayerScreen screen;

  @Override
  public final void onClick(View view) {
    FullScreenToggle toggle = screen.playerView.fullScreenToggle;
    if (toggle.fullscreen) {
      toggle.exitFullscreen();
    } else {
      toggle.enterFullscreen();
    }
  }

  public PlayPauseClickListener(PlayerScreen screen) {
    this.screen = screen;
  }
}
