/*
 * Wraps a header whose root may be either a RelativeLayout or a LinearLayout, and layoutKind
 * records which constructor built it. Fields are typed as ViewGroup and View so that both
 * arrangements fit. The same field can hold a RelativeLayout or a FrameLayout, or an image view or
 * a text view. bind only handles the RelativeLayout form, so every binding it returns has
 * layoutKind 0.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding2 implements ViewBinding {
  // 0 for the RelativeLayout-rooted layout, 1 for the LinearLayout-rooted one
  public final int layoutKind;

  public final ViewGroup rootView;

  public final ViewGroup textContainer;

  public final ShapeableImageView avatarImage;

  public final TextView titleText;

  public final View statusBadge;

  /**
   * Fills textContainer with avatarRing and statusBadge with summaryText, so in this form
   * statusBadge holds a TextView rather than an image view.
   */
  public HeaderBinding2(LinearLayout rootView, FrameLayout avatarRing,
      ShapeableImageView avatarImage, TextView nameText,
      TextView summaryText) {
    this.layoutKind = 1;
    this.rootView = rootView;
    this.textContainer = avatarRing;
    this.avatarImage = avatarImage;
    this.titleText = nameText;
    this.statusBadge = summaryText;
  }

  public HeaderBinding2(RelativeLayout rootView,
      ShapeableImageView avatarImage, AppCompatImageView statusBadge,
      RelativeLayout textContainer, TextView titleText) {
    this.layoutKind = 0;
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.statusBadge = statusBadge;
    this.textContainer = textContainer;
    this.titleText = titleText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Binds an already inflated view instead of inflating one; the view's root must be a
   * RelativeLayout, or the final cast throws ClassCastException.
   */
  public static HeaderBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = 2131363165;
      ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131363170;
      AppCompatImageView statusBadge = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = 2131363413;
      // textColumn is checked only for presence and is not kept in the binding.
      LinearLayout textColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textColumn == null) {
        break missingId;
      }

      id = 2131363832;
      RelativeLayout textContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = 2131364337;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new HeaderBinding2((RelativeLayout) rootView, avatarImage, statusBadge, textContainer,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
