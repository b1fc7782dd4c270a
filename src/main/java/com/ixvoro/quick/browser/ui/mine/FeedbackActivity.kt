package com.ixvoro.quick.browser.ui.mine

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import app.binding.FeedbackBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.dialog2.LoadingDialog
import app.settings.FeedbackClickHandler
import app.settings.FeedbackStoreProvider
import app.settings.FeedbackTextWatcher
import app.settings.FeedbackViewModel

/**
 * The feedback screen of the settings sheet: a text (up to 500 characters, with its counter), an
 * e-mail address and up to three pictures. Submit stays off until there is text; it sends the
 * feedback to the backend (FeedbackClickHandler) and the screen closes once it is sent.
 */
class FeedbackActivity : BaseActivity<FeedbackBinding>() {

    val viewModelLazy = ViewModelLazy(
        FeedbackViewModel::class,
        { FeedbackStoreProvider(this, 1)() as ViewModelStore },
        { FeedbackStoreProvider(this, 0)() as ViewModelProvider.Factory },
        { FeedbackStoreProvider(this, 2)() as CreationExtras },
    )

    /** The pictures picked into the three slots; null for an empty slot. */
    val selectedImages = arrayOfNulls<Uri>(3)

    /** The slot the picker's result goes into. */
    var pickSlot = 0

    /** Shown while the feedback is being sent. */
    var loadingDialog: LoadingDialog? = null

    val imagePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                selectedImages[pickSlot] = uri
                refreshImages()
            }
        }

    override fun createBinding(): ViewBinding = FeedbackBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        state = 0
        ClickBinder.bind(FeedbackClickHandler(this, 1), binding.ivBack)
        ClickBinder.bind(FeedbackClickHandler(this, 2), binding.image1)
        ClickBinder.bind(FeedbackClickHandler(this, 3), binding.image2)
        ClickBinder.bind(FeedbackClickHandler(this, 4), binding.image3)
        ClickBinder.bind(FeedbackClickHandler(this, 5), binding.removeButton1)
        ClickBinder.bind(FeedbackClickHandler(this, 6), binding.removeButton2)
        ClickBinder.bind(FeedbackClickHandler(this, 7), binding.removeButton3)
        ClickBinder.bind(FeedbackClickHandler(this, 8), binding.submitButton)
        binding.emailInput.addTextChangedListener(FeedbackTextWatcher(this, 0))
        binding.contentInput.addTextChangedListener(FeedbackTextWatcher(this, 1))
        refreshSubmitState(this)
    }

    /** Each slot shows its picture, with its remove button, or stays empty. */
    fun refreshImages() {
        val images = arrayOf(binding.image1, binding.image2, binding.image3)
        val removeButtons = arrayOf(binding.removeButton1, binding.removeButton2, binding.removeButton3)
        for (i in 0 until 3) {
            val uri = selectedImages[i]
            if (uri == null) {
                images[i].setImageDrawable(null)
                removeButtons[i].visibility = View.GONE
            } else {
                images[i].setImageURI(uri)
                removeButtons[i].visibility = View.VISIBLE
            }
        }
    }

    companion object {
        @JvmField
        val CLASS_ID: String = FeedbackActivity::class.java.name

        /** 1 while the written text can be sent, 0 while it is empty. */
        @JvmField
        var state = 0

        /** Submit is on only when some text is written. */
        @JvmStatic
        fun refreshSubmitState(activity: FeedbackActivity) {
            val hasText = activity.binding.contentInput.text.toString().trim().isNotEmpty()
            state = if (hasText) 1 else 0
            activity.binding.submitButton.isEnabled = hasText
        }
    }
}
