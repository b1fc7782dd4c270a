/*
 * Inflates the bookmark edit layout and resolves its twelve child views into final fields, so a
 * screen can use the root as its content and reach every view without further lookups. The
 * constructor is private, so inflate is the only way to get an instance. inflate fails fast with a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null field. The root is held privately and exposed only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/** Binding of the bookmark edit screen (layout activity_bookmark_create). */
public final class BookmarkCreateBinding implements ViewBinding {
    /**
     * Kept private, so callers reach it only through getRoot, which the ViewBinding interface
     * requires.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final TextView btnSave;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final AppCompatEditText edtName;
    @NonNull
    public final TextView tvUrl;
    @NonNull
    public final AppCompatEditText edtUrl;
    @NonNull
    public final LinearLayout llFolder;
    @NonNull
    public final TextView tvFolderName;
    @NonNull
    public final TextView tvFolderValue;
    @NonNull
    public final AppCompatImageView ivArrow;
    @NonNull
    public final LinearLayout llAddNavigation;
    @NonNull
    public final AppCompatImageView ivAddToNavigation;

    /**
     * Only inflate calls this, and only after every lookup has succeeded, so none of the arguments
     * can be null here.
     */
    private BookmarkCreateBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivTitleBack, @NonNull TextView btnSave, @NonNull TextView tvHint, @NonNull AppCompatEditText edtName, @NonNull TextView tvUrl, @NonNull AppCompatEditText edtUrl, @NonNull LinearLayout llFolder, @NonNull TextView tvFolderName, @NonNull TextView tvFolderValue, @NonNull AppCompatImageView ivArrow, @NonNull LinearLayout llAddNavigation, @NonNull AppCompatImageView ivAddToNavigation) {
        this.root = root;
        this.ivTitleBack = ivTitleBack;
        this.btnSave = btnSave;
        this.tvHint = tvHint;
        this.edtName = edtName;
        this.tvUrl = tvUrl;
        this.edtUrl = edtUrl;
        this.llFolder = llFolder;
        this.tvFolderName = tvFolderName;
        this.tvFolderValue = tvFolderValue;
        this.ivArrow = ivArrow;
        this.llAddNavigation = llAddNavigation;
        this.ivAddToNavigation = ivAddToNavigation;
    }

    /**
     * Returns the same LinearLayout on every call. Nothing in this class attaches it to a parent,
     * so the caller must add it, for example through setContentView.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BookmarkCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflater builds no LayoutParams from the
        // top element's layout attributes, and the view stays detached until the caller places it.
        View view = inflater.inflate(R.layout.activity_bookmark_create, null, false);
        // Holds the id of the lookup in progress. Each lookup assigns it inline, so the error
        // message names exactly the id that came back null.
        int id = 0;
        // findChildViewById searches the root's children and their descendants, not the root
        // itself. Lookups run in field order, so when several ids are missing only the first is
        // reported.
        AppCompatImageView ivTitleBack = ViewBindings.findChildViewById(view, id = R.id.ivTitleBack);
        if (ivTitleBack == null) {
            // getResourceName turns the numeric id into its package:type/name form, which is
            // readable in a crash log where the raw integer would not be.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView btnSave = ViewBindings.findChildViewById(view, id = R.id.btnSave);
        if (btnSave == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvHint = ViewBindings.findChildViewById(view, id = R.id.tvHint);
        if (tvHint == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatEditText edtName = ViewBindings.findChildViewById(view, id = R.id.edtName);
        if (edtName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvUrl = ViewBindings.findChildViewById(view, id = R.id.tvUrl);
        if (tvUrl == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatEditText edtUrl = ViewBindings.findChildViewById(view, id = R.id.edtUrl);
        if (edtUrl == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        LinearLayout llFolder = ViewBindings.findChildViewById(view, id = R.id.llFolder);
        if (llFolder == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvFolderName = ViewBindings.findChildViewById(view, id = R.id.tvFolderName);
        if (tvFolderName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvFolderValue = ViewBindings.findChildViewById(view, id = R.id.tvFolderValue);
        if (tvFolderValue == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatImageView ivArrow = ViewBindings.findChildViewById(view, id = R.id.ivArrow);
        if (ivArrow == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        LinearLayout llAddNavigation = ViewBindings.findChildViewById(view, id = R.id.llAddNavigation);
        if (llAddNavigation == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatImageView ivAddToNavigation = ViewBindings.findChildViewById(view, id = R.id.ivAddToNavigation);
        if (ivAddToNavigation == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast requires the layout's top element to be a LinearLayout. Any other root type
        // throws ClassCastException here, after all twelve lookups have already passed.
        return new BookmarkCreateBinding((LinearLayout) view, ivTitleBack, btnSave, tvHint, edtName, tvUrl, edtUrl, llFolder, tvFolderName, tvFolderValue, ivArrow, llAddNavigation, ivAddToNavigation);
    }
}
