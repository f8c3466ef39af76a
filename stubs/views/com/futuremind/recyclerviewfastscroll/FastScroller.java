// Stand-in for FutureMind's recyclerview-fastscroll FastScroller (not served): see README, "Stand-ins".
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A plain layout: the app only reads its context. */
public class FastScroller extends LinearLayout {

    public FastScroller(Context context) {
        super(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
