/*
 * Extends BaseVersion with a CURRENT version of 2.0.0 built once when the class loads.
 */
package app.version

import ld.BaseVersion

class AppVersion(vararg numbers: Int) : BaseVersion(*numbers) {
    companion object {
        @JvmField
        val CURRENT = AppVersion(2, 0, 0)

        /**
         * A version of 1.9 would yield 2.0.0; any other yields the next minor with patch 0, so
         * 2.0.0 gives 2.1.0.
         */
        init {
            // The version following CURRENT is built here but not kept.
            val minor = CURRENT.minor
            val major = CURRENT.major
            if (major == 1 && minor == 9) {
                AppVersion(2, 0, 0)
            } else {
                AppVersion(major, minor + 1, 0)
            }
            AppVersion()
        }
    }
}
