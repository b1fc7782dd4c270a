/*
 * Sends three analytics events whose names are fixed when the instance is built. Each event
 * carries the given id under the key "jpaw" and goes through the static call p_2.z.
 */
package app.analytics

import com.google.firebase.messaging.p_2

class ActionEventSender(
    val shouldShowEvent: String,
    val showEvent: String,
    val clickEvent: String
) {
    constructor(
        messaging: p_2,
        shouldShowEvent: String,
        showEvent: String,
        clickEvent: String
    ) : this(shouldShowEvent, showEvent, clickEvent)

    fun sendShouldShowEvent(id: String) {
        p_2.z(shouldShowEvent, mapOf(Pair("jpaw", id)))
    }

    fun sendShowEvent(id: String) {
        p_2.z(showEvent, mapOf(Pair("jpaw", id)))
    }

    fun sendClickEvent(id: String) {
        p_2.z(clickEvent, mapOf(Pair("jpaw", id)))
    }
}
