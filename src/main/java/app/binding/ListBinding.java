/*
 * Binds a sheet with a button, a list and two text tabs. The static inflate creates the layout,
 * attaches it if asked, and passes the root to the private constructor, which finds each view
 * under it by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** The video player's playlist sheet (layout sheet_playlist): its two tabs, its button and its list. */
public final class ListBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView actionButton;
    @NonNull public final RecyclerView list;
    @NonNull public final TextView tvPlaylist;
    @NonNull public final TextView tvFolder;

    /**
     * Plain findViewById lookups whose results are not checked, so each field holds whatever its
     * lookup returned.
     */
    private ListBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.actionButton = root.findViewById(R.id.action_button);
        this.list = root.findViewById(R.id.list);
        this.tvPlaylist = root.findViewById(R.id.tv_playlist);
        this.tvFolder = root.findViewById(R.id.tv_folder);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false gives the root the parent's
        // LayoutParams from its layout_ attributes without adding it.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.sheet_playlist, parent, false);
        // The root is added only when asked for and a parent exists. With a null parent, a true
        // flag is simply ignored.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ListBinding(root);
    }
}
