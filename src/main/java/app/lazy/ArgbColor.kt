/*
 * Wraps a packed ARGB Int, giving value equality on that Int and a "#AARRGGBB" text form.
 */
package app.lazy

class ArgbColor(val argb: Int) {
    override fun equals(other: Any?): Boolean {
        return other is ArgbColor && argb == other.argb
    }

    override fun hashCode(): Int {
        return argb.hashCode()
    }

    override fun toString(): String {
       return argb.toHexString()
    }

    companion object {
        @JvmStatic
        fun Int.toHexString(): String {
            // Integer.toHexString reads the Int as unsigned and drops leading zeros, so 255 pads
            // to "000000FF".
            val hexString = Integer.toHexString(this).padStart(8, '0').uppercase()
            return "#" + hexString
        }
    }
}
