/*
 * Inflates a FrameLayout-rooted card and keeps its image and two text views. inflate checks six
 * ids in order and throws on the first one whose view is absent. Two CardViews and a LinearLayout
 * are checked only for presence and then dropped, so the layout must still contain them even
 * though the binding exposes no field for them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding2 implements ViewBinding {
  public final FrameLayout rootView;

  public final ShapeableImageView cardImage;

  public final TextView subtitleText;

  public final TextView titleText;

  public CardBinding2(FrameLayout rootView, ShapeableImageView cardImage,
      TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static CardBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Inflated detached from parent; parent lends layout parameters only, and the caller attaches
    // getRoot() itself.
    View root = inflater.inflate(2131558956, parent, false);
    int id;
    missingId: {
      id = 2131362661;
      // A view of the wrong class under an id fails the cast with ClassCastException rather than
      // taking the missing-view path.
      CardView imageCard = (CardView) ViewBindings.findChildViewById(root, id);
      if (imageCard == null) {
        break missingId;
      }

      id = 2131362662;
      CardView infoCard = (CardView) ViewBindings.findChildViewById(root, id);
      if (infoCard == null) {
        break missingId;
      }

      id = 2131363251;
      ShapeableImageView cardImage = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
      if (cardImage == null) {
        break missingId;
      }

      id = 2131363335;
      LinearLayout textColumn = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (textColumn == null) {
        break missingId;
      }

      id = 2131364152;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131364337;
      TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the inflated layout's top view to be a FrameLayout.
      return new CardBinding2((FrameLayout) root, cardImage, subtitleText, titleText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
