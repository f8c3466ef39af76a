/*
 * On each click, fades the screen's FadeAnimator to alpha 0 when it reports visible, and to alpha
 * 1 otherwise, toggling between the two ends.
 */
package app.player.controls;

import android.view.View;

import animation.FadeAnimator;

public final class FadeClickListener implements View.OnClickListener {
  public final PlayerScreen screen;

  @Override
  public final void onClick(View view) {
    FadeAnimator fader = screen.fadeAnimator;
    boolean fadeMode = fader.visible;
    float targetAlpha = fadeMode ? 0.0F : 1.0F;
    fader.fadeTo(targetAlpha);
  }

  public FadeClickListener(PlayerScreen screen) {
    this.screen = screen;
  }
}
