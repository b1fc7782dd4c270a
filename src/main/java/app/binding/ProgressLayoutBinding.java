/*
 * Inflates a layout with no parent and exposes its ConstraintLayout root and the required
 * ProgressBar child; this binding has no type field, so getRoot returns the root directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

public final class ProgressLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    public ProgressLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_progress, null, false);
        ProgressBar progressBar = ViewBindings.findChildViewById(root, R.id.progress_bar);
        // Fails early with the resource name of the progress bar id if the layout lacks that
        // child, before the root cast is reached.
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.progress_bar));
        }
        return new ProgressLayoutBinding((ConstraintLayout) root, progressBar);
    }
}
