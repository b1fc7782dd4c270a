/*
 * Holds direct references to the views of the end-page layout, so callers reach them as fields
 * instead of searching by id each time. inflate builds the tree with no parent and hands its root
 * to the private constructor, which looks up every child once by id. Callers attach getRoot()
 * themselves, for example as an activity's content view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * The result page of the cleaner and the process boost (layout activity_end_page, GarbageBaseActivity):
 * title bar, the result's icon and texts, the Next button, the native ad slot and the news feed.
 */
public final class TaskEndBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    /**
     * vTop and ivBack are typed as plain View, so the layout may use any view class for them.
     */
    @NonNull public final View vTop;
    @NonNull public final View ivBack;
    @NonNull public final ImageView iconImage;
    @NonNull public final TextView titleText;
    @NonNull public final TextView countText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView descText;
    @NonNull public final TextView btnHotNext;
    @NonNull public final FrameLayout adContainer;
    @NonNull public final RecyclerView recyclerView;

    /**
     * Each findViewById searches the whole inflated tree below root. The layout must contain every
     * id used here, because the fields are filled once and never looked up again.
     */
    private TaskEndBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.vTop = root.findViewById(R.id.v_top);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.iconImage = root.findViewById(R.id.iv_icon);
        this.titleText = root.findViewById(R.id.tv_end_title);
        this.countText = root.findViewById(R.id.tv_end_count);
        this.subtitleText = root.findViewById(R.id.tv_end_subtitle);
        this.descText = root.findViewById(R.id.tv_end_desc);
        this.btnHotNext = root.findViewById(R.id.btn_hot_next);
        this.adContainer = root.findViewById(R.id.fl_ad);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TaskEndBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and attachToRoot false leave the tree detached. The cast throws
        // ClassCastException if the layout's top element is not a LinearLayout.
        return new TaskEndBinding((LinearLayout) inflater.inflate(R.layout.activity_end_page, null, false));
    }
}
