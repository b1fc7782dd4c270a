/*
 * Turns a tap on a result grid item into an action on the scanned value. The tapped position means
 * something different for each kind, so positions must match the item lists that QrResultActivity
 * builds. Actions start dial, SMS, mail or share intents, copy through the activity, or open a
 * browser tab through the activity's companion functions. When no app can handle an intent, the
 * result is a toast.
 */
package app.qrresult

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.view.View
import app.launch.showToastFromResource
import app.launch.showToastMessage
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvoro.quick.browser.R

internal class ResultActionListener(
    private val activity: QrResultActivity,
    private val value: String,
    private val kind: Int,
) : BaseQuickAdapter.OnItemClickListener<ResultItem> {
    /**
     * Swapping the argument order picks this constructor, which fixes kind to 1 for phone-number
     * actions.
     */
    constructor(value: String, activity: QrResultActivity) : this(activity, value, 1)

    // kind selects the action set: 0 link, 1 phone number, 2 e-mail, anything else plain text
    override fun onClick(adapter: BaseQuickAdapter<ResultItem, *>, view: View, each: Int) {
        when (kind) {
            0 -> {
                // each is the tapped position. Positions without a branch do nothing.
                when (each) {
                    // For a link, the open item can load the value as an address through openUrl.
                    0 -> QrResultActivity.openUrl(value)
                    1 -> activity.copyToClipboard(value)
                    // The browser item always runs a search, even for a link, unlike position 0.
                    2 -> QrResultActivity.openUrlDirect(value)
                    3 -> {
                        val title = activity.getString(R.string.share)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, value)
                        }
                        val chooser = Intent.createChooser(intent, title)
                        // resolveActivity is checked on the inner SEND intent, not the chooser, so
                        // the Oops toast appears only when no app accepts plain text.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(chooser)
                        } else showToastFromResource(R.string.Oops)
                    }
                }
            }
            1 -> {
                when (each) {
                    // ACTION_DIAL only fills in the dialer, and the catch turns a missing dialer
                    // app into a toast.
                    0 -> Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$value")
                    }.also {
                        try { activity.startActivity(it) } catch (e: ActivityNotFoundException) { showToastFromResource(R.string.Oops) }
                    }
                    // SMS is offered only when isGlobalPhoneNumber accepts the value. Otherwise
                    // the tap does nothing and shows no message.
                    1 -> if (PhoneNumberUtils.isGlobalPhoneNumber(value)) {
                        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$value")).apply {
                            // The message body is preset to an empty string.
                            putExtra("sms_body", "")
                        }.also {
                            try { activity.startActivity(it) } catch (e: ActivityNotFoundException) { showToastFromResource(R.string.Oops) }
                        }
                    }
                    2 -> activity.copyToClipboard(value)
                    // Unlike the other kinds' browser item, the phone case uses openUrl, so a
                    // value that isWebUrl accepts opens as a page.
                    3 -> QrResultActivity.openUrl(value)
                    4 -> {
                        val title = activity.getString(R.string.share)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, value)
                        }
                        val chooser = Intent.createChooser(intent, title)
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(chooser)
                        } else showToastFromResource(R.string.Oops)
                    }
                }
            }
            2 -> {
                when (each) {
                    // The mailto URI carries the address as the recipient. Unlike the other
                    // actions, a missing mail app produces a literal message rather than the Oops
                    // resource.
                    0 -> Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:$value")
                    }.also {
                        if (it.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(it)
                        } else showToastMessage("No email apps available")
                    }
                    1 -> activity.copyToClipboard(value)
                    2 -> QrResultActivity.openUrlDirect(value)
                    3 -> {
                        val title = activity.getString(R.string.share)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, value)
                        }
                        val chooser = Intent.createChooser(intent, title)
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(chooser)
                        } else showToastFromResource(R.string.Oops)
                    }
                }
            }
            else -> {
                // Plain text has no open or dial action, so positions shift down: copy is 0 and
                // share is 2.
                when (each) {
                    0 -> activity.copyToClipboard(value)
                    1 -> QrResultActivity.openUrlDirect(value)
                    2 -> {
                        val title = activity.getString(R.string.share)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, value)
                        }
                        val chooser = Intent.createChooser(intent, title)
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(chooser)
                        } else showToastFromResource(R.string.Oops)
                    }
                }
            }
        }
    }
}
