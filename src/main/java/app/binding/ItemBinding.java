/*
 * Holds the views of one list header row: a shaped image, three text views for headline, date and
 * source, and one further view. The caller finds the views and passes them to the public
 * constructor. The class stores them and returns the root from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** Binding of a news list page's header row (layout item_news): picture, headline, date, source, link. */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ShapeableImageView image;
    @NonNull
    public final TextView headline;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView source;
    /**
     * Typed as View rather than TextView, so only View methods are reachable through this field
     * without a cast.
     */
    @NonNull
    public final View tvMore;

    public ItemBinding(@NonNull LinearLayout root, @NonNull ShapeableImageView image, @NonNull TextView headline,
                       @NonNull TextView date, @NonNull TextView source, @NonNull View tvMore) {
        this.root = root;
        this.image = image;
        this.headline = headline;
        this.date = date;
        this.source = source;
        this.tvMore = tvMore;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
