package app.anim;

import android.view.animation.Interpolator;

import app.events.MixedUtils;

/**
 * Interpolates linearly between the evenly spaced entries of a lookup table.
 * <p>
 * The value is calculated from:
 * 1. The index of the table segment that contains the input.
 * 2. The fraction of the way through that segment.
 */
public abstract class LookupTableInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupTableInterpolator(float[] values) {
        this.values = values;
        // Width of one table segment; five values give step 0.25. The table needs at least two
        // values, otherwise the index below becomes negative.
        this.step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        // Inputs outside 0..1 return the endpoints 0 and 1, whatever the first and last table
        // values are.
        if (input >= 1) {
            return 1;
        }
        if (input <= 0) {
            return 0;
        }

        // The clamp keeps position + 1 inside the table when float rounding of an input just below
        // 1 reaches the last index.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantizedLower = position * step;
        return MixedUtils.lerp(values[position + 1],
                values[position],
                (input - quantizedLower) / step,
                values[position]
        );
    }
}
