package app.bookmark

import android.text.InputFilter
import android.text.Spanned

/** Folder names stay on one line: line breaks typed or pasted into the name are dropped. */
class FolderNameFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        return if (text.any { it == '\n' || it == '\r' }) text.filterNot { it == '\n' || it == '\r' } else null
    }
}
