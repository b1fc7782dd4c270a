/*
 * Click callback for a RenameDialog: type 0 gives the trimmed edit text to the confirm callback,
 * if one is set, then closes the dialog; every other type only closes it.
 */
package app.download.adapter

import android.view.View

class DialogClickHandler(
    private val owner: RenameDialog,
    private val type: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when(type){
            0->{
                owner.confirmCallback?.invoke(owner.binding.etEdit.text.toString().trim())
                owner.dismissAllowingStateLoss()
            }
            else->{
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
