/*
 * Pairs a FrameLayout root with a ShapeableImageView inside it; it is built only through the
 * constructor from existing views, and getRoot returns the FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class AvatarBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ShapeableImageView avatarImage;

  public AvatarBinding(FrameLayout rootView, ShapeableImageView avatarImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
