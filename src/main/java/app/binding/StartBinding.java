/*
 * Wraps the start screen so its code can animate four views in turn and update the percentage
 * text. inflate builds a detached tree and hands it to bind. bind looks up each id through a local
 * require that throws with the name of a missing view, then hands the views to the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the start screen (layout activity_start): three views revealed one after another and
 * the "NN%" progress text.
 */
public final class StartBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final View firstRevealView;
    @NonNull
    public final View secondRevealView;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final View lastRevealView;

    /**
     * Parameter order differs from the layout ids' meaning: the third argument is the progress
     * text and the fourth is the last view revealed.
     */
    private StartBinding(@NonNull View root, @NonNull View firstRevealView, @NonNull View secondRevealView,
            @NonNull TextView progressText, @NonNull View lastRevealView) {
        this.root = root;
        this.firstRevealView = firstRevealView;
        this.secondRevealView = secondRevealView;
        this.progressText = progressText;
        this.lastRevealView = lastRevealView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static StartBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, no attach: the caller installs the returned root itself.
        return bind(inflater.inflate(R.layout.activity_start, null, false));
    }

    @NonNull
    public static StartBinding bind(@NonNull View root) {
        // firstRevealView is iv_start_logo, secondRevealView is tv_start_name, progressText is
        // tv_start_progress and lastRevealView is tv_start_hint. The lookups run in this order, so
        // the first missing id is the one reported.
        return new StartBinding(root, require(root, R.id.iv_start_logo), require(root, R.id.tv_start_name),
                require(root, R.id.tv_start_progress), require(root, R.id.tv_start_hint));
    }

    /**
     * Same lookup as ShortMenuBinding's helper: it throws NullPointerException with the resource
     * name when the id is not under root.
     */
    private static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
