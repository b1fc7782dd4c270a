/*
 * Builds a CoroutineLauncher from a qualified java.util.concurrent.Executor looked up in a
 * dependency container, choosing the qualifier annotation by an integer kind. The companion holds
 * one shared instance per kind, and create fetches that executor from the container it is given.
 * The container must return an Executor for the QualifiedKey of that annotation and the Executor
 * type, or the cast fails.
 */
package app.concurrent

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import container.MoveAnimatorListener
import coroutines.CoroutineLauncher
import di.DependencyFactory
import di.QualifiedKey

class ExecutorProvider(
    val kind: Int,
) : DependencyFactory {
    override fun create(container: MoveAnimatorListener): Any {
        // Kind 1 maps to Background, 2 to Lightweight and 3 to Blocking; every other value,
        // including 0 and 4, falls to the UiThread key.
        return when (this.kind) {
            1 -> CoroutineLauncher.fromExecutor(
                container.get(
                    QualifiedKey(
                        Background::class.java,
                        java.util.concurrent.Executor::class.java
                    )
                ) as java.util.concurrent.Executor
            )
            2 -> CoroutineLauncher.fromExecutor(
                container.get(
                    QualifiedKey(
                        Lightweight::class.java,
                        java.util.concurrent.Executor::class.java
                    )
                ) as java.util.concurrent.Executor
            )
            3 -> CoroutineLauncher.fromExecutor(
                container.get(
                    QualifiedKey(
                        Blocking::class.java,
                        java.util.concurrent.Executor::class.java
                    )
                ) as java.util.concurrent.Executor
            )
            else -> CoroutineLauncher.fromExecutor(
                container.get(
                    QualifiedKey(
                        UiThread::class.java,
                        java.util.concurrent.Executor::class.java
                    )
                ) as java.util.concurrent.Executor
            )
        }
    }

    companion object {
        @JvmField
        val uiThread = ExecutorProvider(0)

        @JvmField
        val background = ExecutorProvider(1)

        @JvmField
        val lightweight = ExecutorProvider(2)

        @JvmField
        val blocking = ExecutorProvider(3)

        /**
         * Kind 4 has no branch of its own, so this resolves the same UiThread executor as
         * uiThread.
         */
        @JvmField
        val uiThreadFallback = ExecutorProvider(4)
    }
}
