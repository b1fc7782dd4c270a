package app.history.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Removes the whole browsing history of the current user (the history page's clear). */
class ClearHistoryJob(private val viewModel: HistoryViewModel) {
    suspend fun run() = withContext(Dispatchers.IO) { viewModel.clear() }
}
