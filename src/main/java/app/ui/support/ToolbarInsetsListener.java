/*
 * Handles window insets for a host whose top bar sits under the status bar area. When the bar is
 * shown, its top, left and right margins follow the system window insets after the decor's
 * computeFitSystemWindows (called by reflection) adjusts them. It also keeps a status-guard view
 * sized to the bar's top margin and coloured for light or dark status bars. All state lives on the
 * HeartbeatPublisher host: topBarView, decorContent, the reused tempRect pair, statusGuard,
 * overlayTopBar and context. The insets are then passed to ViewSupport.onApplyWindowInsets, with
 * the top inset zeroed whenever a guard exists and the bar is not overlaid.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ViewUtils;

import com.razorpay.R;

import contentcompat.ColorCompatHolder;
import java.lang.reflect.Method;

import viewcompat.InsetsListener;
import viewcompat.ViewSupport;
import viewcompat.WindowInsetsInfo;

public final class ToolbarInsetsListener implements InsetsListener {
    /**
     * Owns every field this listener reads and writes; the listener keeps no state of its own.
     */
    public final HeartbeatPublisher host;

    @Override
    public final WindowInsetsInfo onApplyWindowInsets(View view, WindowInsetsInfo windowInsets) {
        // Holds the incoming top inset so the return can tell whether newInsetTop was changed and
        // only then build replaced insets.
        int insetTop = windowInsets.getSystemWindowInsetTop();
        HeartbeatPublisher host = this.host;
        int newInsetTop = windowInsets.getSystemWindowInsetTop();
        View topBarView = host.topBarView;
        boolean showGuard;
        if (topBarView != null && topBarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    host.topBarView.getLayoutParams();
            boolean shown = host.topBarView.isShown();
            boolean updateLayoutParams = true;
            if (shown) {
                // The rect pair is allocated once on first use and reused on later dispatches.
                if (host.tempRect1 == null) {
                    host.tempRect1 = new Rect();
                    host.tempRect2 = new Rect();
                }
                Rect tmpRect = host.tempRect1;
                Rect tmpRect2 = host.tempRect2;
                tmpRect.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
                ViewGroup decorContent = host.decorContent;
                // When the reflected method is null the call is skipped, and tmpRect keeps the raw
                // system insets; a failed invoke is only logged.
                Method computeMethod = ViewUtils.sComputeFitSystemWindowsMethod;
                if (computeMethod != null) {
                    try {
                        computeMethod.invoke(decorContent, tmpRect, tmpRect2);
                    } catch (Exception e) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    }
                }
                int top = tmpRect.top;
                int left = tmpRect.left;
                int right = tmpRect.right;
                // The root window's left and right insets become the guard's horizontal margins,
                // and null root insets give zero for both.
                WindowInsetsInfo rootInsets = ViewSupport.RootInsetsApi.getRootWindowInsets(host.decorContent);
                int rootLeft;
                if (rootInsets == null) {
                    rootLeft = 0;
                } else {
                    rootLeft = rootInsets.getSystemWindowInsetLeft();
                }
                int rootRight;
                if (rootInsets == null) {
                    rootRight = 0;
                } else {
                    rootRight = rootInsets.getSystemWindowInsetRight();
                }
                boolean marginsChanged;
                // Margins are written only when they differ, so updateLayoutParams is true only
                // for a real change and no needless setLayoutParams requests another layout.
                if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left
                        && marginLayoutParams.rightMargin == right) {
                    marginsChanged = false;
                } else {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    marginsChanged = true;
                }
                Context context = host.context;
                // The guard is created only the first time the top inset is positive. It starts
                // GONE, spans the width (-1 is MATCH_PARENT) and is as tall as the top margin, and
                // it is appended last so it draws above decorContent's earlier children.
                if (top > 0 && host.statusGuard == null) {
                    host.statusGuard = new View(context);
                    host.statusGuard.setVisibility(View.GONE);
                    // 51 = Gravity.TOP | Gravity.LEFT
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    host.decorContent.addView(host.statusGuard, -1, layoutParams);
                } else {
                    // An existing guard is resized to the current margin, even when that margin is
                    // zero.
                    View existingGuard = host.statusGuard;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        if (guardParams.height != marginLayoutParams.topMargin || guardParams.leftMargin != rootLeft
                                || guardParams.rightMargin != rootRight) {
                            guardParams.height = marginLayoutParams.topMargin;
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            host.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                }
                View guardView = host.statusGuard;
                showGuard = guardView != null;
                // The colour is picked only while the guard is not yet visible, which is when it
                // is about to be shown.
                if (showGuard && guardView.getVisibility() != View.VISIBLE) {
                    View guard = host.statusGuard;
                    // 0x2000 = light status bar flag
                    boolean lightStatusBar = (ViewSupport.SystemUiApi.getWindowSystemUiVisibility(guard) & 0x2000) != 0;
                    int colorRes;
                    if (lightStatusBar) {
                        colorRes = R.color.abc_decor_view_status_guard_light;
                    } else {
                        colorRes = R.color.abc_decor_view_status_guard;
                    }
                    guard.setBackgroundColor(ColorCompatHolder.ColorApi.getColor(context, colorRes));
                }
                // The guard takes over the top inset unless the bar overlays content. With top 63,
                // a guard present and overlayTopBar false, children get insets with top 0 and the
                // same left, right and bottom.
                if (!host.overlayTopBar && showGuard) {
                    newInsetTop = 0;
                }
                updateLayoutParams = marginsChanged;
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                showGuard = false;
            } else {
                updateLayoutParams = false;
                showGuard = false;
            }
            if (updateLayoutParams) {
                host.topBarView.setLayoutParams(marginLayoutParams);
            }
        } else {
            showGuard = false;
        }
        View statusGuard = host.statusGuard;
        if (statusGuard != null) {
            // Visibility is set on every dispatch, so a missing or hidden bar also hides any
            // existing guard.
            statusGuard.setVisibility(showGuard ? View.VISIBLE : View.GONE);
        }
        // The original insets object is passed through unchanged unless the top inset was zeroed
        // above.
        return ViewSupport.onApplyWindowInsets(view, insetTop != newInsetTop
                ? windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(), newInsetTop,
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom())
                : windowInsets);
    }

    /**
     * The host must have topBarView, decorContent and context set before insets are dispatched to
     * this listener.
     */
    public ToolbarInsetsListener(HeartbeatPublisher host) {
        this.host = host;
    }
}
