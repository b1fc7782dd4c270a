package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.web.widget.PageSearchBar;
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView;

/**
 * Binding of the browser tab (layout fragment_browser): the tab's web page (title bar, load
 * progress, page container and its cover) and, over it, the home page and the fullscreen video
 * container. navigationBar is the window's bottom bar (MainActivity), set by the fragment.
 */
public final class BrowserBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final FrameLayout flWeb;
    @NonNull
    public final FrameLayout homeView;
    @NonNull
    public final WebHomeView webHomeView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View overlay;
    @NonNull
    public final FrameLayout flFullScreen;
    /** The find-in-page bar under the page, shown by the menu's find item. */
    @NonNull
    public final PageSearchBar pageSearchBar;
    /** The view snackbars of the tab are shown from. */
    @NonNull
    public final View anchorView;
    /** The title bar's download button. */
    @NonNull
    public final FrameLayout llDownload;
    /** Its label, detection animation, count, found-videos badge; the load progress host. */
    public final View progressGroup;
    public final com.airbnb.lottie.LottieAnimationView progressTwo;
    public final android.widget.TextView downloadCount;
    public final View downloadBadge;
    public final View progressBarHost;
    /** The window's bottom navigation bar; null until the fragment is in MainActivity. */
    public NaviBarBinding navigationBar;

    private BrowserBinding(@NonNull FrameLayout root, @NonNull FrameLayout flWeb,
            @NonNull FrameLayout homeView, @NonNull WebHomeView webHomeView, @NonNull Toolbar toolbar,
            @NonNull ProgressBar progressBar, @NonNull View overlay, @NonNull FrameLayout flFullScreen,
            @NonNull PageSearchBar pageSearchBar, @NonNull View anchorView) {
        this.root = root;
        this.flWeb = flWeb;
        this.homeView = homeView;
        this.webHomeView = webHomeView;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.overlay = overlay;
        this.flFullScreen = flFullScreen;
        this.pageSearchBar = pageSearchBar;
        this.anchorView = anchorView;
        this.llDownload = root.findViewById(R.id.ll_download);
        this.progressGroup = root.findViewById(R.id.progress_group);
        this.progressTwo = root.findViewById(R.id.progress_two);
        this.downloadCount = root.findViewById(R.id.download_count);
        this.downloadBadge = root.findViewById(R.id.download_badge);
        this.progressBarHost = root.findViewById(R.id.progress_bar_host);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BrowserBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_browser, null, false);
        return new BrowserBinding((FrameLayout) root, MainBinding.require(root, R.id.fl_web),
                MainBinding.require(root, R.id.home_view), MainBinding.require(root, R.id.web_home_view),
                MainBinding.require(root, R.id.toolbar), MainBinding.require(root, R.id.progress_bar),
                MainBinding.require(root, R.id.web_overlay), MainBinding.require(root, R.id.fl_full_screen),
                MainBinding.require(root, R.id.page_search_bar), MainBinding.require(root, R.id.anchor_view));
    }
}
