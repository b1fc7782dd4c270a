package app.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** The download list screen (layout activity_download_list), built by DownloadListActivity.createBinding. */
public final class DownloadListBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView ivBack;
    @NonNull public final RecyclerView recyclerView;

    public DownloadListBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static DownloadListBinding inflate(@NonNull LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_download_list, null, false);
        return new DownloadListBinding(root, root.findViewById(R.id.ivBack), root.findViewById(R.id.recyclerView));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
