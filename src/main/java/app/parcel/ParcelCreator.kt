/*
 * Builds cleaner model objects back out of a Parcel, picking the model by the kind given to the
 * constructor. Each branch makes an empty model and assigns its fields one read at a time. A
 * Parcel carries no field names, so the sequence of reads is the only thing tying each value to
 * its field. Any kind other than 15 to 18 falls to the last branch. The result is cast to T
 * without a check, so a kind that does not match T goes unnoticed here.
 */
package app.parcel

import android.content.pm.ApplicationInfo
import android.os.Parcel
import android.os.Parcelable
import app.cleaner.AppEntry
import app.cleaner.AppPackage
import app.cleaner.ExportRecord
import app.cleaner.ScanOptions
import app.cleaner.TrashTask

/**
 * The cleaner models' Parcelable creator, by kind: 15 AppEntry, 16 TrashTask, 17 ScanOptions,
 * 18 AppPackage, 19 ExportRecord. Each reads the fields back in the order the model's writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        15 -> AppEntry().apply {
            // A byte stands for a boolean: any nonzero byte gives true, and 0 gives false.
            checked = parcel.readByte() != 0.toByte()
            // orEmpty turns a null string into "", so these String fields of AppEntry are never
            // left null.
            packageName = parcel.readString().orEmpty()
            versionName = parcel.readString().orEmpty()
            size = parcel.readLong()
            cacheSize = parcel.readLong()
            dataSize = parcel.readLong()
            apkSize = parcel.readLong()
            system = parcel.readByte() != 0.toByte()
            label = parcel.readString().orEmpty()
            filePath = parcel.readString().orEmpty()
            dirPath = parcel.readString().orEmpty()
            // A null list becomes a new empty ArrayList, while children on the next line may stay
            // null.
            paths = parcel.createStringArrayList() ?: ArrayList()
            // The child entries are read with AppEntry.CREATOR.
            children = parcel.createTypedArrayList(AppEntry.CREATOR)
            sourceDir = parcel.readString().orEmpty()
            appInfo = parcel.readParcelable(ApplicationInfo::class.java.classLoader)
            // This int is read and dropped. It still has to be read, or state, flags and hidden
            // would take the wrong values.
            parcel.readInt()
            state = parcel.readInt()
            flags = parcel.readInt()
            hidden = parcel.readByte() != 0.toByte()
        }
        16 -> TrashTask().apply {
            name = parcel.readString()
            path = parcel.readString()
            data = parcel.createByteArray()
            size = parcel.readLong()
            type = parcel.readInt()
            title = parcel.readString()
            selected = parcel.readByte() != 0.toByte()
            count = parcel.readInt()
            packageName = parcel.readString()
            status = parcel.readInt()
            items = parcel.createStringArrayList()
            label = parcel.readString()
            hidden = parcel.readByte() != 0.toByte()
            checked = parcel.readByte() != 0.toByte()
            time = parcel.readLong()
            extra = parcel.readString()
            // The ExportRecord list is cast to ArrayList so it can be assigned to parcelItems.
            parcelItems = parcel.createTypedArrayList(ExportRecord.CREATOR) as ArrayList<ExportRecord>?
        }
        // Kind 18 sits ahead of 17, but each kind matches only one branch, so the order of the
        // branches has no effect.
        18 -> AppPackage().apply {
            packageName = parcel.readString().orEmpty()
            label = parcel.readString().orEmpty()
            lastUpdate = parcel.readLong()
            appInfo = parcel.readParcelable(ApplicationInfo::class.java.classLoader)
        }
        17 -> ScanOptions().apply {
            title = parcel.readString()
            flags = parcel.readInt()
            maxAge = parcel.readLong()
            minSize = parcel.readLong()
            includeHidden = parcel.readByte() != 0.toByte()
            recursive = parcel.readByte() != 0.toByte()
            enabled = parcel.readByte() != 0.toByte()
            depth = parcel.readInt()
            mode = parcel.readInt()
            limit = parcel.readInt()
            // The excluded entries come back as TrashTask objects, read with TrashTask's creator.
            excludes = parcel.createTypedArrayList(TrashTask.CREATOR)
        }
        else -> ExportRecord().apply {
            // This branch serves kind 19 and every unknown kind as well, so a wrong kind still
            // yields an ExportRecord.
            name = parcel.readString()
            path = parcel.readString()
            mimeType = parcel.readString()
            data = parcel.createByteArray()
            size = parcel.readLong()
            type = parcel.readInt()
            compressed = parcel.readByte() != 0.toByte()
            md5 = parcel.readString()
            sha1 = parcel.readString()
            tags = parcel.createStringArrayList()
            packageName = parcel.readString()
        }
    } as T

    /**
     * Returns size empty slots; for example, 3 gives an array holding three nulls.
     */
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
