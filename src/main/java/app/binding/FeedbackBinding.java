/*
 * Holds the views of a feedback screen: back button, message field with its counter, an e-mail
 * field, three image slots each with its own remove button, and a submit button. inflate creates
 * the layout with no parent and passes the root to the private constructor, which fetches all
 * eleven views by id through MainBinding.require, so inflate is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the feedback screen (layout activity_feedback): back button, the text with its
 * counter, the e-mail field, three picked-image slots with their remove buttons, and submit.
 */
public final class FeedbackBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final EditText contentInput;
    @NonNull
    public final TextView countText;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final ImageView removeButton1;
    @NonNull
    public final ImageView removeButton2;
    @NonNull
    public final ImageView removeButton3;
    @NonNull
    public final Button submitButton;

    private FeedbackBinding(@NonNull View root) {
        this.root = root;
        // Views are fetched in field order, from the back button to the submit button; image slots
        // and remove buttons are paired by their numbers 1 to 3.
        this.ivBack = MainBinding.require(root, R.id.iv_feedback_back);
        this.contentInput = MainBinding.require(root, R.id.et_feedback_content);
        this.countText = MainBinding.require(root, R.id.tv_feedback_count);
        this.emailInput = MainBinding.require(root, R.id.et_feedback_email);
        this.image1 = MainBinding.require(root, R.id.iv_feedback_image1);
        this.image2 = MainBinding.require(root, R.id.iv_feedback_image2);
        this.image3 = MainBinding.require(root, R.id.iv_feedback_image3);
        this.removeButton1 = MainBinding.require(root, R.id.iv_feedback_remove1);
        this.removeButton2 = MainBinding.require(root, R.id.iv_feedback_remove2);
        this.removeButton3 = MainBinding.require(root, R.id.iv_feedback_remove3);
        this.submitButton = MainBinding.require(root, R.id.btn_feedback_submit);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout attributes produce no LayoutParams until
        // the view is attached to a container.
        return new FeedbackBinding(inflater.inflate(R.layout.activity_feedback, null, false));
    }
}
