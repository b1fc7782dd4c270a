/*
 * Pairs a RelativeLayout root with its LottieAnimationView child; with no inflate or bind method,
 * callers construct it from views they already hold, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class AnimationBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final LottieAnimationView animationView;

  public AnimationBinding(RelativeLayout rootView,
      LottieAnimationView animationView) {
    this.rootView = rootView;
    this.animationView = animationView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
