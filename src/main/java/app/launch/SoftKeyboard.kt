package app.launch

import android.graphics.Rect
import android.view.Window

/** The height the soft keyboard covers of the window (0 while it is hidden). */
val Window.keyboardHeight: Int
    get() {
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        return (decorView.rootView.height - visible.bottom).coerceAtLeast(0)
    }
