/*
 * While the fragment is added, shows its dialog through childFragmentManager.
 */
package app.browser.ui

fun BrowserFragment.applyChildFragmentManager() {
    if (!isAdded) return
    dialog.let { it?.showSafely(childFragmentManager) }
}
