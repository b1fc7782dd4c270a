package share

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Offers a file (uri) or several (uris) of mimeType to another app through the system's chooser,
 * titled title.
 */
class ShareHelper(private val activity: Activity) {
    var uri: Uri? = null
    var uris: ArrayList<Uri>? = null
    var mimeType: String? = null
    var title: String? = null

    fun share() {
        val intent = if (uri != null) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = mimeType
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
