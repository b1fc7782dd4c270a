/*
 * List item of view type 1 that carries a mutable active flag.
 */
package app.browser.ui2

class NativeHistoryItem: ItemBase(){
    var active = false
    override fun getViewType(): Int {
        return 1
}}
