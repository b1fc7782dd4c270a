// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, an outside
// service that is not here): only the token call the app makes. There is no messaging server, so the
// registration token is made on this device, one per process, and handed out as a completed task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val registrationToken: String = UUID.randomUUID().toString().replace("-", "")

    /** The registration token of this app instance. */
    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
