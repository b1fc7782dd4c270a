package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import viewbinding.ViewBinding;
import viewutil.ViewFinder;

/**
 * Binds a profile card that is already inflated. It creates no views and only looks them up under
 * the given root.
 */
public final class ProfileCardBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView avatarIcon;

  public final ImageView accentIcon;

  public final View heroOverlay;

  public final ShapeableImageView heroBackdrop;

  public final AppCompatImageView bodyAlpha;

  public final AppCompatImageView insightsAlpha;

  public final LinearLayout statsRowOne;

  public final LinearLayout statsRowTwo;

  public final LinearLayout statsRowThree;

  public final LinearLayout statsRowFour;

  public final LinearLayout actionsRowOne;

  public final LinearLayout actionsRowTwo;

  public final LottieAnimationView statsBody;

  public final LottieAnimationView statsInsights;

  public final LottieAnimationView statsSummary;

  public final SeekBar metricGraph;

  public final View metricGraphTrack;

  public final TextView primaryStatus;

  public final AppCompatTextView secondaryStatus;

  public final TextView tertiaryStatus;

  public final TextView quaternaryStatus;

  public final TextView quinaryStatus;

  public ProfileCardBinding(ConstraintLayout rootView,
      AppCompatImageView avatarIcon, ImageView accentIcon,
      View heroOverlay, ShapeableImageView heroBackdrop,
      AppCompatImageView bodyAlpha, AppCompatImageView insightsAlpha,
      LinearLayout statsRowOne, LinearLayout statsRowTwo,
      LinearLayout statsRowThree, LinearLayout statsRowFour,
      LinearLayout actionsRowOne, LinearLayout actionsRowTwo,
      LottieAnimationView statsBody, LottieAnimationView statsInsights,
      LottieAnimationView statsSummary, SeekBar metricGraph,
      View metricGraphTrack, TextView primaryStatus,
      AppCompatTextView secondaryStatus, TextView tertiaryStatus,
      TextView quaternaryStatus, TextView quinaryStatus) {
    this.rootView = rootView;
    this.avatarIcon = avatarIcon;
    this.accentIcon = accentIcon;
    this.heroOverlay = heroOverlay;
    this.heroBackdrop = heroBackdrop;
    this.bodyAlpha = bodyAlpha;
    this.insightsAlpha = insightsAlpha;
    this.statsRowOne = statsRowOne;
    this.statsRowTwo = statsRowTwo;
    this.statsRowThree = statsRowThree;
    this.statsRowFour = statsRowFour;
    this.actionsRowOne = actionsRowOne;
    this.actionsRowTwo = actionsRowTwo;
    this.statsBody = statsBody;
    this.statsInsights = statsInsights;
    this.statsSummary = statsSummary;
    this.metricGraph = metricGraph;
    this.metricGraphTrack = metricGraphTrack;
    this.primaryStatus = primaryStatus;
    this.secondaryStatus = secondaryStatus;
    this.tertiaryStatus = tertiaryStatus;
    this.quaternaryStatus = quaternaryStatus;
    this.quinaryStatus = quinaryStatus;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, or construction throws ClassCastException after all
   * lookups pass. Each cast also throws if the view with that id has a different class.
   */
  public static ProfileCardBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order. The first null breaks here with id holding that view's id, so
    // the message names one view even when several are absent, and later views are never checked.
    missingId: {
      id = 2131363174;
      AppCompatImageView avatarIcon = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (avatarIcon == null) {
        break missingId;
      }

      id = 2131363221;
      ImageView accentIcon = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (accentIcon == null) {
        break missingId;
      }

      id = 2131363224;
      // Kept as a plain View, so any view class with this id is accepted.
      View heroOverlay = ViewFinder.findChildViewById(id, rootView);
      if (heroOverlay == null) {
        break missingId;
      }

      id = 2131363236;
      ShapeableImageView heroBackdrop = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (heroBackdrop == null) {
        break missingId;
      }

      id = 2131363251;
      AppCompatImageView bodyAlpha = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (bodyAlpha == null) {
        break missingId;
      }

      id = 2131363294;
      AppCompatImageView insightsAlpha = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (insightsAlpha == null) {
        break missingId;
      }

      id = 2131363320;
      LinearLayout statsRowOne = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (statsRowOne == null) {
        break missingId;
      }

      id = 2131363363;
      LinearLayout statsRowTwo = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (statsRowTwo == null) {
        break missingId;
      }

      id = 2131363367;
      LinearLayout statsRowThree = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (statsRowThree == null) {
        break missingId;
      }

      id = 2131363373;
      LinearLayout statsRowFour = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (statsRowFour == null) {
        break missingId;
      }

      id = 2131363374;
      LinearLayout actionsRowOne = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (actionsRowOne == null) {
        break missingId;
      }

      id = 2131363412;
      LinearLayout actionsRowTwo = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (actionsRowTwo == null) {
        break missingId;
      }

      id = 2131363432;
      LottieAnimationView statsBody = (LottieAnimationView) ViewFinder.findChildViewById(id, rootView);
      if (statsBody == null) {
        break missingId;
      }

      id = 2131363433;
      LottieAnimationView statsInsights = (LottieAnimationView) ViewFinder.findChildViewById(id, rootView);
      if (statsInsights == null) {
        break missingId;
      }

      id = 2131363434;
      LottieAnimationView statsSummary = (LottieAnimationView) ViewFinder.findChildViewById(id, rootView);
      if (statsSummary == null) {
        break missingId;
      }

      id = 2131363895;
      SeekBar metricGraph = (SeekBar) ViewFinder.findChildViewById(id, rootView);
      if (metricGraph == null) {
        break missingId;
      }

      id = 2131364024;
      // Left uncast like heroOverlay, so any view class with this id is accepted.
      View metricGraphTrack = ViewFinder.findChildViewById(id, rootView);
      if (metricGraphTrack == null) {
        break missingId;
      }

      // ActionPanelBinding and LoadingOverlayBinding look up the same id. Here it binds
      // primaryStatus.
      id = 2131364180;
      TextView primaryStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (primaryStatus == null) {
        break missingId;
      }

      id = 2131364231;
      AppCompatTextView secondaryStatus = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (secondaryStatus == null) {
        break missingId;
      }

      id = 2131364287;
      TextView tertiaryStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tertiaryStatus == null) {
        break missingId;
      }

      id = 2131364335;
      TextView quaternaryStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (quaternaryStatus == null) {
        break missingId;
      }

      id = 2131364352;
      TextView quinaryStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (quinaryStatus == null) {
        break missingId;
      }

      id = 2131364403;
      // Required even though it is not stored. A missing guideline still fails the bind, but the
      // constructor takes no Space.
      Space guideline = (Space) ViewFinder.findChildViewById(id, rootView);
      if (guideline == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. Neighbours share types (four LinearLayouts,
      // three LottieAnimationViews, several TextViews), so a swap still compiles and binds the
      // wrong view.
      return new ProfileCardBinding((ConstraintLayout) rootView, avatarIcon, accentIcon,
          heroOverlay, heroBackdrop, bodyAlpha, insightsAlpha, statsRowOne, statsRowTwo,
          statsRowThree, statsRowFour, actionsRowOne, actionsRowTwo, statsBody, statsInsights,
          statsSummary, metricGraph, metricGraphTrack, primaryStatus, secondaryStatus,
          tertiaryStatus, quaternaryStatus, quinaryStatus);
    }
    // getResourceName itself throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
