/*
 * Drives the garbage cleaning list, where each item is a TypedValue2 whose getType() picks the
 * row: 0 for the clean summary header, 2 for the storage permission confirm row, and anything else
 * for a file row. createViewHolder inflates and checks the matching layout. bindViewHolder fills
 * the holder from the item and from state read off the fragment: totalBytes, cleanedBytes,
 * categoryState, animateNext and cornerRadius. Neither list field is filled in this class. Both
 * must be ready before the header is bound, since it passes the segments to the progress widget
 * and reads six counts.
 */
package app.filecategory

import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import app.binding.CleanHeaderBinding
import app.binding.FileItemBinding
import app.binding.MultiViewBinding2
import app.browser.ConstKind
import app.browser.TypedValue2
import app.click.ClickBinder.bindClick
import app.icon.iconRes
import app.launch.formatDuration
import app.launch.formatFileSize
import app.launch.hasAllFilesAccess
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.base.widget.MultiCircleProgress
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import file.type.FileInfo
import file.type.ImageExtensions
import file.type.VideoExtensions

/**
 * 文件列表适配器
 * 职责：管理 RecyclerView 的 Adapter 相关逻辑
 * - Holder 创建和绑定
 */
class GarbageAdapter(
    val fragment: GarbageFragment
) : BaseAdapter() {
    /**
     * Passed unchanged to MultiCircleProgress.setSegments on every header bind; this class only
     * reads it.
     */
    val progressSegments: ArrayList<Any?> = ArrayList()
    /**
     * Per-category counts read by index 0 to 5 into tv3, tv8, tv2, tv1, tv4 and tv9 while
     * all-files access is granted. It must then hold at least six entries, or get throws. Each
     * Number is cut to a whole number by toInt(), so 3.9 shows as 3.
     */
    val categoryCounts: ArrayList<Number> = ArrayList()

    /**
     * Every item is cast to TypedValue2, so any other item type throws ClassCastException. The
     * value returned is the viewType that createViewHolder later receives.
     */
    override fun getItemViewType(position: Int, item: MutableList<Any?>): Int {
        return (item[position] as TypedValue2).getType()
    }

    /**
     * A branch runs only when three things match: the item type, the item class and the holder
     * class. An item that matches none of the three branches returns without touching any view,
     * and a null item is skipped.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val fileItem: TypedValue2? = item as TypedValue2?
        if (fileItem != null) {
            // The header branch is the final else: it needs type 0, a ConstKind item and a
            // CleanHeaderHolder.
            if (fileItem.getType() != 0 || fileItem !is ConstKind || holder !is CleanHeaderHolder) {
                // The file branch below needs type 1, a FileInfo and a FileItemHolder. An item of
                // type 3, for example, still gets a FileItemHolder from createViewHolder, but it
                // returns from the next check unbound.
                if (fileItem.getType() != 1 || fileItem !is FileInfo || holder !is FileItemHolder) {
                    if (fileItem.getType() != 2 || holder !is ConfirmViewHolder) return
                    // The confirm area is visible until all-files access is granted, and each
                    // rebind after that hides it.
                    if (hasAllFilesAccess()) {
                        holder.binding.otherView.visibility = View.GONE
                    } else {
                        holder.binding.otherView.visibility = View.VISIBLE
                    }
                } else {

                    // The thumbnail, the shape and the Glide request are reset on every bind,
                    // because RecyclerView reuses one holder for image, video and other files.
                    val bind: FileItemBinding = holder.binding
                    bind.secondaryText.text = fileItem.name
                    val s: String = fileItem.size.formatFileSize()
                    bind.tertiaryText.text = s
                    val shapeableImage = bind.badge
                    val owner = holder.adapter
                    // Images get rounded corners twice, once on the badge shape and once through
                    // Glide's RoundedCorners transform. The shape uses cornerRadius as is, while
                    // the transform truncates it with toInt(), so 12.7 becomes 12.
                    if (ImageExtensions.images.contains(fileItem.extension)) {
                        val builder = shapeableImage.shapeAppearanceModel.toBuilder()
                        builder.setAllCornerSizes(owner.fragment.cornerRadius)
                        shapeableImage.shapeAppearanceModel = builder.build()
                        Glide.with(shapeableImage).load(fileItem.path)
                            .placeholder(R.drawable.image_placeholder)
                            .transform(CenterCrop(), RoundedCorners(owner.fragment.cornerRadius.toInt()))
                            .into(shapeableImage)
                    } else {
                        // Videos load their path through the same Glide request as images, and
                        // Glide draws a frame from a local video file. The rounded shape is
                        // applied right after the request starts.
                        if (VideoExtensions.videos.contains(fileItem.extension)) {
                            Glide.with(shapeableImage).load(fileItem.path)
                                .placeholder(R.drawable.image_placeholder)
                                .transform(CenterCrop(), RoundedCorners(owner.fragment.cornerRadius.toInt()))
                                .into(shapeableImage)
                            val builder = shapeableImage.shapeAppearanceModel.toBuilder()
                            builder.setAllCornerSizes(owner.fragment.cornerRadius)
                            shapeableImage.shapeAppearanceModel = builder.build()
                        } else {
                            // Clearing Glide cancels any load left over from an earlier bind of
                            // this reused view, so a late thumbnail cannot replace the extension
                            // icon. A corner size of 0 makes the badge square.
                            Glide.with(shapeableImage).clear(shapeableImage)
                            shapeableImage.setImageResource(iconRes(fileItem.extension))
                            val builder = shapeableImage.shapeAppearanceModel.toBuilder()
                            builder.setAllCornerSizes(0f)
                            shapeableImage.shapeAppearanceModel = builder.build()
                        }
                    }
                    // The duration text appears only when the duration is positive. A file with
                    // duration 0 shows no time.
                    if (fileItem.duration <= 0L) {
                        bind.primaryText.visibility = View.GONE
                    } else {
                        bind.primaryText.visibility = View.VISIBLE
                        bind.primaryText.text = formatDuration(fileItem.duration)
                    }
                    // The frame view is hidden only on the row right after a header (previous item
                    // type 0). It is shown everywhere else, including position 0. items[position -
                    // 1] is cast to TypedValue2 too.
                    if (position > 0 && (owner.items[position - 1] as TypedValue2).getType() == 0) {
                        bind.frame.visibility = View.GONE
                    } else {
                        bind.frame.visibility = View.VISIBLE
                    }
                }
            } else {
                // The header shows the remaining size over the total size, a percent, a "+count"
                // badge and, with access, six category counts.
                val owner = holder.adapter
                val owningFragment = owner.fragment
                // Remaining is totalBytes minus cleanedBytes. With 800 and 200, the formatted 600
                // comes first, then " /" and the formatted 800.
                val s: String = (owningFragment.totalBytes - owningFragment.cleanedBytes).formatFileSize()
                val sizeText: String = String.format("%s /%s", s, owningFragment.totalBytes.formatFileSize())
                val s2 = SpannableString(sizeText)
                val bind: CleanHeaderBinding = holder.binding
                val ls: Int = bind.root.context.getColor(R.color.color_garbage)
                // Only the remaining size is coloured, because the span runs from 0 to s.length,
                // the length of that first part.
                s2.setSpan(ForegroundColorSpan(ls), 0, s.length, 33)
                val tv7: TextView = bind.tv7
                tv7.setText(s2)
                val total = owningFragment.totalBytes
                // The value is multiplied before it is divided, so small remainders still give a
                // whole percent: 600 * 100 / 800 = 75.
                val percent = (total - owningFragment.cleanedBytes) * 100 / total
                // The badge appears only when categoryState.count is positive; a count of 0 hides
                // it.
                if (owningFragment.categoryState.count > 0) {
                    bind.tv5.text = "+" + owningFragment.categoryState.count
                    bind.tv5.visibility = View.VISIBLE
                } else {
                    bind.tv5.visibility = View.GONE
                }
                val progress: MultiCircleProgress = bind.progress
                // animateNext works once per setting. The first header bind after it is set
                // animates the segments and counts tv6 from 0 up to the percent over 500 ms. It
                // then clears the flag, so later rebinds draw the final values at once.
                if (owningFragment.animateNext) {
                    progress.setSegments(500, owner.progressSegments, true)
                    val valueAnimator = ValueAnimator.ofInt(0, percent.toInt())
                    valueAnimator.setDuration(500L)
                    // Each animation frame writes the current animated Int into tv6 as text.
                    valueAnimator.addUpdateListener { holder.binding.tv6.text = (it.animatedValue as Int).toString() }
                    valueAnimator.start()
                    owningFragment.animateNext = false
                } else {
                    progress.setSegments(500, owner.progressSegments, false)
                    bind.tv6.setText(percent.toInt().toString())
                }
                // Without all-files access the six counts are hidden and categoryCounts is not
                // read, so it may be empty then.
                if (!hasAllFilesAccess()) {
                    bind.tv3.visibility = View.GONE
                    bind.tv8.visibility = View.GONE
                    bind.tv2.visibility = View.GONE
                    bind.tv1.visibility = View.GONE
                    bind.tv4.visibility = View.GONE
                    bind.tv9.visibility = View.GONE
                } else {
                    // Counts map by position: index 0 to tv3, 1 to tv8, 2 to tv2, 3 to tv1, 4 to
                    // tv4 and 5 to tv9.
                    val counts = owner.categoryCounts
                    bind.tv3.setText(counts.get(0).toInt().toString())
                    bind.tv3.visibility = View.VISIBLE
                    bind.tv8.setText(counts.get(1).toInt().toString())
                    bind.tv8.visibility = View.VISIBLE
                    bind.tv2.setText(counts.get(2).toInt().toString())
                    bind.tv2.visibility = View.VISIBLE
                    bind.tv1.setText(counts.get(3).toInt().toString())
                    bind.tv1.visibility = View.VISIBLE
                    bind.tv4.setText(counts.get(4).toInt().toString())
                    bind.tv4.visibility = View.VISIBLE
                    bind.tv9.setText(counts.get(5).toInt().toString())
                    bind.tv9.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * viewType 0 and 2 build their bindings by hand, checking each required child in turn. Any
     * other value, including 1, gets a compact file row.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.clean_header, parent, false)
                // id always holds the view currently being looked up. If a lookup returns null,
                // the exception after the nested checks names that view.
                var id: Int = R.id.btnClean
                val btnClean = ViewBindings.findChildViewById<View>(inflate, R.id.btnClean) as Button?
                if (btnClean != null) {
                    // Some views are looked up only to check that they exist. They are not passed
                    // to CleanHeaderBinding.
                    id = 2131362665
                    if (ViewBindings.findChildViewById<View>(inflate, 2131362665) as ShapeableImageView? != null) {
                        id = 2131362666
                        if (ViewBindings.findChildViewById<View>(inflate, 2131362666) as ShapeableImageView? != null) {
                            id = 2131362667
                            if (ViewBindings.findChildViewById<View>(inflate, 2131362667) as ShapeableImageView? != null) {
                                id = 2131362668
                                if (ViewBindings.findChildViewById<View>(inflate, 2131362668) as ShapeableImageView? != null) {
                                    id = R.id.llApk
                                    val llApk = ViewBindings.findChildViewById<View>(inflate, R.id.llApk) as LinearLayout?
                                    if (llApk != null) {
                                        id = R.id.llAudio
                                        if (ViewBindings.findChildViewById<View>(inflate, R.id.llAudio) as LinearLayout? != null) {
                                            id = R.id.llData
                                            val llData = ViewBindings.findChildViewById<View>(inflate, R.id.llData) as LinearLayout?
                                            if (llData != null) {
                                                id = R.id.llDocument
                                                val llDocument = ViewBindings.findChildViewById<View>(inflate, R.id.llDocument) as LinearLayout?
                                                if (llDocument != null) {
                                                    id = R.id.llDownload
                                                    val llDownload = ViewBindings.findChildViewById<View>(inflate, R.id.llDownload) as LinearLayout?
                                                    if (llDownload != null) {
                                                        id = R.id.llImage
                                                        val llImage = ViewBindings.findChildViewById<View>(inflate, R.id.llImage) as LinearLayout?
                                                        if (llImage != null) {
                                                            id = R.id.llMusic
                                                            val llMusic = ViewBindings.findChildViewById<View>(inflate, R.id.llMusic) as LinearLayout?
                                                            if (llMusic != null) {
                                                                id = R.id.llVideo
                                                                val llVideo = ViewBindings.findChildViewById<View>(inflate, R.id.llVideo) as LinearLayout?
                                                                if (llVideo != null) {
                                                                    id = R.id.llZip
                                                                    val llZip = ViewBindings.findChildViewById<View>(inflate, R.id.llZip) as LinearLayout?
                                                                    if (llZip != null) {
                                                                        id = R.id.progress
                                                                        val progress = ViewBindings.findChildViewById<View>(inflate, R.id.progress) as MultiCircleProgress?
                                                                        if (progress != null) {
                                                                            id = 2131364145
                                                                            val tv1 = ViewBindings.findChildViewById<View>(inflate, 2131364145) as TextView?
                                                                            if (tv1 != null) {
                                                                                id = 2131364187
                                                                                val tv2 = ViewBindings.findChildViewById<View>(inflate, 2131364187) as TextView?
                                                                                if (tv2 != null) {
                                                                                    id = 2131364219
                                                                                    val tv3 = ViewBindings.findChildViewById<View>(inflate, 2131364219) as TextView?
                                                                                    if (tv3 != null) {
                                                                                        id = 2131364242
                                                                                        val tv4 = ViewBindings.findChildViewById<View>(inflate, 2131364242) as TextView?
                                                                                        if (tv4 != null) {
                                                                                            id = 2131364248
                                                                                            val tv5 = ViewBindings.findChildViewById<View>(inflate, 2131364248) as TextView?
                                                                                            if (tv5 != null) {
                                                                                                id = 2131364279
                                                                                                val tv6 = ViewBindings.findChildViewById<View>(inflate, 2131364279) as TextView?
                                                                                                if (tv6 != null) {
                                                                                                    id = 2131364312
                                                                                                    val tv7 = ViewBindings.findChildViewById<View>(inflate, 2131364312) as TextView?
                                                                                                    if (tv7 != null) {
                                                                                                        id = 2131364313
                                                                                                        if (ViewBindings.findChildViewById<View>(inflate, 2131364313) as TextView? != null) {
                                                                                                            id = 2131364314
                                                                                                            if (ViewBindings.findChildViewById<View>(inflate, 2131364314) as TextView? != null) {
                                                                                                                id = 2131364315
                                                                                                                if (ViewBindings.findChildViewById<View>(inflate, 2131364315) as TextView? != null) {
                                                                                                                    id = 2131364316
                                                                                                                    if (ViewBindings.findChildViewById<View>(inflate, 2131364316) as TextView? != null) {
                                                                                                                        id = 2131364356
                                                                                                                        val tv8 = ViewBindings.findChildViewById<View>(inflate, 2131364356) as TextView?
                                                                                                                        if (tv8 != null) {
                                                                                                                            id = 2131364365
                                                                                                                            val tv9 = ViewBindings.findChildViewById<View>(inflate, 2131364365) as TextView?
                                                                                                                            if (tv9 != null) {
                                                                                                                                // The root must be a LinearLayout, or this cast
                                                                                                                                // throws.
                                                                                                                                val binding = CleanHeaderBinding(
                                                                                                                                    inflate as LinearLayout, btnClean, llApk,
                                                                                                                                    llData, llDocument, llDownload, llImage,
                                                                                                                                    llMusic, llVideo, llZip, progress,
                                                                                                                                    tv1, tv2, tv3, tv4, tv5,
                                                                                                                                    tv6, tv7, tv8, tv9
                                                                                                                                )
                                                                                                                                // CleanHeaderHolder's init sets up the progress
                                                                                                                                // widget and the click handlers straight away, so
                                                                                                                                // the holder is ready before its first bind.
                                                                                                                                return CleanHeaderHolder(this, binding)
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns the id into a
                // readable name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + inflate.resources.getResourceName(id)
                )
            }
            // The confirm row: imgClean must exist but is not kept, and llConfirm becomes the
            // clickable area.
            2 -> {
                val viewInflater: View = LayoutInflater.from(parent.context).inflate(R.layout.confirm_layout, parent, false)
                var id: Int = R.id.imgClean
                if (ViewBindings.findChildViewById<View>(viewInflater, R.id.imgClean) as AppCompatImageView? != null) {
                    id = R.id.llConfirm
                    val llConfirm = ViewBindings.findChildViewById<View>(viewInflater, R.id.llConfirm) as LinearLayout?
                    if (llConfirm != null) {
                        val root = viewInflater as LinearLayout
                        val binding = MultiViewBinding2(root, llConfirm, 5)
                        val h = ConfirmViewHolder(root)
                        // The binding is set after construction, so it is in place before
                        // bindViewHolder or the click handler reads holder.binding.
                        h.binding = binding
                        // A tap on llConfirm runs GarbageCleanHandler with kind 0, which asks for
                        // storage permission for this holder.
                        bindClick(GarbageCleanHandler(fragment, h), llConfirm)
                        return h
                    }
                }

                throw NullPointerException(
                    "Missing required view with ID: " + viewInflater.resources.getResourceName(id)
                )
            }
            else -> {
                // inflateCompact creates the row, and FileItemHolder wires its clicks in init.
                return FileItemHolder(this, FileItemBinding.inflateCompact(LayoutInflater.from(parent.context), parent))
            }
        }
    }
}
