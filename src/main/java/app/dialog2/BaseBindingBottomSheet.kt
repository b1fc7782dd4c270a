/*
 * Base for bottom-sheet dialogs built from a ViewBinding. onCreate applies a transparent sheet
 * theme, onCreateView inflates the binding through the subclass, and onViewCreated calls
 * setupContent and then onContentReady. showSafely resets DialogFragment's internal shown flags
 * and adds the fragment with a state-loss commit, so a dismissed instance can be shown again.
 * onStart makes the sheet wrap its content, posts a deferred expand to the content's height, and
 * sets the navigation bar colour and light icons.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.view.WindowInsetsController
import com.ixvoro.quick.browser.R

abstract class BaseBindingBottomSheet<VB : ViewBinding> : BottomSheetDialogFragment() {

    lateinit var binding: VB

    /**
     * A slot for callers to hold any object; it is cleared on every dismiss.
     */
    var dialogHolder: Any? = null

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding
    abstract fun setupContent()
    abstract fun onContentReady()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is created, so the theme takes effect on that
        // dialog.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unchecked cast: inflateBinding must return an instance of VB.
        binding = inflateBinding(inflater, container) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        onContentReady()
    }

    override fun onCancel(dialog: DialogInterface) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the holder on every dismiss, including after a cancel.
        dialogHolder = null
    }

    /**
     * 重置显示状态后以允许状态丢失的方式添加
     */
    open fun showSafely(manager: FragmentManager) {


        // 重置 mDismissed、mShownByMe
        try {
            // Through reflection, mDismissed is set to false and mShownByMe to true, so the
            // fragment acts as if this call showed it, even if the same instance was dismissed
            // before. A missing field or denied access is only printed, and the add still goes
            // ahead.
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }


        try {
            val mTransaction = manager.beginTransaction()
            mTransaction.add(this, tag)
            // Allows the commit after onSaveInstanceState; any failure in the transaction is
            // ignored and the sheet simply does not appear.
            mTransaction.commitAllowingStateLoss()
        } catch (e: Throwable) {
        }

    }


    /**
     * One-argument overload that the caller uses; the transaction tag is the fragment's current
     * tag, which may be null.
     */
    fun show(manager: FragmentManager) = showSafely(manager)

    /** Dismisses the sheet if it is still added (state loss allowed). */
    fun dismissSafe() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onStart() {
        // Everything here, including super.onStart, runs inside runCatching. Any failure is
        // swallowed, and the steps after it are skipped.
        runCatching {
            super.onStart()
            val dialog = dialog as? BottomSheetDialog
            val container: View? = dialog?.delegate?.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            // WRAP_CONTENT lets the sheet container take the height of its content instead of a
            // fixed size.
            container?.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // 触发延迟展开
            view?.let { v ->
                v.post(
                    DeferredViewRunnable(
                        v
                    )
                )
            }

            val window = dialog?.window
            if (window != null) {
                window.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.colorNavBar)
                // On API 30 and up, light navigation icons are set through WindowInsetsController;
                // below that, the legacy flag is added to the existing system UI flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.let {
                        it.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                        )
                    }
                } else {
                    // 兼容较低版本的实现
                    window.decorView.setSystemUiVisibility(window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }
            }
        }
    }
}
