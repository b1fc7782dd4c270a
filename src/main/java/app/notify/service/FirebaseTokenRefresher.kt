package app.notify.service

import app.integration.MultiHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit

// Requests the FCM token again every 30 minutes while the scope stays active.
suspend fun CoroutineScope.refreshFirebaseToken() {
    if (!isActive) return
    // The first refresh waits a full 30 minutes, so nothing is requested at start.
    delay(TimeUnit.MINUTES.toMillis(30))
    while (true) {
        // Failures are swallowed so the loop keeps going.
        runCatching { refreshToken() }
        if (!isActive) break
        delay(TimeUnit.MINUTES.toMillis(30))
    }
}

private fun refreshToken() {
    // The listener takes any task's result (Task<Any?>); the token task's is a String.
    FirebaseMessaging.getInstance()?.token?.addOnCompleteListener(MultiHandler(27) as OnCompleteListener<String>)
}
