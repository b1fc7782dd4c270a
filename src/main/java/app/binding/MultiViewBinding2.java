/*
 * Serves several layouts through one binding class: kind picks which stored field getRoot returns
 * and which layout type it casts to. The nine-argument constructor sets kind 3 with a
 * ConstraintLayout root. The two-argument one sets kind 2 and keeps its RelativeLayout in
 * otherView. The three-argument one takes kind from the caller. inflate builds the help-image page
 * and uses the two-argument form.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvoro.quick.browser.R;

public final class MultiViewBinding2 implements androidx.viewbinding.ViewBinding {
    public final int kind;
    public final View view;
    public final View otherView;

    public MultiViewBinding2(ViewGroup viewGroup, View view, int kind) {
        this.kind = kind;
        this.view = viewGroup;
        this.otherView = view;
    }

    @Override
    public final View getRoot() {
        // Each cast throws ClassCastException if the stored view is not that type; for example,
        // kind 4 built around a LinearLayout fails at the FrameLayout cast.
        switch (this.kind) {
            case 0:
                return (ConstraintLayout) this.view;
            case 1:
                return (LinearLayoutCompat) this.view;
            case 2:
                // Kind 2 reads otherView because the RelativeLayout constructor stores the root
                // there and the image in view, the reverse of every other constructor.
                return (RelativeLayout) this.otherView;
            case 3:
                return (ConstraintLayout) this.view;
            case 4:
                return (FrameLayout) this.view;
            default:
                return (LinearLayout) this.view;
        }
    }

    public MultiViewBinding2(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, ShapeableImageView shapeableImageView, AppCompatImageView appCompatImageView2, TextView textView, AppCompatTextView appCompatTextView, TextView textView2, TextView textView3) {
        this.kind = 3;
        this.view = constraintLayout;
        this.otherView = appCompatImageView;
    }

    public MultiViewBinding2(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView) {
        this.kind = 2;
        this.otherView = relativeLayout;
        this.view = appCompatImageView;
    }

    /** The download help screen's page (item_help_image): a RelativeLayout holding its image. */
    public static MultiViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching false lets the parent supply layout params for the root;
        // attaching by hand happens only when attachToParent is true.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.item_help_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null if the inflated layout has no helpImage, and the binding then
        // holds null in view.
        return new MultiViewBinding2(root, (AppCompatImageView) root.findViewById(R.id.helpImage));
    }
}
