/*
 * Wraps a storage path as either a java.io.File or a TreeDocument. It picks the document tree when
 * read access to the Android/data tree has been persisted. Each instance built from a path, and
 * each child returned by listFiles, is stored in the shared instances map, so the map grows as
 * directories are walked. Children get a depth one greater than their parent, and the query
 * methods check docFile first and fall back to file.
 */
package app.cleaner

import android.net.Uri
import android.os.Build
import app.cache.StoragePaths
import app.cache.TreeDocument
import app.util.StringUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import java.io.File

class StorageFile {
    var file: File? = null
    var docFile: TreeDocument? = null
    var depth: Long = 0

    constructor()

    constructor(path: String) {
        val app: BaseApplication = BaseApplication.instance
        val context = AppContextHolder.getAppContext()
        val isRoot = path.startsWith(StoragePaths.ROOT_PATH)
        val androidDataUri: Uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary:Android%2Fdata")
        // Use the document tree only when read access to Android/data has been granted
        val hasSaf = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context!!.contentResolver.persistedUriPermissions.any {
            it.isReadPermission && it.uri == androidDataUri
        }
        // The document branch always receives a path relative to the root, and the File branch
        // always an absolute one.
        if (hasSaf) {
            docFile = if (isRoot) TreeDocument(context!!, path.replace(StoragePaths.ROOT_PATH, "")) else TreeDocument(context!!, path)
        } else {
            file = if (isRoot) File(path) else File(StringUtils.buildPath(StringBuilder(), StoragePaths.ROOT_PATH, path))
        }
        depth = 0
        // The key is the absolute form in both cases, so a path maps to one key whichever form the
        // caller passed.
        val key = if (isRoot) path else StoragePaths.ROOT_PATH + path
        instances[key] = this
    }

    val isDirectory: Boolean
        get() = if (docFile != null) docFile!!.isDirectory else file != null && file!!.isDirectory

    fun exists(): Boolean {
        return if (docFile != null) docFile!!.exists else if (file != null) file!!.exists() else false
    }

    val name: String
        get() {
            var name: String? = null
            if (docFile != null) {
                name = docFile!!.displayName
            }
            if (name == null && file != null) {
                name = file!!.getName()
            }
            if (name == null) {
                name = ""
            }
            return name!!
        }

    /**
     * A document whose children cannot be loaded falls through to the File branch. An unreadable
     * or non-directory File yields an empty list. Null comes back only when neither handle is set,
     * or when the document load failed and there is no File.
     */
    fun listFiles(): ArrayList<StorageFile?>? {
        val cache: HashMap<String?, StorageFile?>? = instances
        val currentDepth = depth
        if (docFile != null) {
            if (docFile!!.children == null) {
                docFile!!.loadChildren()
            }
            val children = docFile!!.children
            if (children != null) {
                val list = ArrayList<StorageFile?>()
                for (d in children) {
                    val sf = StorageFile()
                    sf.docFile = d
                    sf.depth = currentDepth + 1
                    // A document without a path is stored under the empty key, so such children
                    // overwrite each other in the map.
                    cache!!.put(d.getPath() ?: "", sf)
                    list.add(sf)
                }
                return list
            }
        }
        if (file != null) {
            val files = file!!.listFiles()
            val list = ArrayList<StorageFile?>()
            if (files != null) {
                for (f in files) {
                    val sf = StorageFile()
                    sf.file = f
                    sf.depth = currentDepth + 1
                    cache!!.put(f.getAbsolutePath(), sf)
                    list.add(sf)
                }
            }
            return list
        }
        return null
    }

    companion object {
        val androidDataDir: String = StringUtils.buildPath(StringBuilder(), StoragePaths.ROOT_PATH, "Android/data")
        val instances: HashMap<String?, StorageFile?> = HashMap<String?, StorageFile?>()
    }
}
