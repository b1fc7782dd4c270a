package com.ixvoro.quick.browser.notify.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.launch.KeyValueStore

/**
 * The toolbar notification's delete intent: a notification the user swiped away stays hidden for
 * 24 hours (NotifyHelper checks KEY_LAST_CLOSE_STATIC_NOTIFY).
 */
class NotifyCleanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        KeyValueStore.putValue(System.currentTimeMillis(), "KEY_LAST_CLOSE_STATIC_NOTIFY")
    }
}
