/*
 * Holds the views of a news teaser: an inner layout, an image plus a shaped picture, a type icon,
 * and texts for media name, time, headline and a highlighted label. The public constructor takes
 * each view already found by the caller and stores it. Nothing here inflates, checks or changes
 * the views, and getRoot returns the outer layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * The news teaser of the deep-link sheet (layout deep_link_news): picture, type flag, headline,
 * media name, time and the HOT label.
 */
public final class NewsItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout clDplkNews;
    @NonNull
    public final AppCompatImageView ivImageWh;
    @NonNull
    public final ShapeableImageView ivPic;
    @NonNull
    public final AppCompatImageView ivType;
    @NonNull
    public final TextView tvMediaName;
    /**
     * Typed as AppCompatTextView, unlike the other texts, which are plain TextView. AppCompat text
     * features are therefore available on this label without a cast.
     */
    @NonNull
    public final AppCompatTextView tvHot;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView headLine;

    public NewsItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clDplkNews,
            @NonNull AppCompatImageView ivImageWh, @NonNull ShapeableImageView ivPic,
            @NonNull AppCompatImageView ivType, @NonNull TextView tvMediaName, @NonNull AppCompatTextView tvHot,
            @NonNull TextView tvTime, @NonNull TextView headLine) {
        this.root = root;
        this.clDplkNews = clDplkNews;
        this.ivImageWh = ivImageWh;
        this.ivPic = ivPic;
        this.ivType = ivType;
        this.tvMediaName = tvMediaName;
        this.tvHot = tvHot;
        this.tvTime = tvTime;
        this.headLine = headLine;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
