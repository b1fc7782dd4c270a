/*
 * Holds a package name, label, ApplicationInfo and last update time, and writes them to a Parcel.
 */
package app.cleaner

import android.content.pm.ApplicationInfo
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class AppPackage : Parcelable {
    var packageName: String = ""
    var label: String = ""
    var appInfo: ApplicationInfo? = null
    var lastUpdate: Long = 0L

    constructor()

    constructor(i: Int)

    override fun describeContents(): Int = 0

    /**
     * lastUpdate is written before appInfo, which differs from the declaration order, and a reader
     * must follow this write order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(label)
        parcel.writeLong(lastUpdate)
        parcel.writeParcelable(appInfo, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppPackage> = ParcelCreator(18)
    }
}
