/*
 * Holds the folder picker's title bar buttons and its folder list for the activity that builds it.
 * The references come in through the public constructor and are never looked up here.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of the folder picker (layout activity_select_bookmark_folder), built by SelectBookmarkFolderActivity. */
public final class SelectBookmarkFolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final AppCompatImageView ivTitleAdd;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final RecyclerView rvFolders;

    /**
     * ivTitleAdd and ivTitleBack have the same type, so passing them in the wrong order compiles
     * and swaps the two buttons.
     */
    public SelectBookmarkFolderBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivTitleAdd,
                                       @NonNull AppCompatImageView ivTitleBack, @NonNull RecyclerView rvFolders) {
        this.root = root;
        this.ivTitleAdd = ivTitleAdd;
        this.ivTitleBack = ivTitleBack;
        this.rvFolders = rvFolders;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
