/*
 * Gathers the process-boost screen's views. inflate builds activity_task detached, and the private
 * constructor finds all eleven views by id once. Besides the title bar, the fields form three
 * groups: clScan with lottieScan, clResult with rvTask and tvOk, and clFinish with tvFinishDesc
 * and lottieFinish.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.R;

/**
 * The process-boost screen (layout activity_task): title bar, the scan state with its animation,
 * the list of apps to stop with its OK button, and the finish state.
 */
public final class ActivityTaskBinding implements ViewBinding {
    @NonNull public final LinearLayout clRoot;
    @NonNull public final View ivTitleBack;
    @NonNull public final TextView tvTitle;
    @NonNull public final View clScan;
    @NonNull public final LottieAnimationView lottieScan;
    @NonNull public final View clResult;
    @NonNull public final RecyclerView rvTask;
    @NonNull public final View tvOk;
    @NonNull public final View clFinish;
    @NonNull public final TextView tvFinishDesc;
    @NonNull public final LottieAnimationView lottieFinish;

    private ActivityTaskBinding(@NonNull LinearLayout root) {
        // clRoot holds the LinearLayout root, and getRoot returns this same view.
        this.clRoot = root;
        this.ivTitleBack = root.findViewById(R.id.iv_title_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.clScan = root.findViewById(R.id.cl_scan);
        this.lottieScan = root.findViewById(R.id.lottie_scan);
        this.clResult = root.findViewById(R.id.cl_result);
        this.rvTask = root.findViewById(R.id.rv_task);
        this.tvOk = root.findViewById(R.id.tv_ok);
        this.clFinish = root.findViewById(R.id.cl_finish);
        this.tvFinishDesc = root.findViewById(R.id.tv_finish_desc);
        this.lottieFinish = root.findViewById(R.id.lottie_finish);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return clRoot;
    }

    @NonNull
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached; a root that is not a LinearLayout fails the cast.
        return new ActivityTaskBinding((LinearLayout) inflater.inflate(R.layout.activity_task, null, false));
    }
}
