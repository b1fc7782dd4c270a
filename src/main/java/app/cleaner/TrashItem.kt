/*
 * Describes one leftover file with its path, size and owning package. equals and hashCode are
 * value-based over the same seven properties.
 */
package app.cleaner

import java.io.Serializable

class TrashItem : Serializable {
    /**
     * trashType, trashTypeName and mimeType are read-only with fixed initial values, so they are
     * identical in every instance. Equality therefore turns on path, size, title and packageName.
     */
    val trashType: Int = 0
    val trashTypeName: String = ""
    var path: String = ""
    var size: Long = 0L
    val mimeType: String = ""
    var title: String = ""
    var packageName: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrashItem) return false
        if (path != other.path) return false
        if (size != other.size) return false
        if (mimeType != other.mimeType) return false
        if (trashType != other.trashType) return false
        if (trashTypeName != other.trashTypeName) return false
        if (title != other.title) return false
        if (packageName != other.packageName) return false
        return true
    }

    /**
     * Uses the same properties as equals, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + trashType
        result = 31 * result + trashTypeName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + packageName.hashCode()
        return result
    }

    override fun toString(): String {
        return ""
    }
}
