package torvibex

import android.view.View

/** End and start actions of BookmarkActivity.crossFade: kind 0 hides the faded-out view, 1 shows the incoming one. */
class FadeAction(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.visibility = if (kind == 0) View.GONE else View.VISIBLE
    }
}
