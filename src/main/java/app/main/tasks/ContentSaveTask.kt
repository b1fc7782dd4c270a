package app.main.tasks

import android.view.View
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.launch.AppScope
import kotlinx.coroutines.launch
import viewmodel.saveContent

class ContentSaveTask(private val activity: MainActivity, private val content: String) {

    fun run() {
        // Resolving the lazy view model creates it before the save is queued
        val viewModel = activity.viewModelLazy.value

        // No-op callback, so nothing runs after the save.
        val callback: (View?) -> Unit = {}

        // Launched in AppScope, not the activity's lifecycleScope.
        AppScope.appScope.launch {saveContent(content, callback)}
    }
}
