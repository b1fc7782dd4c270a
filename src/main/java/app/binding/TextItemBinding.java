/*
 * Inflates a FrameLayout-rooted text item and keeps its single AppCompatTextView. inflate first
 * requires a LinearLayout, which it does not store, and then the text view. It throws a
 * NullPointerException that names whichever id failed first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AppCompatTextView titleText;

  public TextItemBinding(FrameLayout rootView, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static TextItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Inflated without attaching; parent only supplies layout parameters, and the caller adds
    // getRoot() where it belongs.
    View root = inflater.inflate(2131558962, parent, false);
    int id;
    missingId: {
      id = 2131363335;
      LinearLayout textColumn = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (textColumn == null) {
        break missingId;
      }

      id = 2131364337;
      // Other bindings cast this id to TextView; here it must be an AppCompatTextView, or the cast
      // throws.
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      return new TextItemBinding((FrameLayout) root, titleText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
