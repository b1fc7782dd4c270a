/*
 * Opens the scope's file in read-write mode, passes the value and a sink over that file to
 * H0.f_2.a.c and flushes, then closes the sink and the file in that order, rethrowing the first
 * failure.
 */
package app.download.file

import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean

internal class FileWriteCoroutine(
    scope: Kd.v_2,
    file: Kd.z,
) : FileWriteBase(scope, file), D0.v0_2 {

    override suspend fun d(value: Any?) {
        // Fails with IllegalStateException before any file is opened once the closed flag is set.
        check(!(closed.n as AtomicBoolean).get()) { "This scope has already been closed." }

        val raf = Kd.u_2(true, RandomAccessFile(file.e(), "rw"))
        var primaryThrowable: Throwable? = null

        try {
            val sink = Od.b_2.f(Kd.u_2.a(raf))
            var sinkThrowable: Throwable? = null
            try {
                H0.f_2.a.c(value, sink)
                raf.flush()
            } catch (t: Throwable) {
                sinkThrowable = t
            }
            try {
                // The sink is closed even when the step above failed; a close failure is thrown
                // only if nothing failed earlier, otherwise it is kept as suppressed.
                sink.close()
            } catch (closeEx: Throwable) {
                if (sinkThrowable == null) sinkThrowable = closeEx
                else sinkThrowable.addSuppressed(closeEx)
            }
            if (sinkThrowable != null) throw sinkThrowable
        } catch (t: Throwable) {
            primaryThrowable = t
        } finally {
            try {
                // Runs in finally, so the file is closed on success as well as on failure.
                raf.close()
            } catch (closeEx: Throwable) {
                if (primaryThrowable == null) primaryThrowable = closeEx
                else primaryThrowable.addSuppressed(closeEx)
            }
        }

        if (primaryThrowable != null) {
            throw primaryThrowable
        }
    }

}
