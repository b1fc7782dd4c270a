/*
 * Holds the search bar's eleven views as final fields, set once by the constructor, so the code
 * that drives the bar reads them directly. getRoot returns the root with its concrete
 * RelativeLayout type.
 */
package binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the search bar (layout search_input_bar), built by SearchInputBar. The root is also
 * the background view llBg.
 */
public final class SearchInputBarBinding implements ViewBinding {
    /**
     * This is private and reached only through getRoot.
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final AppCompatImageView ivFocus;
    @NonNull
    public final AppCompatImageView ivDivider;
    @NonNull
    public final AppCompatImageView ivEngineIcon;
    @NonNull
    public final AppCompatImageView ivVoice;
    @NonNull
    public final RelativeLayout llBg;
    @NonNull
    public final LinearLayout llSearchEngine;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView searchLabel;

    /**
     * The views arrive in the same order as the fields and are stored unchanged. Nothing checks
     * them for null or checks that llBg and root are the same view.
     */
    public SearchInputBarBinding(@NonNull RelativeLayout root, @NonNull EditText etSearch,
            @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivFocus,
            @NonNull AppCompatImageView ivDivider, @NonNull AppCompatImageView ivEngineIcon,
            @NonNull AppCompatImageView ivVoice, @NonNull RelativeLayout llBg,
            @NonNull LinearLayout llSearchEngine, @NonNull TextView tvAction,
            @NonNull TextView searchLabel) {
        this.root = root;
        this.etSearch = etSearch;
        this.ivDelete = ivDelete;
        this.ivFocus = ivFocus;
        this.ivDivider = ivDivider;
        this.ivEngineIcon = ivEngineIcon;
        this.ivVoice = ivVoice;
        this.llBg = llBg;
        this.llSearchEngine = llSearchEngine;
        this.tvAction = tvAction;
        this.searchLabel = searchLabel;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
