/*
 * Holds a root group plus three child views for several layout variants, and the int type decides
 * which layout class getRoot casts the stored root to. Three constructors take the type from the
 * caller. The four-argument one fixes it at 6, and for that type getRoot returns the field third
 * instead of root.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    @NonNull
    public final ViewGroup root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final View third;

    @NonNull
    public final View second;

    @NonNull
    public final View first;

    public CardBinding(@NonNull ViewGroup root, @NonNull View third, @NonNull View first, @NonNull View second, int type) {
        this.type = type;
        this.root = root;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    public CardBinding(@NonNull ViewGroup root, @NonNull AppCompatImageView first, @NonNull View third, @NonNull View second, int type) {
        this.type = type;
        this.root = root;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Each field takes the parameter one slot later: first holds second, second holds the TextView
     * third, and third holds fourth.
     */
    public CardBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout first, @NonNull View second, @NonNull TextView third, @NonNull View fourth, int type) {
        this.type = type;
        this.root = root;
        this.first = second;
        this.second = third;
        this.third = fourth;
    }

    /**
     * Here the RelativeLayout arrives as third and the LinearLayout as root; getRoot case 6
     * returns third, so the RelativeLayout is the view handed back.
     */
    public CardBinding(@NonNull RelativeLayout third, @NonNull ImageView first, @NonNull LinearLayout root, @NonNull TextView second) {
        this.type = 6;
        this.third = third;
        this.first = first;
        this.root = root;
        this.second = second;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Each cast must match the view the constructor received, or getRoot throws
        // ClassCastException; types outside 0 to 8 fall to the ConstraintLayout branch.
        switch (type) {
            case 0:
                return (LinearLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (RelativeLayout) root;
            case 3:
                return (LinearLayout) root;
            case 4:
                return (RelativeLayout) root;
            case 5:
                return (ConstraintLayout) root;
            case 6:
                return (RelativeLayout) third;
            case 7:
                return (LinearLayout) root;
            case 8:
                return (ConstraintLayout) root;
            default:
                return (ConstraintLayout) root;
        }
    }
}
