package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Builds ripple color state lists from a given list, doubling each color's alpha so the ripple
 * shows more strongly.
 */
public final class StateColors {

  public static final String TAG = StateColors.class.getSimpleName();

  public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
  public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
  public static final int[] SELECTED_PRESSED_STATE = {
          android.R.attr.state_selected, android.R.attr.state_pressed
  };
  public static final int[] SELECTED_STATE = {android.R.attr.state_selected};
  public static final int[] ENABLED_PRESSED_STATE = {
          android.R.attr.state_enabled, android.R.attr.state_pressed
  };

  /**
   * Returns the color of the {@code ColorStateList} for the given state, with its alpha component
   * doubled (at most 255). A {@code null} list is treated as color 0.
   */
  public static int colorWithDoubledAlpha(ColorStateList colorStateList, int[] state) {
    // A null list gives color 0, which has alpha 0, so the result stays fully transparent. A state
    // that no entry matches falls back to the list's default color.
    int color =
            colorStateList != null ? colorStateList.getColorForState(state, colorStateList.getDefaultColor()) : 0;
    // Worked example: alpha 64 becomes 128. Alpha 200 would be 400, so it is capped at 255.
    return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
  }

  /**
   * Creates a color state list for the selected, focused and default states from the given list's
   * selected-pressed, focused and pressed colors, each with its alpha doubled.
   *
   * @param rippleColor a given ripple color state list, may be {@code null}
   * @return the color state list
   */
  public static ColorStateList createRippleColorStateList(ColorStateList rippleColor) {
    // ColorStateList uses the first entry that matches, so order matters. StateSet.NOTHING matches
    // every state and must stay last, and the array sizes must equal the number of entries.
    int[][] states = new int[3][];
    int[] colors = new int[3];
    int i = 0;

    states[i] = SELECTED_STATE;
    // The selected entry takes the color the given list has for selected plus pressed.
    colors[i] = colorWithDoubledAlpha(rippleColor, SELECTED_PRESSED_STATE);
    i++;

    states[i] = FOCUSED_STATE;
    colors[i] = colorWithDoubledAlpha(rippleColor, FOCUSED_STATE);
    i++;

    states[i] = StateSet.NOTHING;
    colors[i] = colorWithDoubledAlpha(rippleColor, PRESSED_STATE);

    return new ColorStateList(states, colors);
  }

  /**
   * Returns the given {@link ColorStateList}, or a transparent one if it is {@code null}. On API 27
   * and below, warns when the default color is transparent but the enabled and pressed color is not.
   *
   * @param stateList the {@link ColorStateList} to check.
   * @return the list to use for ripple animations
   */
  public static ColorStateList ensureNonTransparentDefault(ColorStateList stateList) {
    if (stateList == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    // The check only runs on API 27 and below. It warns only when the default is fully transparent
    // while the enabled and pressed color is not.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
            && Color.alpha(stateList.getDefaultColor()) == 0
            && Color.alpha(stateList.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
      Log.w(
              TAG,
              "Use a non-transparent color for the default color as it will be used to finish"
                      + " ripple animations.");
    }
    return stateList;
  }

  /**
   * @param stateSet an array where each element is from {@link android.R.attr#state_enabled}, {@link
   *     android.R.attr#state_pressed}, {@link android.R.attr#state_hovered}, or {@link
   *     android.R.attr#state_focused}
   * @return {@code true} if {@code state_enabled} is present in the state array <b>and</b> one of
   *     the following is present: {@code state_focused}, {@code state_pressed}, or {@code
   *     state_hovered}.
   */
  public static boolean isEnabledAndInteractive(int[] stateSet) {
    boolean hasEnabledState = false;
    boolean hasInteractiveState = false;
    // Element order does not matter. An empty array returns false, and a null array throws.
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        hasEnabledState = true;
      } else if (state == android.R.attr.state_focused
              || state == android.R.attr.state_pressed
              || state == android.R.attr.state_hovered) {
        hasInteractiveState = true;
      }
    }
    return hasEnabledState && hasInteractiveState;
  }
}
