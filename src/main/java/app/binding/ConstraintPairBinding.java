/*
 * Holds a ConstraintLayout root and a second ConstraintLayout as a view binding, plus an int kind
 * that records which constructor built it.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintPairBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The two-layout constructor fixes kind at 1, and the four-argument constructor stores
     * whatever value the caller passes.
     */
    public final int kind;
    public final ConstraintLayout layout;
    public final ConstraintLayout secondLayout;

    public ConstraintPairBinding(ConstraintLayout constraintLayout, TitleBinding titleBinding, ConstraintLayout constraintLayout2, int kind) {
        this.kind = kind;
        this.layout = constraintLayout;
        this.secondLayout = constraintLayout2;
    }

    @Override
    public final View getRoot() {
        // Kind 0, kind 1 and any other value all return layout, so the root never depends on kind
        // or on secondLayout.
        switch (this.kind) {
            case 0:
                return this.layout;
            case 1:
                return this.layout;
            default:
                return this.layout;
        }
    }

    public ConstraintPairBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2) {
        this.kind = 1;
        this.layout = constraintLayout;
        this.secondLayout = constraintLayout2;
    }
}
