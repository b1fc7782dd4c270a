package app.util3

import android.content.Intent
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.main.MainActivity
import java.util.regex.Pattern

/**
 * The copied-link helpers of the merged AppHelper: the link-detection switch, finding urls in
 * text and bringing the main window forward.
 */
object LinkHelper {

    /** The link-detection switch (settings, "don't show next time" in the link sheets); on by default. */
    @JvmStatic
    fun checkFlagged(): Boolean = KeyValueStore.getBoolean("qHAbAqRdqL", true)

    @JvmStatic
    fun extractUrls(text: String?): List<String> {
        val list: MutableList<String> = ArrayList()
        try {
            if (text == null || text.isEmpty()) {
                return emptyList()
            }
            val matcher = Pattern.compile(
                "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00ab\u00bb\u201c\u201d\u2018\u2019]))"
            ).matcher(text)
            while (matcher.find()) {
                list.add(matcher.group())
            }
        } catch (th: Throwable) {
        }
        return list
    }

    /**
     * Starts the main window over the current screen (reusing an open one); returns whether it was
     * started, false when the main window is already in front or no screen is open.
     */
    @JvmStatic
    fun bringMainActivityToFront(): Boolean {
        val context = BaseApplication.currentActivity ?: return false
        val isMain = context is MainActivity
        if (!isMain) {
            val iHome = Intent(context, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a
            // new one.
            iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            iHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            iHome.putExtra("BSPRsyDeqn", true)
            context.startActivity(iHome)
        }
        return !isMain
    }
}
