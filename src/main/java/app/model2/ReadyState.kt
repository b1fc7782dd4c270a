/*
 * Wraps an id and a JSON payload as a Bookmark whose equality and hash both rest on the id and the
 * payload's text.
 */
package app.model2

import org.json.JSONObject

class ReadyState(override val id: String, override val data: JSONObject) : Bookmark {
    override fun toString(): String {
        return "Ready(id=$id, data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadyState) return false
        if (id != other.id) return false
        // JSONObject does not define value equality, so the serialized text is compared instead,
        // and hashCode uses that same text.
        if (data.toString() != other.data.toString()) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + data.toString().hashCode()
        return result
    }

}
