/*
 * Holds the views of a channel header card: icon, name, home address, an about text with its
 * expand arrow, and a contact text. The caller supplies each view and the card root; the class
 * stores them unchanged and returns the card from getRoot.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * The channel header of a channel's page (layout layout_short_as_items): icon, name, home address,
 * about text with its expand arrow, and contact. ShortMediaViewHolder looks the views up.
 */
public final class ExpandableTextBinding implements ViewBinding {
    @NonNull public final CardView root;
    /**
     * Arrow paired with tvAbout; the two are separate fields and nothing here links their state.
     */
    @NonNull public final AppCompatImageView ivExpand;
    @NonNull public final ShapeableImageView ivIcon;
    @NonNull public final TextView tvAbout;
    @NonNull public final TextView tvContact;
    @NonNull public final TextView tvUrl;
    @NonNull public final TextView tvName;

    public ExpandableTextBinding(@NonNull CardView root, @NonNull AppCompatImageView ivExpand,
            @NonNull ShapeableImageView ivIcon, @NonNull TextView tvAbout, @NonNull TextView tvContact,
            @NonNull TextView tvUrl, @NonNull TextView tvName) {
        this.root = root;
        this.ivExpand = ivExpand;
        this.ivIcon = ivIcon;
        this.tvAbout = tvAbout;
        this.tvContact = tvContact;
        this.tvUrl = tvUrl;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return root;
    }
}
