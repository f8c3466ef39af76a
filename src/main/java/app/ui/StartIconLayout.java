/*
 * A horizontal strip at the start of a TextInputLayout that holds an optional start icon and a
 * prefix text, both set up once in the constructor from the layout's styled attributes. The
 * strip's own visibility follows its children: it shows when the icon is visible, or when a prefix
 * is set and suffixVisible is false. Changing the icon's visibility repads the prefix against the
 * EditText and calls textInputLayout.p(). getOffsetWidth reports the horizontal room taken by the
 * strip's padding and visible icon.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.m0_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.norlelio.renletia.R;

import java.util.WeakHashMap;

import resources.MaterialResourceHelper;
import viewcompat.MarginCompat;
import viewcompat.ViewCompat;
import viewcompat.ViewState;
import viewutil.ViewHelper;

@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
    /**
     * Non-null only when the attribute text is non-empty; updateVisibility uses it to decide
     * whether the prefix shows.
     */
    public CharSequence prefixText;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    /**
     * When true, the prefix is hidden even if it is set.
     */
    public boolean suffixVisible;
    /**
     * Read and then set to null each time the icon's click handling is reset.
     */
    public View.OnLongClickListener startIconLongClickListener;
    public ImageView.ScaleType startIconScaleType;
    /**
     * Last applied minimum width and height in pixels; it starts at 0, so any positive size gets
     * applied.
     */
    public int startIconMinSize;

    public final CheckableImageButton startIconView;
    public final m0_2 prefixTextView;
    public final TextInputLayout textInputLayout;

    public StartIconLayout(TextInputLayout textInputLayout, TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; the updateVisibility call at the end of the constructor decides the real
        // state.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, this, false);
        prefixTextView = new m0_2(getContext(), null);
        // When MaterialResourceHelper.isFontScaleLarge is true, the icon's end margin is set to 0.
        if (MaterialResourceHelper.isFontScaleLarge(getContext())) {
            MarginCompat.setMarginEnd(
                    (ViewGroup.MarginLayoutParams) startIconView.getLayoutParams(), 0);
        }
        // Reset the start icon's click handling.
        View.OnLongClickListener longClickListener = startIconLongClickListener;
        startIconView.setOnClickListener(null);
        IconHelper.setIconClickable(startIconView, longClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        IconHelper.setIconClickable(startIconView, null);
        if (attributes.hasValue(69)) {
            startIconTintList =
                    MaterialResourceHelper.getColorStateList(
                            getContext(),
                            attributes,
                            69);
        }
        if (attributes.hasValue(70)) {
            startIconTintMode =
                    ViewHelper.parseTintMode(
                            attributes.h(70, -1), null);
        }
        // The drawable, its content description and its checkable flag are applied only when
        // attribute 66 is present; checkable defaults to true.
        if (attributes.hasValue(66)) {
            setStartIconDrawable(
                    attributes.e(66));
            if (attributes.hasValue(65)) {
                CharSequence contentDescription = attributes.k(65);
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            startIconView.setCheckable(
                    attributes.getBoolean(64, true));
        }
        int imageSize =
                attributes.d(
                        67,
                        getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        // A negative size is rejected; when the attribute is absent, the theme's minimum touch
        // target size is used.
        if (imageSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        // Only a changed size updates the icon's minimum width and height.
        if (imageSize != startIconMinSize) {
            startIconMinSize = imageSize;
            startIconView.setMinimumWidth(imageSize);
            startIconView.setMinimumHeight(imageSize);
        }
        if (attributes.hasValue(68)) {
            startIconView.setScaleType(startIconScaleType = IconHelper.convertScaleType(
                    attributes.h(68, -1)));
        }
        prefixTextView.setVisibility(View.GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WeakHashMap<View, ViewState> viewStates = ViewCompat.viewStates;
        ViewCompat.Accessibility.setLiveRegion(prefixTextView, 1);
        prefixTextView.setTextAppearance(attributes.i(60, 0));
        if (attributes.hasValue(61)) {
            prefixTextView.setTextColor(
                    attributes.getColorStateList(61));
        }
        CharSequence prefix = attributes.k(59);
        // A null or empty prefix is stored as null, which keeps the prefix view hidden, though the
        // raw value is still set as its text.
        prefixText = !TextUtils.isEmpty(prefix) ? prefix : null;
        prefixTextView.setText(prefix);
        updateVisibility();
        addView(startIconView); // Add starting icon view first
        addView(prefixTextView);
    }

    /**
     * Adds the strip's start padding, the prefix view's start padding and, when the icon is
     * visible, its measured width plus end margin. Example: an icon 48 wide with margin 0 and
     * paddings of 16 and 0 gives 64. It depends on the icon having been measured.
     */
    public final int getOffsetWidth() {
        int width = 0;
        if (startIconView.getVisibility() == VISIBLE) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) startIconView.getLayoutParams();
            width += startIconView.getMeasuredWidth() + MarginCompat.getMarginEnd(lp);
        }
        WeakHashMap<View, ViewState> viewStates = ViewCompat.viewStates;
        int startPadding = ViewCompat.Padding.getPaddingStart(this);
        return ViewCompat.Padding.getPaddingStart(prefixTextView) + startPadding + width;
    }

    public final void setStartIconDrawable(Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);
        // A non-null drawable is tinted, made visible and has its drawable state refreshed; null
        // hides the icon and removes its click, long-click and content description.
        if (startIconDrawable != null) {
            IconHelper.applyIconTint(textInputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconDrawableState(textInputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            View.OnLongClickListener longClickListener = startIconLongClickListener;
            startIconView.setOnClickListener(null);
            IconHelper.setIconClickable(startIconView, longClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            IconHelper.setIconClickable(startIconView, null);
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }

    public final void setStartIconVisible(boolean b) {
        // Acts only on a real change, so repeating the current value skips the repad and the
        // visibility update.
        if ((startIconView.getVisibility() == VISIBLE) != b) {
            startIconView.setVisibility(b ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        TextView editText = textInputLayout.d_5;
        if (editText == null) {
            // No EditText? Nothing to pad up.
            return;
        }
        // With the icon visible, the prefix starts at 0; with it hidden, the prefix takes the
        // EditText's start padding. Top and bottom copy the EditText's compound padding, and the
        // end uses the prefix-to-text spacing dimension.
        int start = startIconView.getVisibility() == VISIBLE ? 0 : ViewCompat.Padding.getPaddingStart(editText);
        int compoundPaddingTop = editText.getCompoundPaddingTop();
        int prefixPadding = getContext().getResources()
                .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();
        WeakHashMap<View, ViewState> viewStates = ViewCompat.viewStates;
        ViewCompat.Padding.setPaddingRelative(prefixTextView, start, compoundPaddingTop, prefixPadding, compoundPaddingBottom);
    }

    public final void updateVisibility() {
        // The prefix is shown only when it is set and suffixVisible is off.
        final int prefixVisibility =
                prefixText != null && !suffixVisible ? VISIBLE : GONE;
        // Example: icon gone and prefix set with suffixVisible false leaves the strip visible;
        // icon gone and prefixText null hides the whole strip.
        final boolean visible =
                startIconView.getVisibility() == VISIBLE
                        || prefixVisibility == VISIBLE;
        setVisibility(visible ? VISIBLE : GONE);
        prefixTextView.setVisibility(prefixVisibility);
        // textInputLayout.p() is called after every visibility update, whether or not anything
        // changed.
        textInputLayout.p();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding may need updating based on the size of this container compared to the Layout.
        updatePrefixPadding();
    }
}
