/*
 * Groups the views of a sheet that shows a video list with two alternative action areas, one for
 * free users and one for premium users, each with its own download button. The class only stores
 * what its public constructor receives and returns the root from getRoot; it does no lookup
 * itself.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of the detect sheet (layout dialog_detect), looked up by DetectDialog.inflateBinding. */
public final class HistoryListBinding implements ViewBinding {
    /**
     * Unlike most bindings here, these fields carry no NonNull marks, and nothing in this class
     * checks the constructor's arguments. A field is null exactly when null was passed for it.
     */
    public final LinearLayout rootView;
    public final ConstraintLayout freeUserLayout;
    public final LinearLayout premiumLayout;
    public final RecyclerView videoList;
    public final TextView downloadButton;
    public final TextView downloadLabel;
    public final TextView selectAllButton;
    public final TextView titleText;
    public final TextView premiumDownloadButton;
    public final TextView vipText;

    public HistoryListBinding(LinearLayout rootView, ConstraintLayout freeUserLayout, LinearLayout premiumLayout,
            RecyclerView videoList, TextView downloadButton, TextView downloadLabel, TextView selectAllButton,
            TextView titleText, TextView premiumDownloadButton, TextView vipText) {
        this.rootView = rootView;
        this.freeUserLayout = freeUserLayout;
        this.premiumLayout = premiumLayout;
        this.videoList = videoList;
        this.downloadButton = downloadButton;
        this.downloadLabel = downloadLabel;
        this.selectAllButton = selectAllButton;
        this.titleText = titleText;
        this.premiumDownloadButton = premiumDownloadButton;
        this.vipText = vipText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
