package app.launch

import android.graphics.Rect
import android.os.Build
import android.view.Window

/** The height the soft keyboard covers of the window (0 while it is hidden). */
val Window.keyboardHeight: Int
    get() {
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        val navBar = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.rootWindowInsets?.stableInsetBottom ?: 0
        } else {
            0
        }
        return (decorView.rootView.height - visible.bottom - navBar).coerceAtLeast(0)
    }
