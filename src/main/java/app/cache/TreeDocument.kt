/*
 * Represents one document under the Android/data tree of primary external storage, read through
 * DocumentsContract queries. The context constructor builds the document URI from treeRoot and
 * queries its metadata. loadChildren lists direct children and records their sizes, with
 * directories counted as zero, and computeTotalSize sums and caches those sizes. loadChildren and
 * delete need context, which is set only by the context constructor or when a parent's
 * loadChildren creates the child.
 */
package app.cache

class TreeDocument {
    var uri: android.net.Uri? = null
    var documentId: String? = null
    var displayName: String? = null
    var isDirectory: Boolean = false
    /**
     * -1 means unknown until a query fills it.
     */
    var size: Long = -1L
    var lastModified: Long = 0L
    var exists: Boolean = false

    private var cachedPath: String? = null
    var children: List<TreeDocument>? = null
    /**
     * Stays null until loadChildren gets a cursor back.
     */
    private var childSizes: List<Long>? = null
    /**
     * -1 means not yet computed.
     */
    private var totalSize: Long = -1L

    private lateinit var context: android.content.Context

    /**
     * The path comes from documentId first, or else from the URI with the fixed tree prefix
     * removed and "%2F" turned into "/". For example, documentId "a/b" gives ROOT_PATH + "a/b".
     * The first result is cached, so later changes to documentId or uri do not change it.
     */
    fun getPath(): String? {
        return cachedPath ?: documentId?.let {
            cachedPath = "${StoragePaths.ROOT_PATH}$it"
            cachedPath
        } ?: uri?.let {
            cachedPath = "${StoragePaths.ROOT_PATH}${it.toString().replace("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A", "").replace("%2F", "/")}"
            cachedPath
        }
    }

    constructor()

    constructor(context: android.content.Context, documentId: String?) {
        this.documentId = documentId
        // The tree document id is "primary:" plus the given id, so "a/b" becomes "primary:a/b".
        this.uri = android.provider.DocumentsContract.buildDocumentUriUsingTree(treeRoot, "primary:$documentId")
        this.context = context

        val projection = arrayOf(
            android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            android.provider.DocumentsContract.Document.COLUMN_SIZE,
            android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE,
            android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            android.provider.DocumentsContract.Document.COLUMN_LAST_MODIFIED
        )

        // Columns are read by their projection index: 1 is size, 2 is MIME type, 3 is name and 4
        // is modification time. A null cursor leaves exists false.
        context.contentResolver.query(uri!!, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val mime = cursor.getString(2)
                this.displayName = cursor.getString(3)
                this.isDirectory = "vnd.android.document/directory".equals(mime)
                this.size = cursor.getLong(1)
                this.lastModified = cursor.getLong(4)
                this.exists = true
            } else {
                this.exists = false
            }
        }
    }

    fun loadChildren() {
        // The child listing uses the document id taken from uri, so uri must be set.
        val childrenUri = android.provider.DocumentsContract.buildChildDocumentsUriUsingTree(uri, android.provider.DocumentsContract.getDocumentId(uri))
        val projection = arrayOf(
            android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            android.provider.DocumentsContract.Document.COLUMN_SIZE,
            android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE,
            android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            android.provider.DocumentsContract.Document.COLUMN_LAST_MODIFIED
        )
        context.contentResolver.query(childrenUri, projection, null, null, null)?.use { cursor ->
            val docs = mutableListOf<TreeDocument>()
            val sizes = mutableListOf<Long>()
            while (cursor.moveToNext()) {
                val id = cursor.getString(0)
                // Child URIs are built against treeRoot, not against this document's uri.
                val uri = android.provider.DocumentsContract.buildDocumentUriUsingTree(treeRoot, id)
                val mime = cursor.getString(2)
                val name = cursor.getString(3)
                val isDir = "vnd.android.document/directory".equals(mime)
                val size = cursor.getLong(1)
                val modified = cursor.getLong(4)
                docs += TreeDocument().also { child ->
                    child.uri = uri
                    child.context = context
                    child.displayName = name
                    child.isDirectory = isDir
                    child.size = size
                    child.lastModified = modified
                    child.exists = true
                }
                // Directories count as zero bytes in the total
                sizes += if (isDir) 0L else size
            }
            // Each successful call replaces the previous children and sizes.
            children = docs
            childSizes = sizes
        }
    }

    fun computeTotalSize(): Long {
        // Children load at most once. If the query returns no cursor, childSizes stays null and
        // the result is -1.
        if (childSizes == null) loadChildren()
        // Only direct children's file sizes are summed. For example, files of 100 and 50 bytes
        // plus one directory give 150. Once cached, the total is returned as is.
        totalSize = totalSize.takeIf { it != -1L } ?: childSizes?.sum() ?: -1L
        return totalSize.takeIf { it != -1L } ?: childSizes?.sum() ?: -1L
    }

    fun delete() {
        try {
            // exists is cleared only when the provider reports success. An exception is swallowed
            // and leaves exists unchanged.
            if (android.provider.DocumentsContract.deleteDocument(context.contentResolver, uri!!)) {
                exists = false
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    companion object {
        /**
         * Built once on first use and shared by every instance.
         */
        val treeRoot: android.net.Uri by lazy {
            android.provider.DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data")
        }
    }
}
