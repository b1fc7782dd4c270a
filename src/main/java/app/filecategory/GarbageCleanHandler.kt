/*
 * Runs the confirm row in two steps, chosen by kind. A tap (kind 0) calls requestStoragePermission
 * with the activity, a kind 1 handler for the same holder and fragment, and an empty lambda. When
 * that kind 1 handler is invoked, it hides the confirm area and calls fragment.refresh().
 */
package app.filecategory

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.launch.requestStoragePermission

/**
 * 确认按钮点击处理器
 * 持有 ConfirmViewHolder 引用用于 UI 更新，持有 CategoryFragment 引用用于调用 refresh
 */
class GarbageCleanHandler private constructor(
    private val kind: Int,
    private val fragment: GarbageFragment,
    private val holder: ConfirmViewHolder
) : (Any?) -> Unit {

    // 点击时使用：请求存储权限
    constructor(fragment: GarbageFragment, holder: ConfirmViewHolder) : this(0, fragment, holder)

    // 权限结果回调时使用：隐藏确认区域并刷新
    constructor(holder: ConfirmViewHolder, fragment: GarbageFragment) : this(1, fragment, holder)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The two public constructors differ only in argument order, and that order picks
                // the kind. Each tap builds a new kind 1 handler.
                requestStoragePermission(
                    fragment.requireActivity() as AppCompatActivity,
                    GarbageCleanHandler(holder, fragment),
                    {}
                )
            }

            else -> {
                holder.binding.otherView.visibility = View.GONE
                // 调用 Fragment 的刷新方法
                fragment.refresh()
            }
        }
    }
}
