/*
 * Shared singleton callback of type () -> Unit that does nothing when invoked.
 */
package com.vungle.ads.internal.util

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
