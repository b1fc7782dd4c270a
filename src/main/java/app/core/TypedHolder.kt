package app.core

/** The junk list's host: the screen ([delegate], GarbageActivity) that shows the selected size. */
class TypedHolder(@JvmField val delegate: Any?)
