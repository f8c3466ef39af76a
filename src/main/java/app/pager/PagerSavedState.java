/*
 * Carries a pager's first visible position, offset and page count through view state saving. The
 * three values are written to a Parcel after the superclass state and read back in the same order.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PagerSavedState extends View.BaseSavedState {
    /**
     * Android finds this static CREATOR field by name and uses it to rebuild instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new PagerSavedState(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int i) {
            return new PagerSavedState[i];
        }
    };
    public int firstVisiblePosition;
    public int offset;
    public int pageCount;

    public PagerSavedState(Parcel parcel) {
        super(parcel);
        this.firstVisiblePosition = parcel.readInt();
        this.offset = parcel.readInt();
        this.pageCount = parcel.readInt();
    }

    /**
     * Used when saving: it wraps the superclass state and leaves the three ints at 0 until they
     * are set.
     */
    public PagerSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The ints must go out in the same order the Parcel constructor reads them, or the values
        // land in the wrong fields.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.firstVisiblePosition);
        parcel.writeInt(this.offset);
        parcel.writeInt(this.pageCount);
    }
}
