/*
 * Binds CardItem entries to browser card views in a RecyclerView. onCreateViewHolder inflates the
 * card layout and checks each required child before wrapping them in an OverlayBinding.
 * onBindViewHolder sizes the icon and fills it in one of three ways: a fixed drawable for add and
 * VIP cards, Glide for items with a path, or otherwise a coroutine on the adapter's main-thread
 * scope. Those coroutines are tracked per holder in iconJobs, so onViewRecycled can cancel the one
 * belonging to a reused view.
 */
package app.web.home

import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.binding.OverlayBinding
import app.browser.CardItem
import app.launch.AppScope.dpToPx
import app.launch.getIconResId
import app.ui.navi.WebHomeHolder
import androidx.viewbinding.ViewBindings
import com.ixvoro.quick.browser.R
import android.content.Context
import android.view.LayoutInflater
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

class ItemAdapter : BaseQuickAdapter<CardItem, RecyclerView.ViewHolder>() {

    var listener: WebHomeHolder? = null

    /**
     * SupervisorJob keeps one failed icon load from cancelling its siblings or the scope;
     * Dispatchers.Main lets launched work touch views directly.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds one entry per holder, which is removed and cancelled in onViewRecycled.
     */
    private val iconJobs = HashMap<RecyclerView.ViewHolder, Job>()
    /**
     * Pixel size of the icon on the add card, smaller than itemSize (22dp against 54dp).
     */
    val addItemSize = 22.dpToPx()

    init {
        24.dpToPx()
    }

    val itemSize = 54.dpToPx()

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.browser_card_item, parent, false)
        // missingId always names the view currently being looked up, so the exception reports the
        // first absent child.
        var missingId = R.id.frame
        val frame = ViewBindings.findChildViewById<View>(view, R.id.frame) as FrameLayout?
        if (frame != null) {
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<View>(view, R.id.image) as ShapeableImageView?
            if (image != null) {
                missingId = R.id.title
                val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
                if (title != null) {
                    missingId = R.id.subtitle
                    val subtitle = ViewBindings.findChildViewById<View>(view, R.id.subtitle) as TextView?
                    if (subtitle != null) {
                        // The root must be a RelativeLayout or this cast throws.
                        val binding = OverlayBinding(view as RelativeLayout, frame, image, title, subtitle, 1)
                        return ItemViewHolder(this, binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: CardItem?
    ) {
        item as CardItem?
        if (item == null) return
        // Only ItemViewHolder carries the binding and owner used below; any other holder is left
        // untouched.
        if (holder !is ItemViewHolder) return

        val type = item.type
        val zone = item.summary
        val isAddItem = type == "TYPE_ADD"

        val binding = holder.binding
        val owner = holder.owner

        // Sizes are reassigned on every bind because a recycled holder may last have shown the
        // other card kind.
        if (isAddItem) {
            val layoutParams = binding.image.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = owner.addItemSize
            layoutParams.height = owner.addItemSize
            binding.image.layoutParams = layoutParams
        } else {
            val layoutParams = binding.image.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = owner.itemSize
            layoutParams.height = owner.itemSize
            binding.image.layoutParams = layoutParams
        }

        if (type != "TYPE_ADD" && type != "TYPE_VIP") {
            val subtitle = item.subtitle
            val path = item.path
            // A null or empty subtitle shows a single space instead of blank text.
            if (TextUtils.isEmpty(subtitle)) {
                binding.subtitle.text = " "
            } else {
                binding.subtitle.text = subtitle
            }

            // A non-empty path is loaded with Glide into the image, and the frame background is
            // chosen from the item's slot; the title is hidden in favour of the image.
            if (path.isNotEmpty()) {
                binding.title.visibility = View.GONE
                binding.image.visibility = View.VISIBLE

                val resId = getIconResId(item.slot)
                binding.frame.setBackgroundResource(resId)

                // Tagging the view with the path records which path this holder last requested.
                binding.image.tag = path

                Glide.with(owner.context).load(path)
                    .listener(IconLoadListener(holder, path, subtitle))
                    .into(binding.image)
            } else {
                // With an empty path the icon comes from loadIcon on the main scope, using summary
                // and subtitle; the job is stored so recycling can cancel it.
                iconJobs[holder] = owner.scope.launch { loadIcon(zone, subtitle, holder, item, owner) }
            }
        } else {
            // Add and VIP cards get a fixed drawable, no stroke, a subtitle from string resources
            // and the same red frame background.
            if (type == "TYPE_ADD") {
                binding.image.tag = "add"
                binding.image.setImageResource(R.drawable.ic_navi_add_24)
                binding.image.setStrokeColorResource(R.color.transparent)
                binding.image.strokeWidth = 0F
                val subtitle = owner.context.getString(R.string.add_folder_item)
                binding.subtitle.text = subtitle
                binding.frame.setBackgroundResource(R.drawable.browser_card_red)
            } else if (type == "TYPE_VIP") {
                binding.image.tag = "vip"
                binding.image.setImageResource(R.mipmap.navi_ic_vip)
                binding.image.setStrokeColorResource(R.color.transparent)
                binding.image.strokeWidth = 0F
                val subtitle = owner.context.getString(R.string.navi_vip_page)
                binding.subtitle.text = subtitle
                binding.frame.setBackgroundResource(R.drawable.browser_card_red)
            } else {
                binding.image.setStrokeColorResource(R.color.window_card_stroke)
                binding.image.strokeWidth = 1.dpToPx().toFloat()
            }
            // Both special types show the image and hide the title.
            binding.title.visibility = View.GONE
            binding.image.visibility = View.VISIBLE
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only this holder's running load stops: cancelling the scope's own job would leave every later
        // launch on it dead.
        iconJobs.remove(holder)?.cancel()
    }

}
