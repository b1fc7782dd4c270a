package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** The video player screen (layout activity_video_open): the player view over the whole screen. */
public final class VideoOpenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final PlayerView playerView;

    private VideoOpenBinding(@NonNull ConstraintLayout root, @NonNull PlayerView playerView) {
        this.root = root;
        this.playerView = playerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoOpenBinding inflate(@NonNull LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_video_open, null, false);
        return new VideoOpenBinding(root, root.findViewById(R.id.exo_player_view));
    }
}
