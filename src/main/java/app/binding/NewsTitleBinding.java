/*
 * Holds the views of an article screen: a title bar with back, home and more icons, a loading
 * layout with an animation and a progress bar, a more button, a no-network stub, and the web view
 * showing the article. The class stores what the public constructor receives and returns the root
 * from getRoot. It does no lookup, inflation or checking of its own.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.ui.news.ScrollAwareWebView;

/** Binding of the article page (layout activity_news_detail). */
public final class NewsTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Button btnMore;
    @NonNull
    public final ConstraintLayout clLoading;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final AppCompatImageView ivTitleHome;
    @NonNull
    public final AppCompatImageView ivTitleMore;
    @NonNull
    public final LottieAnimationView lottieLoading;
    @NonNull
    public final ProgressBar progress;
    /**
     * As a ViewStub, the no-network layout is inflated only when the stub is inflated or made
     * visible. The stub then leaves the hierarchy, and this field still refers to the stub.
     */
    @NonNull
    public final ViewStub noNetworkStub;
    @NonNull
    public final ScrollAwareWebView webView;

    public NewsTitleBinding(@NonNull ConstraintLayout root, @NonNull Button btnMore, @NonNull ConstraintLayout clLoading,
                            @NonNull AppCompatImageView ivTitleBack, @NonNull AppCompatImageView ivTitleHome,
                            @NonNull AppCompatImageView ivTitleMore, @NonNull LottieAnimationView lottieLoading,
                            @NonNull ProgressBar progress, @NonNull ViewStub noNetworkStub,
                            @NonNull ScrollAwareWebView webView) {
        this.root = root;
        this.btnMore = btnMore;
        this.clLoading = clLoading;
        this.ivTitleBack = ivTitleBack;
        this.ivTitleHome = ivTitleHome;
        this.ivTitleMore = ivTitleMore;
        this.lottieLoading = lottieLoading;
        this.progress = progress;
        this.noNetworkStub = noNetworkStub;
        this.webView = webView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
