/*
 * Holds the scanner screen's views. inflate builds activity_focus detached, and the private
 * constructor looks each child up once by id and keeps it in a public final field. Callers reach
 * the preview, the two scan-line views and the three buttons through these fields instead of
 * searching the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * The scanner (layout activity_focus): the camera preview, the scan line's two views that take
 * turns, the close button, the torch switch and the gallery button.
 */
public final class ActivityFocusBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final PreviewView previewView;
    @NonNull public final View primaryView;
    @NonNull public final View secondaryView;
    @NonNull public final View closeButton;
    @NonNull public final View torchButton;
    @NonNull public final View galleryButton;

    /**
     * Each field is filled by a plain findViewById on the root, one search per view, done once
     * when the binding is built.
     */
    private ActivityFocusBinding(@NonNull FrameLayout root) {
        this.root = root;
        this.previewView = root.findViewById(R.id.preview_view);
        this.primaryView = root.findViewById(R.id.iv_scan_down);
        this.secondaryView = root.findViewById(R.id.iv_scan_up);
        this.closeButton = root.findViewById(R.id.iv_close);
        this.torchButton = root.findViewById(R.id.iv_torch);
        this.galleryButton = root.findViewById(R.id.iv_gallery);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFocusBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflated root must be a FrameLayout for this cast to succeed.
        return new ActivityFocusBinding((FrameLayout) inflater.inflate(R.layout.activity_focus, null, false));
    }
}
