/*
 * Holds a pager's mutable layout settings as public fields, and gives the two enum settings
 * defaults when they are first read.
 */
package app.pager;

import app.mode.EdgeMode;

public final class PagerLayoutParams {
    public int gravity;
    public float weight;
    public int height;
    public int width;
    public int spanCount = 3;
    public int minWidth;
    public int minHeight;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int pageSize;
    public boolean autoSize;
    public Orientation orientation;
    public int selectedIndex = -1;
    public int pageMargin;
    public int offscreenLimit;
    public EdgeMode edgeMode;
    public boolean fillViewport;
    public ItemDecorator decoration;
    public long lastUpdateTime;
    public boolean clipToPadding;

    /**
     * A null edgeMode is replaced by EdgeMode.NONE and stored on the first read, so later reads of
     * the getter and the field agree.
     */
    public final EdgeMode getEdgeMode() {
        if (edgeMode == null) {
            edgeMode = EdgeMode.NONE;
        }
        return edgeMode;
    }

    /**
     * A null orientation becomes HORIZONTAL and is stored, in the same way as the edge mode.
     */
    public final Orientation getOrientation() {
        if (orientation == null) {
            orientation = Orientation.HORIZONTAL;
        }
        return orientation;
    }
}
