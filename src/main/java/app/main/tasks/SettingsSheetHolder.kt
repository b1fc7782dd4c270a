package app.main.tasks

import androidx.fragment.app.DialogFragment

/**
 * The settings sheet the main window opened last ("MineDialogTag"), kept so that a second tap does
 * not stack another one and the guide's timer can close it.
 */
object SettingsSheetHolder {
    @JvmStatic
    var settings: DialogFragment? = null
}
