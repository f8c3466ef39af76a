// Stand-in for Smarteist's SliderView (not served): see README, "Stand-ins".
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/** A plain pager showing the adapter's pages: no auto cycling, no indicator. */
public class SliderView extends FrameLayout {

    private final ViewPager pager;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs reach only the frame layout here, while the library's slider also reads its own styled
     * slider settings from them.
     */
    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** infiniteAdapter asks the real slider to wrap around; this plain pager never does. */
    public void setSliderAdapter(SliderViewAdapter<?> pagerAdapter, boolean infiniteAdapter) {
        pager.setAdapter(pagerAdapter);
    }
}
