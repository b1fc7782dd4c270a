/*
 * Settings bottom sheet built on SettingsBinding: setupContent fills row values, wires each row's
 * clicks to SettingsClickListener under its own id, and starts a consent request whose outcome
 * decides whether the privacy-options row is shown. updateUserInfo draws the account header from
 * startup info and runs at setup and on every resume. updateConsentVisibility can run twice,
 * before and after the consent request, and registers its preference-driven consent action only on
 * the first call that shows the row, tracked by privacyFormShown.
 */
package app.settings

import android.preference.PreferenceManager
import app.browser.callbacks.ActionRunner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvoro.quick.browser.R
import app.analytics.AnalyticsReporter
import app.dialog2.BaseBindingBottomSheet
import app.binding.SettingsBinding
import app.click.ClickBinder
import app.launch.ConsentGatheringListener
import androidx.lifecycle.lifecycleScope
import app.launch.ConsentManager
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.locale.LocaleManager
import app.start.PrefChangeListener
import app.start.PreferenceListenerObserver
import app.startup2.StartupManager
import app.util3.LinkHelper
import com.bumptech.glide.Glide
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class SettingsFragment : BaseBindingBottomSheet<SettingsBinding>() {

    /**
     * The manager is created on the first access to value and reused afterwards; it may be null,
     * in which case every consent call below is skipped.
     */
    val consentManagerLazy: Lazy<ConsentManager?> = lazy(ActionRunner(this, 23) as () -> ConsentManager?)
    /**
     * Set to true by the first visible updateConsentVisibility call and never reset, so the
     * registration there happens once per fragment instance.
     */
    val privacyFormShown = AtomicBoolean(false)

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): SettingsBinding =
        SettingsBinding.inflate(inflater)

    override fun onContentReady() {}

    override fun setupContent() {
        AnalyticsReporter.logEvent("Kib_Me_pg_enter")
        // Consent work runs only while the fragment is attached to an activity.
        activity.takeIf { it != null }?.let {
            // The stored test flag forces the consent row visible, and the row is updated once now
            // and again when the consent form is dismissed.
            val testGdpr = KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
            updateConsentVisibility(testGdpr)
            val testGdprId = KeyValueStore.getString("TEST_GDPR_ID", "TEST-DEVICE-HASHED-ID")
            // The stored test device id is sent only when the test flag is on; otherwise an empty
            // string is passed.
            consentManagerLazy.value?.requestConsent(
                if (testGdpr) testGdprId else "",
                false,
                object : ConsentGatheringListener {
                    // When the consent step ends, the row is shown or hidden by the new status.
                    override fun onConsentFormDismissed(error: FormError?) = updateConsentVisibility(testGdpr)
                    override fun show() {}
                }
            )
        }

        ClickBinder.clicks(SettingsClickListener(this, 0), binding.llCmp)

        // The switch starts from LinkHelper's current flag, and each toggle writes the new checked
        // state to KeyValueStore.
        val markFeatureEnabled = LinkHelper.checkFlagged()
        binding.switchMark.isChecked = markFeatureEnabled

        binding.switchMark.setOnCheckedChangeListener({ _, isChecked ->
            KeyValueStore.putValue(isChecked, "qHAbAqRdqL")
        })

        ClickBinder.clicks(SettingsClickListener(this, 8), binding.llLinkDetection)
        // An empty label is shown when the saved language is not a key in LANGUAGES.
        binding.tvLanguage.text =
            LocaleManager.LANGUAGES[LocaleManager.getSavedLanguage()]?.displayName ?: ""
        ClickBinder.clicks(SettingsClickListener(this, 9), binding.llVip)
        binding.ivSearchEngine.setImageResource(SearchEngines.currentEngine().iconRes)
        binding.tvSearchEngine.setText(SearchEngines.currentEngine().nameRes)

        ClickBinder.clicks(SettingsClickListener(this, 10), binding.llSearchEngine)

        ClickBinder.clicks(SettingsClickListener(this, 11), binding.llLanguage)

        ClickBinder.clicks(SettingsClickListener(this, 12), binding.llSetDefault)

        ClickBinder.clicks(SettingsClickListener(this, 1), binding.llProvider)

        ClickBinder.clicks(SettingsClickListener(this, 2), binding.llClearCache)

        ClickBinder.clicks(SettingsClickListener(this, 3), binding.llAbout)

        ClickBinder.clicks(SettingsClickListener(this, 5), binding.btnCancel)

        ClickBinder.clicks(SettingsClickListener(this, 6), binding.llFeedback)

        ClickBinder.clicks(SettingsClickListener(this, 7), binding.llAccount)

        updateUserInfo()
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo() {
        // When no startup info exists the header is left as it is.
        StartupManager.getEnterRespInfo()?.let {
            // A userId of -1 hides the ID line and shows the basic text and default avatar.
            if (it.userId == -1L) {
                binding.tvUserId.visibility = View.GONE
                binding.tvUserName.setText(R.string.user_privacy_notice_basic_feature_str)
                binding.ivAvatar.setImageResource(R.drawable.icon_default_avatar)
            } else {
                // For example userId 42 is shown as "ID:42".
                binding.tvUserId.text = "ID:${it.userId}"
                binding.tvUserId.visibility = View.VISIBLE
                // userType 0 shows the same basic text and avatar as the -1 case, though the ID
                // stays visible.
                if (it.userType == 0) {
                    binding.tvUserName.setText(R.string.user_privacy_notice_basic_feature_str)
                    binding.ivAvatar.setImageResource(R.drawable.icon_default_avatar)
                } else {
                    binding.tvUserName.text = it.thirdAccountName
                    val thirdAccountPhoto = it.thirdAccountPhoto
                    // A null photo leaves the current avatar unchanged, an empty one restores the
                    // default, and any other value is loaded by Glide into the avatar view.
                    if (thirdAccountPhoto != null) {
                        if (thirdAccountPhoto.isEmpty()) {
                            binding.ivAvatar.setImageResource(R.drawable.icon_default_avatar)
                        } else {
                            Glide.with(binding.ivAvatar)
                                .load(thirdAccountPhoto)
                                .into(binding.ivAvatar)
                        }
                    }
                }
            }
        }
    }

    fun updateConsentVisibility(testGdpr: Boolean) {
        // True only when the consent info exists and its privacy options status is REQUIRED; a
        // null manager or null info gives false.
        val nonPersonalizedAvailable =
            consentManagerLazy.value?.consentInfo?.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        if (nonPersonalizedAvailable == true || testGdpr) {
            binding.llCmp.visibility = View.VISIBLE
            binding.vCmp.visibility = View.VISIBLE
            // The preference listener is registered only once per fragment
            if (!privacyFormShown.getAndSet(true)) {
                // Inside run the activity is the innermost receiver, so lifecycleScope below is
                // the activity's scope rather than the fragment's.
                activity.takeIf { it != null }?.run {
                    // The consent action is run once immediately, then handed to
                    // PrefChangeListener, which is registered on the default preferences, and an
                    // observer on the fragment's lifecycle receives the same preferences and
                    // listener. Any throwable is swallowed, and because the flag was already set,
                    // this setup is not attempted again.
                    try {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        (fun() { lifecycleScope.launch { consent(this@run, prefs) } }).also { action ->
                            action()
                            val listener = PrefChangeListener(1, action)
                            prefs.registerOnSharedPreferenceChangeListener(listener)
                            this@SettingsFragment.lifecycle.addObserver(
                                PreferenceListenerObserver(prefs, listener, 1)
                            )
                        }
                    } catch (_: Throwable) {
                    }
                }
            }
        } else {
            // Both the row and its vCmp view are hidden together when neither condition holds.
            binding.llCmp.visibility = View.GONE
            binding.vCmp.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The set-default row and its vSetDefault view are rechecked on every resume, so they hide
        // once this app is the default browser.
        val isDefaultBrowser = DefaultBrowserHelper.isDefaultBrowser()
        binding.llSetDefault.visibility = if (isDefaultBrowser) View.GONE else View.VISIBLE
        binding.vSetDefault.visibility = if (isDefaultBrowser) View.GONE else View.VISIBLE
        updateUserInfo()
    }
}
