/*
 * Holds a ConstraintLayout root and an uncast View child, both given by the caller; no lookup
 * checks that the child lies inside the root.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class OverlayBinding3 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View scrim;

  public OverlayBinding3(ConstraintLayout rootView, View scrim) {
    this.rootView = rootView;
    this.scrim = scrim;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
