/*
 * Binds a root and nine child views, either from views the caller already has or through bind,
 * which searches an existing view tree for the required children. bind always produces the
 * RelativeLayout variant with type 1, and the other constructor sets type 0 for a LinearLayout
 * root. getRoot uses type to choose the cast, so the stored root must match the constructor used.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlsBinding implements ViewBinding {
    @NonNull
    public final ViewGroup root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final AppCompatImageView next;

    @NonNull
    public final View timeBar;

    @NonNull
    public final AppCompatImageView rewind;

    @NonNull
    public final AppCompatImageView position;

    @NonNull
    public final View overlay;

    @NonNull
    public final TextView previous;

    @NonNull
    public final View play;

    @NonNull
    public final View fullscreen;

    @NonNull
    public final View forward;

    /**
     * Type 0 variant: timeBar and rewind receive ShapeableImageViews, and the four text views fill
     * overlay, previous, play and fullscreen in that order.
     */
    public PlayerControlsBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView next, @NonNull ShapeableImageView timeBar, @NonNull ShapeableImageView rewind, @NonNull AppCompatImageView position, @NonNull TextView overlay, @NonNull TextView previous, @NonNull TextView play, @NonNull TextView fullscreen, @NonNull View forward) {
        this.type = 0;
        this.root = root;
        this.next = next;
        this.timeBar = timeBar;
        this.rewind = rewind;
        this.position = position;
        this.overlay = overlay;
        this.previous = previous;
        this.play = play;
        this.fullscreen = fullscreen;
        this.forward = forward;
    }

    /**
     * Type 1 variant, reached from bind; here timeBar is a text view and play is the media3
     * DefaultTimeBar, so code must not assume a field's view class from its name alone.
     */
    public PlayerControlsBinding(@NonNull RelativeLayout root, @NonNull AppCompatTextView timeBar, @NonNull AppCompatImageView next, @NonNull AppCompatImageView position, @NonNull AppCompatImageView rewind, @NonNull AppCompatImageView overlay, @NonNull AppCompatTextView previous, @NonNull DefaultTimeBar play, @NonNull AppCompatImageView fullscreen, @NonNull View forward) {
        this.type = 1;
        this.root = root;
        this.timeBar = timeBar;
        this.next = next;
        this.position = position;
        this.rewind = rewind;
        this.overlay = overlay;
        this.previous = previous;
        this.play = play;
        this.fullscreen = fullscreen;
        this.forward = forward;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        int id = 2131362768;
        AppCompatTextView playerBtn0 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362768);
        if (playerBtn0 != null) {
            id = 2131362773;
            AppCompatImageView playerBtn1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362773);
            if (playerBtn1 != null) {
                id = 2131362787;
                AppCompatImageView playerBtn3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362787);
                if (playerBtn3 != null) {
                    id = 2131362788;
                    AppCompatImageView playerBtn4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362788);
                    if (playerBtn4 != null) {
                        id = 2131362789;
                        AppCompatImageView playerBtn5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362789);
                        if (playerBtn5 != null) {
                            id = 2131362791;
                            AppCompatTextView playerBtn6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362791);
                            if (playerBtn6 != null) {
                                id = 2131362793;
                                DefaultTimeBar playerBtn7 = (DefaultTimeBar) ViewBindings.findChildViewById(rootView, 2131362793);
                                if (playerBtn7 != null) {
                                    id = 2131362797;
                                    AppCompatImageView playerBtn8 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362797);
                                    if (playerBtn8 != null) {
                                        // The root is cast only after the eighth child is found,
                                        // so a root of another class fails with ClassCastException
                                        // rather than the missing-view message.
                                        RelativeLayout rootLayout = (RelativeLayout) rootView;
                                        id = 2131364428;
                                        View videoCropOverlay = ViewBindings.findChildViewById(rootView, 2131364428);
                                        if (videoCropOverlay != null) {
                                            // Arguments fill fields by position: timeBar gets
                                            // playerBtn0, next playerBtn1, position playerBtn3,
                                            // rewind playerBtn4, overlay playerBtn5, previous
                                            // playerBtn6, play the DefaultTimeBar, fullscreen
                                            // playerBtn8, and forward videoCropOverlay.
                                            return new PlayerControlsBinding(rootLayout, playerBtn0, playerBtn1, playerBtn3, playerBtn4, playerBtn5, playerBtn6, playerBtn7, playerBtn8, videoCropOverlay);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first six children exist but the seventh lookup (the DefaultTimeBar)
        // returns null, id holds that lookup's id and getResourceName turns it into the reported
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Any type other than 0 is treated as a RelativeLayout root, which covers the type 1
        // bindings made by bind.
        switch (type) {
            case 0:
                return (LinearLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }
}
