/*
 * A title row holding its text, reported as view type 0.
 */
package app.browser.ui2

class TitleItem(val title: String) : ItemBaseSimple() {
    override fun getViewType(): Int {
        return 0
    }

}
