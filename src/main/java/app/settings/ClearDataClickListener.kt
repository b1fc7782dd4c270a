/*
 * Turns a view click into a call to owner.openTarget(); every index value, including those outside
 * 0 to 7, makes that same call.
 */
package app.settings

import android.view.View

class ClearDataClickListener(
    val owner: DeepLinkDialog,
    val index: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (index) {

            0 -> owner.openTarget()
            1 -> owner.openTarget()
            2 -> owner.openTarget()
            3 -> owner.openTarget()
            4 -> owner.openTarget()
            5 -> owner.openTarget()
            6 -> owner.openTarget()
            7 -> owner.openTarget()

            else -> owner.openTarget()
        }
    }
}
