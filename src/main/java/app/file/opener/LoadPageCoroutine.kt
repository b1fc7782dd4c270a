package app.file.opener

import kotlinx.coroutines.CoroutineScope

/**
 * The player's load after the storage grant (VideoPlayerClickHandler 1), written from that one
 * caller: the page state (PageStateModel) is loading while the callback (the screen's refresh)
 * plays the file again, then holds the page's tag as its content.
 */
class LoadPageCoroutine(
    private val model: PageStateModel,
    private val tag: String?,
    private val callback: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.loadingState.value = true
        callback()
        model.loadingState.value = false
        model.contentState.value = tag
    }
}
