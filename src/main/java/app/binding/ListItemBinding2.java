/*
 * Inflates a LinearLayout-rooted list row and keeps twelve of its children. inflate checks
 * fourteen ids in ascending order and stops at the first one with no view. It then throws a
 * NullPointerException carrying that id's resource name. The views held in sortDown and
 * trailingLabel are only required to exist and are then dropped. The constructor renames several
 * parameters as it stores them, so a field's name does not match the argument that fills it.
 */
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding2 implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatTextView btnConfirm;

  public final ConstraintLayout actionZone;

  public final AppCompatImageView ivEdit;

  public final ShapeableImageView coverImage;

  public final RecyclerView recyclerView;

  public final AppCompatTextView primaryText;

  public final AppCompatTextView timeText;

  public final TextView dateText;

  public final TextView statusText;

  public final TextView countText;

  public final TextView statFour;

  public final AppCompatTextView tertiaryLabel;

  /**
   * Parameters map to fields as follows: actionIcon to btnConfirm, avatarIcon to ivEdit,
   * bannerImage to coverImage, chipGroup to recyclerView, primaryLabel to primaryText,
   * secondaryLabel to timeText, statOne to dateText, statTwo to statusText and statThree to
   * countText. The rest keep their names. Arguments are stored without null checks.
   */
  public ListItemBinding2(LinearLayout rootView, AppCompatTextView actionIcon,
      ConstraintLayout actionZone, AppCompatImageView avatarIcon,
      ShapeableImageView bannerImage, RecyclerView chipGroup,
      AppCompatTextView primaryLabel, AppCompatTextView secondaryLabel,
      TextView statOne, TextView statTwo, TextView statThree,
      TextView statFour, AppCompatTextView tertiaryLabel) {
    this.rootView = rootView;
    this.btnConfirm = actionIcon;
    this.actionZone = actionZone;
    this.ivEdit = avatarIcon;
    this.coverImage = bannerImage;
    this.recyclerView = chipGroup;
    this.primaryText = primaryLabel;
    this.timeText = secondaryLabel;
    this.dateText = statOne;
    this.statusText = statTwo;
    this.countText = statThree;
    this.statFour = statFour;
    this.tertiaryLabel = tertiaryLabel;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Takes no parent, so the row is inflated with a null root: no parent-derived layout parameters
   * are created and nothing is attached.
   */
  public static ListItemBinding2 inflate(LayoutInflater inflater) {
    View root = inflater.inflate(2131558852, null, false);
    int id;
    missingId: {
      // Ids are checked in ascending order. For example, if both 2131363200 and 2131364189 are
      // missing, the message names 2131363200 because its break comes first.
      id = 2131362444;
      // ActionPanelBinding casts this same id to Button; here the view must be an
      // AppCompatTextView.
      AppCompatTextView actionIcon = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = 2131362569;
      ConstraintLayout actionZone = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (actionZone == null) {
        break missingId;
      }

      id = 2131363182;
      AppCompatImageView avatarIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = 2131363200;
      ShapeableImageView bannerImage = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131363870;
      RecyclerView chipGroup = (RecyclerView) ViewBindings.findChildViewById(root, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = 2131364189;
      AppCompatTextView primaryLabel = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = 2131364200;
      AppCompatTextView secondaryLabel = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = 2131364201;
      // Required to exist but not passed to the constructor.
      AppCompatTextView sortDown = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (sortDown == null) {
        break missingId;
      }

      id = 2131364243;
      TextView statOne = (TextView) ViewBindings.findChildViewById(root, id);
      if (statOne == null) {
        break missingId;
      }

      id = 2131364307;
      TextView statTwo = (TextView) ViewBindings.findChildViewById(root, id);
      if (statTwo == null) {
        break missingId;
      }

      id = 2131364336;
      TextView statThree = (TextView) ViewBindings.findChildViewById(root, id);
      if (statThree == null) {
        break missingId;
      }

      // Other bindings store this id as titleText or statusText; here it fills statFour.
      id = 2131364337;
      TextView statFour = (TextView) ViewBindings.findChildViewById(root, id);
      if (statFour == null) {
        break missingId;
      }

      id = 2131364357;
      AppCompatTextView tertiaryLabel = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (tertiaryLabel == null) {
        break missingId;
      }

      id = 2131364359;
      // Like sortDown, checked only for presence.
      AppCompatTextView trailingLabel = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (trailingLabel == null) {
        break missingId;
      }

      // The root cast requires the inflated layout's top view to be a LinearLayout.
      return new ListItemBinding2((LinearLayout) root, actionIcon, actionZone, avatarIcon,
          bannerImage, chipGroup, primaryLabel, secondaryLabel, statOne, statTwo, statThree,
          statFour, tertiaryLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
