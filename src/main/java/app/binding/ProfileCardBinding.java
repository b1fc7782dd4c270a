/*
 * Binds an already inflated ConstraintLayout-rooted card holding five image views, six
 * LinearLayouts, three Lottie animations, a SeekBar and five text views. bind runs twenty-three
 * lookups in ascending id order. It stores twenty-two views and requires a Space that it then
 * drops. The first missing view ends the labeled block and produces a NullPointerException naming
 * its resource. The constructor stores each argument as given, so bindings built directly can hold
 * nulls that bind would have rejected.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.Space;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given, so it is the same object
   * the caller passed in.
   */
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivCover;

  public final ImageView ivInfoMask;

  /**
   * Typed View because bind does not cast it; callers needing a subtype must cast it themselves.
   */
  public final View overlayView;

  public final ShapeableImageView ivMediaSource;

  public final AppCompatImageView ivPic;

  public final AppCompatImageView ivLike;

  /**
   * llInfo, llLike, llMedia, llMore and actionLayout share the LinearLayout type, so the casts
   * would not catch a mix-up of these arguments in the bind call.
   */
  public final LinearLayout llInfo;

  public final LinearLayout llLike;

  public final LinearLayout llMedia;

  public final LinearLayout llMore;

  public final LinearLayout actionLayout;

  public final LinearLayout seekTimeLayout;

  public final LottieAnimationView animationOne;

  public final LottieAnimationView lotLoading;

  public final LottieAnimationView lotPlaying;

  public final SeekBar seek;

  public final View touch;

  public final TextView titleText;

  /**
   * The only AppCompatTextView field; the other four text fields are typed TextView.
   */
  public final AppCompatTextView durationText;

  public final TextView subtitleText;

  public final TextView seekTimeText;

  public final TextView footerText;

  /**
   * Parameter order matches the field order and the bind call. Reordering either side would
   * silently swap same-typed views, such as the three Lottie animations or the LinearLayouts.
   */
  public ProfileCardBinding(ConstraintLayout rootView,
      AppCompatImageView ivCover, ImageView ivInfoMask,
      View overlayView, ShapeableImageView ivMediaSource,
      AppCompatImageView ivPic, AppCompatImageView ivLike,
      LinearLayout llInfo, LinearLayout llLike,
      LinearLayout llMedia, LinearLayout llMore,
      LinearLayout actionLayout, LinearLayout seekTimeLayout,
      LottieAnimationView animationOne, LottieAnimationView lotLoading,
      LottieAnimationView lotPlaying, SeekBar seek,
      View touch, TextView titleText,
      AppCompatTextView durationText, TextView subtitleText,
      TextView seekTimeText, TextView footerText) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivInfoMask = ivInfoMask;
    this.overlayView = overlayView;
    this.ivMediaSource = ivMediaSource;
    this.ivPic = ivPic;
    this.ivLike = ivLike;
    this.llInfo = llInfo;
    this.llLike = llLike;
    this.llMedia = llMedia;
    this.llMore = llMore;
    this.actionLayout = actionLayout;
    this.seekTimeLayout = seekTimeLayout;
    this.animationOne = animationOne;
    this.lotLoading = lotLoading;
    this.lotPlaying = lotPlaying;
    this.seek = seek;
    this.touch = touch;
    this.titleText = titleText;
    this.durationText = durationText;
    this.subtitleText = subtitleText;
    this.seekTimeText = seekTimeText;
    this.footerText = footerText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Does not inflate: the caller passes a view already inflated from the matching layout, and its
   * root must be a ConstraintLayout for the final cast.
   */
  public static ProfileCardBinding bind(View rootView) {
    int id;
    // For example, if the SeekBar under 2131363895 is absent, every earlier lookup has succeeded
    // and id still equals 2131363895 at the break. That id's resource name then goes into the
    // message.
    missingId: {
      id = 2131363174;
      AppCompatImageView ivCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = 2131363221;
      ImageView ivInfoMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInfoMask == null) {
        break missingId;
      }

      id = 2131363224;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131363236;
      ShapeableImageView ivMediaSource = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMediaSource == null) {
        break missingId;
      }

      // CardBinding2 binds this id as a ShapeableImageView; here the view must cast to
      // AppCompatImageView.
      id = 2131363251;
      AppCompatImageView ivPic = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = 2131363294;
      AppCompatImageView ivLike = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = 2131363320;
      LinearLayout llInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = 2131363363;
      LinearLayout llLike = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = 2131363367;
      LinearLayout llMedia = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMedia == null) {
        break missingId;
      }

      id = 2131363373;
      LinearLayout llMore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = 2131363374;
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131363412;
      LinearLayout seekTimeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (seekTimeLayout == null) {
        break missingId;
      }

      id = 2131363432;
      // The three Lottie lookups use consecutive ids and the same type, so the field each view
      // lands in depends only on argument order in the constructor call.
      LottieAnimationView animationOne = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationOne == null) {
        break missingId;
      }

      id = 2131363433;
      LottieAnimationView lotLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lotLoading == null) {
        break missingId;
      }

      id = 2131363434;
      LottieAnimationView lotPlaying = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lotPlaying == null) {
        break missingId;
      }

      id = 2131363895;
      // A view of another class under this id throws ClassCastException from the cast, which the
      // missing-id path does not catch.
      SeekBar seek = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = 2131364024;
      // Left uncast like overlayView, so any view class with this id is accepted.
      View touch = ViewBindings.findChildViewById(rootView, id);
      if (touch == null) {
        break missingId;
      }

      // ActionPanelBinding and LoadingOverlayBinding look up the same id. Here it binds
      // titleText.
      id = 2131364180;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364231;
      AppCompatTextView durationText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131364287;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131364335;
      TextView seekTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seekTimeText == null) {
        break missingId;
      }

      id = 2131364352;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131364403;
      // The Space must exist for bind to succeed, but it is not passed to the constructor and no
      // field holds it.
      Space guideline = (Space) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new ProfileCardBinding((ConstraintLayout) rootView, ivCover, ivInfoMask,
          overlayView, ivMediaSource, ivPic, ivLike, llInfo, llLike,
          llMedia, llMore, actionLayout, seekTimeLayout, animationOne, lotLoading,
          lotPlaying, seek, touch, titleText, durationText,
          subtitleText, seekTimeText, footerText);
    }
    // Reached only through a break; getResourceName turns the missing numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
