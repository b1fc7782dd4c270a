/*
 * Gives the in-app web page typed access to its back button, title, progress bar and WebView.
 * inflate only creates the detached tree and delegates to bind, which can also wrap a view
 * inflated elsewhere. bind checks each required child in turn and builds the binding only when all
 * four exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/** Binding of the in-app web page (layout activity_web). */
public final class WebBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    private WebBinding(@NonNull LinearLayout root, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
                       @NonNull ProgressBar progressBar, @NonNull WebView webView) {
        this.root = root;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static WebBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_web, null, false));
    }

    @NonNull
    public static WebBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress. When a nested check fails, control
        // falls out of the if blocks with id naming the first missing view. For example, with no
        // progress_bar, id is R.id.progress_bar when the exception is built.
        int id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack != null) {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = R.id.web_view;
                    WebView webView = ViewBindings.findChildViewById(rootView, id);
                    if (webView != null) {
                        // The root cast throws ClassCastException unless the given view is a
                        // LinearLayout.
                        return new WebBinding((LinearLayout) rootView, ivBack, tvTitle, progressBar, webView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
