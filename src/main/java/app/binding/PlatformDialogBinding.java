package app.binding;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the copied-link sheet for a known site (layout platform_dialog): open button, site icon, "don't show next time" row with its check, the link text and the title naming the site.
 */
public final class PlatformDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat root;
    @NonNull
    public final AppCompatTextView btnOk;
    @NonNull
    public final ShapeableImageView ivIcon;
    @NonNull
    public final AppCompatImageView ivCheck;
    @NonNull
    public final LinearLayout llShowNextTime;
    @NonNull
    public final AppCompatTextView tvContent;
    @NonNull
    public final AppCompatTextView tvTitle;

    public PlatformDialogBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatTextView btnOk, @NonNull ShapeableImageView ivIcon, @NonNull AppCompatImageView ivCheck, @NonNull LinearLayout llShowNextTime, @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle) {
        this.root = root;
        this.btnOk = btnOk;
        this.ivIcon = ivIcon;
        this.ivCheck = ivCheck;
        this.llShowNextTime = llShowNextTime;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
