/*
 * Holds ten fixed arrays of full permission names, one per group; @JvmField exposes each to Java
 * as a static field with no getter, and the file itself neither checks nor requests any
 * permission.
 */
package permission

/**
 * The runtime permissions of each Android permission group, by group name: a request for a group
 * stands for all of its permissions (BrowserChromeClient's manifest check).
 */
object PermissionGroups {
    @JvmField
    val LOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

    @JvmField
    val SENSORS = arrayOf("android.permission.BODY_SENSORS")

    @JvmField
    val STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * Five entries: sending, receiving and reading SMS, plus WAP push and MMS receipt.
     */
    @JvmField
    val SMS = arrayOf(
        "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
        "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"
    )

    /**
     * Seven entries; the voicemail one is named under com.android.voicemail rather than
     * android.permission.
     */
    @JvmField
    val PHONE = arrayOf(
        "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG",
        "android.permission.WRITE_CALL_LOG", "com.android.voicemail.permission.ADD_VOICEMAIL",
        "android.permission.USE_SIP", "android.permission.PROCESS_OUTGOING_CALLS"
    )

    @JvmField
    val ACTIVITY_RECOGNITION = arrayOf("android.permission.ACTIVITY_RECOGNITION")

    /**
     * GET_ACCOUNTS is listed here as part of the contacts group.
     */
    @JvmField
    val CONTACTS = arrayOf(
        "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS"
    )

    @JvmField
    val CALENDAR = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    @JvmField
    val MICROPHONE = arrayOf("android.permission.RECORD_AUDIO")

    @JvmField
    val CAMERA = arrayOf("android.permission.CAMERA")
}
