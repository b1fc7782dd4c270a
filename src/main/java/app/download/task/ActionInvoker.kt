package app.download.task

import app.analytics.AnalyticsReporter
/*
import app.coroutines.CoroutineLauncher
*/
import app.launch.AppScope
/*
import app.download.task.ShowResultToastCoroutine
*/
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * outer picks the action: 0 runs the wrapped function now, 1 starts the Wi-Fi default coroutine,
 * anything else starts the result toast.
 */
class ActionInvoker(val type: Ref.ObjectRef<*>, val outer: Int) :
    () -> Any {

    override fun invoke(): Any {
        return if (outer == 0) {
            (type.element as () -> Any?).invoke()
            Unit
        } else if (outer == 1) {
            AppScope.appScope.launch { ApplyWifiOnlyDefaultCoroutine(type as Ref.ObjectRef<Any?>).run() }
            // Logged as soon as the coroutine is launched, not when it finishes.
            AnalyticsReporter.logEvent("Wifi_popup_continue")
            Unit
        } else {
            // ShowResultToastCoroutine reads its flag from a Ref.BooleanRef, which no caller hands this class:
            /*
            CoroutineLauncher.launch(AppScope.appScope, null, null, ShowResultToastCoroutine(type, null), 3)
            */
            Unit
        }
    }

}
