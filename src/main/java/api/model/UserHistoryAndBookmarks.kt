/*
 * Gson model of a user's search history and shortcut bookmarks.
 */
package api.model

import com.google.gson.annotations.SerializedName
import app.model.SiteEntry

class UserHistoryAndBookmarks {

    /**
     * This field is private, so only the SiteEntry bookmarks below are readable from outside.
     */
    @SerializedName("user_search_history")
    private val userSearchHistory: List<SearchHistoryItem>? = null

    @SerializedName("user_shortcut_bookmark")
    val userShortcutBookmark: List<SiteEntry>? = null
}
