package com.ixvoro.quick.browser.ui.focus

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.binding.ActivityFocusBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.launch.AppScope
import app.logging.Logger
import app.qrresult.FocusActionHandler
import app.qrresult.FocusAnimatorListener
import app.qrresult.FocusLaunchTask
import app.qrresult.FocusWindowCallbacks
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The QR and barcode scanner: the camera preview with its scan line, the torch switch and a picture
 * from the gallery. Camera frames and the picked picture go to the barcode scanner; the first code
 * found opens the result screen and this screen finishes (FocusActionHandler).
 */
class FocusActivity : BaseActivity<ActivityFocusBinding>() {
    /** Set once the result screen is opened, so later detections open nothing. */
    val navigated = AtomicBoolean(false)
    var camera: Camera? = null
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    private val scanner = BarcodeScanning.getClient()
    private val analysisExecutor = Executors.newSingleThreadExecutor()
    val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), FocusWindowCallbacks(this))

    override fun createBinding(): ViewBinding = ActivityFocusBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, FocusWindowCallbacks(this))
        ClickBinder.bind(FocusActionHandler(this, 3), binding.closeButton)
        ClickBinder.bind(FocusActionHandler(this, 2), binding.torchButton)
        ClickBinder.bind(FocusActionHandler(this, 0), binding.galleryButton)
        // The scan line runs down (primary view) and back up (secondary view), each end starting the
        // other run (FocusAnimatorListener).
        val travel = with(AppScope) { 240.dpToPx() }.toFloat()
        hideAnimator = ObjectAnimator.ofFloat(binding.primaryView, View.TRANSLATION_Y, 0f, travel).apply {
            duration = 2000
            addListener(FocusAnimatorListener(binding, this@FocusActivity, 0))
        }
        showAnimator = ObjectAnimator.ofFloat(binding.secondaryView, View.TRANSLATION_Y, travel, 0f).apply {
            duration = 2000
            addListener(FocusAnimatorListener(binding, this@FocusActivity, 1))
        }
        FocusLaunchTask(false, this, Unit, 0).invoke()
    }

    /**
     * Binds the preview and the frame analysis to the back camera. Without a camera (or with its
     * start failing) the preview stays dark with no scan line; a picture from the gallery still scans.
     */
    fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build()
                preview.surfaceProvider = binding.previewView.surfaceProvider
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                analysis.setAnalyzer(analysisExecutor) { proxy ->
                    processImage(InputImage.fromBitmap(proxy.toBitmap(), proxy.imageInfo.rotationDegrees), proxy)
                }
                provider.unbindAll()
                val boundCamera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                camera = boundCamera
                // The scan line runs over the live preview.
                hideAnimator?.start()
                boundCamera.cameraInfo.torchState.observe(this) { FocusActionHandler(this, 1).invoke(it) }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /** Scans one picture; a camera frame is closed once scanned, so the next one comes. */
    fun processImage(image: InputImage, imageProxy: ImageProxy?) {
        scanner.process(image)
            .addOnSuccessListener { FocusActionHandler(this, 4).invoke(it) }
            .addOnCompleteListener { imageProxy?.close() }
    }

    /** The torch switch shows the torch's state (1: on). */
    fun onTorchStateChanged(state: Int) {
        binding.torchButton.isSelected = state == 1
    }

    override fun onDestroy() {
        // The two runs start each other when one ends, so their listeners go before they stop.
        hideAnimator?.removeAllListeners()
        showAnimator?.removeAllListeners()
        hideAnimator?.cancel()
        showAnimator?.cancel()
        analysisExecutor.shutdown()
        scanner.close()
        super.onDestroy()
    }
}
