package com.mitavio.sdk.api.nativead

import android.content.Context
import android.widget.FrameLayout

/**
 * The ad engine's icon slot of a native ad (app.ads.nativead.NativeAdLayout2.adIconView): the
 * ad's icon image goes into it.
 */
class AdIconView(context: Context) : FrameLayout(context)
