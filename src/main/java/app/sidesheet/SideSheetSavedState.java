/*
 * Saved state for a side sheet that carries one int, the behavior's h field, across a Parcel. The
 * Parcel constructor must read in the same order writeToParcel writes: superclass data first, then
 * sheetState.
 */
package app.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends B0.c_2 {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new B0.b_2(8);
    public final int sheetState;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.sheetState = parcel.readInt();
    }

    public SideSheetSavedState(AbsSavedState absSavedState, SideSheetBehavior sheetBehavior) {
        super(absSavedState);
        this.sheetState = sheetBehavior.h;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.sheetState);
    }
}
