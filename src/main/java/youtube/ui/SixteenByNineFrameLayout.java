/*
 * FrameLayout that derives its height from its width whenever its layout height is WRAP_CONTENT.
 * Any other height spec is left to the normal FrameLayout measure.
 */
package youtube.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SixteenByNineFrameLayout extends FrameLayout {
    public SixteenByNineFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SixteenByNineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    // keeps a 16:9 aspect ratio when the height wraps its content
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getLayoutParams is null before the view is attached to a parent with params, and the
        // next check would then throw NullPointerException.
        ViewGroup.LayoutParams param = getLayoutParams();

        int h = heightMeasureSpec;
        // Only a WRAP_CONTENT height is replaced, and the layout params must already be set here.
        if (param.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division rounds down. A width of 1080 gives 1080 * 9 / 16 = 607.
            int height = width * 9 / 16;
            // EXACTLY makes FrameLayout take this height as fixed rather than sizing to its
            // children.
            h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // The width spec is passed through unchanged, so only the height is forced.
        super.onMeasure(widthMeasureSpec, h);
    }
}
