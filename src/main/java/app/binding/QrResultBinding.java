/*
 * Groups the scan result screen's views behind one object so the activity can show the result and
 * its actions. The views are found outside this class and handed to the public constructor, so
 * this class does no lookups of its own.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The scan result screen (layout activity_qr_result), as QrResultActivity.createBinding finds its
 * views: back, the kind's icon, the action grid, the native ad slot, up to three content lines and
 * the time stamp.
 */
public final class QrResultBinding implements ViewBinding {
    /**
     * Top view of the screen, returned by getRoot.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageView ivTitleBack;
    @NonNull public final AppCompatImageView ivType;
    /**
     * Holds the grid of actions offered for the scanned result.
     */
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final RelativeLayout rlNative;
    /**
     * The three content lines are separate TextViews, so the caller decides how many of them to
     * fill.
     */
    @NonNull public final TextView tvContent;
    @NonNull public final TextView tvContent1;
    @NonNull public final TextView tvContent2;
    @NonNull public final TextView tvTime;
    @NonNull public final View vNative;
    @NonNull public final View vTop;

    /**
     * Only stores references and checks nothing. Several parameters share a type: ivTitleBack and
     * ivType, the four TextViews, and vNative and vTop. A caller that swaps two of them still
     * compiles and silently binds the wrong view.
     */
    public QrResultBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivTitleBack,
            @NonNull AppCompatImageView ivType, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlNative,
            @NonNull TextView tvContent, @NonNull TextView tvContent1, @NonNull TextView tvContent2,
            @NonNull TextView tvTime, @NonNull View vNative, @NonNull View vTop) {
        this.root = root;
        this.ivTitleBack = ivTitleBack;
        this.ivType = ivType;
        this.recyclerView = recyclerView;
        this.rlNative = rlNative;
        this.tvContent = tvContent;
        this.tvContent1 = tvContent1;
        this.tvContent2 = tvContent2;
        this.tvTime = tvTime;
        this.vNative = vNative;
        this.vTop = vTop;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
