/*
 * Wraps the photo viewer's inflated layout so the activity can reach the pager and the back, share
 * and delete controls by field. One inflate call builds the tree and fills all fields at once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.quick.browser.R;

/** The photo viewer (layout activity_photo_open): the pager of pictures, back, share and delete. */
public final class PhotoPagerBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final ViewPager2 pager;
    @NonNull public final View ivBack;
    @NonNull public final View tvShare;
    @NonNull public final View tvDelete;

    private PhotoPagerBinding(@NonNull FrameLayout root, @NonNull ViewPager2 pager, @NonNull View ivBack,
            @NonNull View tvShare, @NonNull View tvDelete) {
        this.root = root;
        this.pager = pager;
        this.ivBack = ivBack;
        this.tvShare = tvShare;
        this.tvDelete = tvDelete;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Builds a detached tree for the caller to install as its content view.
     */
    @NonNull
    public static PhotoPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the top view gets no layout params from a parent. The cast throws
        // ClassCastException if the layout's top element is not a FrameLayout.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_photo_open, null, false);
        // Each field is whatever findViewById returns for its id in the new tree; nothing here
        // checks the result before storing it.
        return new PhotoPagerBinding(root, root.findViewById(R.id.pager), root.findViewById(R.id.ivBack),
                root.findViewById(R.id.tvShare), root.findViewById(R.id.tvDelete));
    }
}
