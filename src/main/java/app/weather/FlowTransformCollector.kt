package app.weather

import api.model.ApiResponse
import api.model.GeoRegion
import api.model.WeatherReport
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
/*
import androidx.work.impl.WorkDatabase_Impl
import flow.SuspendPredicate
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.F_2
*/

/**
 * One collector for several operators, picked by kind: 0 saves a weather report, 1 drops repeated
 * keys, 2 skips a leading run, 3 emits in a given context, any other kind runs a database block.
 * Fields change type with kind, so constructor arguments must match it.
 */
class FlowTransformCollector : FlowCollector<Any?> {
    val source: Any?
    val holder: Any?
    val downstream: Any?
    val kind: Int

    constructor(downstream: FlowCollector<Any?>, source: Any?, holder: Any?, kind: Int) {
        this.kind = kind
        this.downstream = downstream
        this.source = source
        this.holder = holder
    }

    // Kinds 1 to 3 and the database kind are kotlinx.coroutines' and androidx.work's internals:
    /*
    constructor(distinctFlow: dd.i_2, previousKey: F_2, collector: FlowCollector<Any?>) :
        this(collector, distinctFlow, previousKey, 1)

    constructor(matched: B_2, collector: FlowCollector<Any?>, predicate: SuspendPredicate) :
        this(collector, matched, predicate, 2)

    /**
     * 在指定上下文中向下游发送
     */
    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        kind = 3
        downstream = context
        source = fd.z.b(context)
        holder = ed.B_2(collector, null)
    }
    */

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // 请求未取消且成功时保存天气数据，再发送数据
                val response = value as ApiResponse<*>
                val viewModel = source as FolderListItem
                val requestHolder = holder as Ref.ObjectRef<*>
                val collector = downstream as FlowCollector<Any?>
                val deferred = viewModel.deferred
                // The report is saved only when the request is live and the response has code 0
                // and data. response.data is still emitted after a failed or cancelled request,
                // possibly as null.
                if (deferred != null && !deferred.isCancelled && response.code == 0 && response.data != null) {
                    val report = response.data as WeatherReport?
                    report?.let {
                        WeatherUtils.saveWeatherResponse(it, (requestHolder.element as GeoRegion).cachedAt)
                    }
                }
                collector.emit(response.data)
            }
            /*
            1 -> {
                // 键变化时才发送
                val collector = downstream as FlowCollector<Any?>
                val key = ((source as dd.i_2).u as (Any?) -> Any?).invoke(value)
                val previousKey = holder as F_2
                // A value is emitted when the stored key is still ed.c_2.b or dd.n_2.n returns
                // false for the old and new key. The key is stored only when a value is emitted.
                if (previousKey.n === ed.c_2.b || !(dd.n_2.n.invoke(previousKey.n, key) as Boolean)) {
                    previousKey.n = key
                    collector.emit(value)
                }
            }
            2 -> {
                // 跳过开头满足条件的元素
                val matched = source as B_2
                val collector = downstream as FlowCollector<Any?>
                // Once one value fails the predicate, the predicate is never called again and
                // every later value passes.
                if (matched.n) {
                    collector.emit(value)
                } else if (!(holder as SuspendPredicate).invoke(value)) {
                    matched.n = true
                    collector.emit(value)
                }
            }
            3 -> ed.c_2.c(
                downstream as CoroutineContext,
                value,
                source,
                holder as ed.B_2
            )
            else -> {
                // 在事务中执行查询并发送结果
                val database = source as WorkDatabase_Impl
                val block = holder as pd.h_2
                val collector = downstream as FlowCollector<Any?>
                val result = Y0.c_2.M(database, true, block)
                collector.emit(result)
            }
            */
        }
    }
}
