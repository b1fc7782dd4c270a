/*
 * Binds a LinearLayout row with one required title TextView; inflate creates the row and delegates
 * to bind, which also serves views inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final TextView titleText;

    public TitleBinding(@NonNull LinearLayout root, @NonNull TextView titleText, int type) {
        this.type = type;
        this.root = root;
        this.titleText = titleText;
    }

    /** A row of the search page's quick-input and suggestion lists (layout search_tip_item). */
    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.ixvoro.quick.browser.R.layout.search_tip_item, parent, false);
        // Inflating with attach false and then adding keeps bind working on the row itself; parent
        // must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when the title child is present.
        LinearLayout root = (LinearLayout) rootView;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131364291);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(2131364291);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // bind always records type 2, though every getRoot branch returns the same root.
        return new TitleBinding(root, titleText, 2);
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return root;
            case 1:
                return root;
            default:
                return root;
        }
    }
}
