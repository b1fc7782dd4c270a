/*
 * Binds the bottom navigation bar inside an already inflated hierarchy. bind looks up its seven
 * child views with MainBinding.require and hands them to the private constructor. Besides holding
 * the views, the class keeps the forward button's look in step with whether forward navigation is
 * possible, through setCanGoForward.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the bottom navigation bar (layout navi_bar): back, forward, tab count, home, menu,
 * downloads.
 */
public final class NaviBarBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivForward;
    @NonNull
    public final TextView tvTabCount;
    @NonNull
    public final ImageView ivHome;
    @NonNull
    public final ImageView ivMenu;
    @NonNull
    public final ImageView ivDownload;
    /** Red point over the downloads button: a finished download not yet seen. */
    @NonNull
    public final View ivDownloadRedPoint;

    private NaviBarBinding(@NonNull View root, @NonNull ImageView ivBack, @NonNull ImageView ivForward,
            @NonNull TextView tvTabCount, @NonNull ImageView ivHome, @NonNull ImageView ivMenu,
            @NonNull ImageView ivDownload, @NonNull View ivDownloadRedPoint) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivForward = ivForward;
        this.tvTabCount = tvTabCount;
        this.ivHome = ivHome;
        this.ivMenu = ivMenu;
        this.ivDownload = ivDownload;
        this.ivDownloadRedPoint = ivDownloadRedPoint;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static NaviBarBinding bind(@NonNull View root) {
        // Each lookup throws NullPointerException naming the id if that view is absent. Arguments
        // are evaluated left to right, so the first missing view in this list is the one reported.
        return new NaviBarBinding(root, MainBinding.require(root, R.id.iv_back), MainBinding.require(root, R.id.iv_forward),
                MainBinding.require(root, R.id.tv_tab_count), MainBinding.require(root, R.id.iv_home),
                MainBinding.require(root, R.id.iv_menu), MainBinding.require(root, R.id.iv_download),
                MainBinding.require(root, R.id.iv_download_red_point));
    }

    /** The forward button is enabled only while the shown page can go forward. */
    public void setCanGoForward(boolean canGoForward) {
        ivForward.setEnabled(canGoForward);
        // Alpha mirrors the enabled flag: true draws the button fully opaque at 1, while false
        // dims it to 0.4, that is, 40% opacity.
        ivForward.setAlpha(canGoForward ? 1f : 0.4f);
    }
}
