/*
 * Inflates a FrameLayout-rooted layout and keeps the one RelativeLayout it must contain; if that
 * child is missing, inflate throws a NullPointerException naming its resource id instead of
 * returning a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding2 implements ViewBinding {
  public final FrameLayout rootView;

  public final RelativeLayout actionPanelContainer;

  public ContainerBinding2(FrameLayout rootView,
      RelativeLayout actionPanelContainer) {
    this.rootView = rootView;
    this.actionPanelContainer = actionPanelContainer;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ContainerBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent) {
    View root = inflater.inflate(2131558957, parent, false);
    int id;
    missingId: {
      id = 2131363826;
      // LoadingOverlayBinding looks up this same id as actionsRow; ids are shared across layouts,
      // and each lookup searches only under its own root.
      RelativeLayout actionPanelContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (actionPanelContainer == null) {
        break missingId;
      }

      return new ContainerBinding2((FrameLayout) root, actionPanelContainer);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
