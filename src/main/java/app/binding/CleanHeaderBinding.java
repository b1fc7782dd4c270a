/*
 * Groups the header's views into one object: eight category rows, the clean button, the ring
 * progress widget and nine text views, plus the LinearLayout root. It has no inflate method. The
 * constructor stores the views it is handed without checking them, so whoever builds it must have
 * found every one beforehand. All fields, the root included, are public and final, so the set of
 * views is fixed once built.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.ui.base.widget.MultiCircleProgress;

/**
 * Binding of the files tab's storage header (layout clean_header), built by GarbageAdapter: the
 * storage ring, the used/total text, the category rows and their counts.
 */
public final class CleanHeaderBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final Button btnClean;
    @NonNull public final LinearLayout llApk;
    @NonNull public final LinearLayout llData;
    @NonNull public final LinearLayout llDocument;
    @NonNull public final LinearLayout llDownload;
    @NonNull public final LinearLayout llImage;
    @NonNull public final LinearLayout llMusic;
    @NonNull public final LinearLayout llVideo;
    @NonNull public final LinearLayout llZip;
    @NonNull public final MultiCircleProgress progress;
    @NonNull public final TextView tv1;
    @NonNull public final TextView tv2;
    @NonNull public final TextView tv3;
    @NonNull public final TextView tv4;
    @NonNull public final TextView tv5;
    @NonNull public final TextView tv6;
    @NonNull public final TextView tv7;
    @NonNull public final TextView tv8;
    @NonNull public final TextView tv9;

    /**
     * Takes twenty arguments in field order. Many share a type, so swapping two same-typed views
     * still compiles but binds them to the wrong fields; the order must match the declarations.
     */
    public CleanHeaderBinding(@NonNull LinearLayout root, @NonNull Button btnClean, @NonNull LinearLayout llApk,
            @NonNull LinearLayout llData, @NonNull LinearLayout llDocument, @NonNull LinearLayout llDownload,
            @NonNull LinearLayout llImage, @NonNull LinearLayout llMusic, @NonNull LinearLayout llVideo,
            @NonNull LinearLayout llZip, @NonNull MultiCircleProgress progress, @NonNull TextView tv1,
            @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
            @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9) {
        this.root = root;
        this.btnClean = btnClean;
        this.llApk = llApk;
        this.llData = llData;
        this.llDocument = llDocument;
        this.llDownload = llDownload;
        this.llImage = llImage;
        this.llMusic = llMusic;
        this.llVideo = llVideo;
        this.llZip = llZip;
        this.progress = progress;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
    }

    /**
     * Declared to return View although the root is a LinearLayout, so callers that need
     * LinearLayout methods use the root field instead of casting.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
