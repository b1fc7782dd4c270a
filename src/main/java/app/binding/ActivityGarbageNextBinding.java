/*
 * Gives the clean-animation screen its views in one step. inflate builds activity_garbage_next
 * with no parent, and the constructor picks out the animation and the two texts that show the size
 * and its unit. The root FrameLayout serves both as getRoot() and as background, so a change made
 * to background applies to the whole screen's root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.R;

/**
 * The junk cleaner's clean animation (layout activity_garbage_next, GarbageNextActivity): the
 * tinted background, the clean animation and the size counting down.
 */
public final class ActivityGarbageNextBinding implements ViewBinding {
    @NonNull public final FrameLayout background;
    @NonNull public final LottieAnimationView lottieClean;
    @NonNull public final TextView sizeText;
    @NonNull public final TextView unitText;

    private ActivityGarbageNextBinding(@NonNull FrameLayout root) {
        this.background = root;
        this.lottieClean = root.findViewById(R.id.lottie_clean);
        this.sizeText = root.findViewById(R.id.tv_clean_size);
        this.unitText = root.findViewById(R.id.tv_clean_unit);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return background;
    }

    @NonNull
    public static ActivityGarbageNextBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires the layout's root to be a FrameLayout.
        return new ActivityGarbageNextBinding((FrameLayout) inflater.inflate(R.layout.activity_garbage_next, null, false));
    }
}
