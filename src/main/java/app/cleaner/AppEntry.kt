/*
 * Describes one app found by the cleaner, with its package, sizes, paths, nested child entries and
 * scan state, and flattens itself into a Parcel for passing between components. writeToParcel
 * writes each field in a fixed order. Children are written through their own writeToParcel, so a
 * whole tree of entries is flattened recursively.
 */
package app.cleaner

import android.content.pm.ApplicationInfo
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import java.io.Serializable

class AppEntry : Parcelable , Serializable {
    var checked: Boolean = false
    var packageName: String = ""
    var versionName: String = ""
    var size: Long = 0L
    var cacheSize: Long = 0L
    var dataSize: Long = 0L
    var apkSize: Long = 0L
    var system: Boolean = false
    var label: String = ""
    var filePath: String = ""
    var dirPath: String = ""
    var paths: ArrayList<String> = ArrayList<String>()
    var children: List<AppEntry>? = null
    var sourceDir: String = ""
    var appInfo: ApplicationInfo? = null
    var state: Int = 0
    var flags: Int = 0
    var hidden: Boolean = false

    constructor()

    /**
     * The Int argument is ignored, so this builds the same empty entry as the no-argument
     * constructor.
     */
    constructor(i: Int)

    fun addPaths(paths: List<String>) {
        this.paths.addAll(paths)
    }

    fun markScanned() {
        state = 1
    }

    override fun describeContents(): Int = 0

    /**
     * A Parcel carries no field names, so any reader has to take the values in exactly this order.
     * Inserting or moving a write shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeString(packageName)
        parcel.writeString(versionName)
        parcel.writeLong(size)
        parcel.writeLong(cacheSize)
        parcel.writeLong(dataSize)
        parcel.writeLong(apkSize)
        parcel.writeByte(if (system) 1 else 0)
        parcel.writeString(label)
        parcel.writeString(filePath)
        parcel.writeString(dirPath)
        parcel.writeStringList(paths)
        parcel.writeTypedList(children)
        parcel.writeString(sourceDir)
        parcel.writeParcelable(appInfo, flags)
        // The write flags are stored ahead of the entry's own state and flags
        parcel.writeInt(flags)
        parcel.writeInt(state)
        parcel.writeInt(this.flags)
        parcel.writeByte(if (hidden) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppEntry> = ParcelCreator(15)
    }
}
