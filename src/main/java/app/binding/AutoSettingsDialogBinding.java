/*
 * Holds the copied-link sheet's views: the open button, the check icon and its row, and the link
 * text. There is no inflate here. The public constructor stores the views it is given, so whoever
 * builds the sheet looks them up and passes the ConstraintLayout root first.
 */
package app.binding;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the copied-link sheet (layout auto_settings_dialog): open button, "don't show next time" row with its check, and the link text.
 */
public final class AutoSettingsDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView btnOk;
    @NonNull
    public final AppCompatImageView ivCheck;
    @NonNull
    public final LinearLayout llShowNextTime;
    @NonNull
    public final AppCompatTextView tvContent;

    public AutoSettingsDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView btnOk, @NonNull AppCompatImageView ivCheck, @NonNull LinearLayout llShowNextTime, @NonNull AppCompatTextView tvContent) {
        this.root = root;
        this.btnOk = btnOk;
        this.ivCheck = ivCheck;
        this.llShowNextTime = llShowNextTime;
        this.tvContent = tvContent;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root given to the constructor, the view to hand to the sheet as its content.
        return root;
    }
}
