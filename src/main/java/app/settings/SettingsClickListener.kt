/*
 * Handles clicks on the settings screen; the action code chosen at construction picks what runs.
 * Actions cover the privacy options form, pinning a widget, the clear-data sheet, the about,
 * feedback, login or sync, and VIP screens, a switch toggle, and the search-engine, language and
 * default-browser dialogs. Action 4 is the callback that action 10 gives the search-engine dialog:
 * it receives the chosen SearchEngine, updates the icon and name, saves its key and posts an
 * event. Any unlisted code opens the default-browser dialog.
 */
package app.settings

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.UnusedMarkerM
import app.binding.SettingsBinding
import app.event.EventBus
import widget.WidgetHelper
import app.launch.ConsentManager
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import app.launch.SearchEngine
import app.search.SearchEngineDialog
import app.startup2.StartupManager
import com.ixvoro.quick.browser.ui.mine.AboutActivity
import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import com.ixvoro.quick.browser.ui.mine.login.SyncActivity
import com.ixvoro.quick.browser.ui.vip.VipActivity
import com.google.android.ump.UserMessagingPlatform

/**
 * Implements Function1, so an instance can be handed straight to a dialog as its callback, as
 * action 10 does.
 */
class SettingsClickListener(
    private val fragment: SettingsFragment,
    private val action: Int,
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        val self: SettingsFragment = fragment

        when (action) {
            0 -> {
                val activity: FragmentActivity? = self.activity
                if (activity == null) return
                // Reading the lazy value creates the consent manager on first use. Here it is only
                // checked for null, and the form is shown through UserMessagingPlatform.
                val consentManager: ConsentManager? = self.consentManagerLazy.value
                if (consentManager == null) return
                UserMessagingPlatform.showPrivacyOptionsForm(activity, ConsentDismissListener())
            }

            1 -> {
                val activity: FragmentActivity? = self.activity
                if (activity == null) return
                WidgetHelper.requestPinWidget(activity)
            }

            2 -> {
                // HistoryFocusListener is an older name of the clear-data sheet, ClearDataFragment.
                val dialog: ClearDataFragment = ClearDataFragment()
                val manager: FragmentManager = self.getParentFragmentManager()
                dialog.showSafely(manager)
            }

            3 -> {
                self.startActivity(Intent(self.context, AboutActivity::class.java))
            }

            4 -> {
                // Only valid when built as action 4 and called with a SearchEngine. Any other
                // argument throws ClassCastException.
                val engine: SearchEngine = arg as SearchEngine
                val binding: SettingsBinding =
                    self.binding

                binding.ivSearchEngine.setImageResource(engine.iconRes)
                binding.tvSearchEngine.setText(engine.nameRes)

                KeyValueStore.putValue(engine.key, "KEY_CURRENT_SEARCH_ENGINE")
                // The event goes to a channel keyed by the event class name, so listeners on that
                // name hear about the engine change.
                EventBus
                    .getChannel(UnusedMarkerM::class.java.name)
                    .post(UnusedMarkerM())
            }

            5 -> {
                self.dismissAllowingStateLoss()
            }

            6 -> {
                val context: Context = self.requireContext()
                context.startActivity(Intent(context, FeedbackActivity::class.java))
            }

            7 -> {
                val context: Context = self.requireContext()
                // Not logged in yet: open login, otherwise open sync
                if (StartupManager.getEnterRespUserType() == 0) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    context.startActivity(Intent(context, SyncActivity::class.java))
                }
            }

            8 -> {
                // Setting isChecked from code also runs any checked-change listener on switchMark,
                // just as a user toggle would.
                val checked: Boolean = !self.binding.switchMark.isChecked
                self.binding.switchMark.isChecked = checked
            }

            9 -> {
                val vipIntent: Intent = Intent(self.context, VipActivity::class.java)
                vipIntent.putExtra("VIP_FROM", 1)
                self.startActivity(vipIntent)
            }

            10 -> {
                val dialog: SearchEngineDialog = SearchEngineDialog()
                // Action 4 is the branch that reads the chosen SearchEngine, so the dialog's
                // result flows back into this fragment.
                dialog.callback = SettingsClickListener(self, 4)
                val manager: FragmentManager = self.getParentFragmentManager()
                dialog.showSafely(manager)
            }

            11 -> {
                val dialog: LanguageDialogFragment = LanguageDialogFragment()
                // Action 2 falls into OptionClickListener's else branch, which applies the picked
                // LanguageInfo.
                dialog.callback = OptionClickListener(dialog, 2)
                val manager: FragmentManager = self.getParentFragmentManager()
                dialog.showSafely(manager)
            }

            else -> {
                // Catches every code above 11 and any negative code.
                val manager: FragmentManager = self.getParentFragmentManager()
                DefaultBrowserHelper.showDialog(manager)
            }
        }
    }
}
