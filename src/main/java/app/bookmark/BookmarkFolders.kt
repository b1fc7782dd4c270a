package app.bookmark

import android.content.Context
import androidx.core.content.ContextCompat
import app.browser.WebHistory
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB

/** Bookmark folders: the root folder new bookmarks go to, and the rows handed to the folder picker. */
object BookmarkFolders {
    /** The bookmarks selected for a move, handed from the bookmark page to SelectBookmarkFolderActivity. */
    @JvmField
    val folders = ArrayList<WebHistory>()

    class Folder(val id: String, val name: String)

    fun getFolders(): ArrayList<WebHistory> = folders

    /** The root folder ("0", shown as the desktop bar). */
    fun currentFolder(): Folder = Folder("0", AppContextHolder.getContext().getString(R.string.desktopBar))

    @JvmStatic
    fun getFolderColor(context: Context): Int = ContextCompat.getColor(context, R.color.bookmark_folder)

    fun addItem(item: WebHistory) = BrowserDB.getInstance().getBookmarkDao().insert(item)
}
