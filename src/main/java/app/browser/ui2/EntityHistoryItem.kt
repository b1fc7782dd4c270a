/*
 * List item of view type 0 that wraps one News entry.
 */
package app.browser.ui2

import app.browser.News

class EntityHistoryItem(val entity : News) : ItemBase(){
    override fun getViewType(): Int {
        return 0
}}
