package com.ixvoro.quick.browser.notify.service

import app.launch.KeyValueStore
import app.push.FcmTokenReporter
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notification.NotificationPayload

/**
 * The push service (declared for the messaging event). A new token goes to the token upload as the
 * fetched one does (MultiHandler 26/27: kept as NEED_UP_FCM_TOKEN until the server takes it); a
 * message names the push it brings by the keys of the app's notification intents (KEY_NOTIFY_TYPE,
 * KEY_NOTIFY_OTHER), which the push dispatcher builds and posts.
 */
class FirebaseCMService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        KeyValueStore.putValue(token, "NEED_UP_FCM_TOKEN")
        FcmTokenReporter.reportUrl(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val type = message.data["KEY_NOTIFY_TYPE"]?.toIntOrNull() ?: return
        val other = message.data["KEY_NOTIFY_OTHER"]
        scope.launch {
            NotificationPayload.sender.send(type, other, true)
        }
    }

    companion object {
        val shared: Companion
            get() = this

        /** The scope of the token refresh (syncJob, started with the token fetch at start-up). */
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @Volatile
        var syncJob: Job? = null
    }
}
