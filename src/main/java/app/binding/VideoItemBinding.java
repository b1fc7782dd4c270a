/*
 * Wraps an already-inflated list row, so a row holder can set its thumbnail, title, size,
 * duration, resolution, progress and selection views without repeated id searches. bind receives
 * the row view and casts it. The private constructor then resolves every child once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ixvoro.quick.browser.R;

/** Views of a detect sheet row (layout item_video_list), bound by VideoListAdapter. */
public final class VideoItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivThumbnail;
    public final TextView tvTitle;
    public final ImageView ivEdit;
    public final TextView tvFileSize;
    public final TextView tvDuration;
    public final TextView tvResolution;
    /**
     * resumeGroup, doneGroup and progressGroup are plain View types, so any container class in the
     * layout satisfies them.
     */
    public final View resumeGroup;
    public final ImageView selectBox;
    public final View doneGroup;
    public final View progressGroup;
    public final ProgressBar progressCircle;
    public final ImageView ivPause;
    public final RecyclerView rvResolutions;

    private VideoItemBinding(LinearLayout root) {
        this.root = root;
        ivThumbnail = root.findViewById(R.id.iv_thumbnail);
        tvTitle = root.findViewById(R.id.tv_title);
        ivEdit = root.findViewById(R.id.iv_edit);
        tvFileSize = root.findViewById(R.id.tv_file_size);
        tvDuration = root.findViewById(R.id.tv_duration);
        tvResolution = root.findViewById(R.id.tv_resolution);
        resumeGroup = root.findViewById(R.id.resume_group);
        selectBox = root.findViewById(R.id.select_box);
        doneGroup = root.findViewById(R.id.done_group);
        progressGroup = root.findViewById(R.id.progress_group);
        progressCircle = root.findViewById(R.id.progress_circle);
        ivPause = root.findViewById(R.id.iv_pause);
        rvResolutions = root.findViewById(R.id.rv_resolutions);
    }

    @NonNull
    public static VideoItemBinding bind(@NonNull View view) {
        // The row's top element must be a LinearLayout, otherwise this cast throws
        // ClassCastException.
        return new VideoItemBinding((LinearLayout) view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
