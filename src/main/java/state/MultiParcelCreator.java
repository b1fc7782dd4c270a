/*
 * Rebuilds saved view and widget states from a Parcel, with one creator class serving eleven state
 * types chosen by an int. Both createFromParcel methods and newArray switch on that same value.
 * Type 4, for example, yields a ButtonSavedState from either read and a ButtonSavedState array
 * from newArray(n). The three switches must list the same cases, so that the arrays the framework
 * asks for can hold the objects it reads back.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.H_2;
import androidx.viewpager.widget.h_2;

import app.sidesheet.SideSheetSavedState;

import bar.BarSavedState;

import behavior.BehaviorSavedState;

import button.ButtonSavedState;

import checkable.CheckableSavedState;

import input.InputSavedState;

import panel.PanelSavedState;

import widget.WidgetSavedState;

public final class MultiParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Set once at construction. Values 0 to 9 each pick a specific state, and any other value,
     * negative ones included, falls to BarSavedState.
     */
    public final int creatorType;

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (creatorType) {
            case 0:
                // Type 0 stands for an empty state. The parcel must hold a null super state, or
                // the read fails with IllegalStateException. A successful read returns the shared
                // EMPTY_STATE rather than a new object.
                if (parcel.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ViewSavedState.EMPTY_STATE;
            case 1:
                return new H_2(parcel, loader);
            case 2:
                return new h_2(parcel, loader);
            case 3:
                return new BehaviorSavedState(parcel, loader);
            case 4:
                return new ButtonSavedState(parcel, loader);
            case 5:
                return new PanelSavedState(parcel, loader);
            case 6:
                return new CheckableSavedState(parcel, loader);
            case 7:
                return new WidgetSavedState(parcel, loader);
            case 8:
                return new SideSheetSavedState(parcel, loader);
            case 9:
                return new InputSavedState(parcel, loader);
            default:
                return new BarSavedState(parcel, loader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (creatorType) {
            case 0:
                // Same mapping as the loader variant, with null passed as the loader both to
                // readParcelable and to each state's constructor.
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ViewSavedState.EMPTY_STATE;
            case 1:
                return new H_2(parcel, null);
            case 2:
                return new h_2(parcel, null);
            case 3:
                return new BehaviorSavedState(parcel, null);
            case 4:
                return new ButtonSavedState(parcel, null);
            case 5:
                return new PanelSavedState(parcel, null);
            case 6:
                return new CheckableSavedState(parcel, null);
            case 7:
                return new WidgetSavedState(parcel, null);
            case 8:
                return new SideSheetSavedState(parcel, null);
            case 9:
                return new InputSavedState(parcel, null);
            default:
                return new BarSavedState(parcel, null);
        }
    }

    public MultiParcelCreator(int i2) {
        this.creatorType = i2;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i2) {
        // Sized by the caller. Each case must match the class that the same type number builds
        // above.
        switch (creatorType) {
            case 0:
                return new ViewSavedState[i2];
            case 1:
                return new H_2[i2];
            case 2:
                return new h_2[i2];
            case 3:
                return new BehaviorSavedState[i2];
            case 4:
                return new ButtonSavedState[i2];
            case 5:
                return new PanelSavedState[i2];
            case 6:
                return new CheckableSavedState[i2];
            case 7:
                return new WidgetSavedState[i2];
            case 8:
                return new SideSheetSavedState[i2];
            case 9:
                return new InputSavedState[i2];
            default:
                return new BarSavedState[i2];
        }
    }
}
