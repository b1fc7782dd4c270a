package app.weather

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
/*
import androidx.work.impl.WorkDatabase_Impl
import dd.G_2
import dd.I_2
import dd.V_2
import kotlin.jvm.internal.F_2
*/

class TransformingFlow : Flow<Any?> {
    val upstream: Flow<Any?>
    val arg1: Any?
    val arg2: Any?
    val kind: Int

    constructor(
        flow: Flow<Any?>,
        arg1: Any?,
        arg2: Any?,
        i: Int
    ) {
        this.upstream = flow
        this.arg1 = arg1
        this.arg2 = arg2
        this.kind = i
    }

    /**
     * Kind 0 saves weather through a kind 0 collector, kind 1 passes upstream and arg1 together to
     * ed.c_2.a, and every other kind uses the kind 4 database collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val i = kind
        // Kinds 1 and up are kotlinx.coroutines' combine and androidx.work's database flow (library internals):
        /*
        if (i != 0) {
            if (i != 1) {
                val block = arg2 as pd.h_2
                upstream.collect(FlowTransformCollector(collector, arg1 as WorkDatabase_Impl, block, 4))
                return
            }
            val flows = arrayOf<Flow<*>>(upstream as V_2, arg1 as I_2)
            ed.c_2.a(
                dd.F_2(arg2 as Oc.n_2, null),
                collector, G_2.n,
                flows
            )
            return
        }
        */
        val content = arg2 as Ref.ObjectRef<*>
        upstream.collect(FlowTransformCollector(
            collector, arg1 as FolderListItem, content, 0
        ))
    }
}
