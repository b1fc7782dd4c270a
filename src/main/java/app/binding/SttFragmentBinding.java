/*
 * Wraps the voice input sheet so its dialog can show the language, the result or no-result text,
 * the listening animation and icons, and an ad slot between two divider lines. inflate builds a
 * detached tree and hands it to bind. bind checks eleven ids one after another and builds the
 * binding only if all of them are found; otherwise it throws, naming the id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.R;

/**
 * Binding of the voice input sheet (layout stt_fragment), used by SttDialogFragment. The root is
 * the sheet body llBg.
 */
public final class SttFragmentBinding implements ViewBinding {
    /**
     * The same object as llBg; both fields are set from one constructor argument.
     */
    @NonNull
    private final LinearLayout root;
    /**
     * Not a separate lookup: the constructor assigns root to it, so the sheet body and the root
     * are one view.
     */
    @NonNull
    public final LinearLayout llBg;
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final TextView tvResult;
    @NonNull
    public final TextView tvNoResult;
    /**
     * Lottie animation view.
     */
    @NonNull
    public final LottieAnimationView lottieVoice;
    @NonNull
    public final FrameLayout flIcon;
    @NonNull
    public final View spreadView;
    @NonNull
    public final ImageView ivListening;
    @NonNull
    public final ImageView ivIdle;
    @NonNull
    public final View vBannerLine;
    @NonNull
    public final RelativeLayout rlAd;
    @NonNull
    public final View vBannerLine1;

    /**
     * Takes no llBg parameter, because llBg is taken from root itself.
     */
    private SttFragmentBinding(@NonNull LinearLayout root, @NonNull TextView tvLanguage,
            @NonNull TextView tvResult, @NonNull TextView tvNoResult,
            @NonNull LottieAnimationView lottieVoice, @NonNull FrameLayout flIcon,
            @NonNull View spreadView, @NonNull ImageView ivListening, @NonNull ImageView ivIdle,
            @NonNull View vBannerLine, @NonNull RelativeLayout rlAd, @NonNull View vBannerLine1) {
        this.root = root;
        this.llBg = root;
        this.tvLanguage = tvLanguage;
        this.tvResult = tvResult;
        this.tvNoResult = tvNoResult;
        this.lottieVoice = lottieVoice;
        this.flIcon = flIcon;
        this.spreadView = spreadView;
        this.ivListening = ivListening;
        this.ivIdle = ivIdle;
        this.vBannerLine = vBannerLine;
        this.rlAd = rlAd;
        this.vBannerLine1 = vBannerLine1;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SttFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the caller must place the returned root; bind then casts
        // it to LinearLayout.
        return bind(inflater.inflate(R.layout.stt_fragment, null, false));
    }

    /**
     * Each lookup is nested inside the previous one's null check, so a miss skips all later
     * lookups and falls through to the throw at the end.
     */
    @NonNull
    public static SttFragmentBinding bind(@NonNull View root) {
        // id is updated just before every lookup, so when a lookup fails it still holds the id
        // that was not found.
        int id = R.id.tv_language;
        TextView tvLanguage = ViewBindings.findChildViewById(root, id);
        if (tvLanguage != null) {
            id = R.id.tv_result;
            // For example, if tv_result is missing, id already equals R.id.tv_result, the
            // remaining nine lookups never run, and the message names tv_result.
            TextView tvResult = ViewBindings.findChildViewById(root, id);
            if (tvResult != null) {
                id = R.id.tv_no_result;
                TextView tvNoResult = ViewBindings.findChildViewById(root, id);
                if (tvNoResult != null) {
                    id = R.id.lottie_voice;
                    LottieAnimationView lottieVoice = ViewBindings.findChildViewById(root, id);
                    if (lottieVoice != null) {
                        id = R.id.fl_icon;
                        FrameLayout flIcon = ViewBindings.findChildViewById(root, id);
                        if (flIcon != null) {
                            id = R.id.spread_view;
                            View spreadView = ViewBindings.findChildViewById(root, id);
                            if (spreadView != null) {
                                id = R.id.iv_listening;
                                ImageView ivListening = ViewBindings.findChildViewById(root, id);
                                if (ivListening != null) {
                                    id = R.id.iv_idle;
                                    ImageView ivIdle = ViewBindings.findChildViewById(root, id);
                                    if (ivIdle != null) {
                                        id = R.id.v_banner_line;
                                        View vBannerLine = ViewBindings.findChildViewById(root, id);
                                        if (vBannerLine != null) {
                                            id = R.id.rl_ad;
                                            RelativeLayout rlAd = ViewBindings.findChildViewById(root, id);
                                            if (rlAd != null) {
                                                id = R.id.v_banner_line1;
                                                View vBannerLine1 = ViewBindings.findChildViewById(root, id);
                                                if (vBannerLine1 != null) {
                                                    // Reached only when all eleven lookups succeeded.
                                                    // The cast throws ClassCastException if the layout's
                                                    // top element is not a LinearLayout.
                                                    return new SttFragmentBinding((LinearLayout) root, tvLanguage,
                                                            tvResult, tvNoResult, lottieVoice, flIcon, spreadView,
                                                            ivListening, ivIdle, vBannerLine, rlAd, vBannerLine1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a lookup returned null; getResourceName turns id into a name such as
        // "<package>:id/rl_ad".
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
