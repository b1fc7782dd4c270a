package app.click

import android.view.View
import app.dialog2.DebouncedClickListener

/**
 * Sets a throttled click listener on a view: clicks within 500 ms of the last handled one are
 * dropped (see DebouncedClickListener). The names are the ones the callers use; they all do the
 * same.
 */
/** The name the download list's holders use. */
fun clickWith(listener: (View) -> Unit, view: View?) = ClickBinder.bind(listener, view)

object ClickBinder {

    @JvmStatic
    fun bind(listener: (View) -> Any?, view: View?) {
        view?.setOnClickListener(DebouncedClickListener { listener(it) })
    }

    @JvmStatic
    fun bindClick(listener: (View) -> Any?, view: View?) = bind(listener, view)

    @JvmStatic
    fun clicks(listener: (View) -> Any?, view: View?) = bind(listener, view)

    @JvmStatic
    fun setOnClick(listener: (View) -> Any?, view: View?) = bind(listener, view)

    @JvmStatic
    fun throttleClick(listener: (View) -> Any?, view: View?) = bind(listener, view)

    @JvmStatic
    fun setClickAction(listener: (View) -> Any?, view: View?) = bind(listener, view)

    @JvmStatic
    fun onClick(listener: (View) -> Any?, view: View?) = bind(listener, view)
}
