/*
 * Wraps the views of one download list row: icon, title, size, duration and status texts, a ring
 * progress and a bar progress, a done mark, a status icon, the more button and a divider. Thirteen
 * views come from the constructor; two more, pending and ivDelete, are looked up by id under root
 * inside the constructor, so building the binding also searches the row's view tree.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.base.widget.CircleProgress;

/**
 * A row of the download list (layout item_download), built by DownloadListAdapter.createViewHolder.
 * ivMore and actionButton are the same "more" button, flPlay is the status frame (pause / resume).
 */
public final class DownloadItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;
    @NonNull public final FrameLayout flPlay;
    @NonNull public final AppCompatImageView ivMore;
    /**
     * Not a separate view: the constructor assigns the same object as ivMore, so a click listener
     * set through either name replaces one set through the other.
     */
    @NonNull public final AppCompatImageView actionButton;
    @NonNull public final ShapeableImageView icon;
    @NonNull public final AppCompatImageView doneView;
    @NonNull public final AppCompatImageView statusIcon;
    @NonNull public final CircleProgress progress;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView durationText;
    @NonNull public final TextView sizeText;
    @NonNull public final TextView statusText;
    @NonNull public final TextView title;
    @NonNull public final View divider;
    @NonNull public final View pending;
    @NonNull public final AppCompatImageView ivDelete;

    public DownloadItemBinding(@NonNull RelativeLayout root, @NonNull FrameLayout flPlay, @NonNull AppCompatImageView ivMore,
            @NonNull ShapeableImageView icon, @NonNull AppCompatImageView doneView, @NonNull AppCompatImageView statusIcon,
            @NonNull CircleProgress progress, @NonNull ProgressBar progressBar, @NonNull TextView durationText,
            @NonNull TextView sizeText, @NonNull TextView statusText, @NonNull TextView title, @NonNull View divider) {
        this.root = root;
        this.flPlay = flPlay;
        this.ivMore = ivMore;
        this.actionButton = ivMore;
        this.icon = icon;
        this.doneView = doneView;
        this.statusIcon = statusIcon;
        this.progress = progress;
        this.progressBar = progressBar;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.statusText = statusText;
        this.title = title;
        this.divider = divider;
        // Found with View.findViewById on root, which returns null when no view in the row has
        // this id; unlike the other fields, no constructor argument supplies it.
        this.pending = root.findViewById(R.id.pending);
        this.ivDelete = root.findViewById(R.id.iv_delete);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
