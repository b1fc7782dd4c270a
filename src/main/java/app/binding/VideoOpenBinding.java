package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.file.GesturePlayerView;

/**
 * The video player screen (layout activity_video_open): the player view over the whole screen and
 * the action bar above it (llAction, hidden while the player is locked) with the mute button; the
 * background behind the player and the indicator that a file plays sound only.
 */
public final class VideoOpenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final GesturePlayerView playerView;
    @NonNull public final LinearLayout llAction;
    @NonNull public final ImageView volumeButton;
    @NonNull public final View playerBackground;
    @NonNull public final View audioIndicator;

    private VideoOpenBinding(@NonNull ConstraintLayout root, @NonNull GesturePlayerView playerView,
            @NonNull LinearLayout llAction, @NonNull ImageView volumeButton, @NonNull View playerBackground,
            @NonNull View audioIndicator) {
        this.root = root;
        this.playerBackground = playerBackground;
        this.audioIndicator = audioIndicator;
        this.playerView = playerView;
        this.llAction = llAction;
        this.volumeButton = volumeButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoOpenBinding inflate(@NonNull LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_video_open, null, false);
        return new VideoOpenBinding(root, root.findViewById(R.id.exo_player_view), root.findViewById(R.id.ll_action),
                root.findViewById(R.id.volume_button), root.findViewById(R.id.player_background),
                root.findViewById(R.id.audio_indicator));
    }
}
