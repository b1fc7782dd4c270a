package app.download.adapter

import android.view.KeyEvent
import android.view.View
import app.binding.DownloadListBinding
import app.launch.BasicUtils
import com.ixvoro.quick.browser.ui.download.DownloadListActivity

class DownloadListKeyListener(private val activity: DownloadListActivity): View.OnKeyListener {
	override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
		if (event == null) {
			return false
		}

		// Only ACTION_UP is handled, so each press acts once. Back collapses the search bar and
		// consumes the event.
		if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
			with(activity.binding as DownloadListBinding) {
				searchEditLayout.visibility = View.GONE
				searchLayout.visibility = View.VISIBLE
				searchEdit.setText("")
				searchEdit.clearFocus()
			}

			return true
		}
		// Enter only hides the keyboard and returns false, so the key is not consumed.
		if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
			if (BasicUtils.isKeyboardShowing(activity.window)) {
				BasicUtils.hideSoftKeyboard(activity.window)
			}
		}
		return false
	}
}
