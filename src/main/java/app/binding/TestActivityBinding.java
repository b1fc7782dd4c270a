/*
 * Gives the debug test screen typed access to its title, wavy loading text, id input field and its
 * set of test buttons. inflate creates a detached view tree, and the private constructor resolves
 * each child by id once. getRoot returns the ScrollView, which the caller sets as content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.start.WavyLoadingTextView;

/** Binding of the debug test screen (layout activity_test, TestActivity). */
public final class TestActivityBinding implements ViewBinding {
    @NonNull
    public final ScrollView root;

    @NonNull
    public final TextView tvTitleText3;

    @NonNull
    public final WavyLoadingTextView tvWavyLoading;

    @NonNull
    public final EditText etGdprId;

    @NonNull
    public final Button btnNoShowFront;

    @NonNull
    public final Button btnXhr;

    @NonNull
    public final Button btnVConsole;

    @NonNull
    public final Button btnJustShowPrivacy;

    @NonNull
    public final Button btnJustNative;

    @NonNull
    public final Button btnNewsMid;

    @NonNull
    public final Button btnJustOpen;

    @NonNull
    public final Button btnPreloadInsert;

    @NonNull
    public final Button btnPreloadOpen;

    @NonNull
    public final Button btnDelayInsert;

    @NonNull
    public final Button btnNewsStart;

    @NonNull
    public final Button btnScore;

    @NonNull
    public final Button btnCrash;

    /**
     * Every lookup runs once here. findViewById's result is cast to each field's declared type on
     * assignment, so an id that resolves to a different class fails with ClassCastException while
     * the binding is built. For example, tv_wavy_loading must resolve to a WavyLoadingTextView.
     */
    private TestActivityBinding(@NonNull ScrollView root) {
        this.root = root;
        this.tvTitleText3 = root.findViewById(R.id.tv_title_text3);
        this.tvWavyLoading = root.findViewById(R.id.tv_wavy_loading);
        this.etGdprId = root.findViewById(R.id.et_gdpr_id);
        this.btnNoShowFront = root.findViewById(R.id.btn_no_show_front);
        this.btnXhr = root.findViewById(R.id.btn_xhr);
        this.btnVConsole = root.findViewById(R.id.btn_v_console);
        this.btnJustShowPrivacy = root.findViewById(R.id.btn_just_show_privacy);
        this.btnJustNative = root.findViewById(R.id.btn_just_native);
        this.btnNewsMid = root.findViewById(R.id.btn_news_mid);
        this.btnJustOpen = root.findViewById(R.id.btn_just_open);
        this.btnPreloadInsert = root.findViewById(R.id.btn_preload_insert);
        this.btnPreloadOpen = root.findViewById(R.id.btn_preload_open);
        this.btnDelayInsert = root.findViewById(R.id.btn_delay_insert);
        this.btnNewsStart = root.findViewById(R.id.btn_news_start);
        this.btnScore = root.findViewById(R.id.btn_score);
        this.btnCrash = root.findViewById(R.id.btn_crash);
    }

    @NonNull
    public static TestActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout's top element must be a ScrollView for this cast to succeed. With a null
        // parent the root is not attached anywhere, so the caller has to add it to a window or
        // container.
        return new TestActivityBinding((ScrollView) inflater.inflate(R.layout.activity_test, null, false));
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
