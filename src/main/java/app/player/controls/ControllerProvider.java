/*
 * Supplies a PlayerScreen chosen by whether the fullscreen form is wanted.
 */
package app.player.controls;

public interface ControllerProvider {
  PlayerScreen getController(boolean isFullscreen);
}
