package app.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of R.layout.view_video_item_2: a short video page played by a Media3 player view, with
 * the shared controls overlay (R.id.ctrl).
 */
public final class PlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProfileCardBinding ctrl;

    @NonNull
    public final PlayerView player;

    public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ProfileCardBinding ctrl,
            @NonNull PlayerView player) {
        this.rootView = rootView;
        this.ctrl = ctrl;
        this.player = player;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
