/*
 * Binds the share screen's layout: a ConstraintLayout root with a ProgressBar found inside it.
 * inflate builds the root, then looks up the bar through MainBinding.require before constructing
 * the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

public final class ConstraintProgressBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ProgressBar progressBar;

    public ConstraintProgressBinding(ConstraintLayout constraintLayout, ProgressBar progressBar) {
        this.root = constraintLayout;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /** The share screen's layout (activity_open_sharing): a progress bar while the share is handed on. */
    public static ConstraintProgressBinding inflate(LayoutInflater inflater) {
        // With a null parent the XML root's layout params are not applied and the view stays
        // detached, so whoever uses the binding must attach getRoot itself.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_open_sharing, null, false);
        return new ConstraintProgressBinding(root, MainBinding.require(root, R.id.progress_bar));
    }
}
