package app.ui;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Resets the end icon on setUp: it clears endLayout.C, removes the long-click listener from
 * endLayout.g and passes null to IconHelper.setIconClickable.
 */
public final class PasswordToggleDelegate extends EndIconDelegate {

  public PasswordToggleDelegate(com.google.android.material.textfield.a_2 endIconLayout) {
    super(endIconLayout);
  }

  @Override
  public final void setUp() {
    com.google.android.material.textfield.a_2 endLayout = this.endLayout;
    endLayout.C = null;
    CheckableImageButton endIconView = endLayout.g;
    endIconView.setOnLongClickListener(null);
    IconHelper.setIconClickable(endIconView, null);
  }
}
