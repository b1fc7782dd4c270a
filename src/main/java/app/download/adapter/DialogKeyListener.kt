/*
 * Key listener for a RenameDialog: releasing Back while the activity window reports a keyboard
 * height above zero hides the keyboard and consumes the event.
 */
package app.download.adapter

import android.content.DialogInterface
import android.view.KeyEvent
import app.launch.hideSoftKeyboard
import app.launch.keyboardHeight

class DialogKeyListener(
    private val owner: RenameDialog,
) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK&&event!=null) {
            if (event.action == KeyEvent.ACTION_UP) {
                val activity = owner.activity
                activity ?: return false
                val window = activity.window
                if (window.keyboardHeight > 0) {
                    owner.binding.etEdit.context.hideSoftKeyboard(owner.binding.etEdit)
                    return true
                }
            }
        }
        // Every other key, the key-down of Back, a null event or a dialog without an activity
        // falls through here to default handling.
        return false
    }

}
