/*
 * Window-insets callback that grows a view's stored relative padding by the bottom, left and right
 * system window insets and reapplies it as relative padding.
 */
package app.bottomnav;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

/**
 * Adds the bottom and side insets to the relative padding, swapping the sides in RTL layouts.
 */
public final class BottomNavPaddingListener implements ViewUtils.OnApplyWindowInsetsListener {
  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets,
      ViewUtils.RelativePadding padding) {
    padding.bottom += insets.getSystemWindowInsetBottom();
    boolean isLayoutRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    int navBarStartInset = insets.getSystemWindowInsetLeft();
    int navBarEndInset = insets.getSystemWindowInsetRight();
    // In RTL the right inset becomes start padding; e.g. left 0, right 48 in an RTL layout gives
    // start +48 and end +0, while top stays unchanged.
    padding.start += isLayoutRtl ? navBarEndInset : navBarStartInset;
    padding.end += isLayoutRtl ? navBarStartInset : navBarEndInset;
    ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom);
    // The same insets object is returned without consuming anything here.
    return insets;
  }
}
