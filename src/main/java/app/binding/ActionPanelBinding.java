/*
 * Holds typed references to the two buttons and two text views of an inflated panel whose root is
 * a RelativeLayout. inflate is the entry point. It inflates the layout detached from the parent
 * and looks up each required child by id. It then either builds the binding or throws a
 * NullPointerException naming the first id that had no view. getRoot hands back the RelativeLayout
 * so the caller can attach it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionPanelBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final Button confirmButton;

  public final Button cancelButton;

  public final TextView messageText;

  public final TextView statusText;

  public ActionPanelBinding(RelativeLayout rootView, Button confirmButton,
      Button cancelButton, TextView messageText,
      TextView statusText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.messageText = messageText;
    this.statusText = statusText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActionPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout parameters; the returned view is not
    // added to it, and the caller must attach getRoot() itself.
    View root = inflater.inflate(2131558846, parent, false);
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the missing view's id for
    // the message built after the block.
    missingId: {
      id = 2131362437;
      Button confirmButton = (Button) ViewBindings.findChildViewById(root, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362444;
      Button cancelButton = (Button) ViewBindings.findChildViewById(root, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131364180;
      TextView messageText = (TextView) ViewBindings.findChildViewById(root, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131364337;
      TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
      if (statusText == null) {
        break missingId;
      }

      return new ActionPanelBinding((RelativeLayout) root, confirmButton, cancelButton,
          messageText, statusText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
