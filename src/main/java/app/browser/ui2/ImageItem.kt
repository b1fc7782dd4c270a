/*
 * An image piece holding its URL, view type 1; splitByKeywords emits one per matched keyword.
 */
package app.browser.ui2

class ImageItem(val imgUrl: String) : ItemBaseSimple() {
    override fun getViewType(): Int {
        return 1
    }

}
