/*
 * Wraps one playlist row so an adapter can set its thumbnail, playing marker, title and time.
 * inflate builds the row, and the private constructor finds the four child views inside it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** A row of the video player's playlist sheet (layout item_playlist). */
public final class PlaylistItemBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView thumbnail;
    @NonNull public final TextView lotPlaying;
    @NonNull public final TextView titleText;
    @NonNull public final TextView timeText;

    /**
     * Lookups are done here with findViewById on the row itself, so each field depends only on ids
     * inside item_playlist.
     */
    private PlaylistItemBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.thumbnail = root.findViewById(R.id.thumbnail);
        this.lotPlaying = root.findViewById(R.id.lot_playing);
        this.titleText = root.findViewById(R.id.title_text);
        this.timeText = root.findViewById(R.id.time_text);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Usable from a RecyclerView adapter, which passes attachToParent false and lets the list add
     * the row.
     */
    @NonNull
    public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for
        // parent's type while still returning the row itself, which the LinearLayout cast needs.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_playlist, parent, false);
        // The row is added by hand only when both the flag is set and a parent exists; with a null
        // parent the flag is ignored.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new PlaylistItemBinding(root);
    }
}
