package click

import android.view.View
import app.click.ClickBinder

/** ClickBinder.bind under the name the test screen (TestActivity) calls it by. */
fun onClickNoMultiple(listener: (View) -> Unit, view: View?) = ClickBinder.bind(listener, view)
