/*
 * A RelativeLayout that holds references to the parts of a native ad: flag, icon, advertiser text,
 * call-to-action, description, media, star rating and title. Every slot is a public nullable field
 * with a getter and setter that only read or write it. Nothing here creates, adds or binds child
 * views, so each slot stays null until a caller assigns it. Only the Context constructor is
 * declared, so the layout is built in code rather than inflated from XML attributes.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

import org.jetbrains.annotations.Nullable;

public final class NativeAdLayout2 extends RelativeLayout {
    @Nullable
    public View adFlagView;
    @Nullable
    public AdIconView adIconView;
    @Nullable
    public TextView advertiserText;
    @Nullable
    public View callToActionView;
    @Nullable
    public View descView;
    @Nullable
    public MediaView mediaView;
    /**
     * Typed as ViewGroup, unlike the single-View slots, so the rating area can hold several child
     * views.
     */
    @Nullable
    public ViewGroup startRatingView;
    @Nullable
    public View titleView;

    public final void setAdFlagView(@Nullable View view) {
        this.adFlagView = view;
    }

    @Nullable
    public final AdIconView getAdIconView() {
        return this.adIconView;
    }

    public final void setAdIconView(@Nullable AdIconView adIconView2) {
        this.adIconView = adIconView2;
    }

    @Nullable
    public final TextView getAdvertiserView() {
        return this.advertiserText;
    }

    public final void setAdvertiserView(@Nullable TextView textView) {
        this.advertiserText = textView;
    }

    @Nullable
    public final View getCallToActionView() {
        return this.callToActionView;
    }

    public final void setCallToActionView(@Nullable View view) {
        this.callToActionView = view;
    }

    @Nullable
    public final View getDescView() {
        return this.descView;
    }

    public final void setDescView(@Nullable View view) {
        this.descView = view;
    }

    @Nullable
    public final MediaView getMediaView() {
        return this.mediaView;
    }

    public final void setMediaView(@Nullable MediaView mediaView2) {
        this.mediaView = mediaView2;
    }

    @Nullable
    public final ViewGroup getStartRatingView() {
        return this.startRatingView;
    }

    public final void setStartRatingView(@Nullable ViewGroup viewGroup) {
        this.startRatingView = viewGroup;
    }

    @Nullable
    public final View getTitleView() {
        return this.titleView;
    }

    public final void setTitleView(@Nullable View view) {
        this.titleView = view;
    }

    /**
     * Sets no slot, so every field starts as null.
     */
    public NativeAdLayout2(Context context) {
        super(context);
    }

    @Nullable
    public final View getAdFlagView() {
        return this.adFlagView;
    }
}
