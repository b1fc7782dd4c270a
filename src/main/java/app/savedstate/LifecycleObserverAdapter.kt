package app.savedstate

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator

import androidx.lifecycle.GeneratedAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.analytics.UnusedMarkerC
import app.analytics.UnusedMarkerD
import app.analytics.UnusedMarkerF
import app.browser.ui.FragmentEventObserver
import app.dialog2.BackHandlerHolder
import app.dialog2.LifecycleBindingFragment
import app.event.EventBus
import app.facebook.FacebookLoginHelper
import app.launch.cancelAnimatorSafely
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity

/**
 * Each kind expects its own target type, and the event handling depends on kind. A target of the
 * wrong type fails with ClassCastException at the first event that reaches its cast.
 */
class LifecycleObserverAdapter : LifecycleEventObserver {
    val kind: Int
    val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // androidx.savedstate/lifecycle internals (the Recreator, SavedStateHandlesProvider) stay out; the build uses the real libraries:
    // /**
    //  * Kind 11 runs f0_2.b once on ON_CREATE.
    //  */
    /*
    constructor(provider: f0_2) {
        this.kind = 11
        this.target = provider
    }
    */

    // /**
    //  * Kind 0 recreates the classes listed in the state saved under the Restarter key.
    //  */
    /*
    constructor(owner: SavedStateOwner) {
        this.kind = 0
        this.target = owner
    }
    */
    /**
     * Kind 10 holds generated adapters. An empty array makes every event a no-op.
     */
    constructor(generatedAdapters: Array<GeneratedAdapter>) {
        this.kind = 10
        this.target = generatedAdapters
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            // Case 0 is androidx.savedstate's Recreator (the build uses the real library):
            /*
            0 -> {
                // The first event delivered must be ON_CREATE. Any other event throws
                // AssertionError before anything is restored.
                if (event != Lifecycle.Event.ON_CREATE) {
                    val str = "Next event must be ON_CREATE"
                    throw AssertionError("$str")
                }
                // Removing the observer first makes the restore run at most once.
                source.lifecycle.removeObserver(this)
                val owner = target as SavedStateOwner
                val restoredState = owner.savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                // With nothing stored under the Restarter key, no class is recreated.
                if (restoredState != null) {
                    val stringArrayList: ArrayList<String> = restoredState.getStringArrayList("classes_to_restore")
                        ?: throw IllegalStateException("SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"")
                    val iterator: Iterator<String> = stringArrayList.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val cls = try {
                            // The class is loaded without running its static initialisers. If it
                            // does not implement AutoRecreated, asSubclass throws
                            // ClassCastException, which this catch does not handle.
                            Class.forName(next, false, LifecycleObserverAdapter::class.java.classLoader).asSubclass(AutoRecreated::class.java)
                        } catch (e: ClassNotFoundException) {
                            throw RuntimeException(StringUtils.concat("Class ", next, " wasn't found"), e)
                        }
                        val declaredConstructor = try {
                            cls.getDeclaredConstructor()
                        } catch (e: NoSuchMethodException) {
                            throw IllegalStateException("Class " + cls.simpleName + " must have default constructor in order to be automatically recreated", e)
                        }
                        // This lets a private no-arg constructor be used too.
                        declaredConstructor.isAccessible = true
                        try {
                            val newInstance: Any = declaredConstructor.newInstance()
                            val factory = newInstance as AutoRecreated
                        } catch (e: Exception) {
                            throw RuntimeException(StringFormatter.concat("Failed to instantiate ", next), e)
                        }
                        // This check runs for every listed class, after that class has been
                        // instantiated.
                        if (owner !is ViewModelStoreOwner) {
                            throw IllegalStateException("Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner. Received owner: $owner")
                        }
                        val viewModelStore = owner.viewModelStore
                        val savedStateRegistry = owner.savedStateRegistry
                        // Each stored view model is passed to e0_2.a with this registry and
                        // lifecycle. A key whose entry is null is skipped.
                        for (key in viewModelStore.keys()) {
                            val viewModel = viewModelStore[key] ?: continue
                            e0_2.a(viewModel, savedStateRegistry, owner.lifecycle)
                        }
                        // notifyRestored is only called when the store holds at least one key.
                        if (!viewModelStore.keys().isEmpty()) {
                            savedStateRegistry.notifyRestored()
                        }
                    }
                }
            }
            */
            // Kinds 1 to 3 unsubscribe the target on ON_DESTROY from the subscriber named by each
            // marker class, then stop observing.
            1 -> if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                EventBus.getSubscriber(UnusedMarkerF::class.java.getName()).unsubscribe(target as FragmentEventObserver)
            }
            2 -> if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                EventBus.getSubscriber(UnusedMarkerC::class.java.getName()).unsubscribe(target as FragmentEventObserver)
            }
            3 -> if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                EventBus.getSubscriber(UnusedMarkerD::class.java.getName()).unsubscribe(target as FragmentEventObserver)
            }
            // Kind 4 reports false on every event and never removes itself, so it can fire many
            // times.
            // Case 4 (app.callback.ResultCallback) is in no file of the first commit:
            // 4 -> (target as ResultCallback).onResult(false)
            5 -> {
                val objectAnimator = target as ObjectAnimator
                // Event ordinals: 2 is ON_RESUME, 3 is ON_PAUSE, 5 is ON_DESTROY. Other events are
                // ignored.
                when (event.ordinal) {
                    // Resume only applies to a paused animator. Errors are swallowed so lifecycle
                    // dispatch continues.
                    2 -> if (objectAnimator.isPaused) {
                        try {
                            objectAnimator.resume()
                        } catch (ignored: Throwable) {
                        }
                    }
                    3 -> {
                        try {
                            if (objectAnimator.isRunning || objectAnimator.isStarted) {
                                objectAnimator.pause()
                            }
                        } catch (ignored: Throwable) {
                        }
                    }
                    5 -> cancelAnimatorSafely(objectAnimator)
                }
            }
            6 -> {
                val animatorSet = target as AnimatorSet
                when (event.ordinal) {
                    2 -> if (animatorSet.isPaused) {
                        try {
                            animatorSet.resume()
                        } catch (ignored: Throwable) {
                        }
                    }
                    // Pause only applies to a running or started animator.
                    3 ->                         try {
                        if (animatorSet.isRunning || animatorSet.isStarted) {
                            animatorSet.pause()
                        }
                    } catch (ignored: Throwable) {
                    }

                    // Listeners are removed before cancel, so they get no cancel or end callbacks.
                    5 ->                         try {
                        animatorSet.removeAllListeners()
                        animatorSet.cancel()
                    } catch (ignored: Throwable) {
                    }
                }
            }
            7 -> {
                val valueAnimator = target as ValueAnimator
                when (event.ordinal) {
                    2 -> if (valueAnimator.isPaused) {
                        try {
                            valueAnimator.resume()
                        } catch (ignored: Throwable) {
                        }
                    }
                    3 ->                         try {
                        if (valueAnimator.isRunning || valueAnimator.isStarted) {
                            valueAnimator.pause()
                        }
                    } catch (ignored: Throwable) {
                    }

                    // Update listeners are dropped as well. Cancel only runs on a running or
                    // started animator.
                    5 ->                         try {
                        valueAnimator.removeAllListeners()
                        valueAnimator.removeAllUpdateListeners()
                        if (valueAnimator.isRunning || valueAnimator.isStarted) {
                            valueAnimator.cancel()
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
            // Kind 8: ON_CREATE resets the flag. ON_RESUME runs the queued actions once.
            // ON_DESTROY discards the queue and stops observing.
            // Case 8 (pendingActions and hasPendingActions of BaseActivity) is in no file of the first commit:
            /*
            8 -> {
                val baseActivity = target as BaseActivity
                val ordinal = event.ordinal
                if (ordinal != 0) {
                    if (ordinal != 2) {
                        if (ordinal == 5) {
                            baseActivity.pendingActions.value.clear()
                            source.lifecycle.removeObserver(this)
                        }
                    } else if (baseActivity.hasPendingActions) {
                        // The flag is cleared before the actions run. The queue is cleared only
                        // after all of them have run.
                        baseActivity.hasPendingActions = false
                        for (action in baseActivity.pendingActions.value) {
                            action.invoke()
                        }
                        baseActivity.pendingActions.value.clear()
                    }
                } else {
                    baseActivity.hasPendingActions = false
                }
            }
            */
            9 -> {
                val lifecycleBindingFragment = target as LifecycleBindingFragment<*>
                val ordinal = event.ordinal
                // Kind 9: on ON_RESUME the fragment becomes the activity's back handler. ON_PAUSE
                // clears it, and ON_DESTROY stops observing.
                if (ordinal == 2) {
                    val activity = lifecycleBindingFragment.activity
                    if (activity is BackHandlerHolder) {
                        (activity as BookmarkActivity).backHandler = lifecycleBindingFragment
                    }
                } else if (ordinal == 3) {
                    val activity = lifecycleBindingFragment.activity
                    if (activity is BackHandlerHolder) {
                        (activity as BookmarkActivity).backHandler = null
                    }
                } else if (ordinal == 5) {
                    source.lifecycle.removeObserver(this)
                }
            }
            10 -> {
                HashMap<Any, Any>()
                val generatedAdapters = target as Array<GeneratedAdapter>
                // Any generated adapter present here ends in a NullPointerException.
                if (!(generatedAdapters.isEmpty())) {
                    val adapter = generatedAdapters[0]
                    throw NullPointerException()
                }
                if (!(generatedAdapters.isEmpty())) {
                    val adapter = generatedAdapters[0]
                    throw NullPointerException()
                }
            }
            // Case 11 is lifecycle's SavedStateHandlesProvider attach (the build uses the real library):
            /*
            11 -> {
                // The first event must be ON_CREATE. The observer removes itself before calling b,
                // so b runs once.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw IllegalStateException(("Next event must be ON_CREATE, it was $event"))
                }
                source.lifecycle.removeObserver(this)
                (target as f0_2).b()
            }
            */
            else -> {
                // This default covers every kind not listed above, including values outside 0 to
                // 11. It only acts on ON_DESTROY.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val sessionManagerInternal = target as FacebookLoginHelper
                    val fragment = sessionManagerInternal.profileTracker
                    // The receiver is unregistered only while the tracker is still tracking. The
                    // flag is then cleared, so a repeat never unregisters twice.
                    if (fragment != null && fragment.isTracking) {
                        val sessionCallback = fragment.receiver
                        fragment.broadcastManager.unregisterReceiver(sessionCallback)
                        fragment.isTracking = false
                    }
                    sessionManagerInternal.profileTracker = null
                    val loginView = sessionManagerInternal.loginButton
                    if (loginView != null) {
                        val callbackManager = sessionManagerInternal.callbackManager
                        // The button's callback leaves the manager, and the stored manager is
                        // dropped.
                        if (callbackManager != null) {
                            loginView.unregisterCallback(callbackManager)
                            sessionManagerInternal.callbackManager = null
                        }
                        // The view is invalidated and released even when no manager was stored.
                        loginView.invalidate()
                        sessionManagerInternal.loginButton = null
                    }
                }
            }
        }
    }
}
