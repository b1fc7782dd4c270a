/*
 * Inflates a ConstraintLayout-rooted overlay holding a label, an icon holder, a Lottie animation,
 * a progress bar, a row of actions, a headline and a plain View. inflate looks up eight ids in
 * ascending order, keeps seven of the views and throws at the first missing one, naming its
 * resource. The TextView found as centerGuide is checked only for presence and is not stored, so
 * no field reaches it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingOverlayBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView labelText;

  public final FrameLayout iconHolder;

  public final LottieAnimationView animationView;

  public final ProgressBar progressBar;

  public final RelativeLayout actionsRow;

  public final TextView headlineText;

  public final View dimOverlay;

  public LoadingOverlayBinding(ConstraintLayout rootView,
      AppCompatTextView labelText, FrameLayout iconHolder,
      LottieAnimationView animationView, ProgressBar progressBar,
      RelativeLayout actionsRow, TextView headlineText,
      View dimOverlay) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.iconHolder = iconHolder;
    this.animationView = animationView;
    this.progressBar = progressBar;
    this.actionsRow = actionsRow;
    this.headlineText = headlineText;
    this.dimOverlay = dimOverlay;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static LoadingOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // attachToRoot is false, so parent lends layout parameters only, and the caller must add
    // getRoot() to a container itself.
    View root = inflater.inflate(2131558851, parent, false);
    int id;
    missingId: {
      id = 2131362474;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362845;
      FrameLayout iconHolder = (FrameLayout) ViewBindings.findChildViewById(root, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = 2131363441;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(root, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131363798;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }

      // ContainerBinding2 binds this same id as its only child; both cast it to RelativeLayout.
      id = 2131363826;
      RelativeLayout actionsRow = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (actionsRow == null) {
        break missingId;
      }

      // ActionPanelBinding stores this id as messageText; here the view is dropped after the null
      // check.
      id = 2131364180;
      TextView centerGuide = (TextView) ViewBindings.findChildViewById(root, id);
      if (centerGuide == null) {
        break missingId;
      }

      id = 2131364243;
      TextView headlineText = (TextView) ViewBindings.findChildViewById(root, id);
      if (headlineText == null) {
        break missingId;
      }

      id = 2131364383;
      // There is no cast, so any View subclass under this id passes; only absence fails.
      View dimOverlay = ViewBindings.findChildViewById(root, id);
      if (dimOverlay == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new LoadingOverlayBinding((ConstraintLayout) root, labelText, iconHolder,
          animationView, progressBar, actionsRow, headlineText, dimOverlay);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view in lookup order.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
