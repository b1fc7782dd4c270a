/*
 * Holds the seven views of one short's card as public final fields. The constructor only stores
 * what it is given and performs no lookups or null checks, so the NonNull annotations hold only if
 * the caller passes views it has found. The root is public as well as returned by getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A short's card in a channel's grid (layout card_short): cover, title, and the like row with its
 * icon, animation and count. ShortsAdapter looks the views up.
 */
public final class CardShortBinding implements ViewBinding {
    @NonNull public final CardView root;
    @NonNull public final AppCompatImageView cover;
    @NonNull public final View ivLike;
    /**
     * Typed as plain View, so callers can use only View methods on it unless they cast.
     */
    @NonNull public final LinearLayout llLike;
    @NonNull public final LottieAnimationView lottieLike;
    @NonNull public final TextView titleText;
    @NonNull public final AppCompatTextView countText;

    public CardShortBinding(@NonNull CardView root, @NonNull AppCompatImageView cover, @NonNull View ivLike,
            @NonNull LinearLayout llLike, @NonNull LottieAnimationView lottieLike, @NonNull TextView titleText,
            @NonNull AppCompatTextView countText) {
        this.root = root;
        this.cover = cover;
        this.ivLike = ivLike;
        this.llLike = llLike;
        this.lottieLike = lottieLike;
        this.titleText = titleText;
        this.countText = countText;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return root;
    }
}
