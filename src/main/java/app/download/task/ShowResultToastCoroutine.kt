/*
 * Shows one of two string-resource toasts, chosen by the shared boolean flag.
 */
package app.download.task

import app.launch.showToastFromResource
import kotlin.jvm.internal.Ref

class ShowResultToastCoroutine(private val flagRef: Ref.BooleanRef) {

    fun run() {
        if (flagRef.element) {
            2131953002.showToastFromResource()
        } else {
            2131953001.showToastFromResource()
        }
    }
}
