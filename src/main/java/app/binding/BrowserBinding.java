package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView;

/**
 * Binding of the browser tab (layout fragment_browser): the container of the tab's web page and,
 * over it, the home page.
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

    private BrowserBinding(@NonNull FrameLayout root, @NonNull FrameLayout flWeb,
            @NonNull FrameLayout homeView, @NonNull WebHomeView webHomeView) {
        this.root = root;
        this.flWeb = flWeb;
        this.homeView = homeView;
        this.webHomeView = webHomeView;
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
                MainBinding.require(root, R.id.home_view), MainBinding.require(root, R.id.web_home_view));
    }
}
