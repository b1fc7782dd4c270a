/*
 * Inflates the bookmarks page and binds eight child views: the search field with its three
 * controls, the result list, and three ConstraintLayout panels for the search area and the two
 * empty states. Construction runs only through inflate, which checks each id in turn and throws on
 * the first one missing, so a returned binding always has every field set. Callers switch between
 * the list and the empty panels through these fields; nothing here changes visibility.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/** Binding of the bookmarks page (layout fragment_bookmark). */
public final class BookmarkSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatEditText edtSearch;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final TextView btnSearch;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final ConstraintLayout clSearch;
    @NonNull
    public final ConstraintLayout clBookmarkEmpty;
    @NonNull
    public final ConstraintLayout clSearchEmpty;

    /**
     * Reachable only from inflate, which passes views already checked for null.
     */
    private BookmarkSearchBinding(@NonNull LinearLayout root, @NonNull AppCompatEditText edtSearch, @NonNull TextView tvCancel, @NonNull AppCompatImageView ivDelete, @NonNull TextView btnSearch, @NonNull RecyclerView recyclerview, @NonNull ConstraintLayout clSearch, @NonNull ConstraintLayout clBookmarkEmpty, @NonNull ConstraintLayout clSearchEmpty) {
        this.root = root;
        this.edtSearch = edtSearch;
        this.tvCancel = tvCancel;
        this.ivDelete = ivDelete;
        this.btnSearch = btnSearch;
        this.recyclerview = recyclerview;
        this.clSearch = clSearch;
        this.clBookmarkEmpty = clBookmarkEmpty;
        this.clSearchEmpty = clSearchEmpty;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BookmarkSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater creates no LayoutParams from the top element's layout
        // attributes. The root stays detached, and the caller is responsible for placing it.
        View view = inflater.inflate(R.layout.fragment_bookmark, null, false);
        // Reassigned inline by each lookup, so the exception text names the id that failed rather
        // than a fixed one.
        int id = 0;
        AppCompatEditText edtSearch = ViewBindings.findChildViewById(view, id = R.id.edtSearch);
        if (edtSearch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvCancel = ViewBindings.findChildViewById(view, id = R.id.tvCancel);
        if (tvCancel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatImageView ivDelete = ViewBindings.findChildViewById(view, id = R.id.ivDelete);
        if (ivDelete == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView btnSearch = ViewBindings.findChildViewById(view, id = R.id.btnSearch);
        if (btnSearch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The list is resolved after the four search controls. If a layout is missing both a
        // control and the list, only the control is reported.
        RecyclerView recyclerview = ViewBindings.findChildViewById(view, id = R.id.recyclerview);
        if (recyclerview == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout clSearch = ViewBindings.findChildViewById(view, id = R.id.clSearch);
        if (clSearch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout clBookmarkEmpty = ViewBindings.findChildViewById(view, id = R.id.clBookmarkEmpty);
        if (clBookmarkEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout clSearchEmpty = ViewBindings.findChildViewById(view, id = R.id.clSearchEmpty);
        if (clSearchEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Requires the top element of fragment_bookmark to be a LinearLayout. The cast is the last
        // step, so a wrong root type surfaces only after every id has been found.
        return new BookmarkSearchBinding((LinearLayout) view, edtSearch, tvCancel, ivDelete, btnSearch, recyclerview, clSearch, clBookmarkEmpty, clSearchEmpty);
    }
}
