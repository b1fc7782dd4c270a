package app.id

import app.startup2.StartupManager

/** The owner id of a new bookmark row: the signed-in user's id, as the other bookmark inserts store it. */
object IdGenerator {
    fun nextId(): Long = StartupManager.getEnterRespId()
}
