package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks a view up by id under root (null when it is missing), as the hand-written bindings do. */
object ViewFinder {
    @JvmStatic
    fun findView(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)
}
