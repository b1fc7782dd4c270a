/*
 * Serves three kinds of click for LanguageDialogFragment, chosen by the action code given at
 * construction. Action 0 dismisses the dialog. Action 1 checks whether the selection changed: if
 * not, it dismisses; if so, it shows a restart confirmation whose confirm runs an ActionInvoker.
 * Any other code treats the argument as a LanguageInfo. That branch saves and applies its locale,
 * opens the browser page and resets several stored keys. It then runs clearData on the IO
 * dispatcher, and clearData ends by restarting the app.
 */
package app.settings

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.browser.ui.BrowserFragment
import app.dialog2.CancelConfirmDialog
import app.launch.KeyValueStore
import app.launch.isNotificationPermissionAsked
import app.launch.preferences
import app.locale.LanguageInfo
import app.locale.LocaleManager
import app.screenshot.TabManager
import app.start.ActionInvoker
import com.ixvoro.quick.browser.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements Function1, so an instance can be used directly as a one-argument click callback.
 */
class OptionClickListener(
    private val owner: LanguageDialogFragment,
    private val action: Int,
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        val self: LanguageDialogFragment = owner

        when (action) {
            0 -> {
                self.dismissAllowingStateLoss()
            }

            1 -> {
                val previousIndex: Int = self.selectedIndex

                // Example: the dialog opened with selectedIndex 3. If the user picks row 5, the
                // restart prompt appears. Picking row 3 again just dismisses.
                if (previousIndex != self.adapter.value.selectedPosition) {
                    val activity: FragmentActivity? = self.activity
                    // Without an attached activity there is nowhere to show the prompt, so the
                    // click is ignored and the dialog stays open.
                    if (activity == null) return

                    val dialog: CancelConfirmDialog = CancelConfirmDialog()
                    val title: String = activity.getString(R.string.note_restart)
                    val desc: String = activity.getString(R.string.restart_description)
                    dialog.setTitleAndDesc(title, desc)

                    val cancelLabel: String = activity.getString(R.string.restart_cancel)
                    val confirmLabel: String = activity.getString(R.string.restart_ok)
                    dialog.setButtonLabels(cancelLabel, confirmLabel)

                    val confirmAction: ActionInvoker =
                        ActionInvoker(14, self, dialog)
                    dialog.onConfirm = confirmAction as () -> Unit

                    val fragmentManager: FragmentManager =
                        activity.getSupportFragmentManager()
                    dialog.show(fragmentManager, "")
                } else {
                    self.dismissAllowingStateLoss()
                }
            }

            else -> {
                // This branch requires arg to be a LanguageInfo. Anything else throws
                // ClassCastException before any state changes.
                val payload: LanguageInfo = arg as LanguageInfo
                val context: Context? = self.getContext()
                if (context != null) {
                    val languageCode: String = payload.uploadLocal

                    // Persist the chosen language unless preference writes are skipped
                    if (!isNotificationPermissionAsked) {
                        val editor = preferences.edit()
                        editor.putString("KEY_LANGUAGE", languageCode)
                        editor.apply()
                        editor.commit()
                    }

                    val resolvedLocale: Locale = LocaleManager.resolveLocale()

                    val resources: Resources = context.applicationContext.resources
                    val displayMetrics: android.util.DisplayMetrics = resources.displayMetrics
                    val configuration: Configuration = resources.configuration

                    // Sets both the single locale and the LocaleList, and also the process default
                    // list, so code reading either form sees the new language. The application
                    // context's resources are changed, not the fragment's.
                    configuration.locale = resolvedLocale
                    val localeList: LocaleList = LocaleList(resolvedLocale)
                    LocaleList.setDefault(localeList)

                    configuration.setLocales(localeList)
                    resources.updateConfiguration(configuration, displayMetrics)
                }

                // Runs even when the fragment has no context. A detached dialog still navigates
                // and resets keys, but skips the locale change.
                TabManager.openPage(BrowserFragment::class.java, null)

                val value: Boolean = true
                // Sets two update flags to true and removes seven stored keys, so these values
                // start empty after the restart that clearData triggers.
                KeyValueStore.putValue(value, "UPDATE_CATEGORY")
                KeyValueStore.putValue(value, "UPDATE_FOLDER_NAME")
                KeyValueStore.remove("LAST_PULL_NEWS")
                KeyValueStore.remove("PUSH_SHOWED_POOL")
                KeyValueStore.remove("PUSH_SHOWED_POOL_TIME")
                KeyValueStore.remove("oidnytoqwer1")
                KeyValueStore.remove("ioretnwroe")
                KeyValueStore.remove("NEWS_LATEST_LIST")
                KeyValueStore.remove("hrthsdfsdcvdfawdddgersfrthrth")

                // Tied to the dialog's lifecycle: if the dialog is destroyed first, clearData is
                // cancelled at its next suspension point. clearData does its database work here
                // and switches to Main itself for the restart.
                self.lifecycleScope.launch(Dispatchers.IO) {
                    clearData(self)
                }
            }
        }
    }
}
