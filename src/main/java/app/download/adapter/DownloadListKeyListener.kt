/*
 * Handles keys for the download list view. Releasing Back leaves the title hidden and the search
 * bar shown with its text cleared and focus dropped, and consumes the event. Releasing Enter hides
 * a showing soft keyboard but returns false, so the view still gets the key.
 */
package app.download.adapter

import android.view.KeyEvent
import android.view.View
import app.binding.DownloadListBinding
import app.launch.hideSoftKeyboard
import app.launch.isKeyboardShowing
import com.ixvoro.quick.browser.ui.download.DownloadListActivity

class DownloadListKeyListener(private val activity: DownloadListActivity): View.OnKeyListener {
	override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
		if (event == null) {
			return false
		}

		// Only ACTION_UP is matched, so the matching down event is passed on unconsumed.
		if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
			with(activity.binding as DownloadListBinding) {
				titleLayout.visibility = View.GONE
				searchLayout.visibility = View.VISIBLE
				etSearch.setText("")
				etSearch.clearFocus()
			}

			return true
		}
		if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
			if (activity.window.isKeyboardShowing()) {
				hideSoftKeyboard(activity.window)
			}
		}
		return false
	}
}
