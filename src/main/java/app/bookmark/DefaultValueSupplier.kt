package app.bookmark

/**
 * A callback whose kind picks what it does. Kinds 7 to 13: the refusal of a storage request from
 * a row of the files tab, which leaves the tab as it is.
 */
class DefaultValueSupplier(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
