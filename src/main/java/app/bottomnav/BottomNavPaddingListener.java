package app.bottomnav;

import android.view.View;

import l0.o2_2;
import l0.q0_2;

import p6.v_2;

/**
 * Adds the bottom and side insets to the relative padding, swapping the sides in RTL layouts.
 */
public final class BottomNavPaddingListener implements v_2.b_2 {
  @Override
  public o2_2 a(View view, o2_2 insets,
      v_2.c_2 padding) {
    padding.d += insets.b();
    // Layout direction 1 is right to left.
    boolean isLayoutRtl = q0_2.e_2.d(view) == 1;
    int navBarStartInset = insets.c();
    int navBarEndInset = insets.d();
    // In right-to-left layouts the two side insets swap targets.
    padding.a += isLayoutRtl ? navBarEndInset : navBarStartInset;
    padding.c += isLayoutRtl ? navBarStartInset : navBarEndInset;
    q0_2.e_2.k(view, padding.a, padding.b, padding.c, padding.d);
    // Insets are returned unchanged, not consumed.
    return insets;
  }
}
