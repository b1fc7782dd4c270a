package app.launch

import androidx.fragment.app.FragmentManager
import app.ads4.AdManager
import app.dialog2.LoadingDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * With doNext (an interstitial is to be shown), a loading dialog stays up for 6 seconds, and then
 * onNext runs if the dialog is still added (a dialog dismissed earlier cancels onNext). Without
 * doNext, onNext runs at once. The same job as DeepLinkManager.showLoadingThen, on LoadingDialog.
 */
fun showLoadingThen(fm: FragmentManager, doNext: Boolean, onNext: () -> Unit) {
    if (!doNext) {
        AdManager.pendingFlag = false
        onNext()
        return
    }
    val dialog = LoadingDialog.newInstance()
    try {
        dialog.showSafely(fm)
    } catch (e: Throwable) {
    }
    AdManager.pendingFlag = true
    MainScope().launch {
        delay(6 * 1000)
        if (dialog.isAdded) {
            try {
                dialog.dismiss()
            } catch (e: Throwable) {
            }
            onNext()
        }
    }
}
