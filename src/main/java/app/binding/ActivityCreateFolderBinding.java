/*
 * Inflates the new-folder screen and collects its views: the back icon, the title, the save button
 * and the name field. inflate checks them in that fixed order and stops at the first one that is
 * absent. A layout change that drops or renames one of these ids therefore fails when the screen
 * is built, not later on a click.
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

/** Binding of the new-folder screen (layout activity_create_folder). */
public final class ActivityCreateFolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView btnSave;
    @NonNull
    public final AppCompatEditText edtName;

    /**
     * Private, so the only way to get an instance is inflate, which has already found every
     * argument non-null.
     */
    private ActivityCreateFolderBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivTitleBack, @NonNull TextView tvTitle, @NonNull TextView btnSave, @NonNull AppCompatEditText edtName) {
        this.root = root;
        this.ivTitleBack = ivTitleBack;
        this.tvTitle = tvTitle;
        this.btnSave = btnSave;
        this.edtName = edtName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityCreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_create_folder, null, false);
        // id starts at 0 but is reassigned inside each lookup's argument before that lookup runs.
        // Each exception therefore names the view that was just searched for, and the 0 is never
        // reported.
        int id = 0;
        AppCompatImageView ivTitleBack = ViewBindings.findChildViewById(view, id = R.id.ivTitleBack);
        if (ivTitleBack == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvTitle = ViewBindings.findChildViewById(view, id = R.id.tvTitle);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView btnSave = ViewBindings.findChildViewById(view, id = R.id.btnSave);
        if (btnSave == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatEditText edtName = ViewBindings.findChildViewById(view, id = R.id.edtName);
        if (edtName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Reached only when all four lookups succeeded. The layout's root must be a LinearLayout,
        // or the cast throws.
        return new ActivityCreateFolderBinding((LinearLayout) view, ivTitleBack, tvTitle, btnSave, edtName);
    }
}
