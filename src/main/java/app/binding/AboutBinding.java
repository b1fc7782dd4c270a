/*
 * Wraps the About screen's inflated layout. inflate builds the view tree with no parent and passes
 * it to bind, which finds the back button, logo, version text and the privacy and terms rows by id
 * and keeps them in final fields. The screen then reads these views from the returned binding
 * instead of searching the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/** Binding of the About screen (layout activity_about). */
public final class AboutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final LinearLayout llPrivacy;

    @NonNull
    public final LinearLayout llTerms;

    private AboutBinding(@NonNull LinearLayout root, @NonNull ImageView ivBack, @NonNull ImageView ivLogo,
                         @NonNull TextView tvVersion, @NonNull LinearLayout llPrivacy,
                         @NonNull LinearLayout llTerms) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivLogo = ivLogo;
        this.tvVersion = tvVersion;
        this.llPrivacy = llPrivacy;
        this.llTerms = llTerms;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the tree is built detached, so the caller
        // adds getRoot() to its window itself.
        return bind(inflater.inflate(R.layout.activity_about, null, false));
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup returns null, id still names that view.
        // The first missing view ends the nesting, and the exception below reports it.
        int id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack != null) {
            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo != null) {
                id = R.id.tv_version;
                TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
                if (tvVersion != null) {
                    id = R.id.ll_privacy;
                    LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
                    if (llPrivacy != null) {
                        id = R.id.ll_terms;
                        LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
                        if (llTerms != null) {
                            // The root is cast, not looked up, so a root that is not a
                            // LinearLayout throws ClassCastException here.
                            return new AboutBinding((LinearLayout) rootView, ivBack, ivLogo, tvVersion,
                                    llPrivacy, llTerms);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form. For example, the
        // message ends in id/iv_logo when only the logo is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
