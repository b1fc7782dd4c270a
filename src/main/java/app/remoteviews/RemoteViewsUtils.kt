package app.remoteviews

import android.view.View
import android.widget.RemoteViews
import com.ixvoro.quick.browser.R

/**
 * From Android 12 the system draws the app's icon and name above a custom notification view, so
 * the push layouts drop their own header row (logo_layout) there.
 */
object RemoteViewsUtils {
    fun adjust(views: RemoteViews) = views.setViewVisibility(R.id.logo_layout, View.GONE)

    fun applyCompactLayout(views: RemoteViews) = adjust(views)

    fun applyFortuneCompactLayout(views: RemoteViews) = adjust(views)

    fun applyAndroid12Style(views: RemoteViews) = adjust(views)
}
