/*
 * Suspends the caller for l milliseconds by delegating to kotlinx delay.
 */
package app.garbage

import kotlinx.coroutines.delay

suspend fun delayCoroutine(l: Long) = delay(l)
