/*
 * Saved view state that adds one boolean to the parent state. The boolean is written as a single
 * byte after the superclass data and read back in the same order.
 */
package app.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import parcel.ParcelCreator;

public final class BooleanSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<BooleanSavedState> CREATOR = new ParcelCreator(1);
    public final boolean checked;

    public BooleanSavedState(Parcelable superState, boolean checked) {
        super(superState);
        this.checked = checked;
    }

    public BooleanSavedState(Parcel in) {
        super(in);
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        this.checked = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }
}
