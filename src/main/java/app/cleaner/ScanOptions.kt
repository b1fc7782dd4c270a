/*
 * Holds the settings of one scan group and writes them to a Parcel. These include age and size
 * limits, hidden-file and recursion switches, depth, mode, and a list of TrashTask entries held in
 * excludes.
 */
package app.cleaner

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class ScanOptions : Parcelable {
    var title: String? = null
    var flags: Int = 0
    var maxAge: Long = 0
    var minSize: Long = 0
    var includeHidden: Boolean = false
    var recursive: Boolean = false
    var enabled: Boolean = true
    var depth: Int = 0
    var mode: Int = 2
    var limit: Int = 0
    /**
     * Exposed as a plain Java field. It may be null, in which case it is written to the parcel as
     * a null typed list.
     */
    @JvmField
    var excludes: MutableList<TrashTask>? = null
    /** Whether the whole group is selected, as the list last drew it. */
    var isSelectedIncludeHidden: Boolean = false
    /** The group's kind, as its flags give it (2 leftover files, 4 APK files). */
    val type: Int get() = flags

    constructor()

    constructor(i: Int)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes this.flags rather than the flags argument, and isSelectedIncludeHidden is not part of
     * the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(this.flags)
        dest.writeLong(maxAge)
        dest.writeLong(minSize)
        dest.writeByte(if (includeHidden) 1.toByte() else 0.toByte())
        dest.writeByte(if (recursive) 1.toByte() else 0.toByte())
        dest.writeByte(if (enabled) 1.toByte() else 0.toByte())
        dest.writeInt(depth)
        dest.writeInt(mode)
        dest.writeInt(limit)
        dest.writeTypedList(excludes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanOptions?> = ParcelCreator(17)
    }
}
