package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Root is the ConstraintLayout; progressBar is public for direct use by callers and is never the
 * root.
 */
public final class ConstraintProgressBinding implements K2.a_2 {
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
}
