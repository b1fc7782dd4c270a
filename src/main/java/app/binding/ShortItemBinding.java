/*
 * Holds one short-video card's cover, source icon, title and source label for the feed row that
 * shows it. The views come in through the public constructor, and this class does no lookups of
 * its own.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** Views of a short-video card (short_video_item) in the news feed's short-videos row. */
public final class ShortItemBinding implements ViewBinding {
    @NonNull
    public final CardView root;
    @NonNull
    public final AppCompatImageView cover;
    @NonNull
    public final ShapeableImageView mediaSource;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView source;

    /**
     * Stores references only. title and source are both TextViews, so swapping them compiles and
     * swaps the two texts.
     */
    public ShortItemBinding(@NonNull CardView root, @NonNull AppCompatImageView cover,
            @NonNull ShapeableImageView mediaSource, @NonNull TextView title, @NonNull TextView source) {
        this.root = root;
        this.cover = cover;
        this.mediaSource = mediaSource;
        this.title = title;
        this.source = source;
    }

    /**
     * Returns the CardView typed as View; code that needs CardView methods reads the root field
     * instead.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
