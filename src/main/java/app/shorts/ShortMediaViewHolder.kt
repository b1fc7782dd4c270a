/*
 * Builds and fills one card in the short-media list for an EntityListItem. The companion inflates
 * the card layout and looks up each child view, failing at once with the resource name when one is
 * missing. bind then writes the MediaInfo fields into those views: name, underlined home URL,
 * about text, contact and icon. Taps on the URL and the expand icon go to handler objects that
 * receive this holder, and the icon loads through Glide with a flat color drawable shared across
 * this holder's binds.
 */
package app.shorts

import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.adapter.AdapterItem
import app.binding.ExpandableTextBinding
import app.browser.callbacks.BrowserActionFunction
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.click.ClickBinder
import app.start.ClickHandler
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import java.lang.ref.WeakReference

class ShortMediaViewHolder(
    parent: ViewGroup
) : AdapterItem<ExpandableTextBinding>(inflateBinding(parent)) {

    /**
     * bind neither reads nor resets this flag.
     */
    var isExpanded: Boolean = false

    /**
     * Made once per holder from a color resource and reused as the Glide placeholder and error
     * image.
     */
    val placeholder = ColorDrawable(ContextCompat.getColor(itemView.context, 2131099794))

    /**
     * Nothing to release here; a later into call on ivIcon replaces Glide's earlier request for
     * that view.
     */
    override fun unbind() {
        return
    }

    override fun bind(self: Any) {
        // self must be an EntityListItem; any other type throws ClassCastException.
        val entityListItem = self as EntityListItem
        WeakReference(entityListItem)
        val media = entityListItem.entity
        val itemBinding = binding as ExpandableTextBinding
        itemBinding.tvName.setText(media.name)
        val tvUrl = itemBinding.tvUrl
        val builder = SpannableStringBuilder()
        val urlSpan = UnderlineSpan()
        // The span covers exactly the appended URL: with an empty builder begin is 0 and end is
        // the URL length, e.g. 0 to 18 for an 18-character URL.
        val indexBegin = builder.length
        builder.append(media.homeUrl)
        val indexEnd = builder.length
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start would be underlined and text
        // appended after would not; SpannedString then fixes the result.
        builder.setSpan(urlSpan, indexBegin, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val sp = SpannedString(builder)
        tvUrl.setText(sp)
        // The URL handler gets this holder and the media, so a tap acts on the item bound now.
        val teaLeaf = BrowserActionFunction(1, this, media);
        ClickBinder.setOnClick(teaLeaf, tvUrl)
        val tvAbout = itemBinding.tvAbout
        // A null about is shown as empty text, so a reused view does not keep the previous item's
        // text.
        tvAbout.setText(media.about ?: "")
        // app.tasks.TaskDispatcher (kind 6) is in no file of the first commit:
        /*
        val dispatch = TaskDispatcher(6, this, media)
        // Posted, so it runs on the view's message queue after bind returns.
        tvAbout.post(dispatch)
        */
        val ivExpand = itemBinding.ivExpand
        // The expand icon's handler receives this holder rather than the media.
        val task = ClickHandler(this, 2)
        ClickBinder.setOnClick(task, ivExpand)
        itemBinding.tvContact.setText(media.contact)
        val ivIcon = itemBinding.ivIcon
        // centerCrop fills the icon bounds; the same drawable shows while loading and on failure,
        // so a failed load never leaves a previous item's image.
        val rb = Glide.with(ivIcon).load(media.icon).centerCrop()
        rb.placeholder(placeholder).error(placeholder).into(ivIcon)
        return
    }

    companion object {
        private fun inflateBinding(parent: ViewGroup): ExpandableTextBinding {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(2131558944, parent, false)
            // Every required child is looked up by id before any binding; a missing one throws
            // with its resource name.
            val ivExpand = ViewBindings.findChildViewById<View>(view, 2131363186) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363186)}")
            val ivIcon = ViewBindings.findChildViewById<View>(view, 2131363236) as ShapeableImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363236)}")
            val tvAbout = ViewBindings.findChildViewById<View>(view, 2131364138) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364138)}")
            val tvContact = ViewBindings.findChildViewById<View>(view, 2131364168) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364168)}")
            val tvUrl = ViewBindings.findChildViewById<View>(view, 2131364351) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364351)}")
            val tvName = ViewBindings.findChildViewById<View>(view, 2131364352) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364352)}")
            // The root must be a CardView, or the cast throws.
            return ExpandableTextBinding(view as CardView, ivExpand, ivIcon, tvAbout, tvContact, tvUrl, tvName)
        }
    }
}
