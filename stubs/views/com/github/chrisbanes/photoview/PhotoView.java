// Stand-in for PhotoView's PhotoView (not served): see README, "Stand-ins".
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A plain image view: no pinch zoom. */
public class PhotoView extends AppCompatImageView {

    /**
     * The library's constructors also attach a zoom handler to the view; these only build the
     * plain image view.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
