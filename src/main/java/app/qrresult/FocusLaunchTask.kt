package app.qrresult

import android.Manifest
import android.content.Intent
import app.ads4.AdManager
import app.launch.PermissionType
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.NewsListActivity
import com.hjq.permissions.XXPermissions

/**
 * Mode 0 requests the camera permission, 1 fills an ad pool reference, and any other mode closes a
 * news detail screen after AdManager.showInsertAd.
 */
class FocusLaunchTask(private val flag: Boolean, private val obj: Any, private val p: Any, private val mode: Int) : Function0<Any?> {

    /**
     * This is the news-detail form; mode 2 falls into the else branch.
     */
    constructor(activity: NewsDetailActivity, url: String, flag: Boolean) : this(flag, activity, url, 2)

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val focusActivity = obj as FocusActivity
                if (flag) {
                    // When flag is set, p must be the permission list, and the permission settings
                    // page opens instead of a request.
                    XXPermissions.startPermissionActivity(focusActivity, p as List<String?>)
                } else {
                    val perm = PermissionType.SECOND
                    XXPermissions.with(focusActivity).permission(Manifest.permission.CAMERA)
                        .request(CameraPermissionCallback(perm, focusActivity, false))
                }
            }
            1 -> {
                // Out until AdCacheManager, DefaultPool and ActionRunner are in the build:
                /*
                val cacheManager = obj as AdCacheManager
                // It is enabled only when flag is set and the config type is 2; otherwise ref is
                // filled from DefaultPool.
                val enabled = flag && cacheManager.config.type == 2
                val ref = p as Ref.ObjectRef<Any?>
                com.bumptech.glide.d_2.i(enabled, ActionRunner(ref, cacheManager))
                if (!enabled) {
                    ref.element = DefaultPool.pool.acquire(null)
                }
                */
            }
            else -> {
                val activity = obj as NewsDetailActivity
                // Nothing runs on a destroyed or finishing activity: no ad, no navigation and no
                // second finish().
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    AdManager.showInsertAd(activity, p as String, fromPush = activity.fromPush)
                    if (flag) {
                        // NewsListActivity is started only when it is not already registered, so
                        // no duplicate list is opened.
                        if (!AppContextHolder.isActivityRegistered(NewsListActivity::class.java)) {
                            activity.startActivity(Intent(activity, NewsListActivity::class.java))
                        }
                    }
                    activity.finish()
                }
            }
        }
        return Unit
    }
}
