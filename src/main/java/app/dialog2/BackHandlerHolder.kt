package app.dialog2

/** A screen whose current page may take the back press (LifecycleObserverAdapter's kind 9 sets it). */
interface BackHandlerHolder
