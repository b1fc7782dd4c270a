package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

// Cancels the referenced job when the owning view model is cleared.
class JobCanceller(
    private val owner: Ref.ObjectRef<Job>,
    private val kind: Int
) : AutoCloseable {

    /**
     * Cancels whatever job the ref holds when closed, for any kind.
     */
    override fun close() {
        when (kind) {
            0 -> owner.element.cancel()
            else -> owner.element.cancel()
        }
    }
}
