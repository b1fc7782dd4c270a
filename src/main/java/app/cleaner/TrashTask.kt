/*
 * Holds one cleanup task or result row and writes it to a Parcel. It includes the task's path,
 * size, count, status, selection flags, file list and nested ExportRecord entries.
 */
package app.cleaner

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class TrashTask : Parcelable {
    var name: String? = null
    var path: String? = null
    var data: ByteArray? = null
    var size: Long = 0
    var type: Int = 0
    var title: String? = null
    var selected: Boolean = false
    var count: Int = 0
    var packageName: String? = null
    var status: Int = 2
    var items: ArrayList<String>? = null
    var label: String? = null
    var hidden: Boolean = false
    var checked: Boolean = false
    var time: Long = 0
    var extra: String? = null
    var parcelItems: ArrayList<ExportRecord>? = null
    var apkInfo: ApkInfo? = null

    constructor()

    /**
     * The Int argument is ignored, so the result is the same as the no-argument form.
     */
    constructor(i: Int)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * apkInfo is never written, so it does not travel through the parcel. Each ExportRecord in
     * parcelItems is written through its own writeToParcel. The fixed write order must match
     * whatever reads the values back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeByteArray(data)
        parcel.writeLong(size)
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeByte(if (selected) 1.toByte() else 0.toByte())
        parcel.writeInt(count)
        parcel.writeString(packageName)
        parcel.writeInt(status)
        parcel.writeStringList(items)
        parcel.writeString(label)
        parcel.writeByte(if (hidden) 1.toByte() else 0.toByte())
        parcel.writeByte(if (checked) 1.toByte() else 0.toByte())
        parcel.writeLong(time)
        parcel.writeString(extra)
        parcel.writeTypedList(parcelItems)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrashTask> = ParcelCreator(16)
    }
}
