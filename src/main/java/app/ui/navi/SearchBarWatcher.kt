package app.ui.navi

import android.text.Editable
import android.text.TextWatcher
import app.launch.isWebUrl
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar

/**
 * Text watcher of a SearchInputBar's input (the SearchInputBar case of the shared SearchTextWatcher):
 * sets the bar's action from the text and passes the trimmed text to the bar's callback.
 */
class SearchBarWatcher(private val bar: SearchInputBar) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun afterTextChanged(p0: Editable?) {
        // Action 0 is for empty input, 1 when the trimmed text is a web url, 2 otherwise.
        if (p0 != null && p0.length != 0) {
            if (isWebUrl(p0.toString().trim())) {
                bar.action = 1
            } else {
                bar.action = 2
            }
        } else {
            bar.action = 0
        }

        bar.searchCallback?.onInputChanged(p0.toString().trim())
    }
}
