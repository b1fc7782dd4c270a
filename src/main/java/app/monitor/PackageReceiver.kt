/*
 * Sends a notification when an app is installed or uninstalled, and ignores broadcasts that belong
 * to an update (EXTRA_REPLACING). Each action has its own ten-second window, stored on this
 * instance. A broadcast that arrives inside that window is not sent and instead logs a failure
 * event with argument "cd". Sends run on AppScope.appScope, so onReceive returns without waiting
 * for them.
 */
package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.EventTracker
import app.launch.AppScope
import kotlinx.coroutines.launch
import notification.NotificationPayload
import notification.NotifyHelper2

class PackageReceiver : BroadcastReceiver() {
    private var lastAddedTime = 0L
    private var lastRemovedTime = 0L

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return

        val action = intent.action
        // The data is the package URI, for example "package:com.example.app"; a broadcast without
        // data is dropped.
        val packageName = intent.dataString ?: return
        val isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)

        when (action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                if (isUpdate) return

                val cur = System.currentTimeMillis()
                // Example: a second install 4,000 ms after the last accepted one fails the > 10000
                // test and is only logged.
                if (cur - lastAddedTime > 10000) {
                    lastAddedTime = System.currentTimeMillis();
                    try {
                        // Strips the scheme so the sender gets the bare name, for example
                        // "com.example.app".
                        val addedPackage = packageName.replace("package:", "")
                        AppScope.appScope.launch {
                            NotificationPayload.sender.sendDefault(
                                NotifyHelper2.TYPE_PACKAGE_ADDED,
                                addedPackage
                            )
                        }
                    } catch (e: Exception) {
                        // ignored
                    }
                } else {
                    // Records that a send was skipped because it fell inside the ten-second
                    // window.
                    EventTracker.logEventWithArg(
                        "Kib_On_Notification_Failed",
                        "cd"
                    )
                }
            }

            Intent.ACTION_PACKAGE_REMOVED -> {
                if (isUpdate) return
                val cur = System.currentTimeMillis()

                // The same ten-second window applies here, tracked separately from installs; only
                // the type is sent, not the package name.
                if (cur - lastRemovedTime > 10000) {
                    lastRemovedTime = System.currentTimeMillis()
                    try {
                        AppScope.appScope.launch {
                            NotificationPayload.sender.sendDefault(
                                NotifyHelper2.TYPE_PACKAGE_REMOVED
                            )
                        }
                    } catch (e: Exception) {
                        // ignored
                    }
                } else {
                    EventTracker.logEventWithArg(
                        "Kib_On_Notification_Failed",
                        "cd"
                    )
                }

            }
        }
    }
}
