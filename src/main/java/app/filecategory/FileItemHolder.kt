/*
 * Holds one file row: the image view gets an ItemActionListener with action 9, and the whole row
 * gets a ClickAction with action 4, each given the adapter and this holder.
 */
package app.filecategory

import androidx.recyclerview.widget.RecyclerView
import app.binding.FileItemBinding
import app.click.ClickBinder.bindClick
import app.download.adapter.ClickAction
import app.task.ItemActionListener

/**
 * 文件项 ViewHolder
 * 管理更多按钮点击和项目点击事件绑定
 * 持有 GarbageAdapter 引用用于处理点击逻辑
 */
class FileItemHolder(
    val adapter: GarbageAdapter,
    val binding: FileItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        bindClick(ItemActionListener(adapter.fragment, adapter, this, 9), binding.image)

        bindClick(ClickAction(4, adapter, this), binding.root)
    }
}
