/*
 * Gives the Material navigation bar item the bottom-navigation layout and margin resources, which
 * the parent class reads to inflate and space each item.
 */
package app.bottomnav;

import android.content.Context;

import com.norlelio.renletia.R;

import com.google.android.material.navigation.NavigationBarItemView;

/**
 * Supplies the bottom navigation item layout and default item margin.
 */
public final class BottomNavigationItemView extends NavigationBarItemView {

  public BottomNavigationItemView(Context context) {
    super(context);
  }

  /**
   * The parent class calls this while it is being constructed, so it may return only a fixed
   * resource id and must not read subclass fields.
   */
  @Override
  public int getItemLayoutResId() {
    return R.layout.design_bottom_navigation_item;
  }

  @Override
  public int getItemDefaultMarginResId() {
    return R.dimen.design_bottom_navigation_margin;
  }
}
