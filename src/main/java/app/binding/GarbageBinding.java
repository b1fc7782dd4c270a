/*
 * Wraps the junk cleaner screen's inflated layout and exposes its views as final fields. The only
 * way to get one is the static inflate, which inflates the layout with no parent and hands the
 * root to the private constructor. The constructor then finds every view by id under that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.R;

/**
 * The junk cleaner's scan and list (layout activity_garbage, GarbageActivity): the header with the
 * size found, the path being scanned and the loading animation, the junk list and the clean button.
 */
public final class GarbageBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final View headerView;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView sizeText;
    @NonNull public final TextView unitText;
    @NonNull public final TextView scanPathText;
    @NonNull public final LottieAnimationView loadingLottie;
    @NonNull public final LottieAnimationView startLottie;
    @NonNull public final LottieAnimationView noteLottie;
    @NonNull public final LottieAnimationView optionLottie;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView btnClean;

    /**
     * Each lookup is a plain findViewById on the root, which returns null for an id not present
     * under it. No result is checked, so the NonNull marks rely on the layout containing every id.
     */
    private GarbageBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.headerView = root.findViewById(R.id.cl_garbage_header);
        this.ivBack = root.findViewById(R.id.iv_garbage_back);
        this.sizeText = root.findViewById(R.id.tv_garbage_size);
        this.unitText = root.findViewById(R.id.tv_garbage_unit);
        this.scanPathText = root.findViewById(R.id.tv_scan_path);
        this.loadingLottie = root.findViewById(R.id.lottie_loading);
        this.startLottie = root.findViewById(R.id.lottie_start);
        this.noteLottie = root.findViewById(R.id.lottie_note);
        this.optionLottie = root.findViewById(R.id.lottie_option);
        this.recyclerView = root.findViewById(R.id.rv_garbage);
        this.btnClean = root.findViewById(R.id.btn_clean);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GarbageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes produce no LayoutParams. The cast
        // throws ClassCastException if the layout's root is not a LinearLayout.
        return new GarbageBinding((LinearLayout) inflater.inflate(R.layout.activity_garbage, null, false));
    }
}
