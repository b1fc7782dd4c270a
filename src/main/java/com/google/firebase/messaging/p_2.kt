package com.google.firebase.messaging

import app.analytics.ActionEventSender
import app.analytics.MapReportTask
import app.launch.AppScope
import kotlinx.coroutines.launch

/**
 * The app's own push and ad event reporter (AnalyticsReporter.messageConfig), placed in this
 * package by the shrinker. Each sender reports its events with the push's label or the ad's
 * placement as tag (jpaw) through the in-house pipeline (MapReportTask, table reportdata).
 */
class p_2 {
    @JvmField
    val pushSender = ActionEventSender("Kib_push_should_show", "Kib_push_show", "Kib_push_click")

    /** The resident (toolbar) and weather pushes' clicks. */
    @JvmField
    val staySender = ActionEventSender("Stay_push_should_show", "Stay_push_show", "Stay_push_click")

    @JvmField
    val bannerSender = ActionEventSender("Ad_banner_should_show", "Ad_banner_show", "Ad_banner_click")

    @JvmField
    val nativeSender = ActionEventSender("Ad_native_should_show", "Ad_native_show", "Ad_native_click")

    @JvmField
    val openSender = ActionEventSender("Ad_open_should_show", "Ad_open_show", "Ad_open_click")

    @JvmField
    val insertSender = ActionEventSender("Ad_insert_should_show", "Ad_insert_show", "Ad_insert_click")

    companion object {
        /** Reports event [name] with [params] (MapReportTask) off the main thread. */
        @JvmStatic
        fun z(name: String, params: Map<String, String>) {
            AppScope.appScope.launch { MapReportTask(name, params).run() }
        }

        /** Reports that push notifications are enabled. */
        @JvmStatic
        fun u() = z("Kib_push_enabled", emptyMap())

        /** Reports that a push of the given kind was shown. */
        @JvmStatic
        fun t(reporter: p_2, label: String) = reporter.pushSender.sendShowEvent(label)

        /** Reports a click on a push of the given kind. */
        @JvmStatic
        fun s(reporter: p_2, label: String) = reporter.pushSender.sendClickEvent(label)

        /** Reports a click on a resident or weather push of the given kind. */
        @JvmStatic
        fun v(reporter: p_2, label: String) = reporter.staySender.sendClickEvent(label)
    }
}
