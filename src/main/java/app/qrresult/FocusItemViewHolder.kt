/*
 * Inflates one result row and looks up its image and title views once, failing at creation if
 * either is absent, then keeps them in a binding for the adapter.
 */
package app.qrresult

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import com.ixvoro.quick.browser.R

class FocusItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(2131558909, parent, false)) {

    val binding: MultiViewBinding

    init {
        val image = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.image)
        // The title is looked up only when the image was found, so a missing image is the one
        // reported.
        val title = image?.let {
            ViewBindings.findChildViewById<TextView>(itemView, R.id.title)
        }
        if (image == null || title == null) {
            val missingId = if (image == null) R.id.image else R.id.title
            // The message uses the resource name of the missing view, so a layout mismatch fails
            // at inflation instead of at a later bind.
            throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(missingId)))
        }
        binding = MultiViewBinding(itemView as ConstraintLayout, image, title, 2)
    }
}
