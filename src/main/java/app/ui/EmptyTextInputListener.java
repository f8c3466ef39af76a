/*
 * Implements TextInputLayout.e_2 with no members of its own.
 */
package app.ui;

import com.google.android.material.textfield.TextInputLayout;

public final class EmptyTextInputListener implements TextInputLayout.e_2 {
}
