package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.ui.video.YTPlayerWebView;

/**
 * Binding of R.layout.fragment_short_video_item: a short video page played in a web view, with the
 * shared controls overlay (R.id.controller_layout) and a progress view.
 */
public final class OverlayBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProfileCardBinding ctrl;

    @NonNull
    public final View progressBar;

    @NonNull
    public final YTPlayerWebView webview;

    public OverlayBinding2(@NonNull ConstraintLayout rootView, @NonNull ProfileCardBinding ctrl,
            @NonNull View progressBar, @NonNull YTPlayerWebView webview) {
        this.rootView = rootView;
        this.ctrl = ctrl;
        this.progressBar = progressBar;
        this.webview = webview;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
