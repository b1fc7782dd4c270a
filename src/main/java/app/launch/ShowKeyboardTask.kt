/*
 * Waits 200 ms, then asks the input method manager to show the soft keyboard for the given field;
 * a null context throws.
 */
package app.launch

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import kotlinx.coroutines.delay

suspend fun showKeyboard(context: Context?, editText: EditText?) {
    delay(200L)
    val service = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    service.showSoftInput(editText, 0)
}
