/*
 * Collects non-empty APK entries, creating the list on the first add and keeping totalSize as
 * their sum.
 */
package app.cleaner

class ApkResult {
    var apkFiles: ArrayList<ApkInfo>? = null
    var totalSize: Long = 0

    fun addApk(apk: ApkInfo) {
        if (apk.size == 0L) return
        if (apkFiles == null) apkFiles = ArrayList<ApkInfo>()
        apkFiles!!.add(apk)
        totalSize += apk.size
    }
}
