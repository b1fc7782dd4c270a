/*
 * On each animation frame, computes a margin from the animated fraction, startMargin and 0. It
 * hands that margin with the layout params to the behavior's callback, then requests a layout so
 * the view takes up the change.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final View view;
    public final int startMargin;

    public SideSheetAnimatorListener(SideSheetBehavior sheetBehavior, ViewGroup.MarginLayoutParams layoutParams, int n, View view) {
        this.behavior = sheetBehavior;
        this.params = layoutParams;
        this.startMargin = n;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Y0.c_2 callback = this.behavior.a;
        View view = this.view;
        int margin = X6.a_2.c(valueAnimator.getAnimatedFraction(), this.startMargin, 0);
        callback.T(this.params, margin);
        // Without requestLayout the new margin would sit in the params but not be applied until
        // some other layout pass.
        view.requestLayout();
    }
}
