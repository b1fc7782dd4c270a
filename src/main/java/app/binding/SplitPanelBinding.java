/*
 * Holds a FrameLayout root and the RelativeLayout passed with it; it is built only through the
 * constructor, and getRoot returns the FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class SplitPanelBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final RelativeLayout sideRail;

  public SplitPanelBinding(FrameLayout rootView, RelativeLayout sideRail) {
    this.rootView = rootView;
    this.sideRail = sideRail;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
