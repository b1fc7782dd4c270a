/*
 * Wraps ObjectPool so that acquire and release each run while holding the same lock object. This
 * lets several threads share one pool.
 */
package app.filter2

import pool.ObjectPool

class SynchronizedPool(
    maxPoolSize: Int) : ObjectPool(maxPoolSize) {

    val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
