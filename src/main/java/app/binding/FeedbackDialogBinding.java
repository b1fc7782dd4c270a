/*
 * Holds the views of a score sheet with two pages: firstLayout, the star page with icon, title,
 * subtitle and a ScaleRatingBar, and secondLayout, the feedback page with a text field and two
 * labels, plus a confirm button and a divider. All twelve views are passed in through the
 * constructor and kept as they are; the class does no lookup and holds no page state.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

/**
 * Binding of the score sheet (layout feedback_dialog): the star page in firstLayout, the feedback
 * page with its length counter (firstLabel, secondLabel) in secondLayout.
 */
public final class FeedbackDialogBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatTextView btnConfirm;
    @NonNull
    public final ConstraintLayout firstLayout;
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final AppCompatImageView icon;
    /**
     * A third-party rating widget; the score is read or set on it directly, as this class adds no
     * accessors.
     */
    @NonNull
    public final ScaleRatingBar ratingBar;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final View divider;

    public FeedbackDialogBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView btnConfirm,
            @NonNull ConstraintLayout firstLayout, @NonNull ConstraintLayout secondLayout,
            @NonNull AppCompatEditText editText, @NonNull AppCompatImageView icon,
            @NonNull ScaleRatingBar ratingBar, @NonNull TextView title, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel, @NonNull TextView subtitle, @NonNull View divider) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.editText = editText;
        this.icon = icon;
        this.ratingBar = ratingBar;
        this.title = title;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.subtitle = subtitle;
        this.divider = divider;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
