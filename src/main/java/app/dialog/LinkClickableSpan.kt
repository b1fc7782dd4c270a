/*
 * Makes one clickable span serve two screens, told apart by kind. Kind 0 casts owner to
 * PrivacyPolicyDialog and opens a web page. Any other kind casts owner to GarbageEndActivity and
 * requests storage permission. Both kinds draw the link underlined, each in its own color
 * resource. An owner of the wrong type for its kind throws a cast exception at click or draw time.
 */
package app.dialog

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.cleaner.GarbageOrigin
import app.garbage.DeferredFinishAction
import app.garbage.ResultDismissAction
import app.launch.requestStoragePermission
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageEndActivity
import com.ixvoro.quick.browser.ui.start.WebActivity
import compat.ColorUtils

/**
 * Kind 0: privacy policy link of [PrivacyPolicyDialog].
 * Any other kind: storage permission link of [GarbageEndActivity].
 */
internal class LinkClickableSpan(private val owner: Any, private val kind: Int) : ClickableSpan() {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Once the dialog is detached, activity is null and the click does nothing.
                val activity = (owner as PrivacyPolicyDialog).activity ?: return
                // The static flag is set before startActivity, so it is already true when the new
                // activity starts.
                WebActivity.openedFromDialog = true
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("WEB_URL", "https://site.example/privacy-policy.html")
                intent.putExtra("START_TO_MAIN", false)
                activity.startActivity(intent)
            }
            else -> {
                val activity = owner as GarbageEndActivity
                // Both callbacks carry the activity itself and GarbageOrigin.CLEAN_END.
                requestStoragePermission(
                    activity,
                    DeferredFinishAction(activity, GarbageOrigin.CLEAN_END, true),
                    ResultDismissAction(false, activity, GarbageOrigin.CLEAN_END, true)
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            0 -> {
                // super first applies the default link style; the color and underline set after it
                // override that.
                super.updateDrawState(ds)
                // Without a context, as when the dialog is detached, the default link style from
                // super stays in place.
                val ctx = (owner as PrivacyPolicyDialog).context ?: return
                ds.color = ctx.getColor(R.color.theme_color)
                ds.isUnderlineText = true
            }
            else -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = ColorUtils.getColor(owner as GarbageEndActivity, R.color.text_color_3)
            }
        }
    }
}
