/*
 * For a session with a user token, sends target through syncCmMessage when notifications are
 * allowed and the stored value differs from it. When notifications are not allowed but a stored
 * value or a session fcmToken exists, it sends an empty string instead.
 */
package app.notify.service

import api.model.UserSession
import storage.StoragePaths
import app.launch.KeyValueStore
import app.launch.ObjectIdResolver
import app.notify.sync.syncCmMessage

suspend fun syncRemoteConfig(target: String) {
    val respModel = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession?
    val auth = respModel?.userToken ?: ""
    if (auth.isEmpty()) {
        return
    }
    val cm = KeyValueStore.getString(StoragePaths.tokenPlaceholder, "")
    val savedModel = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession?
    val nid = savedModel?.user?.fcmToken ?: ""
    val isEnabled = ObjectIdResolver.canSendNotifications(true)
    if (nid.isEmpty() && cm.isNullOrEmpty()) {
        if (isEnabled) {
            // cm is empty in this branch, so this returns only when target is also empty.
            if (cm == target) {
                return
            }
            syncCmMessage(target)
            return
        }
        return
    }
    if (isEnabled) {
        if (cm != target) {
            syncCmMessage(target)
        }
        return
    }
    syncCmMessage("")
}
