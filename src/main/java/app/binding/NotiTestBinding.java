/*
 * Binds a test screen with a delay text and a container of buttons. The static inflate inflates
 * the layout with no parent and passes the root and its two looked-up children to the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** Binding of the push test screen (layout activity_noti_test). */
public final class NotiTestBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvDelay;

    @NonNull
    public final LinearLayout llButtons;

    private NotiTestBinding(@NonNull LinearLayout root, @NonNull TextView tvDelay, @NonNull LinearLayout llButtons) {
        this.root = root;
        this.tvDelay = tvDelay;
        this.llButtons = llButtons;
    }

    @NonNull
    public static NotiTestBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_noti_test, null, false);
        // The root is cast to LinearLayout, and the children come from unchecked findViewById
        // calls, each returning null if its id is absent.
        return new NotiTestBinding((LinearLayout) root, root.findViewById(R.id.tv_delay), root.findViewById(R.id.ll_buttons));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
