// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging, an
// outside service that is not here): the base of the app's messaging service, declared for the
// MESSAGING_EVENT action. With no messaging server, what starts it hands it what the server would: an
// intent with a "token" extra is a new registration token (onNewToken); any other intent is a received
// message, its extras the message's data (onMessageReceived).
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val token = intent?.getStringExtra("token")
        if (token != null) {
            onNewToken(token)
        } else if (intent != null) {
            onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
