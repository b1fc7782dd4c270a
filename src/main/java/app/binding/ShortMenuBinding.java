/*
 * Builds the short video's "more" sheet and exposes its title, close button, three options, reason
 * field with counter and limit labels, and submit button. inflate creates the tree, optionally
 * attaches it, then looks up each id through a local require that fails fast with the missing id's
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the "more" sheet of a short video (layout short_menu_sheet): the three options, the
 * free-text reason with its counter, and the close and submit buttons.
 */
public final class ShortMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView closeView;
    @NonNull
    public final LinearLayout option1;
    @NonNull
    public final LinearLayout option2;
    @NonNull
    public final LinearLayout option3;
    @NonNull
    public final EditText edtContent;
    @NonNull
    public final TextView textCount;
    @NonNull
    public final TextView textLimit;
    @NonNull
    public final TextView submitView;

    private ShortMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
            @NonNull TextView closeView, @NonNull LinearLayout option1, @NonNull LinearLayout option2,
            @NonNull LinearLayout option3, @NonNull EditText edtContent, @NonNull TextView textCount,
            @NonNull TextView textLimit, @NonNull TextView submitView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.closeView = closeView;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.edtContent = edtContent;
        this.textCount = textCount;
        this.textLimit = textLimit;
        this.submitView = submitView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Follows the generated-binding pattern: pass attachToParent false when the caller, such as a
     * dialog or sheet, adds the view itself.
     */
    @NonNull
    public static ShortMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach set to false even when attaching, so that root is the sheet's own
        // view (the LinearLayout cast below relies on that) rather than the parent.
        View root = inflater.inflate(R.layout.short_menu_sheet, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Field names differ from the ids: option1 is report_action, option2 is
        // not_interested_action and option3 is other_reason_action. The lookups run in argument
        // order, so the first missing id is the one reported.
        return new ShortMenuBinding((LinearLayout) root, require(root, R.id.short_menu_title),
                require(root, R.id.short_menu_close), require(root, R.id.report_action),
                require(root, R.id.not_interested_action), require(root, R.id.other_reason_action),
                require(root, R.id.edt_content), require(root, R.id.text_count),
                require(root, R.id.text_limit), require(root, R.id.short_menu_submit));
    }

    private static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
