/*
 * Shows the decoded result of a QR scan. It reads a type code and a payload from the launching
 * intent, fills a header with an icon and up to three text lines, and lists type-specific actions
 * in a four-column grid. Taps on those actions go to ResultActionListener, or to ActionDispatcher
 * for Wi-Fi. A missing or empty payload finishes the activity at once. It also binds the back
 * click, checks the native ad on each resume, and destroys the held ad on destroy, while the
 * companion functions route text into a browser tab.
 */
package app.qrresult

import android.content.ClipboardManager
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.binding.QrResultBinding
import app.browser.ui.BrowserFragment
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.launch.isAnyDialogShowing
import app.launch.isWebUrl
import app.launch.showToastFromResource
import app.screenshot.TabManager
import app.start.ClickHandler
import app.util2.ActionDispatcher
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.gms.ads.nativead.NativeAd

internal abstract class QrResultActivity : BaseActivity<QrResultBinding>() {

    /**
     * Last native ad that loaded. It is kept across refreshes so that a failed reload still shows
     * the earlier ad, and it is destroyed in onDestroy.
     */
    var nativeAd: NativeAd? = null

    companion object {
        /**
         * Opens the value as a page when isWebUrl accepts it. Text the check rejects is first
         * turned into a search URL by SearchEngines.buildSearchUrl.
         */
        fun openUrl(value: String) {
            if (isWebUrl(value)) TabManager.openPage(BrowserFragment::class.java, value)
            else TabManager.openPage(BrowserFragment::class.java, SearchEngines.buildSearchUrl(value))
            // Runs after either branch, so it fires once for each opened page.
            AppContextHolder.notifyPageOpened()
        }
        /**
         * Skips the web-URL check, so even a value that is already an address goes through
         * buildSearchUrl.
         */
        fun openUrlDirect(url: String) {
            TabManager.openPage(BrowserFragment::class.java, SearchEngines.buildSearchUrl(url))
            AppContextHolder.notifyPageOpened()
        }
    }

    /**
     * Builds the binding by hand. If any required child is absent, the run block exits early and
     * the method throws with that view's resource name instead of returning a partial binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_qr_result, null, false)
        // Each required child is looked up in turn; the first missing one is reported below
        var id = R.id.iv_title_back
        run {
            val ivTitleBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_type
            val ivType = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.rl_native
            val rlNative = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            // The root is cast partway through the chain, so a root that is not a ConstraintLayout
            // throws ClassCastException rather than the missing-view error.
            val root = view as ConstraintLayout
            id = R.id.tv_content
            val tvContent = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_content1
            val tvContent1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_content2
            val tvContent2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_time
            val tvTime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_title
            // tv_title must be present, but it is not passed into QrResultBinding.
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.v_native
            val vNative = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.v_top
            val vTop = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // A return inside run leaves createBinding directly, so the throw below is reached
            // only through return@run.
            return QrResultBinding(
                root,
                ivTitleBack,
                ivType,
                recyclerView,
                rlNative,
                tvContent,
                tvContent1,
                tvContent2,
                tvTime,
                vNative,
                vTop
            )
        }
        // id still holds the last ID tried, which is the one that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Picks the layout by FOCUS_TYPE: 3 is a link, 2 is Wi-Fi, 0 is a phone number, 4 is e-mail,
     * and any other value is plain text. Each branch checks its payload first and finishes before
     * touching any views if the payload is null or empty.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        // The template resolves to the fixed name Kib_qrcode_scan_result.
        AnalyticsReporter.logEvent("Kib_${"qrcode"}_scan_result")
        // Uses the device's default locale and time zone, giving year.month.day and a 24-hour
        // hour:minute.
        val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }
        val b = binding as QrResultBinding
        // The time shown is when this screen initializes, not when the code was scanned.
        b.tvTime.text = formatter.format(System.currentTimeMillis())
        val listData = mutableListOf<ResultItem>()
        val focusType =
            intent.getIntExtra("FOCUS_TYPE", 1)
        val adapter: BaseQuickAdapter<ResultItem, *>
        // With four columns, three or four items fit on one row, while the five-item Wi-Fi and
        // phone lists wrap onto a second row.
        b.recyclerView.layoutManager = GridLayoutManager(this, 4)
        when (focusType) {
            3 -> {
                val text = intent.getStringExtra("FOCUS_URL")
                if (text.isNullOrEmpty()) {
                    finish()
                    return
                }
                b.ivType.setImageResource(R.drawable.default_icon_result_link)
                b.tvContent.text = text
                b.tvContent1.visibility = View.GONE
                b.tvContent2.visibility = View.GONE
                // Item order must match ResultActionListener kind 0: position 0 opens, 1 copies, 2
                // runs a browser search, and 3 shares.
                listData.add(ResultItem(R.string.open_url, R.drawable.ic_external_link))
                listData.add(ResultItem(R.string.copy, R.drawable.ic_item_copy))
                listData.add(ResultItem(R.string.browser, R.drawable.ic_bottom_2))
                listData.add(ResultItem(R.string.share, R.drawable.ic_share))
                adapter = FocusItemAdapter(listData).apply {
                    setOnItemClickListener(ResultActionListener(this@QrResultActivity, text, 0))
                }
                b.recyclerView.adapter = adapter
            }

            2 -> {
                // The password and type are optional. Only the SSID is required for the screen to
                // stay open.
                val ssid = intent.getStringExtra("FOCUS_WIFI_SSID")
                val pwd = intent.getStringExtra("FOCUS_WIFI_PWD")
                // -1 marks an absent type extra and hides the third line.
                val wifiType = intent.getIntExtra("FOCUS_WIFI_TYPE", -1)

                if (ssid.isNullOrEmpty()) {
                    finish()
                    return
                }

                b.ivType.setImageResource(R.drawable.default_icon_result_wif)

                // ssidText is shown here and is also handed to ActionDispatcher below.
                val ssidText = getString(R.string.network_name) + ": " + ssid
                b.tvContent.text = ssidText

                // When there is no password, pwdText stays empty, and that empty string is what
                // ActionDispatcher receives.
                var pwdText = ""
                if (!pwd.isNullOrEmpty()) {
                    pwdText = getString(R.string.password) + ": " + pwd
                    b.tvContent1.text = pwdText
                    b.tvContent1.visibility = View.VISIBLE
                } else {
                    b.tvContent1.visibility = View.GONE
                }

                var typeStr = ""
                if (-1 != wifiType) {
                    // Only codes 1, 2 and 3 get a label. Any other code hides the security line,
                    // the same as a missing extra.
                    typeStr = when (wifiType) {
                        1 -> "OPEN"
                        2 -> "WPA"
                        3 -> "WEP"
                        else -> ""
                    }
                    if (typeStr.isNotEmpty()) {
                        b.tvContent2.text = getString(R.string.security_type) + ": " + typeStr
                        b.tvContent2.visibility = View.VISIBLE
                    } else b.tvContent2.visibility = View.GONE
                } else b.tvContent2.visibility = View.GONE

                listData.add(ResultItem(R.string.share_wifi, R.drawable.ic_item_share))
                listData.add(ResultItem(R.string.copy_wifi, R.drawable.ic_item_copy))
                listData.add(ResultItem(R.string.web_search, R.drawable.ic_item_copy))
                listData.add(ResultItem(R.string.browser, R.drawable.ic_bottom_2))
                listData.add(ResultItem(R.string.share, R.drawable.ic_share))
                adapter = FocusItemAdapter(listData).apply {
                    // The raw SSID, the password (or an empty string when absent), the SSID line
                    // and a Ref.ObjectRef holding the password line are passed on for the five
                    // Wi-Fi items.
                    setOnItemClickListener(ActionDispatcher(
                        this@QrResultActivity,
                        ssid,
                        pwd.orEmpty(),
                        ssidText,
                        Ref.ObjectRef<String>().also { it.element = pwdText }
                    ))
                }
                b.recyclerView.adapter = adapter
            }

            0 -> {
                val phone = intent.getStringExtra("FOCUS_PHONE")
                if (phone.isNullOrEmpty()) {
                    finish()
                    return
                }

                // The phone branch shows only the labelled number. The second and third lines stay
                // hidden.
                b.ivType.setImageResource(R.drawable.default_icon_result_tel)
                b.tvContent.text = getString(R.string.phone_number) + ": " + phone
                b.tvContent1.visibility = View.GONE
                b.tvContent2.visibility = View.GONE

                listData.add(ResultItem(R.string.call, R.drawable.ic_bottom_1))
                listData.add(ResultItem(R.string.sms, R.drawable.ic_bottom_8))
                listData.add(ResultItem(R.string.copy, R.drawable.ic_item_copy))
                listData.add(ResultItem(R.string.browser, R.drawable.ic_bottom_2))
                listData.add(ResultItem(R.string.share, R.drawable.ic_share))
                adapter = FocusItemAdapter(listData).apply {
                    // This two-argument constructor selects kind 1. Positions are 0 dial, 1 SMS, 2
                    // copy, 3 open or search, and 4 share.
                    setOnItemClickListener(ResultActionListener(phone, this@QrResultActivity))
                }
                b.recyclerView.adapter = adapter
            }

            4 -> {
                // The e-mail address is read from FOCUS_URL, the same key the link case uses.
                val email = intent.getStringExtra("FOCUS_URL")

                if (email.isNullOrEmpty()) {
                    finish()
                    return
                }

                b.ivType.setImageResource(R.drawable.default_icon_result_email)
                b.tvContent.text =  email
                b.tvContent1.visibility = View.GONE
                b.tvContent2.visibility = View.GONE

                listData.add(ResultItem(R.string.send, R.drawable.ic_item_email))
                listData.add(ResultItem(R.string.copy, R.drawable.ic_item_copy))
                listData.add(ResultItem(R.string.browser, R.drawable.ic_bottom_2))
                listData.add(ResultItem(R.string.share, R.drawable.ic_share))
                adapter = FocusItemAdapter(listData).apply {
                    // For kind 2, positions are 0 compose mail, 1 copy, 2 search, and 3 share.
                    setOnItemClickListener(ResultActionListener(this@QrResultActivity, email, 2))
                }
                b.recyclerView.adapter = adapter
            }

            else -> {
                // The fallback for every other type code, including the default of 1.
                val text = intent.getStringExtra("FOCUS_TEXT")
                if (text.isNullOrEmpty()) {
                    finish()
                    return
                }
                b.ivType.setImageResource(R.drawable.default_icon_result_text)
                // ScrollingMovementMethod lets long text scroll inside the content view instead of
                // being cut off.
                b.tvContent.movementMethod = ScrollingMovementMethod()
                b.tvContent.text = text
                b.tvContent1.visibility = View.GONE
                b.tvContent2.visibility = View.GONE
                listData.add(ResultItem(R.string.copy, R.drawable.ic_item_copy))
                listData.add(ResultItem(R.string.browser, R.drawable.ic_bottom_2))
                listData.add(ResultItem(R.string.share, R.drawable.ic_share))
                adapter = FocusItemAdapter(listData).apply {
                    // Kind 3 has no branch of its own, so it lands in the listener's else case: 0
                    // copy, 1 search, 2 share.
                    setOnItemClickListener(ResultActionListener(this@QrResultActivity, text, 3))
                }
                b.recyclerView.adapter = adapter
            }
        }
    }


    override fun onAfterInitialize() {
        // The back button's click is bound only after initialization, once the binding exists.
        ClickBinder.bindClick(ClickHandler(this, 22), (binding as QrResultBinding).ivTitleBack)
    }

    override fun onDestroy() {
        // The held ad is released before the activity's own teardown.
        nativeAd?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each resume checks the ad again without fast loading.
        refreshNativeAd(false)
    }

    /**
     * Copy target for every copy action in ResultActionListener. It writes through
     * ClipboardManager.text and then shows the copied toast.
     */
    fun copyToClipboard(value: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.text = value
        showToastFromResource(R.string.copied)
    }

    /**
     * Guards are checked in order. A positive USER_LEVEL hides the ad area even if an ad is held.
     * When ads are not ready, a dialog is showing, the app is in the background, or
     * AdManager.pendingFlag is set, no request is made, and the area stays visible only if an
     * earlier ad exists.
     */
    fun refreshNativeAd(fastLoading: Boolean) {
        val b = binding as QrResultBinding
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            b.rlNative.isVisible = false
            b.vNative.isVisible = false
            return
        }
        if (!BaseApplication.adsReady) {
            b.rlNative.isVisible = nativeAd != null
            b.vNative.isVisible = nativeAd != null
            return
        }
        if (isAnyDialogShowing()) {
            b.rlNative.isVisible = nativeAd != null
            b.vNative.isVisible = nativeAd != null
            return
        }
        if (!BaseApplication.isForeground) {
            b.rlNative.isVisible = nativeAd != null
            b.vNative.isVisible = nativeAd != null
            return
        }
        if (AdManager.pendingFlag) {
            b.rlNative.isVisible = nativeAd != null
            b.vNative.isVisible = nativeAd != null
            return
        }
        // Both views are made visible before the request so that showNativeAd has a visible
        // container to fill.
        b.rlNative.isVisible = true
        b.vNative.isVisible = true
        val ad = AdManager.showNativeAd(
            this,
            b.rlNative,
            "Ad_Qr_Result_Native",
            R.layout.layout_admob_native_2,
            fastLoading,
            // MultiTargetHandler(this, 29): the merged glue class stays out of the build (README)
            null
        )
        // A null result keeps the previous ad instead of clearing it. Visibility then follows
        // whether any ad is held, so a first failed load hides the area again.
        if (ad != null) nativeAd = ad
        b.rlNative.isVisible = nativeAd != null
        b.vNative.isVisible = nativeAd != null
    }
}
