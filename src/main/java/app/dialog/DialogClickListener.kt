/*
 * Handles clicks for a URL confirmation fragment, choosing behaviour by buttonType. Type 0
 * requests fine and coarse location permission for the fragment's pending link, and every type
 * dismisses the fragment.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.webkit.GeolocationPermissions
import com.hjq.permissions.XXPermissions
import app.browser.GroupViewHolder
import kotlin.jvm.internal.Ref

class DialogClickListener(val urlConfirmFragment: UrlConfirmFragment, val buttonType: Int) : Function1<View, Unit> { override fun invoke(v: View) { when (buttonType) {
            // Permissions are requested only when the fragment holds a link, and the result goes
            // to a GroupViewHolder built from the link's values.
            0 -> { val webLocationPermission = urlConfirmFragment.link; if (webLocationPermission != null) XXPermissions.with((webLocationPermission.u as Ref.ObjectRef<*>).element as Context).permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").request(GroupViewHolder(2, webLocationPermission.v as GeolocationPermissions.Callback, webLocationPermission.w as String)); urlConfirmFragment.dismissAllowingStateLoss() } else -> urlConfirmFragment.dismissAllowingStateLoss() } }
}
