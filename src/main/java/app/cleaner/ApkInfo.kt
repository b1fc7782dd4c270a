/*
 * Holds one APK file or installed package found during a scan, with its path, size, package
 * details, icon and selection flag. Equality and hashing cover all fourteen properties, so two
 * entries match only when every value agrees, including the drawable icon and the mutable
 * selection flag.
 */
package app.cleaner

import android.graphics.drawable.Drawable

class ApkInfo {
    var path: String = ""
    /**
     * type, fileName and isSystem are read-only and set only here, so every instance carries 0, an
     * empty string and false for them.
     */
    val type: Int = 0
    val fileName: String = ""
    var title: String = ""
    var size: Long = 0L
    var packageName: String = ""
    var appName: String = ""
    var versionName: String = ""
    var mimeType: String = ""
    var icon: Drawable? = null
    var lastModified: Long = 0L
    var selected: Boolean = false
    val isSystem: Boolean = false
    var installTime: Long = 0L
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApkInfo) return false
        if (path != other.path) return false
        if (type != other.type) return false
        if (fileName != other.fileName) return false
        if (title != other.title) return false
        if (size != other.size) return false
        if (packageName != other.packageName) return false
        if (appName != other.appName) return false
        if (versionName != other.versionName) return false
        if (mimeType != other.mimeType) return false
        if (icon != other.icon) return false
        if (lastModified != other.lastModified) return false
        if (selected != other.selected) return false
        if (isSystem != other.isSystem) return false
        return installTime == other.installTime
    }

    /**
     * Combines the same fourteen properties as equals, in the same order, with the usual 31
     * multiplier. Changing selected or any other var after the object is placed in a hash-based
     * set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + type
        result = 31 * result + fileName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + lastModified.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + isSystem.hashCode()
        result = 31 * result + installTime.hashCode()
        return result
    }

    override fun toString(): String {
        return ""
    }
}
