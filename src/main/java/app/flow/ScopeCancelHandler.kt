/*
 * Fails the owner's completion when invoked: with the given error, or with a CancellationException
 * when the error is null.
 */
package app.flow

import java.util.concurrent.CancellationException

object ScopeCancelHandler : (ConvertersOwner, Throwable?) -> Unit {
    override fun invoke(eOwner: ConvertersOwner, error: Throwable?) {
        if (error != null) {
            eOwner.completion.fail(error)
        } else {
            eOwner.completion.fail(
                CancellationException("DataStore scope was cancelled before updateData could complete")
            )
        }
    }
}
