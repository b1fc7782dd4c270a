package com.ixvoro.quick.browser.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.RemoteViews
import app.launch.AppScope
import app.launch.ScreenUtils
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.base.widget.CircleProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widget.WidgetRefresher

/**
 * The home-screen widget: storage card, memory ring and the clean, process, news and scan
 * buttons, filled by WidgetRefresher on each update and on the app's refresh broadcast
 * (WidgetHelper.requestRefresh). ACTION_WIDGET_ADDED is the pin request's callback.
 */
class BigWidgetProvider : AppWidgetProvider() {
    /** The memory ring and the bitmap it is drawn into, made on the first update. */
    var circleProgress: CircleProgress? = null
    var progressBitmap: Bitmap? = null
    var progressCanvas: Canvas? = null

    /** Width of the memory ring in pixels. */
    val strokeWidth: Int = ScreenUtils.dpToPx(3)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "android.appwidget.action.APPWIDGET_REFRESH" || intent.action == "ACTION_WIDGET_ADDED") {
            val manager = AppWidgetManager.getInstance(context)
            refresh(context, manager, manager.getAppWidgetIds(ComponentName(context, BigWidgetProvider::class.java)))
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        refresh(context, appWidgetManager, appWidgetIds)
    }

    private fun refresh(context: Context, manager: AppWidgetManager?, ids: IntArray?) {
        val views = RemoteViews(context.packageName, R.layout.widget_big)
        val refresher = WidgetRefresher(views, manager, context.applicationContext, ids, this)
        AppScope.appScope.launch(Dispatchers.IO) { refresher.refresh() }
    }
}
