package app.filecategory

import androidx.recyclerview.widget.RecyclerView
import app.binding.FileItemBinding

/**
 * 文件项 ViewHolder
 * 管理更多按钮点击和项目点击事件绑定
 * 持有 GarbageAdapter 引用用于处理点击逻辑
 */
class FileItemHolder(
    val adapter: GarbageAdapter,
    val binding: FileItemBinding
) : RecyclerView.ViewHolder(binding.root) {

}
