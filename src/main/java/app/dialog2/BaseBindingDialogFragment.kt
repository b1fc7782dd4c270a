/*
 * Base for centered dialogs built from a ViewBinding, with the same flow as the bottom-sheet base:
 * a transparent theme, inflation by the subclass, then setupContent and onContentReady. The dialog
 * is cancelled by a touch outside it. showAllowingStateLoss works for any DialogFragment and lets
 * a dismissed instance be shown again even after the state is saved.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.ixvoro.quick.browser.R

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    lateinit var binding: VB

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding
    abstract fun setupContent()
    abstract fun onContentReady()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,

        savedInstanceState: Bundle?): View {
        // Unchecked cast: inflateBinding must return an instance of VB.
        binding = inflateBinding(inflater, container) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        onContentReady()
    }

    /**
     * The window spans the full width, wraps its height and is centered; any failure, including
     * one from super.onStart, is swallowed.
     */
    override fun onStart() {
        try{

            super.onStart()
            dialog?.window?.apply {
                this.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this.setGravity(Gravity.CENTER)
            }
        }catch (ing:Throwable){
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    fun showSafely(manager: FragmentManager) {
        showAllowingStateLoss(manager)
    }

}

/**
 * Adds the dialog even after a dismiss of the same instance, and even after the state is saved.
 */
internal fun DialogFragment.showAllowingStateLoss(manager: FragmentManager) {
    // 重置 mDismissed、mShownByMe
    try {
        // Resets the private DialogFragment flags so a dismissed instance counts as shown by this
        // call; reflection failures are printed and do not stop the add.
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
        // A commit after the state is saved is allowed; errors in the transaction are dropped
        // without a message.
        mTransaction.commitAllowingStateLoss()
    } catch (e: Throwable) {
    }
}
