package app.launch

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A block for withContext(Dispatchers.Main, ...): sets [value] on [liveData] unless it already
 * holds it, and answers whether it changed (false means another load is running).
 */
@Suppress("FunctionName")
fun <T> SetValueBlock(liveData: MutableLiveData<T>, value: T): suspend CoroutineScope.() -> Boolean = {
    if (liveData.value == value) {
        false
    } else {
        liveData.value = value
        true
    }
}

/** Starts [block] in [scope] with [handler] catching what escapes it. */
fun launchInScope(
    scope: CoroutineScope,
    handler: kotlinx.coroutines.CoroutineExceptionHandler,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(handler, block = block)
