/*
 * Binds the main window: the inflated root, a frame container, an overlay view, and the bottom
 * bar. The bottom bar's binding is built from the view found under its id. The class also provides
 * require, the checked lookup that IconLabelBinding, MenuBinding and NaviBarBinding use as well.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the main window (layout activity_main): the tab container under the overlay that
 * fades in, and the bottom bar.
 */
public final class MainBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final FrameLayout tabContainer;
    @NonNull
    public final View overlay;
    @NonNull
    public final NaviBarBinding bottomBar;

    private MainBinding(@NonNull View root, @NonNull FrameLayout tabContainer, @NonNull View overlay,
            @NonNull NaviBarBinding bottomBar) {
        this.root = root;
        this.tabContainer = tabContainer;
        this.overlay = overlay;
        this.bottomBar = bottomBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new MainBinding(root, require(root, R.id.tab_container), require(root, R.id.main_overlay),
                NaviBarBinding.bind(require(root, R.id.bottom_bar)));
    }

    /**
     * Returns the descendant with the given id, or throws NullPointerException naming its
     * resource. T is inferred at the call site, so a view of the wrong class fails with
     * ClassCastException where the result is assigned.
     */
    static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
