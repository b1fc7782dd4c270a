/*
 * Waits 300 ms, then focuses the RenameDialog's edit field. It must be called from a coroutine.
 */
package app.download.adapter

import kotlinx.coroutines.delay

suspend fun RenameDialog.focusEditText() {
    delay(300)
    binding.etEdit.requestFocus()
}
