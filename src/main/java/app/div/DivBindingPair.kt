/*
 * Keeps a DivView and a DivBinder together with an integer type; both branches of the when store
 * the same view and binder, so type affects nothing else.
 */
package app.div

import div.DivBinder
import div.DivView

class DivBindingPair(divView: DivView, divBinder: DivBinder, val type: Int) {

    val view: DivView
    val helper: DivBinder

    init {
        when (type) {
            1 -> {
                this.view = divView
                this.helper = divBinder
            }
            else -> {
                this.view = divView
                this.helper = divBinder
            }
        }
    }
}
