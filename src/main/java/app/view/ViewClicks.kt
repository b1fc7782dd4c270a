package app.view

import android.view.View
import app.click.ClickBinder

/** Sets a throttled click listener on the view (ClickBinder: clicks within 500 ms are dropped). */
fun View.onClick(action: (View) -> Unit) = ClickBinder.onClick(action, this)
