/*
 * Binds an existing FrameLayout-rooted view and keeps only its AppCompatTextView. bind checks
 * first for a LinearLayout under the same root. A view lacking that LinearLayout fails with a
 * NullPointerException naming its id, even though the binding never stores it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LabelBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AppCompatTextView subtitleText;

  public LabelBinding(FrameLayout rootView, AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static LabelBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131363335;
      LinearLayout textColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textColumn == null) {
        break missingId;
      }

      id = 2131364334;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast needs a FrameLayout.
      return new LabelBinding((FrameLayout) rootView, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
