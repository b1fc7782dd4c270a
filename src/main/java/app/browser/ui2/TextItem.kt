/*
 * A text piece, view type 2; splitByKeywords emits these around image pieces.
 */
package app.browser.ui2

class TextItem(val text: String) : ItemBaseSimple() {
    override fun getViewType(): Int {
        return 2
    }

}
