package app.file.opener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.browser.callbacks.BrowserActionFunction
import app.dialog2.BaseBindingBottomSheet
import com.ixvoro.quick.browser.R

/**
 * Asks which kind a file of an unknown type is to be opened as (FileOpener.open, type any):
 * images, video, documents, audio or APK. A choice dismisses the sheet and hands the kind to
 * onConfirm (SheetOptionClickListener).
 */
class StorageGuideFragment : BaseBindingBottomSheet<ViewBinding>() {

    @JvmField
    var onConfirm: BrowserActionFunction? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.sheet_storage_guide, container, false)
        return ViewBinding { root }
    }

    override fun setupContent() {
        val options = intArrayOf(R.id.tv_open_image, R.id.tv_open_video, R.id.tv_open_doc, R.id.tv_open_audio, R.id.tv_open_apk)
        options.forEachIndexed { option, id ->
            binding.root.findViewById<View>(id).setOnClickListener(SheetOptionClickListener(this, option))
        }
    }

    override fun onContentReady() {}
}
