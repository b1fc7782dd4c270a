/*
 * Handles clicks on a video list row, with clickType choosing the action. Code 0 toggles the row's
 * expanded flag. Code 1 runs RenameVideoJob with the item's url in a coroutine on
 * AppScope.appScope. Any other value opens a RenameDialog prefilled with the title minus its
 * extension. The item is looked up by the holder's bindingAdapterPosition in the adapter's items.
 * The secondary constructor fixes clickType to 2, which falls into the dialog case.
 */
package app.dialog

import android.view.View
import app.download.adapter.RenameDialog
import app.launch.AppScope
import app.media.MediaItem
import app.launch.getFileExtension
import kotlinx.coroutines.launch

class MenuClickListener(
    private val adapter: VideoListAdapter,
    private val holder: VideoItemViewHolder,
    private val fragment: DetectDialog,
    private val clickType: Int
) : Function1<View, Unit> {

    constructor(
        holder: VideoItemViewHolder,
        fragment: DetectDialog,
        adapter: VideoListAdapter
    ) : this(adapter, holder, fragment, 2)

    override fun invoke(view: View) {
        when (this.clickType) {
            0 -> {
                val adapterPosition = this.holder.bindingAdapterPosition
                // getOrNull returns null for RecyclerView.NO_POSITION (-1) or a stale index, so a
                // detached holder yields a null item instead of throwing.
                val item = (adapter.items.getOrNull(adapterPosition) as? MediaItem)

                val currentProgress = item?.progress ?: 0
                // Toggling happens only when progress is 100 or negative; a null item counts as 0
                // and is skipped.
                if (currentProgress == 100 || currentProgress < 0) {
                    val currentExpanded = item?.expanded ?: false
                    item?.expanded = !currentExpanded
                    adapter.notifyItemChanged(this.holder.layoutPosition)
                    fragment.updateHeader()
                }
            }
            1 -> {
                val adapterPosition = holder.bindingAdapterPosition
                val mediaItem = (adapter.items.getOrNull(adapterPosition) as? MediaItem)
                val url = mediaItem?.url
                if (url != null) {
                    AppScope.appScope.launch {
                        RenameVideoJob(url, mediaItem,adapter,holder, fragment)
                    }
                }
            }
            else -> {
                val nameEdit = holder.binding.tvTitle
                val editText = nameEdit.text.toString()
                val extension = getFileExtension(editText)
                // Example: for "clip.mp4" with extension "mp4", lastIndexOf gives 5 and minus 1 gives
                // 4, the dot, so the name is "clip".
                val extIndex = editText.lastIndexOf(extension, editText.lastIndex, false) - 1
                // The full text is kept when there is no extension or the dot sits at index 0. For
                // example, ".mp4" with extension "mp4" gives lastIndexOf 1, minus 1 is 0, so the
                // text stays ".mp4".
                val nameWithoutExtension = if (extension.isNotEmpty() && extIndex > 0) {
                    editText.substring(0, extIndex)
                } else {
                    editText
                }
                fragment.activity?.let { lifecycleOwner ->
                    // 获取 FragmentManager，并传递参数
                    val renameDialog = RenameDialog()
                    // The dialog gets the bare name to edit, while VideoActionLambda keeps both
                    // the extension and the original text for use after editing.
                    renameDialog.setEditParams(nameWithoutExtension,VideoActionLambda(extension,editText,adapter, holder))
                    renameDialog.show(lifecycleOwner.supportFragmentManager, "rename")
                }
            }
        }
    }
}
