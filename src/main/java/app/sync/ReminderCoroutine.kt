package app.sync

import androidx.lifecycle.ViewModel

/** The account sync page's view model: its scope runs the log-out and unregister requests. */
class ReminderCoroutine : ViewModel()
