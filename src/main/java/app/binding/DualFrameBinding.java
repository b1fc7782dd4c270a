/*
 * Holds a FrameLayout root and a FrameLayout child passed to the constructor; getRoot returns the
 * outer one, and nothing here looks the child up by id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DualFrameBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout liveOptionsContainer;

  public DualFrameBinding(FrameLayout rootView,
      FrameLayout liveOptionsContainer) {
    this.rootView = rootView;
    this.liveOptionsContainer = liveOptionsContainer;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
