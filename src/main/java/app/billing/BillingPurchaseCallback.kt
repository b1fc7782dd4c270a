/*
 * Serves several callers through four untyped fields whose meaning depends on the method called,
 * so a field of the wrong type fails at its cast. onComplete reads them as a TaskHolder, a
 * TaskCompletionSource and a result: an error fails the source, and otherwise it completes the
 * source, first waiting on a latch if flag is set. createCells reads them as a ViewAdapter, a
 * CellContext and an IntArray. onQueryPurchasesResponse reads them as a BillingManager, an
 * activity and a SKU string.
 */
package app.billing

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callback.CompletionListener
import app.cell.CellBinder
import app.cell.CellContext
import app.cell.CellItem
import app.cell.CellItemFactory
import app.cell.ViewAdapter
import app.holder.TaskHolder
import app.size.SizeSpec
import app.worker.ExecutorHolder
import app.worker.TaskResult
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class BillingPurchaseCallback : CompletionListener, CellItemFactory {
    private val owner: Any?
    private val flag: Boolean
    private val extra1: Any?
    private val extra2: Any?

    constructor(owner: BillingManager, flag: Boolean, extra1: AppCompatActivity?, extra2: String?) {
        this.owner = owner
        this.flag = flag
        this.extra1 = extra1
        this.extra2 = extra2
    }

    /**
     * Sets the same fields as the first constructor, but flag comes first and owner second.
     */
    constructor(flag: Boolean, owner: Any?, extra1: Any?, extra2: Any?) {
        this.owner = owner
        this.extra1 = extra1
        this.flag = flag
        this.extra2 = extra2
    }

    override fun onComplete(e: Exception?) {
        val owner = owner as TaskHolder
        val extra1 = extra1 as TaskCompletionSource<TaskResult>
        if (e != null) {
            extra1.trySetException(e)
            return
        }
        // With flag set, completion waits until the latch handed to the started thread is counted
        // down or two seconds pass.
        if (flag) {
            val latch = CountDownLatch(1)
            Thread(com.vungle.ads.internal.util.a_2(13, owner, latch)).start()
            val unit = TimeUnit.SECONDS
            val executor = ExecutorHolder.executor
            var interrupted = false
            // Waits up to two seconds without giving up on interrupts, then restores the interrupt flag.
            try {
                var nanos = unit.toNanos(2L)
                val deadline = System.nanoTime() + nanos
                while (true) {
                    try {
                        latch.await(nanos, TimeUnit.NANOSECONDS)
                        break
                    } catch (ignored: InterruptedException) {
                        interrupted = true
                        // Each interrupt shrinks the remaining wait; once the deadline is past the
                        // value is zero or negative, so await returns at once.
                        nanos = deadline - System.nanoTime()
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        // Reached after a countdown or a timeout alike; trySetResult leaves an already completed
        // source unchanged.
        extra1.trySetResult(extra2 as TaskResult?)
    }

    override fun createCells(i: Int, sizeSpec: SizeSpec, intArray: IntArray): I7.a0_2<CellItem> {
        val owner = owner as ViewAdapter
        val extra1 = extra1 as CellContext
        val cellBinder = CellBinder(owner, extra1)
        // extra2 holds one value per index i, and every cell built in this call shares it.
        val i2 = (extra2 as IntArray)[i]
        val builder = I7.G_2.m<CellItem>()
        // intArray needs at least sizeSpec.count entries: a count of 3 reads intArray[0] to
        // intArray[2].
        for (index in 0 until sizeSpec.count) {
            builder.a(CellItem(i, sizeSpec, index, extra1, intArray[index], flag, cellBinder, i2))
        }
        return builder.h()
    }

    fun onQueryPurchasesResponse(billingResult: s3.e_2, list: ArrayList<*>?) {
        val flag = flag
        val extra1 = extra1 as AppCompatActivity?
        if (list.isNullOrEmpty()) {
            if (flag && extra1 != null) {
                extra1.lifecycleScope.launch(Dispatchers.Main) {
                    showBillingToast()
                }
            }
        } else {
            val owner = owner as BillingManager
            owner.skuDetailsList = list
            owner.refreshSkuPrices()
            if (flag && extra1 != null) {
                owner.launchPurchaseCoroutine(extra1, extra2 as String?)
            }
        }
    }
}
