package app.shorts

import app.binding.OverlayBinding2
import app.browser.ComponentHolder

class PlayerInitAction(val number: Int, val shortVideoViewHolderVideo: VideoPlayerHolder) :
    Function0<Any?> {
    override fun invoke(): Any? {
        // Case 0 builds the JsPlayer over the holder's webview for the lazy. Any other number
        // marks the holder for reload.
        return when (number) {
            0 -> {
                val holder = shortVideoViewHolderVideo
                val webView = (holder.binding as OverlayBinding2).webview
                JsPlayer(webView).also { createdPlayer ->
                    createdPlayer.holder = holder
                    createdPlayer.stateListener = ComponentHolder(2, holder, createdPlayer)
                }
            }

            else -> {
                shortVideoViewHolderVideo.reloadRequired = true
                shortVideoViewHolderVideo.coverState.l(true)
                Unit
            }

        }
    }
}
