/*
 * Packs many unrelated one-argument callbacks into a single function object. The integer kind
 * selects a branch of invoke, which casts both the argument p and the captured value to the types
 * that branch expects. It then returns Unit, a Boolean or a computed value. Because kind and
 * captured are fixed at construction, each instance always runs the same branch, and a mismatched
 * pair fails with a ClassCastException only when invoked. Most branches forward a value to a view,
 * cache, registry or cancellable object; two of them build SQL text and read rows from a database.
 */
package app.flow

import android.graphics.Bitmap
import android.os.Handler
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import bindings.ScopeBinding
import camera.CameraInstance
import cameraprovider.CameraProviderHolder
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import contexts.ContextUtils
import converters.WorkTypeConverters
import dbutil.DimensUtils
import drawables.ImageDrawable
import expressions.ObserverRegistry
import futures.CancellableFuture
import handlers.HandlerHolder
import jobs.CleanupTask
import layout.LayoutSpec
import logging.CompositeLogId
import model.ContainerOrientation
import network.CancellableCall
import observers.ObserverIterator
import org.json.JSONObject
import pager.PagerBinding
import query.QueryUtils
import runtime.StaticRuntime
import runtime.VariableNotifier
import runtime.VariableWatcher
import storage.StorageDatabase
import app.browser.BrowserRecordStore
import app.browser.MultiTypeHolder
import tags.LogTarget
import text.EllipsizingTextView
import text.TextBinding
import util.FloatFilter
import util.RegexUtil
import values.FloatEntry
import variables.Variable
import viewsupport.ViewProperties
import viewutil.ViewHelpers
import views.ClippableView
import views.ContainerLayout
import views.DismissableRoot
import views.GridContainer
import views.InputView
import views.InteractiveView
import views.OutsideTouchInterceptor
import views.PathView
import views.WrapLayout
import work.WorkConstraints
import workmodel.WorkInfoRow
import workmodel.WorkSpecs

/**
 * kind 값에 따라 서로 다른 단일 인자 람다 동작을 수행한다.
 */
class MultiCaseLambda(
    val kind: Int,
    val captured: Any?
) : (Any?) -> Any? {

    /**
     * Keeps only the binding as the captured value and ignores layoutSpec, so the object behaves
     * exactly like the primary constructor called with captured = binding.
     */
    constructor(binding: TextBinding, layoutSpec: LayoutSpec, kind: Int) : this(kind, binding)

    /**
     * Any kind outside 0 to 28 falls into the final else branch, so an unknown kind does not throw
     * here but fails later on the cast to Number or PagerBinding.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> { // 에러 상태 전달 후, 연결이 이미 만들어졌다면 닫는다
            val th = p as Throwable?
            val manager = captured as DownloadManager
            // A null throwable skips publishing, but the connection is still closed.
            if (th != null) manager.stateHolder.publish(ErrorState(th))
            // Checking isInitialized first means reading value here never creates a connection
            // only to close it.
            if (manager.connection.isInitialized()) manager.connection.value.close()
            Unit
        }
        // Appends the captured value to the list given as p; p must be a mutable list or the cast
        // fails.
        1 -> {
            @Suppress("UNCHECKED_CAST")
            (p as MutableList<Any?>).add(captured)
            Unit
        }
        2 -> { // 변수에 의존하는 항목의 캐시를 비우고 옵저버를 호출
            val v = p as Variable
            val registry = captured as ObserverRegistry
            // A variable with no recorded dependents yields null here and nothing is cleared or
            // notified.
            val set = registry.dependents[v.name()]
            // Copying the set to a list makes the loop run over a snapshot, even if the set
            // changes while observers run.
            val list = set?.toList()
            if (list != null) {
                for (s in list) {
                    // Each dependent's cached entry is removed before its observers run, so an
                    // observer reading the cache does not find the old value.
                    registry.cachedValues.remove(s)
                    val observers = registry.observers[s]
                    if (observers != null) {
                        val iterator = ObserverIterator(observers)
                        while (iterator.hasNext()) {
                            @Suppress("UNCHECKED_CAST")
                            (iterator.next() as () -> Any?).invoke()
                        }
                    }
                }
            }
            Unit
        }
        3 -> { // 캐시에서 제거하고, 아직 해제되지 않은 런타임이면 해제
            val entry = p as ScopeBinding
            val cache = captured as MultiTypeHolder
            @Suppress("UNCHECKED_CAST")
            (cache.primary as LinkedHashMap<Any?, Any?>).remove(entry.scope)
            @Suppress("UNCHECKED_CAST")
            (cache.secondary as LinkedHashMap<Any?, Any?>).remove(entry.key)
            val scope = entry.scope
            // A StaticRuntime is never released by this branch, and the released flag limits the
            // release to once per scope, even if the same binding is evicted again.
            if (scope.runtime !is StaticRuntime && !scope.released) {
                // The flag is set before dispose and release are called out to.
                scope.released = true
                scope.disposer?.dispose()
                scope.runtime.release()
            }
            Unit
        }
        4 -> {
            // Returns true exactly when the filter does not accept the entry's value.
            !(captured as FloatFilter).accepts((p as FloatEntry).value)
        }
        5 -> {
            // Writes the camera and the activity's application context into the shared holder and
            // returns that same shared holder, replacing whatever an earlier call stored.
            val cameraX = p as CameraInstance
            val holder = CameraProviderHolder.shared
            holder.camera = cameraX
            val context = ContextUtils.applicationContext(captured as FocusActivity)
            holder.context = context
            holder
        }
        // Ignores p and returns the captured camera's initResult.
        6 -> (captured as CameraInstance).initResult
        7 -> { // 변수 이름을 모든 리스너에 전달
            val variableName = p as String
            // Listeners run in iteration order; an exception from one stops the rest, because
            // nothing here catches it.
            for (function in (captured as VariableNotifier).listeners) {
                function.invoke(variableName)
            }
            Unit
        }
        // Forwards the changed variable to the watcher and returns Unit.
        8 -> {
            (captured as VariableWatcher).onVariableChanged(p as Variable)
            Unit
        }
        9 -> {
            val call = captured as CancellableCall
            // Any exception from cancel is swallowed, so this branch always returns Unit, whatever
            // state the call was in.
            try {
                call.cancel()
            } catch (_: Exception) {
            }
            Unit
        }
        10 -> {
            val future = captured as CancellableFuture
            // cancel is called with false, and the branch returns Unit whether or not the
            // cancellation took effect.
            future.cancel(false)
            Unit
        }
        11 -> { // 조건에 맞는 workspec 행을 읽어 매퍼로 변환
            val db = p as WorkDatabase
            val query = "SELECT * FROM workspec"

            // The mapper is fetched here but applied only after the cursor has been read and
            // closed.
            val list = WorkSpecs.WORK_INFO_MAPPER
            val dao = db.x()
            // The four collections of sq are optional filters. An empty one adds no clause, and
            // when all four are empty every workspec row is selected.
            val sq = captured as BrowserRecordStore

            val bindings = ArrayList<Any?>()
            val qb = StringBuilder(query)

            // States are bound as integers, so each one is converted before it is added to
            // bindings.
            if (sq.extra.isNotEmpty()) {
                val l1 = sq.extra.map { v -> WorkTypeConverters.stateToInt(v) }
                qb.append(" WHERE state IN (")
                QueryUtils.appendPlaceholders(l1.size, qb)
                qb.append(")")
                bindings.addAll(l1)
            }

            if (sq.source.isNotEmpty()) {
                // Ids are bound as their string form.
                val p = sq.source.map { id -> id.toString() }
                // The first clause opens with WHERE and later clauses join with AND. A non-empty
                // bindings list marks that a clause exists, because every earlier clause added at
                // least one binding. For example, two states and one tag give WHERE state IN (two
                // placeholders) AND id IN (... tag IN (one placeholder)), with bindings holding
                // the two state ints and then the tag.
                qb.append(if (bindings.isNotEmpty()) " AND" else " WHERE")
                qb.append(" id IN (")
                QueryUtils.appendPlaceholders(p.size, qb)
                qb.append(")")
                bindings.addAll(p)
            }

            if (sq.decoderState.isNotEmpty()) {
                qb.append(if (bindings.isNotEmpty()) " AND" else " WHERE")
                qb.append(" id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
                QueryUtils.appendPlaceholders(sq.decoderState.size, qb)
                qb.append("))")
                bindings.addAll(sq.decoderState)
            }

            if (sq.buffer.isNotEmpty()) {
                qb.append(if (bindings.isNotEmpty()) " AND" else " WHERE")
                qb.append(" id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                QueryUtils.appendPlaceholders(sq.buffer.size, qb)
                qb.append("))")
                bindings.addAll(sq.buffer)
            }

            qb.append(";")
            // The SQL text and bindings are paired in the same order the placeholders were
            // appended, which is what matches each value to its placeholder.
            val sqLiteQuery = MultiTypeHolder(qb.toString(), bindings.toTypedArray())
            val wd = dao.target
            val dbImpl = wd as WorkDatabase_Impl
            dbImpl.b()
            val c = DimensUtils.query(dbImpl, sqLiteQuery, true)
            // Reading happens inside try, so the cursor is closed in finally whether mapping
            // succeeds or throws.
            val arrayList = try {
                // Each index is compared with -1 below; for -1 the field takes null, 0 or false
                // instead of being read from the cursor.
                val columnIndex = RegexUtil.columnIndex(c, "id")
                val columnIndex2 = RegexUtil.columnIndex(c, "state")
                val columnIndex3 = RegexUtil.columnIndex(c, "output")
                val columnIndex4 = RegexUtil.columnIndex(c, "initial_delay")
                val columnIndex5 = RegexUtil.columnIndex(c, "interval_duration")
                val columnIndex6 = RegexUtil.columnIndex(c, "flex_duration")
                val columnIndex7 = RegexUtil.columnIndex(c, "run_attempt_count")
                val columnIndex8 = RegexUtil.columnIndex(c, "backoff_policy")
                val columnIndex9 = RegexUtil.columnIndex(c, "backoff_delay_duration")
                val columnIndex10 = RegexUtil.columnIndex(c, "last_enqueue_time")
                val columnIndex11 = RegexUtil.columnIndex(c, "period_count")
                val columnIndex12 = RegexUtil.columnIndex(c, "generation")
                val columnIndex13 = RegexUtil.columnIndex(c, "next_schedule_time_override")
                val columnIndex14 = RegexUtil.columnIndex(c, "stop_reason")
                val columnIndex15 = RegexUtil.columnIndex(c, "required_network_type")
                val columnIndex16 = RegexUtil.columnIndex(c, "required_network_request")
                val columnIndex17 = RegexUtil.columnIndex(c, "requires_charging")
                val columnIndex18 = RegexUtil.columnIndex(c, "requires_device_idle")
                val columnIndex19 = RegexUtil.columnIndex(c, "requires_battery_not_low")
                val columnIndex20 = RegexUtil.columnIndex(c, "requires_storage_not_low")
                val columnIndex21 = RegexUtil.columnIndex(c, "trigger_content_update_delay")
                val columnIndex22 = RegexUtil.columnIndex(c, "trigger_max_content_delay")
                val columnIndex23 = RegexUtil.columnIndex(c, "content_uri_triggers")
                val hashMap = HashMap<String, ArrayList<String>>()
                val hashMap2 = HashMap<String, ArrayList<String>>()
                // The first pass gives each distinct id an empty list in both maps. containsKey
                // keeps a repeated id from replacing its list.
                while (c.moveToNext()) {
                    val string = c.getString(columnIndex)
                    if (!hashMap.containsKey(string)) {
                        hashMap[string] = ArrayList()
                    }
                    val string2 = c.getString(columnIndex)
                    if (!hashMap2.containsKey(string2)) {
                        hashMap2[string2] = ArrayList()
                    }
                }
                // Rewinds to before the first row so that the second loop's moveToNext starts
                // again at row 0; without this, the second pass would see no rows.
                c.moveToPosition(-1)
                // Both maps are handed to the dao before the second pass, and each row built below
                // takes its lists from them by id.
                dao.loadWorkTags(hashMap)
                dao.loadWorkProgress(hashMap2)
                // Capacity is the cursor's row count, so the list does not grow while rows are
                // added.
                val arrayList = ArrayList<WorkInfoRow>(c.count)
                while (c.moveToNext()) {
                    val string3 = if (columnIndex == -1) null else c.getString(columnIndex)
                    val state = if (columnIndex2 == -1) null else WorkTypeConverters.intToState(c.getInt(columnIndex2))
                    val g = if (columnIndex3 == -1) null else com.bumptech.glide.c_2.r(c.getBlob(columnIndex3))
                    val j = if (columnIndex4 == -1) 0L else c.getLong(columnIndex4)
                    val j2 = if (columnIndex5 == -1) 0L else c.getLong(columnIndex5)
                    val j3 = if (columnIndex6 == -1) 0L else c.getLong(columnIndex6)
                    val i = if (columnIndex7 == -1) 0 else c.getInt(columnIndex7)
                    val b = if (columnIndex8 == -1) null else WorkTypeConverters.intToBackoffPolicy(c.getInt(columnIndex8))
                    val j4 = if (columnIndex9 == -1) 0L else c.getLong(columnIndex9)
                    val j5 = if (columnIndex10 == -1) 0L else c.getLong(columnIndex10)
                    val i2 = if (columnIndex11 == -1) 0 else c.getInt(columnIndex11)
                    val i3 = if (columnIndex12 == -1) 0 else c.getInt(columnIndex12)
                    val j6 = if (columnIndex13 == -1) 0L else c.getLong(columnIndex13)
                    val i4 = if (columnIndex14 == -1) 0 else c.getInt(columnIndex14)
                    val e = if (columnIndex15 == -1) null else WorkTypeConverters.intToNetworkType(c.getInt(columnIndex15))
                    val b2 = if (columnIndex16 == -1) null else WorkTypeConverters.bytesToNetworkRequest(c.getBlob(columnIndex16))
                    // Flag columns hold integers, and any nonzero value reads as true.
                    val z = if (columnIndex17 == -1) false else c.getInt(columnIndex17) != 0
                    val z2 = if (columnIndex18 == -1) false else c.getInt(columnIndex18) != 0
                    val z3 = if (columnIndex19 == -1) false else c.getInt(columnIndex19) != 0
                    val z4 = if (columnIndex20 == -1) false else c.getInt(columnIndex20) != 0
                    val j7 = if (columnIndex21 == -1) 0L else c.getLong(columnIndex21)
                    val j8 = if (columnIndex22 == -1) 0L else c.getLong(columnIndex22)
                    val r = if (columnIndex23 == -1) null else WorkTypeConverters.bytesToContentUriTriggers(c.getBlob(columnIndex23))
                    // Constraints are assembled from the network, flag, delay and trigger columns
                    // read just above.
                    val e3 = WorkConstraints(b2, e, z, z2, z3, z4, j7, j8, r)
                    // Both lists are looked up by this row's id string in the maps prepared during
                    // the first pass.
                    val list2 = hashMap[c.getString(columnIndex)]
                    val list3 = hashMap2[c.getString(columnIndex)]
                    arrayList.add(
                        WorkInfoRow(
                            string3, state, g, j, j2, j3, e3, i, b, j4, j5,
                            i2, i3, j6, i4, list2, list3
                        )
                    )
                }
                arrayList
            } finally {
                c.close()
            }
            // The mapper receives the whole row list after the cursor is closed, and its result is
            // cast to List.
            list.apply(arrayList) as List<*>
        }
        // Returns a new collection made of the captured elements plus the lookup result for the
        // entry's view; the captured collection itself is left unchanged.
        12 -> {
            @Suppress("UNCHECKED_CAST")
            val containing = captured as Collection<Any>
            val element = (p as Map.Entry<*, *>).value as View
            containing + ViewProperties.lookup(element)
        }
        13 -> { // raw_json 테이블에서 주어진 id들의 행을 조회
            @Suppress("UNCHECKED_CAST")
            val rawJsonIds = captured as LinkedHashSet<String>
            val manager = p as StorageDatabase
            // 작은따옴표를 이스케이프해 문자열 리터럴이 깨지지 않게 한다
            val placeholders = rawJsonIds.joinToString(
                prefix = "('",
                separator = "', '",
                postfix = "')"
            ) { it.replace("'", "''") }
            // The ids are written into the SQL text itself rather than bound, which is why an
            // empty selection-argument array is passed. For example, ids a and b'c produce ('a',
            // 'b''c').
            val sql = "\n    SELECT raw_json_id, raw_json_data\n    FROM raw_json\n    WHERE raw_json_id IN\n " +
                placeholders

            // The cursor is returned open; nothing in this branch closes it.
            manager.mDb.rawQuery(sql, arrayOfNulls<String>(0))
        }
        14 -> { // JSON 값을 URL 인코딩된 key=value 문자열로 변환
            val param = p as String
            val json = captured as JSONObject
            // opt returns null for a missing key, so a missing parameter yields null instead of an
            // exception. A key mapped to JSONObject.NULL is not null here and encodes as the text
            // null.
            val value = json.opt(param)
            if (value != null) {
                try {
                    val sb = StringBuilder()
                    // Both the key and the value are encoded; for example, key a b with value 1
                    // gives a+b=1.
                    sb.append(java.net.URLEncoder.encode(param, "UTF-8"))
                    sb.append("=")
                    sb.append(java.net.URLEncoder.encode(value.toString(), "UTF-8"))
                    sb.toString()
                } catch (_: Exception) {
                    // Any encoding failure makes the result null, the same as a missing key.
                    null
                }
            } else null
        }
        15 -> {
            val emitted = p as CompositeLogId
            val candidate = captured as LogTarget
            // Compares the tags with equals rather than identity and returns the Boolean.
            emitted.dataTag == candidate.dataTag
        }
        16 -> {
            val tag = p as Map<*, *>
            val handler = (captured as HandlerHolder).handler as Handler
            // The map acts as the token, so only callbacks and messages posted with this same
            // object are removed. Because p is cast to a non-null Map, the remove-everything case
            // of a null token cannot arise here.
            handler.removeCallbacksAndMessages(tag)
            Unit
        }
        17 -> { // 클리핑을 끄면 부모의 자식 클리핑도 끈다
            val needsClipping = p as Boolean
            val view = captured as ViewGroup
            val iView = view as ClippableView
            iView.setNeedClipping(needsClipping)

            val parent = view.parent
            // Enabling clipping never sets the parent's clipChildren back to true; only false
            // changes it, and only when the parent is a ViewGroup.
            if (!needsClipping && parent is ViewGroup) {
                parent.clipChildren = false
            }
            Unit
        }
        18 -> { // 경로를 가진 뷰를 맵에 모으고, 그 하위는 더 탐색하지 않는다
            val view = p as View
            // Returns true for any view that is not a PathView, and false for every PathView,
            // whether or not its path is null.
            if (view !is PathView) {
                true
            } else {
                val path = view.path
                // A null path is not recorded, and a later view with an equal path replaces the
                // earlier entry in the map.
                if (path != null) {
                    @Suppress("UNCHECKED_CAST")
                    (captured as LinkedHashMap<Any?, Any?>).put(path, view)
                }
                false
            }
        }
        19 -> {
            val bitmap = p as Bitmap
            val drawable = captured as ImageDrawable
            // All three fields are updated before invalidateSelf requests a redraw.
            drawable.bitmap = bitmap
            drawable.pendingSource = null
            drawable.needsRefresh = true
            drawable.invalidateSelf()
            Unit
        }
        20 -> {
            val newOrientation = p as ContainerOrientation
            val orientation = when (newOrientation) {
                // Only HORIZONTAL maps to 0; every other orientation value maps to 1.
                ContainerOrientation.HORIZONTAL -> 0
                else -> 1
            }
            (captured as ContainerLayout).setOrientation(orientation)
            Unit
        }
        21 -> {
            val newOrientation = p as ContainerOrientation
            val direction = when (newOrientation) {
                // Uses the same mapping as the previous branch, applied to the wrap direction.
                ContainerOrientation.HORIZONTAL -> 0
                else -> 1
            }
            (captured as WrapLayout).setWrapDirection(direction)
            Unit
        }
        22 -> { // Long 값을 Int 범위로 잘라서 열 개수로 설정
            val n = p as Number
            // Fractional numbers are truncated by toLong, so 2.9 becomes 2.
            val l = n.toLong()
            (captured as GridContainer).setColumnCount(
                if ((l shr 31).let { it == 0L || it == -1L }) l.toInt()
                else if (l > 0L) Integer.MAX_VALUE else Integer.MIN_VALUE
            )
            Unit
        }
        23 -> { // 비활성화될 때 포커스를 가지고 있으면 먼저 해제
            val enabled = p as Boolean
            val view = captured as InputView
            // Enabling never touches focus; focus is dropped only when the view is being disabled.
            if (!enabled && view.isFocused) {
                ViewHelpers.dropFocus(view)
            }
            view.enabled = enabled
            Unit
        }
        24 -> {
            val param = p as Boolean
            val recyclerView = captured as InteractiveView
            recyclerView.setInteractive(param)
            Unit
        }
        25 -> {
            val param = p as Spanned
            (captured as EllipsizingTextView).setEllipsis(param)

            Unit
        }
        26 -> {
            val spanned = p as Spanned
            (captured as TextView).setText(spanned, TextView.BufferType.NORMAL)
            Unit
        }
        27 -> {
            val task = captured as CleanupTask
            task.finish()
            Unit
        }
        28 -> { // true일 때만 바깥 터치를 가로채는 리스너를 설정
            val dismissOnOutsideTouch = p as Boolean
            val root = captured as DismissableRoot
            // A false argument passes null instead of the shared interceptor instance, replacing
            // whatever listener was set before.
            root.setOnInterceptTouchEventListener(
                if (dismissOnOutsideTouch) OutsideTouchInterceptor.instance else null
            )
            Unit
        }
        else -> { // 첫/마지막 페이지에서는 화면 밖 페이지를 1개만 유지
            val currentItem = (p as Number).toInt()
            with(captured as PagerBinding) {
                // Any middle page gets -1, and the first and last pages get 1. For example, with 5
                // items, items 0 and 4 get 1 and items 1 to 3 get -1; with a single item, index 0
                // is both first and last, so it gets 1.
                pagerView.viewPager.offscreenPageLimit =
                    if (currentItem != 0 && currentItem != pager.adapter.itemCount() - 1) -1 else 1
                Unit
            }
        }
    }
}
