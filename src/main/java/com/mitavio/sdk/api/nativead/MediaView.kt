package com.mitavio.sdk.api.nativead

import android.content.Context
import android.widget.FrameLayout

/**
 * The ad engine's media slot of a native ad (app.ads.nativead.NativeAdLayout2.mediaView): the
 * network's own media view, or the ad's main image, goes into it.
 */
class MediaView(context: Context) : FrameLayout(context)
