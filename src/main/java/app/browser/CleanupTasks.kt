/*
 * Bundles several unrelated jobs in one class. Each constructor stores its collaborators in the
 * four untyped slots primary, secondary, tertiary and extra and records a kind code. Each method
 * then casts those slots back to the types its own constructor placed there, so a method called on
 * an instance built by another constructor fails at run time on a cast. The pairings are:
 * view-pool methods with kind 2, activate and cleanupReference with kind 5, FileData queries with
 * kind 0, runIfNeeded with kind 1, dispatchMessage with kind 4, and applyTypeface with kind 7. The
 * kind 6 constructor does all its work at build time, copying a compat notification's state into a
 * platform Notification.Builder.
 */
package app.browser

import android.app.Notification
import android.app.RemoteInput
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.core.graphics.drawable.IconCompat
import app.backends.BackendRegistry
import app.browser.callbacks.BrowserActionFunction
import app.cache.util.BaseBinder
import app.connection.ServiceConnectionRouter
import file.type.FileCategory
import app.datastore.DataState
import app.datastore.DataStoreCore
import app.datastore.RunInitTasksBlock
import app.errors.ErrorCollectors
import app.expressions.ExpressionResolver
import app.fonts.Typefaces
import app.functions.FunctionProvider
import app.handlers.CallbackHandler
import app.icons.IconConverter
import app.imagecache.CachedResource
import app.imagecache.Resource
import app.imagecache.ResourceKey
import app.imagecache.ResourceListener
import app.imagecache.ResourceReference
import app.inject.ComponentFactory
import app.model.FontWeight
import app.model.TextBlock
import app.notification.ActionRemoteInput
import app.notification.NotificationAction
import app.notification.NotificationApi20
import app.notification.NotificationApi21
import app.notification.NotificationApi23
import app.notification.NotificationApi24
import app.notification.NotificationApi26
import app.notification.NotificationApi28
import app.notification.NotificationApi29
import app.notification.NotificationApi31
import app.notification.NotificationBuilder
import app.notification.NotificationPerson
import app.notification.PersonConverter
import app.persistence.EventStore
import app.profiling.SessionProfiler
import app.providers.InstanceProvider
import app.room.DbUtil
import app.scheduling.EventScheduler
import app.scheduling.WorkScheduler
import app.sessions.SendMessagesBlock
import app.task.ItemActionListener
import app.tasks.TaskRunnable
import app.threads.WorkerThreadFactory
import app.util2.StringUtils
import app.variables.VariableBinder
import app.variables.VariableProvider
import app.viewpool.ViewChannel
import app.viewpool.ViewCreator
import app.viewpool.ViewFactory
import app.viewpool.ViewPool
import app.warnings.WarningSender
import app.web.CompactSet
import app.web.ScanCache
import app.widgets.StyledTextView
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.facebook.applinks.b_2
import coroutines.jobs.CompletionSignal
import coroutines.jobs.CoroutineBuilders
import coroutines.semaphore.MutexFactory
import coroutines.semaphore.SuspendMutex
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext

// One class serving several roles; [kind] tells which constructor built it and how the untyped slots are used.
class CleanupTasks : ViewPool, ComponentFactory {

    /**
     * Set once by each constructor. Among the methods shown, only toString reads it, so nothing
     * checks that a method matches the constructor that was used.
     */
    val kind: Int
    /**
     * The only slot that cannot be reassigned after construction; the other three are var.
     */
    val primary: Any?
    var secondary: Any? = null
    var tertiary: Any? = null
    var extra: Any? = null

    /**
     * Generic layout in which the caller picks the kind and the slot contents. get() expects all
     * four slots to hold providers, in the order executor, registry, work scheduler, event store.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.extra = extra
    }

    /**
     * Kind 9 stores its four collaborators in slot order; none of the methods shown read this
     * layout.
     */
    constructor(variableProvider: VariableProvider, storedValueProvider: CallbackHandler, functionProvider: FunctionProvider, warningSender: WarningSender) {
        kind = 9
        primary = variableProvider; secondary = storedValueProvider
        tertiary = functionProvider; extra = warningSender
    }

    // kind=2: registry of view factories keyed by tag
    constructor(profiler: b_2?, sessionProfiler: SessionProfiler, viewCreator: ViewCreator) {
        // The profiler, session profiler and view creator are handed to every ViewChannel that
        // register creates. extra is the tag-to-channel map that obtain, register and
        // changeCapacity all lock on.
        kind = 2; primary = profiler; secondary = sessionProfiler; tertiary = viewCreator
        extra = ScanCache(0)
    }

    // kind=7: typeface binding
    constructor(baseBinder: BaseBinder, typefaceResolver: TypefaceResolver, variableBinder: VariableBinder, errorCollectors: ErrorCollectors) {
        // Only secondary, the TypefaceResolver, is read here (by applyTypeface); the other slots
        // are held without being used.
        kind = 7
        primary = baseBinder; secondary = typefaceResolver; tertiary = variableBinder; extra = errorCollectors
    }

    // kind=5: weakly held resources, released on a single background thread
    constructor() {
        kind = 5
        // A single worker thread, so tasks given to this executor run one at a time in submission
        // order.
        val service = Executors.newSingleThreadExecutor(WorkerThreadFactory(1))
        // Maps each ResourceKey to its current ResourceReference. It is guarded by this instance's
        // monitor: activate is @Synchronized and cleanupReference locks on this.
        secondary = HashMap<Any?, Any?>()
        // Each reference built in activate is registered with this queue.
        tertiary = ReferenceQueue<Any?>()
        // primary has to be assigned before the execute call below, because that call reads
        // primary back as an Executor.
        primary = service
        (primary as Executor).execute(TaskRunnable(this, 17))
    }

    // kind=0: FileData table queries
    constructor(db: BrowserDB_Impl?) {
        // Kind 0 keeps the database in primary; every query method passes it to
        // DbUtil.performBlocking. The insert and delete adapters receive this instance.
        kind = 0; primary = db; secondary = FileDataInsertAdapter(this, 1); tertiary = FileDataStatement(2); extra = FileDataDeleteAdapter(this)
    }

    // kind=4: queued messages sent from a background dispatcher
    constructor(backgroundDispatcher: CoroutineContext) {
        // primary is the context that dispatchMessage launches its sending coroutine on.
        kind = 4; primary = backgroundDispatcher
        // Holds at most 20 pending messages; dispatchMessage drains all of them at once.
        tertiary = LinkedBlockingDeque<Message>(20)
        extra = ServiceConnectionRouter(this, 1)
    }

    // kind=6: builds a platform notification from the compat builder's state
    @Suppress("UNCHECKED_CAST")
    constructor(source: NotificationBuilder) {
        kind = 6
        ArrayList<Any>()
        extra = Bundle()
        tertiary = source
        // The context is reused to create the builder and to convert the large icon.
        primary = source.context
        // The builder is kept in secondary, and every later step applies the source state to that
        // same object.
        val builder = NotificationApi26.createBuilder(primary as Context, source.channelId)
        secondary = builder
        val notification = source.notification
        // Flag bits are tested with masks and passed to the matching setters. For example, flags =
        // 18 (16 or 2) gives ongoing true, auto-cancel true and only-alert-once false. Content
        // info, full-screen intent and progress are always set to empty values.
        builder.setWhen(notification.`when`).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView)
            .setTicker(notification.tickerText, null).setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags and 2) != 0)
            .setOnlyAlertOnce((notification.flags and 8) != 0).setAutoCancel((notification.flags and 16) != 0)
            .setDefaults(notification.defaults).setContentTitle(source.contentTitle).setContentText(source.contentText)
            .setContentInfo(null).setContentIntent(source.contentIntent).setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags and 128) != 0).setNumber(source.number)
            .setProgress(0, 0, false)
        val largeIcon = source.largeIcon
        // The large icon is converted with the context, or cleared when the source has none.
        NotificationApi23.setLargeIcon(builder, if (largeIcon == null) null else IconConverter.toIcon(largeIcon, primary as Context))
        builder.setSubText(null).setUsesChronometer(false).setPriority(source.priority)
        // For each action, when there is no icon but iconRes is nonzero, the result of
        // IconCompat.a is stored back on the action. A later pass, such as the invisible-action
        // loop, then reuses it.
        for (action in source.actions as ArrayList<NotificationAction>) {
            if (action.icon == null) {
                val iconRes = action.iconRes
                if (iconRes != 0) {
                    action.icon = IconCompat.a(iconRes, "")
                }
            }
            val icon = action.icon
            val actionBuilder = NotificationApi23.createActionBuilder(if (icon != null) IconConverter.toIcon(icon, null) else null, action.title, action.actionIntent)
            val remoteInputs = action.remoteInputs
            if (remoteInputs != null) {
                val length = remoteInputs.size
                // All remote inputs are converted into an array first and then added to the action
                // in their original order.
                val inputs = arrayOfNulls<RemoteInput>(length)
                for (i in remoteInputs.indices) {
                    inputs[i] = ActionRemoteInput.toPlatform(remoteInputs[i])
                }
                for (i in 0 until length) {
                    NotificationApi20.addRemoteInput(actionBuilder, inputs[i])
                }
            }
            val actionExtras = action.extras
            // Working on a copy leaves the action's own extras untouched by the keys written
            // below.
            val bundle = if (actionExtras != null) Bundle(actionExtras) else Bundle()
            val allowGeneratedReplies = action.allowGeneratedReplies
            bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
            val sdk = Build.VERSION.SDK_INT
            // Generated replies are set on every SDK; semantic action, contextual and
            // authentication-required are only applied on levels 28, 29 and 31 and up, though the
            // semantic action is always recorded in the bundle.
            NotificationApi24.setAllowGeneratedReplies(actionBuilder, allowGeneratedReplies)
            val semanticAction = action.semanticAction
            bundle.putInt("android.support.action.semanticAction", semanticAction)
            if (sdk >= 28) NotificationApi28.setSemanticAction(actionBuilder, semanticAction)
            if (sdk >= 29) NotificationApi29.setContextual(actionBuilder, action.contextual)
            if (sdk >= 31) NotificationApi31.setAuthenticationRequired(actionBuilder, action.authenticationRequired)
            bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface)
            NotificationApi20.addExtras(actionBuilder, bundle)
            // The finished platform action is added to the builder in the same order as
            // source.actions.
            NotificationApi20.addAction(secondary as Notification.Builder, NotificationApi20.build(actionBuilder))
        }
        val sourceExtras = source.extras
        // This instance's own extras start as a copy of the source extras. Later, the
        // car-extension copy is written here, not the source's bundle.
        if (sourceExtras != null) (extra as Bundle).putAll(sourceExtras)
        val sdk = Build.VERSION.SDK_INT
        (secondary as Notification.Builder).setShowWhen(source.showWhen)
        NotificationApi20.setLocalOnly(secondary as Notification.Builder, source.localOnly)
        NotificationApi20.setGroup(secondary as Notification.Builder, source.group)
        NotificationApi20.setSortKey(secondary as Notification.Builder, null)
        NotificationApi20.setGroupSummary(secondary as Notification.Builder, false)
        NotificationApi21.setCategory(secondary as Notification.Builder, null)
        NotificationApi21.setColor(secondary as Notification.Builder, source.color)
        NotificationApi21.setVisibility(secondary as Notification.Builder, source.visibility)
        NotificationApi21.setPublicVersion(secondary as Notification.Builder, null)
        // Sound and audio attributes come from the source Notification, not from the compat
        // fields.
        NotificationApi21.setSound(secondary as Notification.Builder, notification.sound, notification.audioAttributes)
        // Below SDK 28, persons are flattened to strings and merged into people. From 28 on they
        // are added as Person objects further down.
        var people = source.people as ArrayList<String>?
        val persons = source.persons as ArrayList<NotificationPerson>?
        if (sdk < 28) {
            val list: ArrayList<String>?
            if (persons == null) {
                list = null
            } else {
                list = ArrayList(persons.size)
                for (person in persons) {
                    // A person with no uri but with name N becomes "name:N". With neither, the
                    // entry is an empty string.
                    var uri = person.uri
                    if (uri == null) {
                        val name = person.name
                        uri = if (name != null) "name:$name" else ""
                    }
                    list.add(uri)
                }
            }
            if (list != null) {
                if (people == null) {
                    people = list
                } else {
                    // Entries from persons go into the set first, then people; the set is then
                    // copied back into a new list.
                    val merged = CompactSet<String>(people.size + list.size)
                    merged.addAll(list)
                    merged.addAll(people)
                    people = ArrayList(merged)
                }
            }
        }
        // Each remaining string is added with the string-based addPerson call.
        if (people != null && people.isNotEmpty()) {
            for (person in people) {
                NotificationApi21.addPerson(secondary as Notification.Builder, person)
            }
        }
        val invisibleActions = source.invisibleActions
        // Invisible actions are written into the car-extensions bundle under "invisible_actions",
        // one sub-bundle per action, keyed "0", "1" and so on by index.
        if (invisibleActions.size > 0) {
            // Extras must exist before the existing car bundle can be read from them.
            if (source.extras == null) source.extras = Bundle()
            var carExtensions = source.extras.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) carExtensions = Bundle()
            // The copy is taken before any actions are added. Both bundles then receive the same
            // actionsBundle: the original goes back into source.extras and the copy into this
            // instance's extra.
            val carExtensionsCopy = Bundle(carExtensions)
            val actionsBundle = Bundle()
            for (index in 0 until invisibleActions.size) {
                val key = index.toString()
                val action = invisibleActions[index] as NotificationAction
                val actionBundle = Bundle()
                if (action.icon == null) {
                    val iconRes = action.iconRes
                    if (iconRes != 0) {
                        action.icon = IconCompat.a(iconRes, "")
                    }
                }
                val icon = action.icon
                // Stores the integer derived from the icon, or 0 when the action has no icon.
                actionBundle.putInt("icon", if (icon != null) icon.b() else 0)
                actionBundle.putCharSequence("title", action.title)
                actionBundle.putParcelable("actionIntent", action.actionIntent)
                val actionExtras = action.extras
                val extrasCopy = if (actionExtras != null) Bundle(actionExtras) else Bundle()
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies)
                actionBundle.putBundle("extras", extrasCopy)
                val remoteInputs = action.remoteInputs
                val inputBundles: Array<Bundle?>?
                if (remoteInputs == null) {
                    inputBundles = null
                } else {
                    inputBundles = arrayOfNulls(remoteInputs.size)
                    for (i in remoteInputs.indices) {
                        val input = remoteInputs[i]
                        val inputBundle = Bundle()
                        inputBundle.putString("resultKey", input.resultKey)
                        inputBundle.putCharSequence("label", input.label)
                        inputBundle.putCharSequenceArray("choices", input.choices)
                        inputBundle.putBoolean("allowFreeFormInput", input.allowFreeFormInput)
                        inputBundle.putBundle("extras", input.extras)
                        // Allowed data types are written as a list only when the set is non-empty;
                        // otherwise the key is absent.
                        val allowedDataTypes = input.allowedDataTypes as HashSet<String>?
                        if (allowedDataTypes != null && allowedDataTypes.isNotEmpty()) {
                            val types = ArrayList<String>(allowedDataTypes.size)
                            for (value in allowedDataTypes) types.add(value)
                            inputBundle.putStringArrayList("allowedDataTypes", types)
                        }
                        inputBundles[i] = inputBundle
                    }
                }
                // When the action has no remote inputs, a null array is stored under the key.
                actionBundle.putParcelableArray("remoteInputs", inputBundles)
                actionBundle.putBoolean("showsUserInterface", action.showsUserInterface)
                actionBundle.putInt("semanticAction", action.semanticAction)
                actionsBundle.putBundle(key, actionBundle)
            }
            carExtensions.putBundle("invisible_actions", actionsBundle)
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle)
            if (source.extras == null) source.extras = Bundle()
            source.extras.putBundle("android.car.EXTENSIONS", carExtensions)
            (extra as Bundle).putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        }
        val currentSdk = Build.VERSION.SDK_INT
        (secondary as Notification.Builder).setExtras(source.extras)
        NotificationApi24.setRemoteInputHistory(secondary as Notification.Builder, null)
        val contentView = source.contentView
        // Each custom view is applied only when the source provides one; absent views leave the
        // builder unchanged.
        if (contentView != null) NotificationApi24.setCustomContentView(secondary as Notification.Builder, contentView)
        val bigContentView = source.bigContentView
        if (bigContentView != null) NotificationApi24.setCustomBigContentView(secondary as Notification.Builder, bigContentView)
        val headsUpContentView = source.headsUpContentView
        if (headsUpContentView != null) NotificationApi24.setCustomHeadsUpContentView(secondary as Notification.Builder, headsUpContentView)
        // Badge icon type, settings text, shortcut id, timeout and group alert behaviour are
        // always reset to empty values.
        NotificationApi26.setBadgeIconType(secondary as Notification.Builder, 0)
        NotificationApi26.setSettingsText(secondary as Notification.Builder, null)
        NotificationApi26.setShortcutId(secondary as Notification.Builder, null)
        NotificationApi26.setTimeoutAfter(secondary as Notification.Builder, 0L)
        NotificationApi26.setGroupAlertBehavior(secondary as Notification.Builder, 0)
        // With a non-empty channel id, the sound, defaults, lights and vibration copied earlier
        // are cleared. On Android 8 and later these come from the channel.
        if (!TextUtils.isEmpty(source.channelId)) {
            (secondary as Notification.Builder).setSound(null).setDefaults(0)
                .setLights(0, 0, 0).setVibrate(null)
        }
        // On SDK 28 and above, each NotificationPerson is converted and added as a platform
        // Person.
        if (currentSdk >= 28) {
            for (person in persons!!) {
                NotificationApi28.addPerson(secondary as Notification.Builder, PersonConverter.toPlatform(person))
            }
        }
        // Contextual actions follow the source flag, and bubble metadata is always cleared.
        if (Build.VERSION.SDK_INT >= 29) {
            NotificationApi29.setAllowSystemGeneratedContextualActions(secondary as Notification.Builder, source.allowSystemContextualActions)
            NotificationApi29.setBubbleMetadata(secondary as Notification.Builder, null)
        }
    }

    // kind=1: runs the initialization tasks once, guarded by a mutex
    constructor(store: DataStoreCore?, initTasksList: List<*>) {
        // extra holds the store, primary a mutex, secondary a completion signal, and tertiary a
        // new list copied from the tasks, so later changes to the caller's list are not seen.
        kind = 1; extra = store
        primary = MutexFactory.create(); secondary = CoroutineBuilders.newCompletable(); tertiary = initTasksList.toList()
    }

    /**
     * The channel is looked up under the map lock, but channel.obtain() runs after the lock is
     * released, so producing a view does not hold the map.
     */
    override fun obtain(tag: String): View {
        val channel = synchronized(this.extra as ScanCache) {
            val extra = this.extra as ScanCache
            // An unregistered tag throws NoSuchElementException instead of returning null.
            val factory = extra[tag] ?: throw NoSuchElementException("Factory is not registered")
            factory as ViewChannel
        }
        return channel.obtain()
    }

    /**
     * The first registration for a tag wins. A later call with the same tag is ignored entirely,
     * including its factory and capacity.
     */
    override fun register(tag: String, factory: ViewFactory, capacity: Int) {
        synchronized(this.extra as ScanCache) {
            if (!(this.extra as ScanCache).containsKey(tag)) {
                (this.extra as ScanCache).put(tag, ViewChannel(tag, primary as b_2?, secondary as SessionProfiler, factory, tertiary as ViewCreator, capacity))
                return
            }
        }
    }

    /**
     * Changes the capacity of an existing channel under the map lock; an unknown tag throws
     * NoSuchElementException.
     */
    override fun changeCapacity(capacity: Int, tag: String) {
        synchronized(this.extra as ScanCache) {
            val extra = this.extra as ScanCache
            val factory = extra[tag] ?: throw NoSuchElementException("Factory is not registered")
            (factory as ViewChannel).capacity = capacity
        }
    }

    /**
     * A new reference replaces any older one for the same key. The older one has its resource
     * nulled and is cleared, so cleanupReference on it finds no resource and returns without
     * notifying the listener.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun activate(key: ResourceKey, resource: CachedResource) {
        val reference = ResourceReference(key, resource, tertiary as ReferenceQueue<Any?>)
        val replaced = (secondary as HashMap<Any?, Any?>).put(key, reference) as ResourceReference?
        if (replaced != null) {
            replaced.resource = null
            replaced.clear()
        }
    }

    /**
     * Resolves every dependency from its provider on each call and builds a new EventScheduler
     * each time.
     */
    override fun get(): Any? {
        val executor = (primary as InstanceProvider).get() as Executor
        val registry = (secondary as InstanceProvider).get() as BackendRegistry
        val workScheduler = (tertiary as b_2).get() as WorkScheduler
        val eventStore = (extra as InstanceProvider).get() as EventStore
        return EventScheduler(executor, registry, workScheduler, eventStore)
    }

    fun applyTypeface(view: StyledTextView, textData: TextBlock, resolver: ExpressionResolver) {
        // Family and numeric weight are optional and stay null when their expressions are absent;
        // fontWeight must be present.
        val fontFamily = textData.fontFamily?.evaluate(resolver) as String?
        val fontWeight = textData.fontWeight.evaluate(resolver) as FontWeight
        val fontWeightValue = textData.fontWeightValue?.evaluate(resolver) as Long?
        view.setTypeface(Typefaces.resolve(secondary as TypefaceResolver, fontFamily, fontWeight, fontWeightValue))
    }

    // Drops the reference; a cacheable resource that is still held goes back to the listener.
    @Suppress("UNCHECKED_CAST")
    fun cleanupReference(targetRef: ResourceReference) {
        // The map removal and the resource read happen under this instance's lock. The listener is
        // called afterwards, outside it.
        val resource: Resource
        synchronized(this) {
            (secondary as HashMap<Any?, Any?>).remove(targetRef.key)
            // Nothing is handed back when the reference is not cacheable or its resource is
            // already null, as after activate replaced it.
            if (!targetRef.cacheable) return
            resource = targetRef.resource ?: return
        }
        val released = CachedResource(resource, true, false, targetRef.key, extra as ResourceListener)
        (extra as ResourceListener).onResourceReleased(targetRef.key, released)
    }

    fun executeStatement(value: String) {
        // Wraps the value in SqlTask and runs it on the kind 0 database; any result is discarded.
        val task = SqlTask(value, 5)
        DbUtil.performBlocking(primary as BrowserDB_Impl, false, true, task)
    }

    suspend fun initialize() {
        // A null or empty task list reads the state directly. Otherwise the tasks run inside the
        // store coordinator's lock, and the state that block returns is cached through tryUpdate.
        val tasks = tertiary as List<*>?
        val store = extra as DataStoreCore
        val state: DataState
        if (tasks == null || tasks.isEmpty()) {
            state = DataStoreCore.readState(store, false) as DataState
        } else {
            val coordinator = store.coordinator()
            state = coordinator.lock(RunInitTasksBlock(store, this, null)) as DataState
        }
        (extra as DataStoreCore).cache.tryUpdate(state)
    }

    fun filesWithExtensions(extensions: Set<String>): List<*> {
        // The statement is built in three pieces around a helper call that is given the extension
        // count and the builder. Rows are filtered by category and extension and sorted newest
        // first.
        val builder = StringUtils.newBuilder("select * from FileData where category != 7 and ext in (")
        com.bumptech.glide.d_2.g(extensions.size, builder)
        val sql = builder.append(") order by dateModifiedInSeconds desc").toString()
        // The listener receives both the SQL and the extension set.
        val query = ItemActionListener(this, sql, extensions, 1)
        return DbUtil.performBlocking(primary as BrowserDB_Impl, true, false, query) as List<*>
    }

    fun countWithExtensions(extensions: Set<String>): Int {
        // Uses the same filter as filesWithExtensions, without ordering; the query's result is
        // cast to Int.
        val builder = StringUtils.newBuilder("select count(*) from FileData where category != 7 and ext in (")
        com.bumptech.glide.d_2.g(extensions.size, builder)
        val sql = builder.append(")").toString()
        val query = BrowserActionFunction(10, sql, extensions)
        return DbUtil.performBlocking(primary as BrowserDB_Impl, true, false, query) as Int
    }

    fun save(item: FileData) {
        // Kind 9 of BrowserActionFunction receives this instance and the item and runs through
        // performBlocking on the database.
        val callback = BrowserActionFunction(9, this, item)
        DbUtil.performBlocking(primary as BrowserDB_Impl, false, true, callback)
    }

    suspend fun runIfNeeded() {
        // Fast path: once the signal is complete, later calls return without touching the mutex.
        if ((secondary as CompletionSignal).isCompleted()) return
        val mutex = primary as SuspendMutex
        mutex.lock()
        try {
            // The check is repeated under the mutex, because another coroutine may have finished
            // initialization while this one waited.
            if ((secondary as CompletionSignal).isCompleted()) return
            // The signal is completed only after initialize returns normally. If initialize
            // throws, the signal stays incomplete and the next call retries. The finally block
            // always unlocks.
            initialize()
            (secondary as CompletionSignal).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    // Sends everything still queued together with the new message.
    @Suppress("UNCHECKED_CAST")
    fun dispatchMessage(messageCode: Int) {
        // Drained messages come first and the new message last. The new message has no target
        // Handler and arg1 and arg2 set to 0. Sending happens in a coroutine on the stored
        // dispatcher, so this call returns without waiting.
        val list = ArrayList<Message>()
        (tertiary as LinkedBlockingDeque<Message>).drainTo(list)
        val message = Message.obtain(null, messageCode, 0, 0)
        list.add(message)
        CoroutineBuilders.launch(CoroutineBuilders.scopeOf(primary as CoroutineContext), null, null, SendMessagesBlock(this, list, null), 3)
    }

    override fun toString(): String = when (kind) {
        // Kind 8 prints as an empty string; every other kind uses the default Object form.
        8 -> ""
        else -> super.toString()
    }

    companion object {

        /**
         * Matching is exact and case-sensitive; "img", for example, throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun categoryOf(value: String): FileCategory = when (value) {
            "VOLUME" -> FileCategory.VOLUME; "APK" -> FileCategory.APK; "DOC" -> FileCategory.DOC
            "IMG" -> FileCategory.IMG; "ZIP" -> FileCategory.ZIP; "AUDIO" -> FileCategory.AUDIO
            "VIDEO" -> FileCategory.VIDEO; "UNDEFINE" -> FileCategory.UNDEFINE; "FOLDER" -> FileCategory.FOLDER
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }

        @JvmStatic
        fun categoryName(owner: CleanupTasks, fileCategory: FileCategory): String = when (fileCategory.ordinal) {
            0 -> "IMG"; 1 -> "VIDEO"; 2 -> "DOC"; 3 -> "AUDIO"
            4 -> "APK"; 5 -> "ZIP"; 6 -> "UNDEFINE"; 7 -> "FOLDER"; 8 -> "VOLUME"
            else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $fileCategory")
        }

        // Latest message with the given code; the first one wins on equal times.
        @JvmStatic
        fun latestMessage(owner: CleanupTasks, list: ArrayList<Message>, what: Int): Message? {
            // Messages whose what differs are dropped first; an empty result returns null.
            val items = ArrayList<Message>()
            for (item in list) {
                if (item.what == what) items.add(item)
            }
            val iterator = items.iterator()
            if (!iterator.hasNext()) return null
            var best = iterator.next()
            if (iterator.hasNext()) {
                var bestTime = best.`when`
                do {
                    val item = iterator.next()
                    val time = item.`when`
                    // The strict comparison keeps the earlier message on a tie. For example, times
                    // 5, 9, 9 select the first message with 9.
                    if (bestTime < time) { best = item; bestTime = time }
                } while (iterator.hasNext())
            }
            return best
        }
    }
}
