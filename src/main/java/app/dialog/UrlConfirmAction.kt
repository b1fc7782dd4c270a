package app.dialog

/**
 * The buttons of UrlConfirmFragment: kind 0 allows the page's request, any other kind denies it;
 * either answer goes to the dialog's link and closes the dialog.
 */
class UrlConfirmAction(private val dialog: UrlConfirmFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        dialog.link?.invoke(kind == 0)
        dialog.dismissAllowingStateLoss()
    }
}
