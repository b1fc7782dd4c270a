/*
 * Holds the find-in-page bar's views so the tab code can read the query text, show the match
 * counter and wire the previous, next and close buttons. The constructor is private, so inflate is
 * the only way to get an instance, and it looks up every view once, right after inflating.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the tab's find-in-page bar (layout page_search_bar): the text to find, the "n/m"
 * counter, and the previous, next and close buttons.
 */
public final class PageSearchBarBinding implements ViewBinding {
    /**
     * Set from the value inflate gets back, which is the parent passed in rather than the bar's
     * own top view.
     */
    @NonNull
    private final View root;
    @NonNull
    public final EditText edtContent;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView ivPrevious;
    @NonNull
    public final TextView ivNext;
    @NonNull
    public final TextView ivClose;

    /**
     * Only stores the references; every lookup happens in inflate before this runs.
     */
    private PageSearchBarBinding(@NonNull View root, @NonNull EditText edtContent, @NonNull TextView tvCount,
            @NonNull TextView ivPrevious, @NonNull TextView ivNext, @NonNull TextView ivClose) {
        this.root = root;
        this.edtContent = edtContent;
        this.tvCount = tvCount;
        this.ivPrevious = ivPrevious;
        this.ivNext = ivNext;
        this.ivClose = ivClose;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** Inflates the bar's views into parent (the bar itself). */
    @NonNull
    public static PageSearchBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull android.view.ViewGroup parent) {
        // With attachToRoot set to true, LayoutInflater.inflate returns the parent instead of the
        // inflated layout's top view. So root and getRoot() are the caller's parent, and each
        // lookup below searches the whole parent, not just the bar.
        View root = inflater.inflate(R.layout.page_search_bar, parent, true);
        return new PageSearchBarBinding(root, MainBinding.require(root, R.id.edt_content),
                MainBinding.require(root, R.id.tv_count), MainBinding.require(root, R.id.iv_previous),
                MainBinding.require(root, R.id.iv_next), MainBinding.require(root, R.id.iv_close));
    }
}
