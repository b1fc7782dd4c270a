/*
 * Groups the views of a deep-link sheet: a confirm button, a line, and five ViewStub placeholders,
 * one per target type, all supplied by the caller through the public constructor. A ViewStub
 * inflates its layout only when inflate or setVisibility is called on it, and it is then removed
 * from its parent, so after that these stub fields no longer refer to a view in the hierarchy.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The deep-link sheet (layout deep_link_dialog): the confirm button, the line above it and one
 * ViewStub per target type. The root ConstraintLayout is also clDplk.
 */
public final class DeepLinkBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout and returned by getRoot; nothing stops the caller from passing the
     * same object as clDplk.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView btnConfirm;
    @NonNull
    public final ConstraintLayout clDplk;
    @NonNull
    public final View vLine;
    @NonNull
    public final ViewStub vsDplkDownload;
    @NonNull
    public final ViewStub vsDplkGarbage;
    @NonNull
    public final ViewStub vsDplkNews;
    @NonNull
    public final ViewStub vsDplkTask;
    @NonNull
    public final ViewStub vsDplkWeather;

    public DeepLinkBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView btnConfirm,
            @NonNull ConstraintLayout clDplk, @NonNull View vLine, @NonNull ViewStub vsDplkDownload,
            @NonNull ViewStub vsDplkGarbage, @NonNull ViewStub vsDplkNews, @NonNull ViewStub vsDplkTask,
            @NonNull ViewStub vsDplkWeather) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.clDplk = clDplk;
        this.vLine = vLine;
        this.vsDplkDownload = vsDplkDownload;
        this.vsDplkGarbage = vsDplkGarbage;
        this.vsDplkNews = vsDplkNews;
        this.vsDplkTask = vsDplkTask;
        this.vsDplkWeather = vsDplkWeather;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
