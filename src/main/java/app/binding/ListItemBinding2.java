package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import viewbinding.ViewBinding;
import viewutil.ViewFinder;

/**
 * Views of a list row. The row is inflated detached and without a parent.
 */
public final class ListItemBinding2 implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatTextView actionIcon;

  public final ConstraintLayout actionZone;

  public final AppCompatImageView avatarIcon;

  public final ShapeableImageView bannerImage;

  public final RecyclerView chipGroup;

  public final AppCompatTextView primaryLabel;

  public final AppCompatTextView secondaryLabel;

  public final TextView statOne;

  public final TextView statTwo;

  public final TextView statThree;

  public final TextView statFour;

  public final AppCompatTextView tertiaryLabel;

  public ListItemBinding2(LinearLayout rootView, AppCompatTextView actionIcon,
      ConstraintLayout actionZone, AppCompatImageView avatarIcon,
      ShapeableImageView bannerImage, RecyclerView chipGroup,
      AppCompatTextView primaryLabel, AppCompatTextView secondaryLabel,
      TextView statOne, TextView statTwo, TextView statThree,
      TextView statFour, AppCompatTextView tertiaryLabel) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionZone = actionZone;
    this.avatarIcon = avatarIcon;
    this.bannerImage = bannerImage;
    this.chipGroup = chipGroup;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.statOne = statOne;
    this.statTwo = statTwo;
    this.statThree = statThree;
    this.statFour = statFour;
    this.tertiaryLabel = tertiaryLabel;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_ attributes yield no LayoutParams. Whoever adds
   * getRoot() to a container must supply them.
   */
  public static ListItemBinding2 inflate(LayoutInflater inflater) {
    View root = inflater.inflate(2131558852, null, false);
    int id;
    // The first null lookup breaks out here with id naming that view. Views after it are not
    // checked.
    missingId: {
      id = 2131362444;
      AppCompatTextView actionIcon = (AppCompatTextView) ViewFinder.findChildViewById(id, root);
      if (actionIcon == null) {
        break missingId;
      }

      id = 2131362569;
      ConstraintLayout actionZone = (ConstraintLayout) ViewFinder.findChildViewById(id, root);
      if (actionZone == null) {
        break missingId;
      }

      id = 2131363182;
      AppCompatImageView avatarIcon = (AppCompatImageView) ViewFinder.findChildViewById(id, root);
      if (avatarIcon == null) {
        break missingId;
      }

      id = 2131363200;
      ShapeableImageView bannerImage = (ShapeableImageView) ViewFinder.findChildViewById(id, root);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131363870;
      RecyclerView chipGroup = (RecyclerView) ViewFinder.findChildViewById(id, root);
      if (chipGroup == null) {
        break missingId;
      }

      id = 2131364189;
      AppCompatTextView primaryLabel = (AppCompatTextView) ViewFinder.findChildViewById(id, root);
      if (primaryLabel == null) {
        break missingId;
      }

      id = 2131364200;
      AppCompatTextView secondaryLabel = (AppCompatTextView) ViewFinder.findChildViewById(id, root);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = 2131364201;
      // Required for inflate to succeed but not stored, and the constructor has no parameter for
      // it.
      AppCompatTextView sortDown = (AppCompatTextView) ViewFinder.findChildViewById(id, root);
      if (sortDown == null) {
        break missingId;
      }

      id = 2131364243;
      TextView statOne = (TextView) ViewFinder.findChildViewById(id, root);
      if (statOne == null) {
        break missingId;
      }

      id = 2131364307;
      TextView statTwo = (TextView) ViewFinder.findChildViewById(id, root);
      if (statTwo == null) {
        break missingId;
      }

      id = 2131364336;
      TextView statThree = (TextView) ViewFinder.findChildViewById(id, root);
      if (statThree == null) {
        break missingId;
      }

      id = 2131364337;
      TextView statFour = (TextView) ViewFinder.findChildViewById(id, root);
      if (statFour == null) {
        break missingId;
      }

      id = 2131364357;
      AppCompatTextView tertiaryLabel = (AppCompatTextView) ViewFinder.findChildViewById(id, root);
      if (tertiaryLabel == null) {
        break missingId;
      }

      id = 2131364359;
      // Also required and discarded, like sortDown.
      AppCompatTextView trailingLabel = (AppCompatTextView) ViewFinder.findChildViewById(id, root);
      if (trailingLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor order. Adjacent AppCompatTextView and TextView parameters
      // still compile if swapped, so keep this list aligned with the lookups above.
      return new ListItemBinding2((LinearLayout) root, actionIcon, actionZone, avatarIcon,
          bannerImage, chipGroup, primaryLabel, secondaryLabel, statOne, statTwo, statThree,
          statFour, tertiaryLabel);
    }
    // id holds the first view in lookup order that was not found.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
