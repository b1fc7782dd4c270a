/*
 * Click handler that seeks the player 5000 ms back for kind 0 and 5000 ms forward for any other
 * kind, and does nothing while no player exists.
 */
package app.file.opener

import android.view.View

class SeekClickListener(
    private val holder: PlayerOverlayController,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val helper = holder.playHelper
                helper.player?.let { it.seekTo(it.currentPosition - 5000) }
            }

            else -> {
                val helper = holder.playHelper
                helper.player?.let { it.seekTo(it.currentPosition + 5000) }
            }
        }
    }
}
