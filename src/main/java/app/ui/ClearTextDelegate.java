/*
 * Drives a text field's clear-text end icon: it decides when the icon should be shown and scales
 * and fades it in or out. The constructor reads durations and easing from the theme, setUp builds
 * the show set and the hide animator, and animateTo runs one or the other. setUp must run before
 * animateTo, because both animators stay null until then. The icon is wanted only when the
 * attached EditText has text and focus is on it or on the icon, and setEditText applies that
 * without animation.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import anim.Interpolators;
import com.norlelio.renletia.R;
import motion.ThemeMotion;

public final class ClearTextDelegate extends EndIconDelegate {
    public EditText editText;
    public final int shortDuration;
    public final int mediumDuration;
    public final TimeInterpolator linearInterpolator;
    public final TimeInterpolator emphasizedInterpolator;
    /**
     * Kind 0 selects the clear-text branch of ClickHandler.
     */
    public final ClickHandler clearClickListener = new ClickHandler(0, this);
    /**
     * One instance serves both the icon and the EditText, since both focus getters return it.
     */
    public final ClearTextFocusListener focusChangeListener = new ClearTextFocusListener(this);
    public ValueAnimator hideAnimator;
    public AnimatorSet showHideAnimatorSet;

    public ClearTextDelegate(com.google.android.material.textfield.a_2 endLayout) {
        super(endLayout);
        // Both durations read motionDurationShort3, passing 100 here and 150 for mediumDuration;
        // the animators use them as milliseconds.
        shortDuration =
                ThemeMotion.resolveDuration(
                        endLayout.getContext(),
                        R.attr.motionDurationShort3,
                        100);
        mediumDuration =
                ThemeMotion.resolveDuration(
                        endLayout.getContext(),
                        R.attr.motionDurationShort3,
                        150);
        linearInterpolator =
                ThemeMotion.resolveInterpolator(
                        endLayout.getContext(),
                        R.attr.motionEasingLinearInterpolator,
                        Interpolators.LINEAR);
        emphasizedInterpolator =
                ThemeMotion.resolveInterpolator(
                        endLayout.getContext(),
                        R.attr.motionEasingEmphasizedInterpolator,
                        Interpolators.EMPHASIZED);
    }

    @Override
    public final void onEndIconAttached() {
        // Animates only when endLayout.D is null; otherwise the icon is left as it is.
        if (endLayout.D != null) {
            return;
        }
        animateTo(shouldShowClearIcon());
    }

    @Override
    public final void setEndIconActivated(boolean isActivated) {
        // The reverse of the gate in onEndIconAttached: this runs only when endLayout.D is set.
        if (endLayout.D == null) {
            return;
        }
        animateTo(isActivated);
    }

    @Override
    public final void setUp() {
        // Scale up animation from 80%.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat((float) 0.8, (float) 1);
        // The show set scales from 0.8 to 1 over mediumDuration with emphasized easing and fades
        // from 0 to 1 over shortDuration with linear easing, both at the same time.
        scaleAnimator.setInterpolator(emphasizedInterpolator);
        scaleAnimator.setDuration(mediumDuration);
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat((float) 0, (float) 1);
        alphaAnimator.setInterpolator(linearInterpolator);
        alphaAnimator.setDuration(shortDuration);
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
        showHideAnimatorSet = new AnimatorSet();
        showHideAnimatorSet.playTogether(scaleAnimator, alphaAnimator);
        showHideAnimatorSet.addListener(new ShowAnimatorListener(this));

        // Hiding only fades alpha from 1 to 0, with no change of scale.
        ValueAnimator hideAnimator = ValueAnimator.ofFloat((float) 1, (float) 0);
        hideAnimator.setInterpolator(linearInterpolator);
        hideAnimator.setDuration(shortDuration);
        hideAnimator.addUpdateListener(new AlphaUpdateListener(this));
        this.hideAnimator = hideAnimator;
        hideAnimator.addListener(new HideAnimatorListener(this));
    }

    @Override
    public final int getIconContentDescriptionRes() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableRes() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getOnFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final View.OnClickListener getOnClickListener() {
        return clearClickListener;
    }

    @Override
    public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final void setEditText(EditText input) {
        editText = input;
        // Show the clear icon if needed, but don't animate it.
        textInputLayout.setEndIconVisible(shouldShowClearIcon());
    }

    @Override
    public final void postInitAfterLayout() {
        EditText inputEditText = editText;
        if (inputEditText != null) {
            // post queues the IndexedRunnable on the EditText's message queue instead of running
            // it now; with no EditText yet, nothing is queued.
            inputEditText.post(
                    new IndexedRunnable(0, this));
        }
    }

    public final void animateTo(boolean shown) {
        // When endLayout.d() already equals the target state, the animation is started and then
        // ended at once, so it jumps to its final values with no visible motion.
        boolean needReverse = endLayout.d() == shown;
        // A show request while the show set is running does nothing, so the set is not restarted;
        // a hide request always cancels the show set and starts hiding.
        if (shown && !showHideAnimatorSet.isRunning()) {
            hideAnimator.cancel();
            showHideAnimatorSet.start();
            if (needReverse) {
                showHideAnimatorSet.end();
            }
        } else if (!shown) {
            showHideAnimatorSet.cancel();
            hideAnimator.start();
            if (needReverse) {
                hideAnimator.end();
            }
        }
    }

    public final boolean shouldShowClearIcon() {
        // A focused EditText holding abc gives true; emptying it, or moving focus to another view,
        // gives false.
        return editText != null
                && (editText.hasFocus() || endIconView.hasFocus())
                && editText.getText().length() > 0;
    }
}
