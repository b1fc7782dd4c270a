/*
 * Click listener that passes a click on only if more than 500 ms have gone by since the last one
 * it passed; the first click always passes.
 */
package app.dialog2

import android.view.View

class DebouncedClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > 500) {  // 限流500毫秒
            onClick.invoke(v)
            lastClickTime = System.currentTimeMillis()
        }
    }
}
