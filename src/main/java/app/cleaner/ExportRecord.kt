/*
 * Carries one exported file's name, path, MIME type, raw bytes, size, checksums, tags and package
 * through a Parcel. Every reference field may be null.
 */
package app.cleaner

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class ExportRecord : Parcelable {
    var name: String? = null
    var path: String? = null
    var mimeType: String? = null
    var data: ByteArray? = null
    var size: Long = 0
    var type: Int = 0
    var compressed: Boolean = false
    var md5: String? = null
    var sha1: String? = null
    var tags: ArrayList<String>? = null
    var packageName: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in declaration order, with compressed sent as a single byte: 1 for true
     * and 0 for false. A reader must consume the values in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(mimeType)
        dest.writeByteArray(data)
        dest.writeLong(size)
        dest.writeInt(type)
        dest.writeByte(if (compressed) 1.toByte() else 0.toByte())
        dest.writeString(md5)
        dest.writeString(sha1)
        dest.writeStringList(tags)
        dest.writeString(packageName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExportRecord?> = ParcelCreator(19)
    }
}
