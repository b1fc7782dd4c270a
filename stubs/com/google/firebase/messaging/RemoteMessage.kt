// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, an outside service
// that is not here): a received message's data, its key-value pairs as the sender set them.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    /** The message's data payload. */
    val data: Map<String, String>
        get() = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
